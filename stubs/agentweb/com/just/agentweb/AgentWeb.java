/* Stand-in for AgentWeb (com.just.agentweb), written for this project: builds a plain WebView
 * inside a given parent view and loads a url into it. */
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {
    private final WebCreator webCreator;
    private final JsInterfaceHolder jsInterfaceHolder;
    private final WebLifeCycle webLifeCycle;

    private AgentWeb(WebView webView) {
        this.webCreator = new WebCreator(webView);
        this.jsInterfaceHolder = new JsInterfaceHolder(webView);
        this.webLifeCycle = new WebLifeCycle(webView);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /** Goes back in the WebView's history if it can; true if it did. */
    public boolean back() {
        WebView webView = webCreator.getWebView();
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;

        private AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        /** The WebView will be added to parent with these layout params. */
        public AgentBuilder setAgentWebParent(ViewGroup parent,
                ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** Creates the WebView and adds it to the parent; call on the main thread. */
        public PreAgentWeb createAgentWeb() {
            if (parent == null) {
                throw new IllegalStateException("setAgentWebParent must be called first");
            }
            WebView webView = new WebView(activity);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // A WebViewClient that overrides nothing keeps every page navigation in this WebView.
            webView.setWebViewClient(new WebViewClient());
            if (layoutParams != null) {
                parent.addView(webView, layoutParams);
            } else {
                parent.addView(webView);
            }
            return new PreAgentWeb(new AgentWeb(webView));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        private PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /** Nothing is left to prepare; returns this. */
        public PreAgentWeb ready() {
            return this;
        }

        /** Loads url (if not null) and returns the AgentWeb. */
        public AgentWeb go(String url) {
            if (url != null) {
                agentWeb.getWebCreator().getWebView().loadUrl(url);
            }
            return agentWeb;
        }
    }
}
