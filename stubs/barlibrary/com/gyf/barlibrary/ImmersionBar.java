/* Stand-in for the old ImmersionBar 2.x API (com.gyf.barlibrary), written for this project: each
 * call is handed on to the real ImmersionBar 3.x (com.gyf.immersionbar). */
package com.gyf.barlibrary;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class ImmersionBar {
    private final com.gyf.immersionbar.ImmersionBar bar;

    private ImmersionBar(com.gyf.immersionbar.ImmersionBar bar) {
        this.bar = bar;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(activity));
    }

    /** The fragment must be attached to its activity (e.g. called from onViewCreated). */
    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(fragment));
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        bar.fitsSystemWindows(fits);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        bar.statusBarDarkFont(isDarkFont, statusAlpha);
        return this;
    }

    /** statusBarColor is a colour resource id, as in 2.x and 3.x. */
    public ImmersionBar statusBarColor(int statusBarColor) {
        bar.statusBarColor(statusBarColor);
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        bar.keyboardEnable(enable);
        return this;
    }

    public void init() {
        bar.init();
    }

    /**
     * Does nothing. ImmersionBar 3.x binds each bar to a headless fragment it adds to the activity
     * (or to the fragment's child fragments), and that fragment tears the bar down itself when its
     * host is destroyed, so 2.x's explicit destroy has nothing left to do.
     */
    public void destroy() {
    }
}
