/* Stand-in for AgentWeb's JsInterfaceHolder (com.just.agentweb), written for this project: adds
 * JavaScript interfaces to AgentWeb's WebView. */
package com.just.agentweb;

import android.webkit.WebView;

public class JsInterfaceHolder {
    private final WebView webView;

    JsInterfaceHolder(WebView webView) {
        this.webView = webView;
    }

    /**
     * Exposes object to the page's JavaScript as window.name; only its @JavascriptInterface
     * methods can be called, on a WebView background thread. As with any WebView, a page that has
     * already loaded sees it only after the next load.
     */
    public JsInterfaceHolder addJavaObject(String name, Object object) {
        webView.addJavascriptInterface(object, name);
        return this;
    }
}
