/*
 * Bridges repository requests to the UI. Each public method starts a coroutine through the
 * inherited launch and runs one repository call on the IO dispatcher. It then passes the response
 * to executeResponse or executePhoneResponse with two lambdas: one publishes the payload into that
 * request's own MutableLiveData, and the other publishes the message into the shared errMsg.
 * Screens call a method and then observe the matching field.
 */
package com.dratenia.jianzhi.vm

import androidx.lifecycle.MutableLiveData
import com.dratenia.common_base.base.BaseViewModel
import com.dratenia.jianzhi.model.BannerBean
import com.dratenia.jianzhi.model.CommonBean
import com.dratenia.jianzhi.model.HiddenListBean
import com.dratenia.jianzhi.model.JobBean
import com.dratenia.jianzhi.model.JobListBean
import com.dratenia.jianzhi.model.LoginBean
import com.dratenia.jianzhi.model.WithDrawRecordBean
import com.dratenia.jianzhi.service.executePhoneResponse
import com.dratenia.jianzhi.service.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each call is an independent coroutine, so two overlapping calls to the same method set its
 * LiveData in the order their responses finish, not the order they started.
 */
class RequestViewModel : BaseViewModel() {

    /**
     * Built on first access, with RepositoryInitializer as the lazy initializer; the default
     * synchronized lazy runs it once even if several requests start together.
     */
    val repository by lazy(RepositoryInitializer)

    /**
     * Login and registration both carry a LoginBean but publish into separate fields, so observing
     * one is not triggered by the other.
     */
    val mLoginBean = MutableLiveData<LoginBean>()

    val mRegisterBean = MutableLiveData<LoginBean>()

    val mSmsCodeBean = MutableLiveData<CommonBean>()

    val mChangedPwdBean = MutableLiveData<CommonBean>()

    /**
     * Holds a plain string because changedPhoneBean publishes the response's phone field, not a
     * data payload.
     */
    val mChangedPhoneBean = MutableLiveData<String>()

    val mJobListBean = MutableLiveData<List<JobListBean>>()

    val mJobBean = MutableLiveData<JobBean>()

    val mBannerBean = MutableLiveData<List<BannerBean>>()

    val mRefreshBean = MutableLiveData<CommonBean>()

    val mPaytypeBean = MutableLiveData<CommonBean>()

    val mCashOutBean = MutableLiveData<CommonBean>()

    val mWithDrawRecordBean = MutableLiveData<List<WithDrawRecordBean>>()

    val mHiddenBean = MutableLiveData<HiddenListBean>()

    /**
     * Every request shares this failure channel, so a message here does not by itself say which
     * call failed.
     */
    val errMsg = MutableLiveData<String>()

    fun loginBean(map: Map<String, String>) {
        launch({
            // Only the repository call runs on Dispatchers.IO; withContext returns to the
            // launching coroutine, so the LiveData writes below happen outside the IO block, since
            // setting value is only allowed on the main thread.
            val loginResponse = withContext(Dispatchers.IO) {
                repository.postPwdLogin(map)
            }
            // executeResponse chooses which lambda runs; both read the same captured response, the
            // success one taking data and the failure one taking msg.
            executeResponse(loginResponse, { mLoginBean.value = loginResponse.data }, { errMsg.value = loginResponse.msg })
        })
    }

    fun registerBean(map: Map<String, String>) {
        launch({
            val registerResponse = withContext(Dispatchers.IO) {
                repository.postRegister(map)
            }
            executeResponse(registerResponse, { mRegisterBean.value = registerResponse.data }, { errMsg.value = registerResponse.msg })
        })
    }

    fun smsCodeBean(map: Map<String, String>) {
        launch({
            val smsCodeResponse = withContext(Dispatchers.IO) {
                repository.postSmsCode(map)
            }
            executeResponse(smsCodeResponse, { mSmsCodeBean.value = smsCodeResponse.data }, { errMsg.value = smsCodeResponse.msg })
        })
    }

    fun changedPwdBean(map: Map<String, String>) {
        launch({
            val changedPwdResponse = withContext(Dispatchers.IO) {
                repository.postChangedPwd(map)
            }
            executeResponse(changedPwdResponse, { mChangedPwdBean.value = changedPwdResponse.data }, { errMsg.value = changedPwdResponse.msg })
        })
    }

    fun changedPhoneBean(map: Map<String, String>) {
        launch({
            val changedPhoneResponse = withContext(Dispatchers.IO) {
                repository.postChangedPhone(map)
            }
            // Uses executePhoneResponse instead of executeResponse, and on success publishes the
            // returned phone string.
            executePhoneResponse(changedPhoneResponse, { mChangedPhoneBean.value = changedPhoneResponse.phone }, { errMsg.value = changedPhoneResponse.msg })
        })
    }

    fun jobListBean(map: Map<String, String>) {
        launch({
            val jobListResponse = withContext(Dispatchers.IO) {
                repository.postJoblist(map)
            }
            // A later call replaces the earlier list rather than appending to it.
            executeResponse(jobListResponse, { mJobListBean.value = jobListResponse.data }, { errMsg.value = jobListResponse.msg })
        })
    }

    fun jobBean(map: Map<String, String>) {
        launch({
            val jobResponse = withContext(Dispatchers.IO) {
                repository.postJob(map)
            }
            executeResponse(jobResponse, { mJobBean.value = jobResponse.data }, { errMsg.value = jobResponse.msg })
        })
    }

    /**
     * Takes no map; the banner request is made without parameters.
     */
    fun bannerBean() {
        launch({
            val bannerResponse = withContext(Dispatchers.IO) {
                repository.postBanner()
            }
            executeResponse(bannerResponse, { mBannerBean.value = bannerResponse.data }, { errMsg.value = bannerResponse.msg })
        })
    }

    fun refreshBean(map: Map<String, String>) {
        launch({
            val refreshResponse = withContext(Dispatchers.IO) {
                repository.postRefresh(map)
            }
            executeResponse(refreshResponse, { mRefreshBean.value = refreshResponse.data }, { errMsg.value = refreshResponse.msg })
        })
    }

    fun paytypeBean(map: Map<String, String>) {
        launch({
            val paytypeResponse = withContext(Dispatchers.IO) {
                repository.postPaytype(map)
            }
            executeResponse(paytypeResponse, { mPaytypeBean.value = paytypeResponse.data }, { errMsg.value = paytypeResponse.msg })
        })
    }

    fun cashOutBean(map: Map<String, String>) {
        launch({
            val cashOutResponse = withContext(Dispatchers.IO) {
                repository.postCashOut(map)
            }
            executeResponse(cashOutResponse, { mCashOutBean.value = cashOutResponse.data }, { errMsg.value = cashOutResponse.msg })
        })
    }

    fun withDrawRecordBean(map: Map<String, String>) {
        launch({
            val withDrawRecordResponse = withContext(Dispatchers.IO) {
                // Fills mWithDrawRecordBean from postCashOutRecord, while the cash-out result
                // itself goes to mCashOutBean through cashOutBean.
                repository.postCashOutRecord(map)
            }
            executeResponse(withDrawRecordResponse, { mWithDrawRecordBean.value = withDrawRecordResponse.data }, { errMsg.value = withDrawRecordResponse.msg })
        })
    }

    fun hiddenFuncBean(map: Map<String, String>) {
        launch({
            val hiddenResponse = withContext(Dispatchers.IO) {
                repository.postHiddenFunc(map)
            }
            // The result lands in mHiddenBean as a single HiddenListBean rather than a list.
            executeResponse(hiddenResponse, { mHiddenBean.value = hiddenResponse.data }, { errMsg.value = hiddenResponse.msg })
        })
    }

}

/**
 * The vm/ request forms take maps of any values; the service sends them as strings.
 */
internal fun Map<*, *>.asParams(): Map<String, String> = entries.associate { "${it.key}" to "${it.value}" }
