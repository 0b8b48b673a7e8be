/*
 * Shows a web page in an AgentWeb view placed in the activity_web1 layout, with the URL and an
 * optional title taken from the intent extras "key" and "String". On creation it records a click
 * through ClickCountNum and exposes an AndroidInterface to page scripts under the name "js". Its
 * WebViewClient keeps every navigation inside the same WebView and removes "js" when a link leads
 * to a host other than the starting URL's. After each page load it passes the login token to the
 * page's isLogin function, and activity lifecycle callbacks are forwarded to AgentWeb.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.utils.AndroidInterface;
import cn.com.pelveno.administrator.myapplication.utils.ClickCountNum;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Web1Activity extends BaseSuperActivity implements ShareHelper.CallShareSuccessListener {
    private String mUrl;
    private String mTitle;
    private List<String> mLoadHistoryUrls;
    protected AgentWeb mAgentWeb;
    private String token;
    private   LinearLayout mldzChufanginfoWeblayout;
    private int tid;
    private int mid;

    /**
     * Builds the intent without starting it. The mid and tid extras read in onCreate are not set
     * here, so they default to 0 unless the caller adds them.
     */
    public static Intent starter(Context context, String url, String title) {
        Intent intent = new Intent(context, Web1Activity.class);
        intent.putExtra("key", url);
        intent.putExtra("String", title);
        return intent;
    }

    public static Intent starter(Context context, String url) {
        return starter(context, url, null);
    }

    /**
     * Puts the same extras as starter but launches the activity at once from the given context.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, Web1Activity.class);
        intent.putExtra("key", url);
        intent.putExtra("String", title);
        context.startActivity(intent);
    }

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web1);
        mUrl = getIntent().getStringExtra("key");
        mTitle = getIntent().getStringExtra("String");
        mid = getIntent().getIntExtra("mid", 0);//商品或文章Id
        tid = getIntent().getIntExtra("tid", 0);//商品或文章类型
        mLoadHistoryUrls = new ArrayList<String>();

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(Color.parseColor("#F9F9F9"));


        mldzChufanginfoWeblayout = (LinearLayout) findViewById(R.id.mldz_chufanginfo_weblayout);
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mldzChufanginfoWeblayout,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(mWebViewClient)//设置 WebViewClient
                .createAgentWeb()
                .ready()
                .go(mUrl);
        // Passes the current login token along with the item id and type read above.
        ClickCountNum.addClickNum(this,Login.getToken(this),mid,tid,mUrl);
        mAgentWeb.getJsInterfaceHolder().addJavaObject("js", new AndroidInterface(mAgentWeb, this, this));
    }

    protected WebViewClient mWebViewClient = new WebViewClient() {

        private HashMap<String, Long> timer = new HashMap<>();

        // On API 21 and later, the request-based callback delegates to the String overload so both
        // paths follow one rule.
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 其他站点的页面不能调用 App 的 js 接口
            if (mUrl != null && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                view.removeJavascriptInterface("js");
            }
            // 在当前 WebView 中加载并记录访问历史
            view.loadUrl(url);
            mLoadHistoryUrls.add(url);
            return true;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            token = Login.getToken(Web1Activity.this);
            super.onPageFinished(view, url);
            // A missing or empty token is sent as "0", so a logged-out user's page receives
            // isLogin('0').
            if (TextUtils.isEmpty(token)) {
                token = "0";
            }
            mAgentWeb.getJsAccessEntrace().quickCallJs("isLogin('" + token + "')");
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    };

    /**
     * AgentWeb receives pause, resume and destroy here so its WebView follows the activity's
     * lifecycle.
     */
    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onShareSuccess() {
    }



}
