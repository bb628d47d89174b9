package com.dratenia.jianzhi.ui.fragment;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.dratenia.common_base.base.BaseFragment;
import com.dratenia.common_base.base.BaseViewModel;
import com.dratenia.common_base.util.ToastExtKt;

import java.util.Map;

/**
 * A tab with a view model, made and observed when the fragment is created, before its view.
 * map is the request body that each tab clears and fills before a call.
 */
public abstract class BaseVMFragment<VM extends BaseViewModel> extends BaseFragment {

    protected VM mViewModel;

    protected Map<String, String> map;

    protected abstract Class<VM> providerVMClass();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(providerVMClass());
        startObserve();
    }

    /**
     * A request that failed without an answer hides the loading popup and tells the user.
     */
    protected void startObserve() {
        mViewModel.getMException().observe(this, e -> {
            hideLoading();
            ToastExtKt.toast(requireContext(), "网络异常，请稍后重试", Toast.LENGTH_SHORT);
        });
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
