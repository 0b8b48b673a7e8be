/*
 * Shows a paged list of commodity items fetched from the server, using filters handed in through
 * setParams, and lets the user like, collect, share and open each item. List requests run on an IO
 * thread and deliver their results on the main thread. The shared fields currentPage,
 * totalPageCount and isLoad decide whether a reply replaces or extends the adapter's rows, and
 * which page pull-to-refresh and load-more ask for next. Like and collect post the item's current
 * flag. On a status-1 reply they flip the flag, adjust the count and redraw the tapped TextView.
 * onViewCreated must run before setParams, and setParams before refresh, load-more or share,
 * because those use the adapter and the ProgressLoading that setParams stores.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.activity.WebActivity;
import cn.com.pelveno.administrator.myapplication.adapter.CommodityHeadAdapter;
import cn.com.pelveno.administrator.myapplication.entity.CommodityHeatDto;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper3;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ClickCountNum;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.ToastTipUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;
import cn.com.pelveno.administrator.myapplication.widgets.ProgressLoading;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fragment is its own refresh, load-more and item-action listener, so every list callback
 * lands on the fields below.
 */
public class ELevenPageFragment extends BaseSuperFragment implements OnRefreshListener, OnLoadmoreListener, CommodityHeadAdapter.OnItemClick {


    /**
     * Search text filter kept by setParams and resent unchanged by refresh and load-more, together
     * with the province, city and category fields.
     */
    private String keyword = null;


    /**
     * Supplied by the caller through setParams and never created here; every request path shows or
     * hides it.
     */
    ProgressLoading mProgressLoading;//页面加载和异常状态
    private RecyclerView mRecycleView;
    private CommodityHeadAdapter mCommodityHeadAdapter;
    /**
     * Page the last list request asked for, counted from 1; a successful reply overwrites it with
     * the server's current page.
     */
    private int currentPage = 1;//当前页
    private String token;
    private SmartRefreshLayout mFrefreshLayout;
    /**
     * Page count from the last successful reply. It starts at 0, so a load-more before any reply
     * finds no further pages and disables loading.
     */
    private int totalPageCount;
    private Long mProviceId;
    /**
     * 0 means the next reply replaces the adapter's rows (setParams, refresh); 1 means the reply
     * is appended (load-more).
     */
    private int isLoad = 0;
    /**
     * Holds only the rows of the latest non-empty page, because it is cleared before each page is
     * copied in; the adapter keeps the accumulated rows.
     */
    private List<CommodityHeatDto> mChdList = new ArrayList<CommodityHeatDto>();
    /**
     * Wraps the adapter so the empty_view layout shows while it has no rows, which is why list
     * changes are announced through this wrapper.
     */
    private EmptyWrapper mEmptyWrapper1;
    /**
     * Written by the like and collect requests, but their callbacks decide which way to toggle
     * from a final copy taken at send time, not from these fields.
     */
    private int statusZan;
    private int statusCollect;
    /**
     * Sent with the like, collect, share and click-count calls, while list requests send midALL,
     * which setParams supplies.
     */
    private int midList = 8;

    private Long mCityId;
    private Integer mCategoryId = null;
    private int midALL = 0;
    /**
     * Position of the last opened item; onActivityResult edits the row at this position.
     */
    private int mItemClickPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain refreshLayout and recycler_view, which onViewCreated
        // looks up.
        return inflater.inflate(R.layout.fragment_yello_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        mFrefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecycleView = view.findViewById(R.id.recycler_view);

        mFrefreshLayout.setOnRefreshListener(this);
        mFrefreshLayout.setOnLoadmoreListener(this);


        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Read once here and reused by every list request; like, collect, share and click counting
        // read the token again at send time.
        token = Login.getToken(getContext());
        // The adapter is created inside this call, so it has to come before the click listener is
        // attached below.
        inttRlv();
        mCommodityHeadAdapter.setOnItemClickListener(this);

    }

    private void inttRlv() {
        mCommodityHeadAdapter = new CommodityHeadAdapter(getActivity());
        // The RecyclerView gets the wrapper rather than the adapter itself, so the empty view can
        // stand in for an empty list.
        mEmptyWrapper1 = new EmptyWrapper(mCommodityHeadAdapter);
        mEmptyWrapper1.setEmptyView(R.layout.empty_view);
        mRecycleView.setAdapter(mEmptyWrapper1);
    }


    /**
     * 跳转页面传递参数
     * @param token
     * @param proviceId
     * @param city_id
     * @param category_id
     * @param keyword
     * @param page
     * @param mid
     */

    public void setParams(String token, Long proviceId, Long city_id, Integer category_id, String keyword, int page, int mid, ProgressLoading mProgressLoading) {
        // The filters, mid and the loading view are stored so refresh and load-more reuse them.
        // The token field is still the one read in onViewCreated.
        isLoad = 0;
        this.mCategoryId = category_id;
        this.mProviceId = proviceId;
        this.mCityId = city_id;
        this.keyword = keyword;
        this.midALL = mid;
        this.mProgressLoading = mProgressLoading;
        mProgressLoading.showLoading();     //状态页
        // This first request sends the caller's token and page; later pages are requested from the
        // stored fields.
        getCommodityDate(token, proviceId, city_id, category_id, keyword, page, mid);
    }


    //获取商品列表
    private void getCommodityDate(String token, Long provice_id, Long city_id, Integer category_id, String keyword, int page, int mid) {
        // Requests one page with the given filters. The work runs on an IO thread and the
        // callbacks on the main thread, so the callbacks may touch views and the adapter directly.
        RetrofitHelper.getInstance(getContext())
                .getServer()
                .getElevenDate(provice_id, city_id, category_id, keyword, page, token, mid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        // The loading view is hidden when the request completes or fails.
                        if (mProgressLoading.isShowing()) {
                            mProgressLoading.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("CommodityHeatActivity==getCommodityDate=onError" + e.getMessage());
                        // A failed load-more steps the page back so the next pull retries it.
                        // Example: at page 2, load-more asks for page 3 and fails, so currentPage
                        // returns to 2. The currentPage == page check skips this step when a
                        // refresh has reset the counter in the meantime.
                        if (isLoad == 1 && currentPage == page) {
                            currentPage = page - 1;
                        }
                        if (mProgressLoading.isShowing()) {
                            mProgressLoading.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("CommodityHeatActivity==getCommodityDate=onNext" + resultDto);
                        // Responses with any status other than 1 are dropped without a message, so
                        // the list keeps its rows and a page that load-more had advanced steps back.
                        if (resultDto.getStatus() == 1) {
                            PageSupportDto pageSupportDto = resultDto.getResult(PageSupportDto.class);
                            // The server's page numbers replace the local ones, so load-more
                            // continues from the page that was actually returned.
                            currentPage = pageSupportDto.getCurrPage();
                            totalPageCount = pageSupportDto.getPageCount();
                            List<CommodityHeatDto> list = pageSupportDto.getResultList(CommodityHeatDto.class);
                            if (currentPage == 1) {
                                mChdList.clear();
                            }
                            // Replace mode drops the old rows, while load-more keeps them and
                            // appends. Example: page 1 with 10 rows, then page 2 with 8 rows,
                            // leaves 18 rows in the adapter.
                            if (isLoad == 0) {
                                mCommodityHeadAdapter.removeAll();
                            }
                            // An empty page adds nothing; in replace mode this leaves the adapter
                            // empty, and the wrapper then shows the empty view.
                            if (AppUtils.isNotBlank(list)) {
                                mChdList.clear();
                                mChdList.addAll(list);
                                mCommodityHeadAdapter.addAll(mChdList);
                            }
                            // The wrapper is notified rather than the inner adapter, so it can
                            // switch between the rows and the empty view.
                            mEmptyWrapper1.notifyDataSetChanged();
                            LogUtil.LogShitou("CommodityHeatActivity==getCommodityDate=mChdList" + mChdList.size());
                        } else if (isLoad == 1 && currentPage == page) {
                            // Same rollback as onError, applied when the server rejects a
                            // load-more page.
                            currentPage = page - 1;
                        }
                    }
                });
    }


    /**
     * activity会回传，itemView所属activity跳转pagerActivity
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6 with RESULT_OK is handled. The int array under "key" must have
        // exactly six entries, and only key[1] is read.
        if (requestCode != 6 || resultCode != Activity.RESULT_OK) {
            return;
        } else {
            int[] key = data.getIntArrayExtra("key");
            if (key == null || key.length != 6) {
                return;
            }
            // A key[1] of 1 marks the item liked and 2 marks it unliked; any other value changes
            // nothing. Both cases act on the row at mItemClickPosition.
            if (key[1] == 1) {//点赞
                CommodityHeatDto commodityDto = mCommodityHeadAdapter.get(mItemClickPosition);
                commodityDto.zannum = commodityDto.zannum + 1;
                //修改列表以后刷新列表
                commodityDto.isZan = 1;
                mCommodityHeadAdapter.notifyItem(mItemClickPosition, commodityDto);
            }
            if (key[1] == 2) {
                CommodityHeatDto commodityDto = mCommodityHeadAdapter.get(mItemClickPosition);
                // Keeps the like count from going below 0.
                if (commodityDto.zannum > 0) {
                    commodityDto.zannum = commodityDto.zannum - 1;
                }
                //修改列表以后刷新列表
                commodityDto.isZan = 0;
                mCommodityHeadAdapter.notifyItem(mItemClickPosition, commodityDto);
            }
        }
    }

    //recycler OnItemClickListener的监听
    @Override
    public void onItemClick(int position) {
        // Remembered so that a later onActivityResult updates this row.
        mItemClickPosition = position;
        CommodityHeatDto commodityDto = mCommodityHeadAdapter.get(position);
        startActivity(WebActivity.starter(getContext(), commodityDto.htmlurl));
        Log.d("IBannerListener", commodityDto.htmlurl);
        // Each open is counted with midList and with a token read at this moment.
        ClickCountNum.addClickNum(getContext(), Login.getToken(getContext()), midList, 1, String.valueOf(commodityDto.htmlurl));
    }

    @Override
    public void onRemove(int position) {
    }

    //点赞
    @Override
    public void onZanClick(int position, TextView tvZan) {
        // When the user is not logged in, the login screen opens and nothing is sent.
        if (AppUtils.isLogin()) {
            submitZan(position, tvZan);
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }


    // 提交点赞数据
    public void submitZan(int position, TextView tvZan) {
        // Reads the row's id and like flag at send time, so the server receives the flag as it
        // stood before the toggle.
        long id = mCommodityHeadAdapter.get(position).id;
        // The current state is both sent to the server and used in onNext to decide which way to
        // toggle. Replies with a status other than 1 change nothing.
        statusZan = mCommodityHeadAdapter.get(position).isZan;
        // This final copy tells the callback which way to toggle, even if a later tap on any row
        // has overwritten statusZan.
        final int sentZan = statusZan;
        RetrofitHelper.getInstance(getContext())
                .getServer()
                .elevenPageZan(id, statusZan, Login.getToken(getContext()), midList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("CommodityHeat==resultDto==onError" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        Log.d("CommodityHeatActivity", "CommodityHeat==zan=onNext:" + resultDto);
                        if (resultDto.getStatus() != 1) {
                            return;
                        }
                        // A sent flag of 0 makes the item liked and 1 makes it unliked; a flag
                        // with any other value updates nothing.
                        if (sentZan == 0) {
                            statusZan = 1;
                            // The shown count is computed before the row is updated, and both give
                            // the same number. Example: 4 likes shows 5 and stores 5.
                            int zannum = mCommodityHeadAdapter.get(position).zannum + 1;
                            tvZan.setText(String.valueOf(zannum));
                            ToastTipUtil.getMake().setTip("点赞成功！").setDrawble(R.mipmap.check_right).show();
                            CommodityHeatDto commodityDto = mCommodityHeadAdapter.get(position);
                            commodityDto.zannum = commodityDto.zannum + 1;
                            commodityDto.isZan = 1;
                            mCommodityHeadAdapter.set(position, commodityDto);
                            Drawable zanIcon = getResources().getDrawable(R.mipmap.zan_yellow_already);
                            // Bounds must be set because setCompoundDrawables draws the drawable
                            // at whatever bounds it already has.
                            zanIcon.setBounds(0, 0, zanIcon.getMinimumWidth(), zanIcon.getMinimumHeight());
                            tvZan.setCompoundDrawables(zanIcon, null, null, null);
                        } else if (sentZan == 1) {
                            statusZan = 0;
                            CommodityHeatDto commodityDto = mCommodityHeadAdapter.get(position);
                            // Decrements with a floor of 0: 5 becomes 4, 1 becomes 0, and 0 stays
                            // 0.
                            int zannum = commodityDto.zannum > 1 ? commodityDto.zannum - 1 : 0;
                            commodityDto.zannum = zannum;
                            commodityDto.isZan = 0;
                            mCommodityHeadAdapter.set(position, commodityDto);
                            tvZan.setText(String.valueOf(zannum));
                            Drawable zanIcon = getResources().getDrawable(R.mipmap.zan_yellow);
                            zanIcon.setBounds(0, 0, zanIcon.getMinimumWidth(), zanIcon.getMinimumHeight());
                            tvZan.setCompoundDrawables(zanIcon, null, null, null);
                        }
                    }
                });
    }

    //收藏按钮
    @Override
    public void onCollectionClick(int position, TextView tvCollection) {
        // Same login gate as for liking.
        if (AppUtils.isLogin()) {
            submitCollection(position, tvCollection);
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    //评论按钮
    @Override
    public void onCommentClick(int position, TextView tvComment) {
    }

    //提交收藏
    public void submitCollection(int position, TextView tvCollection) {
        // Same send-flag, capture and toggle scheme as submitZan, applied to the collected flag
        // and the collect count.
        long id = mCommodityHeadAdapter.get(position).id;
        statusCollect = mCommodityHeadAdapter.get(position).isCollected;
        final int sentCollect = statusCollect;
        RetrofitHelper.getInstance(getContext())
                .getServer()
                .elevenPageCollection(id, statusCollect, Login.getToken(getContext()), midList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("CommodityHeat==resultDto==onError" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        Log.d("CommodityHeatActivity", "CommodityHeat==zan=onNext:" + resultDto);
                        if (resultDto.getStatus() != 1) {
                            return;
                        }
                        if (sentCollect == 0) {
                            // The new flag is stored, but later callbacks still rely on their own
                            // sentCollect copy.
                            statusCollect = 1;
                            ToastTipUtil.getMake().setTip("收藏成功！").setDrawble(R.mipmap.check_right).show();
                            CommodityHeatDto commodityDto = mCommodityHeadAdapter.get(position);
                            commodityDto.collectnum = commodityDto.collectnum + 1;
                            commodityDto.isCollected = 1;
                            mCommodityHeadAdapter.set(position, commodityDto);
                            // The text is read back from the adapter after set, so it shows the
                            // incremented count.
                            tvCollection.setText(String.valueOf(mCommodityHeadAdapter.get(position).collectnum));
                            Drawable collecticon = getResources().getDrawable(R.mipmap.collect_yellow_already);
                            collecticon.setBounds(0, 0, collecticon.getMinimumWidth(), collecticon.getMinimumHeight());
                            tvCollection.setCompoundDrawables(collecticon, null, null, null);
                        } else if (sentCollect == 1) {
                            statusCollect = 0;
                            CommodityHeatDto commodityDto = mCommodityHeadAdapter.get(position);
                            // Floor of 0, as for likes: 3 becomes 2, and 1 or 0 becomes 0.
                            int newCount = commodityDto.collectnum > 1 ? commodityDto.collectnum - 1 : 0;
                            commodityDto.collectnum = newCount;
                            commodityDto.isCollected = 0;
                            mCommodityHeadAdapter.set(position, commodityDto);
                            tvCollection.setText(String.valueOf(newCount));
                            Drawable collecticon = getResources().getDrawable(R.mipmap.collect_yellow);
                            collecticon.setBounds(0, 0, collecticon.getMinimumWidth(), collecticon.getMinimumHeight());
                            tvCollection.setCompoundDrawables(collecticon, null, null, null);
                        }
                    }
                });
    }

    /**
     * URL of the last item shared.
     */
    private String mShareUrl;

    //分享
    @Override
    public void onSharedClick(int position, TextView tvShare, String htmlurl, String summary) {
        // The URL of the item being shared is stored on every share.
        mShareUrl = htmlurl;
        // Builds the share dialog from fixed texts and links plus the tapped item's URL.
        new ShareHelper3(getActivity()).setShareInfo(1
                , "我的玩具信息在找玩具网发布了，一起加入玩具最大朋友圈吧！", "玩具买卖，轻松“点”！", mShareUrl, "http://static.toys.example/share/logo.png")
                .setShareListener(new ShareHelper3.SimpleShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Log.d("InviteFriendsActivity", platform.getName());
                        // The named platforms are only logged; a toast appears only for the
                        // remaining platforms.
                        if (platform == SHARE_MEDIA.WEIXIN) {//微信分享
                            Log.d("InviteFriendsActivity", "微信分享完成");
                        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            Log.d("InviteFriendsActivity", "朋友圈分享完成");
                        } else if (platform == SHARE_MEDIA.QQ) {
                            Log.d("InviteFriendsActivity", "QQ分享完成");
                        } else if (platform == SHARE_MEDIA.QZONE) {
                            Log.d("InviteFriendsActivity", "QQ空间分享成功");
                        } else if (platform == SHARE_MEDIA.SINA) {
                            Log.d("InviteFriendsActivity", "新浪分享成功");
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
                            Log.d("InviteFriendsActivity", "分享成功");
                        }
                        // Every completed share, whatever the platform, asks the server to count
                        // it; a cancel does not.
                        addShare(position, tvShare);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Utils.showToast("您已取消分享");
                    }
                }).create()
                .show();
    }

    //添加分享数
    private void addShare(int position, TextView tvShare) {
        // The row object is captured here, so the delayed update changes this object even if the
        // list is reloaded in the meantime.
        CommodityHeatDto commodityDto = mCommodityHeadAdapter.get(position);
        long id = commodityDto.id;
        // The loading view is hidden on error, on a reply other than "OK", or in the delayed "OK"
        // branch below.
        mProgressLoading.showLoading();
        RetrofitHelper.getInstance(getContext())
                .getServer()
                .elevenPageShare(id, Login.getToken(getContext()), midList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("CommodityHeat==resultDto==onError" + e.getMessage());
                        mProgressLoading.hideLoading();
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        Log.d("CommodityHeatActivity", "CommodityHeat==zan=onNext:" + resultDto);
                        // Only a message equal to "OK" updates the count. Any other reply hides
                        // the loading view.
                        if ("OK".equals(resultDto.getMsg())) {
                            // The Handler is created inside onNext, which runs on the main thread,
                            // so the delayed work runs there too. After 1500 ms the share count
                            // rises by one on the row object and on the TextView only; the adapter
                            // is not notified.
                            new Handler().postDelayed(() -> {
                                mProgressLoading.hideLoading();
                                int newCount = commodityDto.sharenum + 1;
                                commodityDto.sharenum = newCount;
                                tvShare.setText(String.valueOf(newCount));
                            }, 1500);
                        } else {
                            mProgressLoading.hideLoading();
                        }
                    }
                });
    }

    //上拉加载
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        /**
         * 上啦加载
         */
        if (currentPage < totalPageCount) {
            // Load-more asks for the next page only while pages remain. Example: on page 2 of 3 it
            // requests page 3. finishLoadmore(1500) closes the footer after a fixed delay, not
            // when the data arrives.
            refreshlayout.finishLoadmore(1500);
            currentPage++;
            isLoad = 1;
            getCommodityDate(token, mProviceId, mCityId, mCategoryId, keyword, currentPage, midALL);
            mProgressLoading.showLoading();
        } else {
            // At the last page, load-more is switched off until onRefresh switches it on again.
            refreshlayout.finishLoadmore(true);
            refreshlayout.setEnableLoadmore(false);
            refreshlayout.finishLoadmoreWithNoMoreData();
        }
    }

    //刷新
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        /**
         * 下载刷新
         */
        refreshlayout.finishRefresh(1500);
        // Refresh restarts at page 1 in replace mode and re-enables the load-more that the last
        // page may have turned off.
        currentPage = 1;
        isLoad = 0;
        refreshlayout.setEnableLoadmore(true);
        getCommodityDate(token, mProviceId, mCityId, mCategoryId, keyword, currentPage, midALL);
        // Shown after the request is issued; the request's callbacks arrive later on the main
        // thread and hide it.
        mProgressLoading.showLoading();
    }


}
