package cn.com.pelveno.administrator.myapplication.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.CoustomCodeActivity;
import cn.com.pelveno.administrator.myapplication.activity.FootPrintsActivity;
import cn.com.pelveno.administrator.myapplication.activity.MessageActivity;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;
import cn.com.pelveno.administrator.myapplication.activity.ProductListActivity;
import cn.com.pelveno.administrator.myapplication.activity.SearchActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.EventCommonBean;
import cn.com.pelveno.administrator.myapplication.entity.IndexDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.UserCenterDto;
import cn.com.pelveno.administrator.myapplication.group.GroupGoodsListActivity;
import cn.com.pelveno.administrator.myapplication.integralshop.IntegralShopGoodsListActivity;
import cn.com.pelveno.administrator.myapplication.interfaces.PermissionListener;
import cn.com.pelveno.administrator.myapplication.netUtils.Constants;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.SharedPreferencesUtil;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

    private IndexDto bean;
    private WebView webview;
    private WebSettings mWebSettings;
    private RefreshLayout refreshLayout;
    private TextView tv_prints,tv_message;
    private LinearLayout ll_message,ll_search;
    private ImageView iv_scan;
    SharedPreferencesUtil share;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        share= SharedPreferencesUtil.newInstance(getActivity());
        refreshLayout=findView(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.finishLoadmore();
        webview=findView(R.id.webview);
        iv_scan=findView(R.id.iv_scan);
        ll_search=findView(R.id.ll_search);
        webview=findView(R.id.webview);
        tv_prints=findView(R.id.tv_prints);
        tv_message=findView(R.id.tv_message);
        ll_message=findView(R.id.ll_message);
        mWebSettings = webview.getSettings();
        webview.setVerticalScrollBarEnabled(false);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setSupportZoom(true);
        // First load passes the stored coordinates. Preference key "lon" is sent as query
        // parameter "lng". Both are empty strings when nothing is stored.
        webview.loadUrl(Constants.baseUrl + "index?lat="+share.getString("lat","")+"&lng="+share.getString("lon",""));
        webview.setWebViewClient(new MyWebViewClient());
        // Paired with unregister in onDestroy. Registering twice without it would make EventBus
        // throw.
        EventBus.getDefault().register(this);
    }

    /**
     * Routes in-page navigation: known URL kinds open native screens, and every other URL is
     * loaded back into this same WebView.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        /**
         * Always returns true, so the WebView never navigates on its own. Checks are substring
         * matches on the whole URL and run in order. A URL containing both "views" and
         * "categoryId" goes to product detail.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.LogShitou("sjz==home=url===" + url);
            String[] arr = url.split("[/]");
            int len = arr.length;
            Intent intent = new Intent();
            if (url.contains("views")) {//商品详情
                // Id is the last path segment, e.g. ".../views/123" gives "123". String.split
                // drops trailing empty strings, so ".../views/123/" also gives "123".
                String id = arr[len - 1];
                intent.setClass(getActivity(), ProductActivity.class);
                intent.putExtra("id", id);
                startAnimationActivity(intent,false);
            }else if (url.contains("categoryId")) {//商品列表
                // Takes the text after the first "=" in the last segment, e.g. "list?categoryId=5"
                // gives "5". Throws ArrayIndexOutOfBoundsException if that segment has no "=".
                String id = arr[len - 1].split("[=]")[1];;
                intent.setClass(getActivity(), ProductListActivity.class);
                intent.putExtra("id", id);
                startAnimationActivity(intent,false);
            } else if (url.contains("brandId")) {//品牌商品列表
                // Brand id follows a colon in the last segment, e.g. "brandId:7" gives "7". A
                // segment without ":" throws.
                String brandId = arr[len - 1].split("[:]")[1];
                intent.setClass(getActivity(), ProductListActivity.class);
                intent.putExtra("brandId", brandId);
                startAnimationActivity(intent,false);
            } else if (url.contains("group")) {//团购
                        HomeFragment.this.startAnimationActivity(new Intent(getActivity(), GroupGoodsListActivity.class),true);

            } else if (url.contains("integral")) {//积分兑换
                HomeFragment.this.startAnimationActivity(new Intent(getActivity(), IntegralShopGoodsListActivity.class),true);
            } else {
                // Needed because returning true cancels the default load; without this call, plain
                // links would do nothing.
                view.loadUrl(url);
            }
            return true;
        }
    }

    @Override
    public void initListener() {
        iv_scan.setOnClickListener(this);
        tv_prints.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header closes after a fixed 2000 ms, whether or not the page has finished
                // loading.
                refreshlayout.finishRefresh(2000);
                refreshlayout.setEnableLoadmore(false);
                webview.loadUrl(Constants.baseUrl+"index");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private Rationale mRationale = new Rationale() {
        @Override
        public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
            executor.execute();
            executor.cancel();
        }
    };
    @Override
    public void onClick(View view, int id) {
        switch (id) {
            case R.id.iv_scan:
                // Camera is a runtime permission only from API 23. Below that it is granted at
                // install, so the scanner starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList =
                            new String[] { Manifest.permission.CAMERA };
                    BaseActivity.requestRunTimePermission(mPermissionList, new PermissionListener() {

                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(getActivity(), CoustomCodeActivity.class);
                            // Request code 2 is the one handled in onActivityResult.
                            startActivityForResult(intent, 2);
                        }

                        @Override
                        public void onDenied(List<String> deniedPermission) {
                            showToast("相机权限被拒绝，无法扫描二维码");

                        }
                    });

                } else {
                    Intent intent = new Intent(getActivity(), CoustomCodeActivity.class);
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.ll_search:
                startAnimationActivity(new Intent(getActivity(),SearchActivity.class),false);
                break;
            case R.id.tv_prints:
                startAnimationActivity(new Intent(getActivity(),FootPrintsActivity.class),false);
                break;
            case R.id.ll_message:
                startAnimationActivity(new Intent(getActivity(), MessageActivity.class),true);
                break;
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (null != data) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    if (bundle.getInt("result_type") == 1) {
                        String url = bundle.getString("result_string");
                        paserCode(url);
                        LogUtil.LogShitou("sjz==url="+url);

                    } else if (bundle.getInt("result_type") == 2) {
                        showToast("解析二维码失败");
                    }
                }
                break;
        }
    }

    /**
     * Only codes containing "views" open a product, using the same last-segment id rule as the
     * WebView routing. Everything else shows a toast.
     */
    private void paserCode(String url) {
        if (url.contains("views")) {
            String[] arr = url.split("[/]");
            int len = arr.length;
            String id = arr[len-1];
            Intent intent = new Intent(getActivity(), ProductActivity.class);
            intent.putExtra("id", id);
            startAnimationActivity(intent,false);
        } else {
            showToast("不符合规定，无法打开！");
        }

    }

    private void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The badge is refreshed each time the fragment resumes. It is cleared when logged out.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppUtils.isLogin()) {
            getData();
        }else {
            tv_message.setText("");
        }
    }

    /**
     * Sums unread counts across all chat conversations. Returns 0 when logged out or when there
     * are no conversations.
     */
    private int getMessageCount() {
        int count = 0;
        if (AppUtils.isLogin()) {
            List<EMConversation> allConversation = loadConversationList();
            if (AppUtils.isNotBlank(allConversation)) {
                for (EMConversation emConversation : allConversation) {
                    count += emConversation.getUnreadMsgCount();
                }
            }

        }
        return count;
    }
    /**
     * Keeps only conversations holding at least one message. The result follows the map's
     * iteration order.
     */
    protected List<EMConversation> loadConversationList() {
        // get all conversations
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Holds the map's lock while iterating, so code locking the same object cannot change it
        // mid-loop.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }
    /**
     * Only events with tag 3 refresh the badge. Delivered on the main thread, so the TextView can
     * be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(EventCommonBean eventCommonBean) {
        if (eventCommonBean.tag == 3) {
            if (AppUtils.isLogin()) {
                getData();
            }else {
                tv_message.setText("");
            }

        }
    }
    /**
     * The request runs on the IO thread and results arrive on the main thread. The badge shows
     * system plus chat unread counts, e.g. 2 and 3 give "(5)". On error or a status other than 1,
     * the badge is left unchanged.
     */
    public void getData() {
        RetrofitHelper.getInstance(getActivity()).getPServer().userCenter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=use=onError=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=use=onNext=" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            UserCenterDto bean = resultDto.getResult(UserCenterDto.class);
                            int systemCount = bean.getMessageCount();
                            int count = getMessageCount();
                            int total = systemCount + count;
                            tv_message.setText("("+total+")");



                        }
                    }
                });
    }
    /**
     * Loads when the page becomes visible and the user is logged in. Becoming hidden does nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && AppUtils.isLogin()) {
            getData();
        }
    }
}
