/*
 * Resolves a device identifier and checks whether a SIM card is present, keeping one shared
 * callback in onFetch. getDeviceId stores the callback and then picks a source by permission and
 * API level. Below Android 10 it reads the telephony device ID, or an IMEI chosen against the
 * MEID. On Android 10 and later it delivers the OAID cached by TokenManager, or asks MiitHelper,
 * whose OnIdsAvalid caches the result and calls the same callback later.
 * LibApplication.application must be set before any call.
 */
package com.dratenia.jianzhi.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.app.ActivityCompat

object AppUtils: MiitHelper.AppIdsUpdater {

    var deviceId = ""
    var onFetch : ((String)->Unit)? = null

    /**
     * The result reaches the caller only through onFetch, and only when it is non-empty. Without
     * READ_PHONE_STATE nothing is delivered.
     */
    fun getDeviceId(onFetch : (String)->Unit) {
        this.onFetch = onFetch
        deviceId = "无法获取设备号"

        val tm = LibApplication.application?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (ActivityCompat.checkSelfPermission(LibApplication.application!!, Manifest.permission.READ_PHONE_STATE) !=
            PackageManager.PERMISSION_GRANTED) {
            deviceId = ""
        }else {
            // On Android 10 and later this branch yields "", so the check below is skipped and the
            // OAID path is the only one that invokes onFetch.
            deviceId = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                // Android 10+ reports the OAID through onFetch instead
                retrieveOAIDForAndroidQ()
                ""
            } else if (!TextUtils.isEmpty(tm.deviceId)) {
                tm.deviceId
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                retrieveImeiExcludeMeid(tm)
            } else {
                ""
            }
        }

        if (!TextUtils.isEmpty(deviceId)){
            this.onFetch?.invoke(deviceId)
        }
    }

    /**
     * Takes the first non-empty MEID (slot 0, then slot 1) and returns the slot 0 IMEI unless it
     * equals that MEID. For example, meid0 = imei0 = "A" returns imei1.
     */
    private fun retrieveImeiExcludeMeid(telecomManager: TelephonyManager): String {
        val meid0: String = telecomManager.getMeid(0) ?: ""
        val meid1: String = telecomManager.getMeid(1) ?: ""

        val meid: String = if (TextUtils.isEmpty(meid0)) {
            meid1
        } else {
            meid0
        }

        val imei0 = telecomManager.getImei(0) ?: ""
        val imei1 = telecomManager.getImei(1) ?: ""

        return if (TextUtils.isEmpty(meid) || !TextUtils.equals(meid, imei0)) {
            imei0
        } else {
            imei1
        }
    }


    private fun retrieveOAIDForAndroidQ() {
        if(TokenManager.oaid()!!.isNotEmpty()){
            this.onFetch?.invoke(TokenManager.oaid()!!)
        }else{
            val miitHelper = MiitHelper(this)
            miitHelper.getDeviceIds(LibApplication.application)
        }
    }

    /**
     * MiitHelper reports the OAID here. Saving it lets later Android 10+ calls answer from
     * TokenManager without MiitHelper.
     */
    override fun OnIdsAvalid(ids: String) {
        TokenManager.saveAndroid10Oaid(ids)
        this.onFetch?.invoke(ids)
    }

    override fun OnIdsError(msg: String?) {

    }

    /**
     * checkBySub runs only when checkByTelephony returns false.
     */
    fun checkSimInsert(): Boolean {
        return checkByTelephony() || checkBySub()
    }

    /**
     * 方式一：检测 TelephonyManager 的 SIM 卡状态
     */
    private fun checkByTelephony(): Boolean {
        val tm  = LibApplication.application?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simState = tm.simState
        // Only UNKNOWN and ABSENT count as no SIM, so states such as PIN-locked or not-ready still
        // count as inserted.
        return simState != TelephonyManager.SIM_STATE_UNKNOWN && simState != TelephonyManager.SIM_STATE_ABSENT
    }

    /**
     * 方式二：检测 SubscriptionManager 检测
     */
    private fun checkBySub(): Boolean {
        // Below API 22 and on any exception this reports a SIM as present, so it returns false
        // only for a null or empty subscription list.
        return try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                true
            } else {
                val sm = LibApplication.application?.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                sm.activeSubscriptionInfoList != null && sm.activeSubscriptionInfoList.isNotEmpty()
            }
        } catch (e: Exception) {
            true
        }
    }
}
