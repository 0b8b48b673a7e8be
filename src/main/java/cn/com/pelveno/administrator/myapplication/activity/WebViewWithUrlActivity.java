/*
 * Opens a web page in a JavaScript-enabled WebView, building the address from Intent extras.
 * initData configures the settings and composes the URL unless the "tag" extra is 1. It then
 * either POSTs or GETs the URL based on the title, and installs a client that keeps link
 * navigation in this WebView and cancels loads on SSL errors. The back button finishes with the
 * base-class animation. onDestroy tears down the WebView before the superclass teardown.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import org.apache.http.util.EncodingUtils;

public class WebViewWithUrlActivity extends BaseActivity {

    private WebView mWvDetail;
    private WebSettings mWebSettings;
    private String mUrl = "";
    private String mTitle = "";

    /**
     * Read from the "tag" extra, defaulting to 0 when absent; initData uses it to decide whether
     * mUrl is used as sent or expanded.
     */
    private int tag;
    private TextView mTvTitle;
    private ImageButton btn_back;

    @Override
    public void initView() {
        mTvTitle = (TextView) findView(R.id.tv_title);
        btn_back = (ImageButton) findView(R.id.btn_back);
        mWvDetail = (WebView) findView(R.id.wv_detail);
    }

    @Override
    public void initListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Settings are applied before any load call below, so the first page already runs with
        // JavaScript, DOM storage and database storage.
        mWebSettings = mWvDetail.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport with overview mode lets pages laid out for a wider width be zoomed out to
        // fit the screen.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setSupportZoom(true);
        tag = getIntent().getIntExtra("tag", 0);
        mUrl = getIntent().getStringExtra("url");
        // tag 1 means the extra already holds a full URL
        if (tag != 1) {
            // The extra becomes a path segment and the current user id is appended as a query
            // parameter. For example, extra "42" with user id 7 gives
            // .../userShowWaiterTracks/42?userId=7.
            mUrl = "http://m.mall.example/userShowWaiterTracks/" + mUrl + "?userId=" + AppUtils.getUserId();
        }
        mTitle = getIntent().getStringExtra("title");
        mTvTitle.setText(mTitle);
        LogUtil.LogShitou("wv===mUrl=" + mUrl);
        // For this one title the page is requested with POST and a body built by EncodingUtils;
        // every other title uses a plain GET.
        if (mTitle.equals("注册协议")) {
            mWvDetail.postUrl(mUrl, EncodingUtils.getBytes("", "BASE64"));
        }else {
            mWvDetail.loadUrl(mUrl);
        }
        mWvDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.LogShitou("wv===url=" + url);
                mWvDetail.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling turns any page whose certificate fails validation into a failed load
                // instead of proceeding.
                handler.cancel();
            }
        });
    }

    @Override
    public void onClick(View v, int resId) {
        switch (v.getId()) {
            case R.id.btn_back:
                finishAnimationActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is torn down here before super.onDestroy(). The null check and reset make a
        // repeated call do nothing.
        if (mWvDetail != null) {
            RelativeLayout rl_background = (RelativeLayout) findViewById(R.id.rl_background);
            rl_background.removeView(mWvDetail);
            mWvDetail.destroy();
            mWvDetail = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_webview;
    }


}
