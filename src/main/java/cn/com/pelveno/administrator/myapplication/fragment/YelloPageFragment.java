/*
 * Shows a paged list of commodity rows fetched from the server in a RecyclerView inside a
 * SmartRefreshLayout, and handles opening, liking, collecting and sharing each row. A host calls
 * setParams with the filters and a loader; the filters are stored and the first page is requested.
 * onRefresh and onLoadmore later resend those stored filters, using currentPage and isLoad to
 * choose between replacing and appending rows. Row callbacks from CommodityHeadAdapter send like,
 * collect or share requests through RetrofitHelper, and on success they update the adapter item
 * and the tapped TextView on the main thread. onItemClick records a position that
 * onActivityResult, with request code 6, later uses to adjust that row's like state.
 * mProgressLoading is only set by setParams, and refresh, load more and share call it directly, so
 * setParams must run first.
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

public class YelloPageFragment extends BaseSuperFragment implements OnRefreshListener, OnLoadmoreListener, CommodityHeadAdapter.OnItemClick {

    private SmartRefreshLayout mFrefreshLayout;
    private RecyclerView mRecycleView;
    private CommodityHeadAdapter mCommodityHeadAdapter;
    ProgressLoading mProgressLoading;

    /**
     * Filter values saved by setParams and resent unchanged with every refresh and load-more
     * request.
     */
    private String keyword = null;
    /**
     * Page last requested or loaded. onNext overwrites it with the page the server reports, and a
     * failure steps it back by one when it is above 1.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful reply. It stays 0 until one arrives, so a load-more pull
     * before that takes the no-more-data branch.
     */
    private int totalPageCount;
    private Long mProviceId;
    private Long mCityId;
    private Integer mCategoryId = null;
    /**
     * Wraps the adapter so empty_view can stand in for an empty list. Changes are notified on this
     * wrapper, not the inner adapter.
     */
    private EmptyWrapper mEmptyWrapper1;
    /**
     * Set to 0 by setParams and onRefresh and to 1 by onLoadmore. onNext reads it to decide
     * whether the adapter is emptied before rows are added.
     */
    private int isLoad = 0;
    /**
     * Holds only the rows of the latest non-empty reply, because onNext clears it before each
     * addAll. The accumulated rows live in the adapter.
     */
    private List<CommodityHeatDto> mChdList = new ArrayList<>();

    /**
     * Read once in onViewCreated and used only for list requests. Like, collect, share and click
     * counting read a fresh token at call time.
     */
    private String token;
    /**
     * These hold the state sent with the last like or collect request and are flipped on success.
     * The reply handlers branch on their own final copies instead.
     */
    private int statusZan;
    private int statusCollect;

    /**
     * Position last opened through onItemClick. onActivityResult updates whichever row sits at
     * this position when the result arrives.
     */
    private int mItemClickPosition;
    /**
     * Fixed value sent with click-count, like, collect and share requests. midALL comes from
     * setParams and is sent with list requests.
     */
    private int midList = 8;
    private int midALL = 0;
    private String mShareUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yello_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFrefreshLayout = view. findViewById(R.id.refreshLayout);
        mRecycleView = view.findViewById(R.id.recycler_view);
        // Both listeners point at this fragment, so a pull down calls onRefresh and a pull up
        // calls onLoadmore.
        mFrefreshLayout.setOnRefreshListener(this);
        mFrefreshLayout.setOnLoadmoreListener(this);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Because the token is captured here, a login after the view is created is not seen by
        // list requests until the view is rebuilt.
        token = Login.getToken(getContext());
        // Must run before setOnItemClickListener, because this is where mCommodityHeadAdapter is
        // created; reversing the two lines would dereference null.
        inttRlv();
        mCommodityHeadAdapter.setOnItemClickListener(this);
    }

    private void inttRlv() {
        mCommodityHeadAdapter = new CommodityHeadAdapter(getActivity());
        // The wrapper, not the bare adapter, is set on the RecyclerView, so the empty layout
        // appears while the adapter holds no rows.
        mEmptyWrapper1 = new EmptyWrapper(mCommodityHeadAdapter);
        mEmptyWrapper1.setEmptyView(R.layout.empty_view);
        mRecycleView.setAdapter(mEmptyWrapper1);
    }

    /**
     * Starts a new query and sets isLoad to 0 so the reply replaces the current rows. The page
     * argument is sent as given, while the currentPage field is only set from the reply.
     */
    public void setParams(String token, Long mProviceId, Long mCityId, Integer mCategoryId, String keyword, int currentPage, int midAll, ProgressLoading progressLoading) {
        isLoad = 0;
        this.mCategoryId = mCategoryId;
        mProgressLoading = progressLoading;
        mProgressLoading.showLoading();
        this.mCityId = mCityId;
        this.mProviceId = mProviceId;
        this.keyword = keyword;
        this.midALL = midAll;
        getCommodityDate(token,mProviceId,mCityId,mCategoryId,keyword, currentPage,midAll);
    }

    //数据
    private void getCommodityDate(String token, Long mProviceId, Long mCityId, Integer mCategoryId, String keyword, int page, int mid) {
        // Fetches one page on the io scheduler and delivers the callbacks on the main thread,
        // which is why they can touch views and the adapter directly.
        RetrofitHelper.getInstance(getContext()).getServer()
                .getCommodityDate(mProviceId, mCityId, mCategoryId, keyword, page,token,mid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        // The loader is hidden once the stream completes or fails.
                        if(mProgressLoading.isShowing()){
                            mProgressLoading.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("CommodityHeatActivity==getCommodityDate=onError"+e.getMessage());
                        // A failed load-more rolls back the page that onLoadmore advanced, so the
                        // next pull asks for the same page again. Page 3 becomes 2, while page 1
                        // stays 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        if(mProgressLoading.isShowing()){
                            mProgressLoading.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("CommodityHeatActivity==getCommodityDate=onNext"+resultDto);
                        // Status 1 marks success. The reply's page and count replace the fields;
                        // for example, currPage 2 with pageCount 5 lets three more load-more pulls
                        // through, for pages 3, 4 and 5.
                        if (resultDto.getStatus() == 1) {
                            PageSupportDto pageSupportDto = resultDto.getResult(PageSupportDto.class);
                            currentPage = pageSupportDto.getCurrPage();
                            totalPageCount = pageSupportDto.getPageCount();
                            List<CommodityHeatDto> list = pageSupportDto.getResultList(CommodityHeatDto.class);
                            // Page 1 starts a new sequence, so the cached list is emptied before
                            // anything is added.
                            if(currentPage==1){
                                mChdList.clear();
                            }

                            // isLoad 0 means a fresh query or a refresh, so the adapter is
                            // emptied and refilled. Load more sets it to 1, so pages are appended
                            // to the rows already shown.
                            if(isLoad==0){
                                mCommodityHeadAdapter.removeAll();
                            }


                            // When the list is blank nothing is added, so a fresh query with no
                            // rows leaves the adapter empty and the wrapper shows its empty view.
                            if (AppUtils.isNotBlank(list)) {
                                mChdList.clear();
                                 mChdList.addAll(list);
                                mCommodityHeadAdapter.addAll(mChdList);
                            }

                            // Notifying the wrapper makes it recheck whether to show the empty
                            // view as well as redraw the rows.
                            mEmptyWrapper1.notifyDataSetChanged();
                            LogUtil.LogShitou("CommodityHeatActivity==getCommodityDate=mChdList"+mChdList.size());
                        } else if (currentPage > 1) {
                            // A refused page steps back the page that load-more had advanced.
                            currentPage--;
                        }
                    }
                });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a six-element array is read, and its second entry picks the action: 1 likes, 2
        // unlikes.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            int[] key = data.getIntArrayExtra("key");
            if (key != null && key.length == 6) {
                //点赞
                if (key[1] == 1) {
                    // The row is found through mItemClickPosition. A like raises zannum by one, so
                    // 4 becomes 5, marks the row liked and redraws that single item.
                    CommodityHeatDto commodityHeatDto = mCommodityHeadAdapter.get(mItemClickPosition);
                    commodityHeatDto.zannum=commodityHeatDto.zannum+1;
                    commodityHeatDto.isZan=1;
                    mCommodityHeadAdapter.notifyItem(mItemClickPosition,commodityHeatDto);
                }
                //取消点赞
                if (key[1] == 2) {
                    CommodityHeatDto commodityHeatDto = mCommodityHeadAdapter.get(mItemClickPosition);
                    // An unlike never takes the count below zero: 3 becomes 2, and 0 stays 0.
                    if(commodityHeatDto.zannum>0){
                        commodityHeatDto.zannum=commodityHeatDto.zannum-1;
                    }
                    commodityHeatDto.isZan=0;
                    mCommodityHeadAdapter.notifyItem(mItemClickPosition,commodityHeatDto);
                }
            }
        }

    }

    @Override
    public void onItemClick(int position) {
        // Stored before the page opens so that onActivityResult can find this row later.
        this.mItemClickPosition = position;
        CommodityHeatDto commodityHeatDto = mCommodityHeadAdapter.get(position);
        startActivity(WebActivity.starter(getContext(), commodityHeatDto.htmlurl));
        Log.d("IBannerListener",commodityHeatDto.htmlurl);
        // Records one click for this row's URL under midList, with the token read at click time.
        ClickCountNum.addClickNum(getContext(), Login.getToken(getContext()), midList, 1, String.valueOf(commodityHeatDto.htmlurl));
    }

    @Override
    public void onCommentClick(int position, TextView textView) {
    }

    @Override
    public void onZanClick(int position, TextView textView) {
        // Logged-out users are sent to LoginActivity and no request is made. onCollectionClick
        // follows the same rule.
        if(AppUtils.isLogin()){
            submitZan(position,textView);
        }else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }

    }



    public void submitZan(int position, TextView textView) {
        long id = mCommodityHeadAdapter.get(position).id;
        // Captured before the request because onNext decides between like and unlike from this
        // value, kept in sentZan.
        statusZan = mCommodityHeadAdapter.get(position).isZan;
        final int sentZan = statusZan;
        // The id and current like state are sent. Nothing in the row changes on error; only a
        // status-1 reply in onNext updates it.
        RetrofitHelper.getInstance(getContext()).getServer()
                .yellowPageZan(id, statusZan, Login.getToken(getContext()), midList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("CommodityHeat==resultDto==onError"+e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        Log.d("CommodityHeatActivity","CommodityHeat==zan=onNext:"+resultDto);
                        // A status other than 1 changes nothing. Otherwise the branch follows the
                        // state sent with the request and flips the row between liked and unliked.
                        // The label gets zannum+1 before the item is bumped, so both end equal: 5
                        // shows "6" and the item holds 6.
                        if (resultDto.getStatus() != 1) {
                            return;
                        }
                        if (sentZan == 0) {
                            statusZan = 1;
                            textView.setText(String.valueOf(mCommodityHeadAdapter.get(position).zannum+1));
                            ToastTipUtil.getMake().setTip("点赞成功！").setDrawble(R.mipmap.check_right).show();
                            CommodityHeatDto commodityHeatDto = mCommodityHeadAdapter.get(position);
                            commodityHeatDto.zannum=commodityHeatDto.zannum+1;
                            commodityHeatDto.isZan=1;
                            mCommodityHeadAdapter.set(position,commodityHeatDto);
                            // setCompoundDrawables draws with the bounds already set on the
                            // drawable, so they are set to its minimum size first; without bounds
                            // the icon would not be drawn.
                            Drawable drawable = getResources().getDrawable(R.mipmap.zan_yellow_already);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            textView.setCompoundDrawables(drawable, null, null, null);
                        } else if (sentZan == 1) {
                            statusZan = 0;
                            CommodityHeatDto commodityHeatDto = mCommodityHeadAdapter.get(position);
                            int newZanNum ;
                            // An unlike bottoms out at zero: 7 becomes 6, and 1 or 0 both become
                            // 0. The label shows the same value stored on the item.
                            if(commodityHeatDto.zannum>1){
                                newZanNum = commodityHeatDto.zannum-1;
                            }else {
                                newZanNum = 0;
                            }
                            commodityHeatDto.zannum=newZanNum;
                            commodityHeatDto.isZan=0;
                            mCommodityHeadAdapter.set(position,commodityHeatDto);
                            textView.setText(String.valueOf(newZanNum));
                            Drawable drawable = getResources().getDrawable(R.mipmap.zan_yellow);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            textView.setCompoundDrawables(drawable, null, null, null);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    public void onCollectionClick(int position, TextView textView) {
        if(AppUtils.isLogin()){
            submitCollection(position,textView);
        }else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    public void submitCollection(int position, TextView textView) {
        // Follows the same flow as submitZan, using isCollected and collectnum. sentCollect fixes
        // which branch onNext takes.
        long id = mCommodityHeadAdapter.get(position).id;
        statusCollect = mCommodityHeadAdapter.get(position).isCollected;
        final int sentCollect = statusCollect;
        RetrofitHelper.getInstance(getContext()).getServer()
                .yellowPageCollection(id, statusCollect, Login.getToken(getContext()), midList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("CommodityHeat==resultDto==onError"+e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        Log.d("CommodityHeatActivity","CommodityHeat==zan=onNext:"+resultDto);
                        if (resultDto.getStatus() != 1) {
                            return;
                        }
                        if (sentCollect == 0) {
                            statusCollect = 1;
                            ToastTipUtil.getMake().setTip("收藏成功！").setDrawble(R.mipmap.check_right).show();
                            CommodityHeatDto commodityHeatDto = mCommodityHeadAdapter.get(position);
                            // The count is raised on the item first and the label reads it back
                            // from the adapter, so both show 3 after 2.
                            commodityHeatDto.collectnum = commodityHeatDto.collectnum+1;
                            commodityHeatDto.isCollected=1;
                            mCommodityHeadAdapter.set(position, commodityHeatDto);
                            textView.setText(String.valueOf(mCommodityHeadAdapter.get(position).collectnum));
                            Drawable drawable = getResources().getDrawable(R.mipmap.collect_yellow_already);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            textView.setCompoundDrawables(drawable, null, null, null);
                        } else if (sentCollect == 1) {
                            statusCollect = 0;
                            CommodityHeatDto commodityHeatDto = mCommodityHeadAdapter.get(position);
                            int newCollectNum ;
                            // Uncollecting bottoms out at zero in the same way: 5 becomes 4, and 1
                            // or 0 become 0.
                            if(commodityHeatDto.collectnum>1){
                                newCollectNum  = commodityHeatDto.collectnum-1;
                            }else {
                                newCollectNum=0;
                            }
                            commodityHeatDto.collectnum=newCollectNum;
                            commodityHeatDto.isCollected=0;
                            mCommodityHeadAdapter.set(position, commodityHeatDto);
                            textView.setText(String.valueOf(newCollectNum));
                            Drawable drawable = getResources().getDrawable(R.mipmap.collect_yellow);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            textView.setCompoundDrawables(drawable, null, null, null);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    public void onSharedClick(int position, TextView textView, String shareUrl, String des) {
        // The URL passed in is stored on every share.
        this.mShareUrl = shareUrl;
        // Opens the share dialog with fixed title, text and image and the row's URL. Only a
        // completed share reaches onResult and then addShare, so a cancel leaves the count
        // unchanged.
        new ShareHelper3(getActivity())
                .setShareInfo(1,
                        "我的玩具信息在示例平台发布了，一起加入玩具最大朋友圈吧！",
                        "玩具买卖，轻松“点”！",
                        this.mShareUrl,
                        "http://cdn.example/share/logo.png"
                )
                .setShareListener(new ShareHelper3.SimpleShareListener() {

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.d("InviteFriendsActivity", share_media.getName());
                        if (share_media == SHARE_MEDIA.WEIXIN) {
                            Log.d("InviteFriendsActivity", "微信分享完成");
                        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            Log.d("InviteFriendsActivity", "朋友圈分享完成");
                        } else if (share_media == SHARE_MEDIA.QQ) {
                            Log.d("InviteFriendsActivity", "QQ分享完成");
                        } else if (share_media == SHARE_MEDIA.QZONE) {
                            Log.d("InviteFriendsActivity", "QQ空间分享成功");
                        } else if (share_media == SHARE_MEDIA.SINA) {
                            Log.d("InviteFriendsActivity", "新浪分享成功");
                        } else {
                            // Platforms not matched above get a toast. Every branch then falls
                            // through to addShare, so each completed share is recorded once.
                            Toast.makeText(getActivity().getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
                            Log.d("InviteFriendsActivity", "分享成功");
                        }
                        addShare(position,textView);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Utils.showToast("您已取消分享");
                    }
                })
                .create()
                .show();
    }

    private void addShare(int position ,TextView textView) {
        // The item object is taken now, and the delayed block changes this same object and the
        // label passed in, not the adapter.
        CommodityHeatDto commodityHeatDto = mCommodityHeadAdapter.get(position);
        long id = commodityHeatDto.id;
        // The loader is hidden on error or a reply message other than "OK". After "OK" it is hidden
        // 1.5 s later, when the count rises on the item captured when the share began.
        mProgressLoading.showLoading();
        RetrofitHelper.getInstance(getContext()).getServer()
                .yellowPageShare(id, Login.getToken(getContext()), midList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("CommodityHeat==resultDto==onError"+e.getMessage());
                        mProgressLoading.hideLoading();
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        Log.d("CommodityHeatActivity","CommodityHeat==zan=onNext:"+resultDto);
                        // Success here is judged by the reply message "OK", unlike the like and
                        // collect replies, which check status.
                        if ("OK".equals(resultDto.getMsg())) {
                            // The Handler is created on the main thread, where observeOn delivers
                            // onNext, so the delayed block runs there too. After 1.5 s, for
                            // example, sharenum 9 becomes 10 and the label shows "10".
                            new Handler().postDelayed(() -> {
                                mProgressLoading.hideLoading();
                                commodityHeatDto.sharenum = commodityHeatDto.sharenum+1;
                                textView.setText(String.valueOf(commodityHeatDto.sharenum));
                            }, 1500);
                        } else {
                            mProgressLoading.hideLoading();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    public void onRemove(int position) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // More pages remain while currentPage is below totalPageCount. At page 2 of 3 this asks
        // for page 3; at 3 of 3 load more is closed, switched off and marked as having no more
        // data.
        if (currentPage < totalPageCount) {
            // The footer closes after 1.5 s whatever the request time; the loader shown below
            // tracks the request itself.
            refreshlayout.finishLoadmore(1500);
            currentPage = currentPage + 1;
            // Setting isLoad to 1 makes onNext append the new page instead of emptying the
            // adapter.
            isLoad = 1;
            getCommodityDate(token,mProviceId,mCityId,mCategoryId,keyword, currentPage,midALL);
            mProgressLoading.showLoading();
        } else {
            refreshlayout.finishLoadmore(true);
            refreshlayout.setEnableLoadmore(false);
            refreshlayout.finishLoadmoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Going back to page 1 makes the reply replace the rows, and load more is re-enabled
        // in case the last page had switched it off.
        refreshlayout.finishRefresh(1500);
        currentPage = 1;
        isLoad = 0;
        refreshlayout.setEnableLoadmore(true);
        getCommodityDate(token,mProviceId,mCityId,mCategoryId,keyword, currentPage,midALL);
        mProgressLoading.showLoading();
    }
}
