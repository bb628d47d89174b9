/* Stand-in for AgentWeb's WebLifeCycle (com.just.agentweb), written for this project: only
 * onDestroy, which takes AgentWeb's WebView down. */
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public class WebLifeCycle {
    private final WebView webView;

    WebLifeCycle(WebView webView) {
        this.webView = webView;
    }

    /** Removes the WebView from its parent and destroys it; it cannot be used afterwards. */
    public void onDestroy() {
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}
