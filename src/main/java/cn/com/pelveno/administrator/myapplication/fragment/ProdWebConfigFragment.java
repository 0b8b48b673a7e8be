/*
 * Shows one web page in an ItemWebView: initView configures the view's settings, then initData
 * reads the page address from the fragment arguments and loads it. ProdWebViewFragment creates two
 * of these, one for each tab.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ItemWebView;

/**
 * productContent 详情
 * <p/>
 * getProdParams 规格参数
 */
public class ProdWebConfigFragment extends BaseFragment{

    ItemWebView itemWebView;

    private String url;

    @Override
    public void onClick(View v, int id) {

    }
    @Override
    public void initView() {
        // The settings turn on JavaScript and file access and fit wide pages to the screen width
        // with zoom turned off, so each page loads already sized and cannot be pinched.
        itemWebView = findView(R.id.item_webView);
        WebSettings setting = itemWebView.getSettings();
        setting.setJavaScriptEnabled(true);//启用js
        setting.setAllowFileAccess(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        setting.setUseWideViewPort(true);//将图片调整到适合webview的大小
        setting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        setting.setBuiltInZoomControls(false);//隐藏webview缩放按钮
        setting.setSupportZoom(false);
    }

    @Override
    public void initData() {
        Bundle data = getArguments();
        if (data != null) {
            // Despite the key name, the value is a full page address, built by ProdWebViewFragment
            // as baseUrl plus productContent/ or getProdParams/ and an id.
            url = data.getString("prodId");//页面地址
        }
        itemWebView.loadUrl(url);
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_webview_item;
    }


}
