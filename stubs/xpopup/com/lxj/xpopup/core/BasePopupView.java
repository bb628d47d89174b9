/* Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core), written for this project: a
 * full-size FrameLayout laid over the activity window's decor view while shown. */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;

    private Context hostContext;
    private boolean hasShadowBg = true;
    private boolean dismissOnTouchOutside = true;
    private boolean autoFocusEditText = true;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        // The backdrop takes every touch, so nothing below the popup can be used while it shows.
        // Content containers are clickable, so only clicks outside them reach this listener.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BasePopupView.this.dismissOnTouchOutside) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Used by XPopup.Builder. hostContext names the Activity to show over; when null, the
     * popup's own context is used.
     */
    public void applyOptions(Context hostContext, boolean hasShadowBg,
            boolean dismissOnTouchOutside, boolean autoFocusEditText) {
        this.hostContext = hostContext;
        this.hasShadowBg = hasShadowBg;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        this.autoFocusEditText = autoFocusEditText;
    }

    /** Called once, the first time the popup is shown, before it is attached. */
    protected void onCreate() {
    }

    /**
     * Attaches the popup full-size to the activity's decor view. Must be called on the main
     * thread; does nothing if the popup is already showing.
     */
    public BasePopupView show() {
        if (isShow()) {
            return this;
        }
        Activity activity = findActivity(hostContext != null ? hostContext : getContext());
        if (activity == null) {
            throw new IllegalStateException("XPopup needs an Activity context to show a popup");
        }
        if (!created) {
            created = true;
            onCreate();
        }
        setBackgroundColor(hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (autoFocusEditText) {
            EditText editText = findFirstEditText(this);
            if (editText != null) {
                editText.requestFocus();
            }
        }
        return this;
    }

    /** Removes the popup from the window; does nothing if it is not showing. */
    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** True while the popup is attached over the activity. */
    public boolean isShow() {
        return getParent() != null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static EditText findFirstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findFirstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
