/*
 * Shows a paged list of commodity rows from the server, with pull-to-refresh and load-more, and
 * lets the user open a row as a web page, like it, collect it and share it. setParams has to run
 * before any refresh or load-more, because it stores the query values and the loading indicator
 * that those callbacks reuse; the token they send is the one read in onViewCreated.
 * getCommodityDate is the only fetch path, and it shares currentPage, totalPageCount and isLoad
 * with the scroll callbacks. Like, collect and share each send the row id with midList and update
 * the row and its TextView when the reply succeeds. onActivityResult applies a like change
 * reported back for the last opened row.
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
 * Receives the refresh and load-more callbacks from the SmartRefreshLayout and the row button
 * callbacks from CommodityHeadAdapter.
 */
public class TwelvePageFragment extends BaseSuperFragment implements OnRefreshListener, OnLoadmoreListener, CommodityHeadAdapter.OnItemClick {
    ProgressLoading mProgressLoading;
    private SmartRefreshLayout mFrefreshLayout;
    private RecyclerView mRecycleView;
    private String token;
    private EmptyWrapper mEmptyWrapper1;
    private String keyword = null;
    private Long mProviceId, mCityId;
    /**
     * The current page number. Load-more raises it before its request, a successful reply
     * overwrites it with the server's currPage, and a failed or non-1 reply steps it back while it
     * is above 1.
     */
    private int currentPage = 1;
    /**
     * Taken from the last successful reply. It starts at 0, so a load-more before any success goes
     * straight to the no-more-data branch.
     */
    private int totalPageCount;
    /**
     * 0 is replace mode, where the adapter is emptied before rows are added. 1 is append mode, and
     * only onLoadmore sets it.
     */
    private int isLoad = 0;
    private CommodityHeadAdapter mCommodityHeadAdapter;
    /**
     * Holds only the newest page's rows, because it is cleared before each non-empty page is
     * copied in. The full list lives in the adapter.
     */
    private List<CommodityHeatDto> mChdList = new ArrayList<>();
    /**
     * The row opened by onItemClick. onActivityResult edits this row.
     */
    private int mItemClickPosition;
    /**
     * Set to the row's state just before each request and flipped on success. The reply handlers
     * decide from their own captured final copies, not from these fields.
     */
    private int statusZan;
    private int statusCollect;
    /**
     * Sent unchanged as the last argument of the click-count, like, collect and share requests.
     */
    private int midList = 8;

    private Integer mCategoryId = null;

    /**
     * Sent as pType by refresh and load-more. setParams stores the pType it is given here.
     */
    private int midALL = 0;

    private String mShareUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle save) {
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
        // Read once here. Later refreshes keep using this value, while the row actions read the
        // token again on each call.
        token = Login.getToken(getContext());
        // inttRlv must run before the next line, because it creates the adapter that receives the
        // click listener.
        inttRlv();
        mCommodityHeadAdapter.setOnItemClickListener(this);
    }

    private void inttRlv() {
        mCommodityHeadAdapter = new CommodityHeadAdapter(getActivity());
        // The wrapper shows empty_view while the adapter has no rows. List changes are therefore
        // announced through the wrapper rather than the inner adapter.
        mEmptyWrapper1 = new EmptyWrapper<>(mCommodityHeadAdapter);
        mEmptyWrapper1.setEmptyView(R.layout.empty_view);
        mRecycleView.setAdapter(mEmptyWrapper1);
    }

    /**
     * Entry point for the first load. It resets to replace mode and keeps the category, region,
     * keyword and pType for later refreshes. The token is not stored, so refresh and load-more use
     * the one read in onViewCreated. progressLoading must not be null: refresh, load-more and share
     * all show it later.
     */
    public void setParams(String token, Long provincesId, Long cityId, Integer categoryId, String keyword, int page, int pType, ProgressLoading progressLoading) {
        isLoad = 0;
        mCategoryId = categoryId;
        mProviceId = provincesId;
        mCityId = cityId;
        this.keyword = keyword;
        midALL = pType;
        mProgressLoading = progressLoading;
        // Shown before the request, then hidden by onCompleted or onError.
        mProgressLoading.showLoading();
        // The page passed here is sent as given. The currentPage field only changes when the reply
        // arrives.
        getCommodityDate(token, provincesId, cityId, categoryId, keyword, page, pType);
    }

    /**
     * The currentPage parameter hides the field of the same name, so the handlers reach the field
     * through TwelvePageFragment.this.
     */
    private void getCommodityDate(String token, Long provincesId, Long cityId, Integer categoryId, String keyword, int currentPage, final int pType) {
        RetrofitHelper.getInstance(getContext()).getServer()
                .getTwelveDate(provincesId, cityId, categoryId, keyword, currentPage, token, pType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        // The indicator is hidden when the stream completes or fails.
                        if (mProgressLoading.isShowing()) {
                            mProgressLoading.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("CommodityHeatActivity==getCommodityDate=onError" + e.getMessage());
                        // Undoes load-more's step. Example: on page 2, load-more asks for 3 and
                        // fails, so the page returns to 2 and the next load-more asks for 3 again.
                        if (TwelvePageFragment.this.currentPage > 1) {
                            TwelvePageFragment.this.currentPage--;
                        }
                        if (mProgressLoading.isShowing()) {
                            mProgressLoading.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("CommodityHeatActivity==getCommodityDate=onNext" + resultDto);
                        // Any other status leaves the rows untouched and steps a page that
                        // load-more had advanced back.
                        if (resultDto.getStatus() == 1) {
                            PageSupportDto pageSupportDto = resultDto.getResult(PageSupportDto.class);
                            TwelvePageFragment.this.currentPage = pageSupportDto.getCurrPage();
                            totalPageCount = pageSupportDto.getPageCount();
                            List<CommodityHeatDto> resultList = pageSupportDto.getResultList(CommodityHeatDto.class);
                            // Trace of a refresh: isLoad is 0, so the adapter is emptied and the
                            // page 1 rows are added. Then load-more with page 2: isLoad is 1, so
                            // the adapter keeps page 1 and the page 2 rows are appended.
                            if (TwelvePageFragment.this.currentPage == 1) {
                                mChdList.clear();
                            }
                            if (isLoad == 0) {
                                mCommodityHeadAdapter.removeAll();
                            }
                            // In replace mode an empty or missing list leaves the adapter empty,
                            // so the wrapper shows the empty view.
                            if (AppUtils.isNotBlank(resultList)) {
                                // Clearing first makes addAll append just this page, not rows
                                // already in the adapter.
                                mChdList.clear();
                                mChdList.addAll(resultList);
                                mCommodityHeadAdapter.addAll(mChdList);
                            }
                            mEmptyWrapper1.notifyDataSetChanged();
                            LogUtil.LogShitou("CommodityHeatActivity==getCommodityDate=mChdList" + mChdList.size());
                        } else if (TwelvePageFragment.this.currentPage > 1) {
                            TwelvePageFragment.this.currentPage--;
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 6 with RESULT_OK. The "key" extra must hold exactly 6 ints,
        // and only its second entry is read. A value of 1 adds a like to the last opened row and 2
        // removes one.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            int[] key = data.getIntArrayExtra("key");
            if (key == null || key.length != 6) {
                return;
            }
            if (key[1] == 1) {
                CommodityHeatDto commodityHeatDto = mCommodityHeadAdapter.get(mItemClickPosition);
                commodityHeatDto.zannum++;
                commodityHeatDto.isZan = 1;
                mCommodityHeadAdapter.notifyItem(mItemClickPosition, commodityHeatDto);
            }
            if (key[1] == 2) {
                CommodityHeatDto commodityHeatDto = mCommodityHeadAdapter.get(mItemClickPosition);
                // Keeps the like count from going below 0.
                if (commodityHeatDto.zannum > 0) {
                    commodityHeatDto.zannum--;
                }
                commodityHeatDto.isZan = 0;
                mCommodityHeadAdapter.notifyItem(mItemClickPosition, commodityHeatDto);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // Stored so that a result coming back from the web page updates this row.
        mItemClickPosition = position;
        CommodityHeatDto commodityHeatDto = mCommodityHeadAdapter.get(position);
        startActivity(WebActivity.starter(getContext(), commodityHeatDto.htmlurl));
        Log.d("IBannerListener", commodityHeatDto.htmlurl);
        // Records the click with a freshly read token, midList, 1 and the row's htmlurl.
        ClickCountNum.addClickNum(getContext(), Login.getToken(getContext()), midList, 1, String.valueOf(commodityHeatDto.htmlurl));
    }

    @Override
    public void onZanClick(final int position, final TextView view) {
        // A user who is not logged in is sent to the login screen and no request is made.
        if (AppUtils.isLogin()) {
            submitZan(position, view);
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    /**
     * The request carries the row's current isZan. A reply of status 1 applies the opposite state
     * to the row and the view. An isZan other than 0 or 1 changes nothing.
     */
    public void submitZan(final int position, final TextView view) {

        // statusZan is captured before the request. The response handler flips the row according
        // to this captured state. A response whose status is not 1 changes nothing.
        long id = mCommodityHeadAdapter.get(position).id;
        statusZan = mCommodityHeadAdapter.get(position).isZan;
        final int sentZan = statusZan;
        RetrofitHelper.getInstance(getContext()).getServer()
                .twelvePageZan(id, statusZan, Login.getToken(getContext()), midList)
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
                        if (sentZan == 0) {
                            statusZan = 1;
                            // The text is set to zannum + 1 before the count itself is raised, so
                            // both end equal. Example: zannum 4 shows 5, and then zannum becomes
                            // 5.
                            view.setText(String.valueOf(mCommodityHeadAdapter.get(position).zannum + 1));
                            ToastTipUtil.getMake().setTip("点赞成功！").setDrawble(R.mipmap.check_right).show();
                            CommodityHeatDto commodityHeatDto = mCommodityHeadAdapter.get(position);
                            commodityHeatDto.zannum++;
                            commodityHeatDto.isZan = 1;
                            mCommodityHeadAdapter.set(position, commodityHeatDto);

                            Drawable drawableZan = getResources().getDrawable(R.mipmap.zan_yellow_already);
                            // setCompoundDrawables draws with the drawable's own bounds, so
                            // without setBounds the icon would have no size.
                            drawableZan.setBounds(0, 0, drawableZan.getMinimumWidth(), drawableZan.getMinimumHeight());
                            view.setCompoundDrawables(drawableZan, null, null, null);
                        } else if (sentZan == 1) {
                            statusZan = 0;
                            CommodityHeatDto commodityHeatDto = mCommodityHeadAdapter.get(position);
                            // Floors the count at 0. Example: zannum 5 becomes 4, and zannum 1 or
                            // 0 becomes 0.
                            int newZanNum = 0;
                            if (commodityHeatDto.zannum > 1) {
                                newZanNum = commodityHeatDto.zannum - 1;
                            }
                            commodityHeatDto.zannum = newZanNum;
                            commodityHeatDto.isZan = 0;
                            mCommodityHeadAdapter.set(position, commodityHeatDto);
                            view.setText(String.valueOf(newZanNum));

                            Drawable drawable = getResources().getDrawable(R.mipmap.zan_yellow);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            view.setCompoundDrawables(drawable, null, null, null);
                        }
                    }
                });
    }

    @Override
    public void onCommentClick(int position, TextView view) {

    }

    @Override
    public void onCollectionClick(final int position, final TextView view) {
        if (AppUtils.isLogin()) {
            submitCollection(position, view);
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    /**
     * Same flow as submitZan, but it uses isCollected and collectnum. Here the count is raised
     * first and the text is read back from the row afterwards.
     */
    public void submitCollection(final int position, final TextView view) {
        long id = mCommodityHeadAdapter.get(position).id;
        // The state is captured here, and the handler flips it on a status-1 response.
        statusCollect = mCommodityHeadAdapter.get(position).isCollected;
        final int sentCollect = statusCollect;
        RetrofitHelper.getInstance(getContext()).getServer()
                .twelvePageCollection(id, statusCollect, Login.getToken(getContext()), midList)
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
                            statusCollect = 1;
                            ToastTipUtil.getMake().setTip("收藏成功！").setDrawble(R.mipmap.check_right).show();
                            CommodityHeatDto commodityHeatDto = mCommodityHeadAdapter.get(position);
                            commodityHeatDto.collectnum++;
                            commodityHeatDto.isCollected = 1;
                            mCommodityHeadAdapter.set(position, commodityHeatDto);
                            view.setText(String.valueOf(mCommodityHeadAdapter.get(position).collectnum));

                            Drawable drawableCollection = getResources().getDrawable(R.mipmap.collect_yellow_already);
                            drawableCollection.setBounds(0, 0, drawableCollection.getMinimumWidth(), drawableCollection.getMinimumHeight());
                            view.setCompoundDrawables(drawableCollection, null, null, null);
                        } else if (sentCollect == 1) {
                            statusCollect = 0;
                            CommodityHeatDto commodityHeatDto = mCommodityHeadAdapter.get(position);
                            int newCollectNum = 0;
                            // Floors the count at 0. Example: collectnum 3 becomes 2, and 1 or 0
                            // becomes 0.
                            if (commodityHeatDto.collectnum > 1) {
                                newCollectNum = commodityHeatDto.collectnum - 1;
                            }
                            commodityHeatDto.collectnum = newCollectNum;
                            commodityHeatDto.isCollected = 0;
                            mCommodityHeadAdapter.set(position, commodityHeatDto);
                            view.setText(String.valueOf(newCollectNum));

                            Drawable drawable = getResources().getDrawable(R.mipmap.collect_yellow);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            view.setCompoundDrawables(drawable, null, null, null);
                        }
                    }
                });
    }

    @Override
    public void onSharedClick(final int position, final TextView view, String shareUrl, String pUrl) {
        // The shareUrl of the row being shared is stored on every share click.
        mShareUrl = shareUrl;
        new ShareHelper3(getActivity())
                .setShareInfo(1, "我的玩具信息在示例网发布了，一起加入玩具最大朋友圈吧！", "玩具买卖，轻松“点”！",
                        mShareUrl, "http://images.example/share/logo.png")

                .setShareListener(new ShareHelper3.SimpleShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        Log.d("InviteFriendsActivity", media.getName());
                        if (media == SHARE_MEDIA.WEIXIN) {
                            Log.d("InviteFriendsActivity", "微信分享完成");
                        } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            Log.d("InviteFriendsActivity", "朋友圈分享完成");
                        } else if (media == SHARE_MEDIA.QQ) {
                            Log.d("InviteFriendsActivity", "QQ分享完成");
                        } else if (media == SHARE_MEDIA.QZONE) {
                            Log.d("InviteFriendsActivity", "QQ空间分享成功");
                        } else if (media == SHARE_MEDIA.SINA) {
                            Log.d("InviteFriendsActivity", "新浪分享成功");
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
                            Log.d("InviteFriendsActivity", "分享成功");
                        }
                        addShare(position, view);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                        Utils.showToast("您已取消分享");
                    }


                }).create().show();

    }

    /**
     * 分享数增加
     */
    private void addShare(int position, final TextView view) {
        // The row object and the view are captured here. The delayed update changes them directly
        // instead of looking the row up again by position.
        final CommodityHeatDto commodityHeatDto = mCommodityHeadAdapter.get(position);
        long id = commodityHeatDto.id;
        // This indicator is hidden on error, on a reply whose message is not "OK", or 1500 ms after
        // an "OK" reply.
        mProgressLoading.showLoading();
        RetrofitHelper.getInstance(getContext()).getServer()
                .twelvePageShare(id, Login.getToken(getContext()), midList)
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
                        // Success here is judged by the message "OK", while the other requests
                        // look at status. The count and text update, and the indicator hides, 1500
                        // ms after the reply.
                        if ("OK".equals(resultDto.getMsg())) {
                            new Handler().postDelayed(() -> {
                                        mProgressLoading.hideLoading();
                                        commodityHeatDto.sharenum++;
                                        view.setText(String.valueOf(commodityHeatDto.sharenum));
                                    }
                                    , 1500);
                        } else {
                            mProgressLoading.hideLoading();
                        }
                    }
                });
    }


    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Loads only while pages remain. Example: at page 2 of 3 it requests page 3. At page 3 of
        // 3 it turns load-more off and shows no-more-data.
        if (currentPage < totalPageCount) {
            // The footer closes after 1500 ms whatever the reply. An empty or failed page is
            // handled by getCommodityDate.
            refreshLayout.finishLoadmore(1500);
            currentPage++;
            isLoad = 1;
            getCommodityDate(token, mProviceId, mCityId, mCategoryId, keyword, currentPage, midALL);
            mProgressLoading.showLoading();
        } else {
            refreshLayout.finishLoadmore(true);
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.finishLoadmoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets to page 1 in replace mode and turns load-more back on, since it is switched off
        // at the last page. The indicator must already exist from setParams.
        refreshLayout.finishRefresh(1500);
        currentPage = 1;
        isLoad = 0;
        refreshLayout.setEnableLoadmore(true);
        getCommodityDate(token, mProviceId, mCityId, mCategoryId, keyword, currentPage, midALL);
        mProgressLoading.showLoading();
    }

    @Override
    public void onRemove(int position) {

    }
}
