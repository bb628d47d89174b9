/* Stand-in for XPopup's CenterPopupView (com.lxj.xpopup.core), written for this project: a popup
 * whose content, inflated from getImplLayoutId(), sits in the middle of the screen. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class CenterPopupView extends BasePopupView {
    private final FrameLayout contentContainer;
    private boolean inflated;

    public CenterPopupView(Context context) {
        super(context);
        contentContainer = new FrameLayout(context);
        // Clickable, so a click on the content is not taken for a click on the backdrop.
        contentContainer.setClickable(true);
        addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The layout inflated into the centered content the first time the popup is shown. */
    protected abstract int getImplLayoutId();

    /** The first call inflates the content, then onCreate() runs (in BasePopupView.show()). */
    @Override
    public BasePopupView show() {
        if (!inflated) {
            inflated = true;
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, true);
        }
        return super.show();
    }
}
