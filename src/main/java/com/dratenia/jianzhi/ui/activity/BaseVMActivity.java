package com.dratenia.jianzhi.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.dratenia.common_base.base.BaseActivity;
import com.dratenia.common_base.base.BaseViewModel;
import com.dratenia.common_base.util.ToastExtKt;

import java.util.Map;

/**
 * A screen with a view model. mViewModel exists before the init hooks run; startObserve runs
 * after them. map is the request body that each screen clears and fills before a call.
 */
public abstract class BaseVMActivity<VM extends BaseViewModel> extends BaseActivity {

    protected VM mViewModel;

    protected Map<String, String> map;

    protected abstract Class<VM> providerVMClass();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mViewModel = new ViewModelProvider(this).get(providerVMClass());
        super.onCreate(savedInstanceState);
        startObserve();
    }

    /**
     * A request that failed without an answer hides the loading popup and tells the user.
     */
    protected void startObserve() {
        mViewModel.getMException().observe(this, e -> {
            hideLoading();
            ToastExtKt.toast(this, "网络异常，请稍后重试", Toast.LENGTH_SHORT);
        });
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
