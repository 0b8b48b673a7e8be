/*
 * Shows either a web address or a raw HTML string taken from the launching Intent, chosen by the
 * "title" extra. initData reads the "url" and "title" extras and sets the window title. It then
 * either navigates to the address with a client that keeps link clicks in this WebView, or renders
 * the "url" extra as HTML text. onDestroy detaches and destroys the WebView.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;

public class WebViewLoadHtmlActivity extends BaseActivity {

    private WebView mWvDetail;
    /**
     * Holds either an address or an HTML document, depending on the title check in initData.
     */
    private String mUrl = "";
    private String mTitle = "";

    @Override
    public void initView() {
        mWvDetail = (WebView) findView(R.id.wv_detail);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        setTitle(mTitle);
        // Only this exact title treats mUrl as an address; with any other title the extra is
        // rendered as inline markup.
        if (mTitle.equals("欢迎页")) {
            mWvDetail.loadUrl(mUrl);
            mWvDetail.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        } else {
            // With a null base URL the markup has no origin, so relative links in it resolve
            // against about:blank.
            mWvDetail.loadDataWithBaseURL(null, mUrl, "text/html", "utf-8", null);
        }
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
        super.onDestroy();
        // The WebView is removed from rl_background before destroy() so the layout does not keep a
        // destroyed view. Nulling the field makes a repeated call skip the block.
        if (mWvDetail != null) {
            RelativeLayout rl_background = (RelativeLayout) findViewById(R.id.rl_background);
            rl_background.removeView(mWvDetail);
            mWvDetail.destroy();
            mWvDetail = null;
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_webview;
    }

}
