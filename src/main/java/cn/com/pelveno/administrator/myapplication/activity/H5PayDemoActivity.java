/*
 * A WebView made in code, with JavaScript on, loads the "url" extra. Each link the page opens is
 * first offered to Alipay's PayTask interceptor, and it is loaded in place only when the
 * interceptor does not take it.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;

import com.alipay.sdk.app.PayTask;

/**
 * Web page pay: shows the "url" extra; a pay link the page opens goes to Alipay, and the page
 * Alipay returns to is shown after it.
 */
public class H5PayDemoActivity extends BaseSuperActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The interceptor returns whether it took the url. Its result callback loads the
                // return page through runOnUiThread, so the WebView is touched only on the UI
                // thread.
                boolean isPay = new PayTask(H5PayDemoActivity.this).payInterceptorWithUrl(url, true, result -> {
                    if (!TextUtils.isEmpty(result.getReturnUrl())) {
                        runOnUiThread(() -> view.loadUrl(result.getReturnUrl()));
                    }
                });
                if (!isPay) {
                    view.loadUrl(url);
                }
                // True stops the WebView from loading the url on its own.
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
