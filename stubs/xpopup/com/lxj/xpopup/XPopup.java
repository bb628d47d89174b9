/* Stand-in for XPopup's entry point (com.lxj.xpopup), written for this project: a Builder that
 * collects the popup options and hands out a loading popup or the caller's own popup. */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;

public final class XPopup {

    private XPopup() {
    }

    public static class Builder {
        private final Context context;
        private boolean hasShadowBg = true;
        private boolean dismissOnTouchOutside = true;
        private boolean autoFocusEditText = true;

        /** The popup is shown over the Activity this context belongs to. */
        public Builder(Context context) {
            this.context = context;
        }

        /** true (default): a translucent dark backdrop; false: a transparent one. */
        public Builder hasShadowBg(boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        /** true (default): a click on the backdrop outside the content dismisses the popup. */
        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        /** true (default): when shown, the first EditText of the content takes the focus. */
        public Builder autoFocusEditText(boolean autoFocusEditText) {
            this.autoFocusEditText = autoFocusEditText;
            return this;
        }

        /** A centered spinner with the title below it; not shown until show() is called. */
        public LoadingPopupView asLoading(CharSequence title) {
            LoadingPopupView popup = new LoadingPopupView(context, title);
            asCustom(popup);
            return popup;
        }

        /** Applies this builder's options to the popup and returns it, not yet shown. */
        public BasePopupView asCustom(BasePopupView popup) {
            popup.applyOptions(context, hasShadowBg, dismissOnTouchOutside, autoFocusEditText);
            return popup;
        }
    }
}
