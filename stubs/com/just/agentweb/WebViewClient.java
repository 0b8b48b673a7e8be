// Replacement for the WebView wrapper library com.just.agentweb, written for this app:
// only the members the app calls, over Android's WebView.
package com.just.agentweb;

/** The page-loading callbacks an AgentWeb hands to its WebView; override what is needed. */
public class WebViewClient extends android.webkit.WebViewClient {
}
