/*
 * A ViewPager whose swiping is disabled by default. While it is disabled, touches are neither
 * handled nor intercepted, so child views still receive them.
 */
package com.dratenia.jianzhi.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var mScrollEnabled: Boolean = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The && short-circuits, so while scrolling is disabled super never sees the event and no
        // drag starts.
        return mScrollEnabled && super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return mScrollEnabled && super.onInterceptTouchEvent(event)
    }

    fun setScrollEnabled(listScrollEnabled: Boolean){
        mScrollEnabled =listScrollEnabled
    }

}
