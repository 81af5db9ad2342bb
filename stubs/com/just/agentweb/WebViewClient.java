// Stand-in for AgentWeb (com.just.agentweb): WebViewClient, the android.webkit.WebViewClient that
// AgentWeb sets by default, so that links open inside its WebView.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
