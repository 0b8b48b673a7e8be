/*
 * Shows the paged list of user reviews for the product whose id the hosting ProductActivity
 * supplies, filtered by six tabs that each pick a score key sent to the server. initData builds
 * the tab row and the RecyclerView adapter, then selects tab 0, which sets commonScore and calls
 * getData. getData fetches page curPageNO for the current key and either replaces mList (page 1)
 * or appends to it, refreshing the EmptyWrapper when the request completes. Pull-to-refresh,
 * onResume and an EventBus event with tag 7 reload from page 1, while load-more steps curPageNO up
 * to pageCount. Likes go to a separate endpoint and bump the shown count locally on success.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.AplyListActivity;
import cn.com.pelveno.administrator.myapplication.activity.PhotoViewActivity;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.EventCommonBean;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ProductEvaluateDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ImageBrowser;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.DateTimeUtil;
import cn.com.pelveno.administrator.myapplication.utils.FlowLayout;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.JSONUtil;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.ScreenUtil;
import cn.com.pelveno.administrator.myapplication.utils.StarBar;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProdCommentFragment extends BaseFragment {
    /**
     * Read from the host activity in initData and passed with every page request.
     */
    private String prodId;
    /**
     * Total pages from the last successful page response; load-more compares curPageNO with it,
     * and while it is still 0 load-more is disabled at once.
     */
    private int pageCount;
    /**
     * 1-based page that getData requests. Tab switches, refresh, resume and the tag-7 event reset
     * it to 1, load-more raises it, and a failed load of a later page lowers it again.
     */
    private int curPageNO = 1;
    /**
     * Filter key of the selected tab, set only in switchCommentState and resent on every page
     * request, including refresh and load-more.
     */
    String commonScore;
    FlowLayout flowLayout;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LinearLayoutManager manager;
    /**
     * Binds rows from mList; change notifications go to mEmptyWrapper, since that wrapper is the
     * adapter attached to the RecyclerView and shows empty_view when the list is empty.
     */
    private CommonAdapter<ProductEvaluateDto> mAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Reused buffer that imageBrower fills before serialising it into the intent.
     */
    ArrayList<String> photoList = new ArrayList<>();
    /**
     * One tab TextView per arr entry, added in the same order, so index i here, arr[i] and case i
     * of switchCommentState all refer to the same filter.
     */
    private List<TextView> select = new ArrayList<>();
    /**
     * Tab labels; their order must match the cases in switchCommentState, which map positions 0 to
     * 5 onto the keys "all", "good", "medium", "poor", "photo" and "append".
     */
    private String[] arr = new String[]{"全部评价", "好评", "中评", "差评", "晒图", "追加评论"};
    /**
     * Backing list shared by the adapter, getData, which fills it, and agree, which edits one
     * entry by adapter position.
     */
    private List<ProductEvaluateDto> mList = new ArrayList<>();
    // Side length of a comment thumbnail: a fifth of the screen width minus a margin
    static final int width = ScreenUtil.getScreenWidth() / 5 - 10;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_comment;
    }

    @Override
    public void onClick(View view, int id) {
    }

    @Override
    public void initView() {
        flowLayout = (FlowLayout) findView(R.id.fl_layout);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        recyclerView.setLayoutManager(manager);
        // Registration must precede any EventBus post meant for resetData; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Stops the header spinner after up to two seconds, whether or not the request has
                // returned.
                refreshLayout.finishRefresh(2000);
                curPageNO = 1;
                // Load-more may have been disabled after the last page was reached, so a refresh
                // turns it back on before reloading page 1.
                refreshLayout.setEnableLoadmore(true);
                getData(commonScore);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshLayout) {
                // Example: with pageCount 3 and curPageNO 2 the next page, 3, is fetched; at
                // curPageNO 3 the else branch ends loading and disables load-more until the next
                // refresh.
                if (curPageNO < pageCount) {
                    refreshLayout.finishLoadmore(2000);
                    // Raised before getData because getData reads the field; onError lowers it
                    // again if this page fails.
                    curPageNO++;
                    getData(commonScore);
                } else {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableLoadmore(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        // The cast assumes the fragment is always hosted by ProductActivity; any other host throws
        // ClassCastException here.
        prodId = ((ProductActivity) getActivity()).getProdId();
        flowLayout.removeAllViews();
        for (int i = 0; i < arr.length; i++) {
            // Each label's TextView comes from the text_view layout and is then detached from its
            // LinearLayout parent, because Android refuses to add a view that already has a parent
            // to flowLayout.
            LinearLayout top = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.text_view, null);
            TextView tabView = (TextView) top.findViewById(R.id.tv_prop);
            top.removeAllViews();
            tabView.setText(arr[i]);
            // Copy of the loop index that the click listener captures.
            int index = i;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchCommentState(index);
                }
            });
            select.add(tabView);
            flowLayout.addView(tabView);
        }
        mAdapter = new CommonAdapter<ProductEvaluateDto>(getActivity(), R.layout.prod_evaluate_item, mList) {
            // Holders are recycled, so every bind first clears the photo containers and restores
            // the default visibility of the grid rows and cells before applying this row's data.
            @Override
            protected void convert(ViewHolder holder, final ProductEvaluateDto dto, final int position) {
                holder.setText(R.id.tvMemberName, dto.getUserName());
                holder.setText(R.id.tv_prop, dto.getAttribute());
                holder.setText(R.id.tv_replyCount, dto.getReplayCounts() + "");
                holder.setText(R.id.tv_zanCount, dto.getUsefulCounts() + "");
                holder.setText(R.id.tvAddTime, DateTimeUtil.getDays(dto.getAddtime()));
                // A blank score shows as zero stars.
                int score = 0;
                if (AppUtils.isNotBlank(dto.getScore())) {
                    score = dto.getScore();
                }
                StarBar starBar = holder.getView(R.id.rbStar);
                starBar.setStarMark(score);
                holder.setText(R.id.tvContent, dto.getContent());
                LinearLayout ll_imgDetail = holder.getView(R.id.ll_imgDetail);
                // Removes thumbnails a recycled holder may still hold from an earlier row.
                ll_imgDetail.removeAllViews();
                holder.getView(R.id.ll_tab1).setVisibility(View.GONE);
                holder.getView(R.id.ll_tab2).setVisibility(View.GONE);
                holder.getView(R.id.img_2).setVisibility(View.VISIBLE);
                holder.getView(R.id.img_3).setVisibility(View.VISIBLE);
                holder.getView(R.id.img_5).setVisibility(View.VISIBLE);
                // Photos arrive as one comma-separated string of relative paths; for example
                // "a.jpg,b.jpg" splits into two entries. Full URLs for the browser are built by
                // prefixing ImageUtils' photo field.
                if (AppUtils.isNotBlank(dto.getPhotos())) {
                    String photos = dto.getPhotos();
                    final ArrayList<String> imgList = new ArrayList<>();
                    final String[] photoUrls = photos.split("[,]");
                    // Adds one square thumbnail per path to the strip and gathers the full URLs in
                    // imgList, which the grid listeners below share.
                    for (int j = 0; j < photoUrls.length; j++) {
                        final int pos = j;
                        ImageView imgDetail = new ImageView(getActivity());
                        // Square cell sized by the width constant, so about five thumbnails fit
                        // across the screen.
                        imgDetail.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                        imgDetail.setPadding(10, 10, 10, 10);
                        imgDetail.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageUtils.getInstance().disPlayUrl(getActivity(), photoUrls[j], imgDetail);
                        ll_imgDetail.addView(imgDetail);
                        imgDetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A strip thumbnail opens the browser on its own image only, not
                                // on the whole list.
                                ImageBrowser.create(getActivity(), ImageUtils.getInstance().photo + photoUrls[pos]);
                            }
                        });
                        imgList.add(ImageUtils.getInstance().photo + photoUrls[j]);
                    }
                    // Alongside the strip, one to five photos also fill a fixed grid of img_1 to
                    // img_5 across the rows ll_tab1 and ll_tab2. Each count picks which rows and
                    // cells show, and each cell opens the browser on imgList at its index. Six or
                    // more photos appear only in the strip.
                    if (photoUrls.length == 5) {
                        holder.getView(R.id.ll_tab1).setVisibility(View.VISIBLE);
                        holder.getView(R.id.ll_tab2).setVisibility(View.VISIBLE);
                        ImageUtils.getInstance().disPlayUrlSize(getActivity(), photoUrls[0], holder.getView(R.id.img_1), 300, 300);
                        ImageUtils.getInstance().disPlayUrlSize(getActivity(), photoUrls[1], holder.getView(R.id.img_2), 300, 300);
                        ImageUtils.getInstance().disPlayUrlSize(getActivity(), photoUrls[2], holder.getView(R.id.img_3), 300, 300);
                        ImageUtils.getInstance().disPlayUrlSize(getActivity(), photoUrls[3], holder.getView(R.id.img_4), 300, 300);
                        ImageUtils.getInstance().disPlayUrlSize(getActivity(), photoUrls[4], holder.getView(R.id.img_5), 300, 300);

                        holder.getView(R.id.img_1).setOnClickListener(view -> {
                            ImageBrowser.create(getActivity(), imgList, 0);
                        });
                        holder.getView(R.id.img_2).setOnClickListener(view -> {
                            ImageBrowser.create(getActivity(), imgList, 1);
                        });
                        holder.getView(R.id.img_3).setOnClickListener(view -> {
                            ImageBrowser.create(getActivity(), imgList, 2);
                        });
                        holder.getView(R.id.img_4).setOnClickListener(view -> {
                            ImageBrowser.create(getActivity(), imgList, 3);
                        });
                        holder.getView(R.id.img_5).setOnClickListener(view -> {
                            ImageBrowser.create(getActivity(), imgList, 4);
                        });
                    } else if (photoUrls.length == 4) {
                        holder.getView(R.id.ll_tab1).setVisibility(View.VISIBLE);
                        holder.getView(R.id.ll_tab2).setVisibility(View.VISIBLE);
                        holder.getView(R.id.img_5).setVisibility(View.INVISIBLE);
                        ImageUtils.getInstance().disPlayUrlSize(getActivity(), photoUrls[0], holder.getView(R.id.img_1), 300, 300);
                        ImageUtils.getInstance().disPlayUrlSize(getActivity(), photoUrls[1], holder.getView(R.id.img_2), 300, 300);
                        ImageUtils.getInstance().disPlayUrlSize(getActivity(), photoUrls[2], holder.getView(R.id.img_3), 300, 300);
                        ImageUtils.getInstance().disPlayUrlSize(getActivity(), photoUrls[3], holder.getView(R.id.img_4), 300, 300);
                        holder.getView(R.id.img_1).setOnClickListener(view -> {
                            ImageBrowser.create(getActivity(), imgList, 0);
                        });
                        holder.getView(R.id.img_2).setOnClickListener(view -> {
                            ImageBrowser.create(getActivity(), imgList, 1);
                        });
                        holder.getView(R.id.img_3).setOnClickListener(view -> {
                            ImageBrowser.create(getActivity(), imgList, 2);
                        });
                        holder.getView(R.id.img_4).setOnClickListener(view -> {
                            ImageBrowser.create(getActivity(), imgList, 3);
                        });
                    } else if (photoUrls.length == 3) {
                        holder.getView(R.id.ll_tab1).setVisibility(View.VISIBLE);
                        holder.getView(R.id.ll_tab2).setVisibility(View.GONE);
                        ImageUtils.getInstance().disPlayUrlSize(getActivity(), photoUrls[0], holder.getView(R.id.img_1), 300, 300);
                        ImageUtils.getInstance().disPlayUrlSize(getActivity(), photoUrls[1], holder.getView(R.id.img_2), 300, 300);
                        ImageUtils.getInstance().disPlayUrlSize(getActivity(), photoUrls[2], holder.getView(R.id.img_3), 300, 300);
                        holder.getView(R.id.img_1).setOnClickListener(view -> {
                            ImageBrowser.create(getActivity(), imgList, 0);
                        });
                        holder.getView(R.id.img_2).setOnClickListener(view -> {
                            ImageBrowser.create(getActivity(), imgList, 1);
                        });
                        holder.getView(R.id.img_3).setOnClickListener(view -> {
                            ImageBrowser.create(getActivity(), imgList, 2);
                        });
                        holder.getView(R.id.img_4).setOnClickListener(view -> {
                            ImageBrowser.create(getActivity(), imgList, 3);
                        });
                    } else if (photoUrls.length == 2) {
                        holder.getView(R.id.ll_tab1).setVisibility(View.VISIBLE);
                        holder.getView(R.id.ll_tab2).setVisibility(View.GONE);
                        holder.getView(R.id.img_3).setVisibility(View.GONE);

                        ImageUtils.getInstance().disPlayUrlSize(getActivity(), photoUrls[0], holder.getView(R.id.img_1), 300, 300);
                        ImageUtils.getInstance().disPlayUrlSize(getActivity(), photoUrls[1], holder.getView(R.id.img_2), 300, 300);
                        holder.getView(R.id.img_1).setOnClickListener(view -> {
                            ImageBrowser.create(getActivity(), imgList, 0);
                        });
                        holder.getView(R.id.img_2).setOnClickListener(view -> {
                            ImageBrowser.create(getActivity(), imgList, 1);
                        });
                    } else if (photoUrls.length == 1) {
                        holder.getView(R.id.ll_tab1).setVisibility(View.VISIBLE);
                        holder.getView(R.id.ll_tab2).setVisibility(View.GONE);
                        holder.getView(R.id.img_3).setVisibility(View.GONE);
                        holder.getView(R.id.img_2).setVisibility(View.INVISIBLE);
                        ImageUtils.getInstance().disPlayUrlSize(getActivity(), photoUrls[0], holder.getView(R.id.img_1), 300, 300);
                        holder.getView(R.id.img_1).setOnClickListener(view -> {
                            ImageBrowser.create(getActivity(), imgList, 0);
                        });
                    }
                }
                // The shop's reply gets a red label. The reply text is joined into the same HTML
                // string, so any markup in it is rendered too.
                if (AppUtils.isNotBlank(dto.getShopReplyContent())) {
                    holder.getView(R.id.ll_reply).setVisibility(View.VISIBLE);
                    TextView tvReply = holder.getView(R.id.tv_reply);
                    tvReply.setText(Html.fromHtml("<font color='red'>掌柜的回复：   </font>" + dto.getShopReplyContent()));
                } else {
                    holder.getView(R.id.ll_reply).setVisibility(View.GONE);
                }
                // A follow-up comment shows only when it has text, isAddComm is true and addStatus
                // equals 1; failing any one hides the block.
                if(AppUtils.isNotBlank(dto.getAddContent()) && dto.isAddComm() && dto.getAddStatus()==1){
                    holder.getView(R.id.ll_add).setVisibility(View.VISIBLE);
                    TextView tvAdd = holder.getView(R.id.tvAddContent);
                    tvAdd.setText(Html.fromHtml("<font color='red'>用户追加评论：   </font>" + dto.getAddContent()));
                } else {
                    holder.getView(R.id.ll_add).setVisibility(View.GONE);
                }
                LinearLayout ll_imgAddDetail = holder.getView(R.id.ll_imgAddDetail);
                // Cleared on every bind, so a recycled row never keeps follow-up photos from an
                // earlier row.
                ll_imgAddDetail.removeAllViews();
                if(AppUtils.isNotBlank(dto.getAddPhotos()) &&dto.isAddComm() && dto.getAddStatus()==1){
                    ll_imgAddDetail.setVisibility(View.VISIBLE);
                    final String[] photoUrls = dto.getAddPhotos().split("[,]");
                    final ArrayList<String> imgList = new ArrayList<>();
                    for (int j = 0; j < photoUrls.length; j++) {
                        final int pos = j;
                        ImageView imgDetail = new ImageView(getActivity());
                        imgDetail.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                        imgDetail.setPadding(10, 10, 10, 10);
                        // Follow-up thumbnails are cropped to fill the square, while the first
                        // strip stretches them with FIT_XY.
                        imgDetail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageUtils.getInstance().disPlayUrl(getActivity(), photoUrls[j], imgDetail);
                        ll_imgAddDetail.addView(imgDetail);
                        imgList.add(ImageUtils.getInstance().photo + photoUrls[j]);
                        imgDetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImageBrowser.create(getActivity(), imgList, pos);
                            }
                        });
                    }
                }
                // Reply to the follow-up, shown in the same way as the first shop reply.
                if(AppUtils.isNotBlank(dto.getAddShopReplyContent())){
                    holder.getView(R.id.ll_addReply).setVisibility(View.VISIBLE);
                    TextView tvReply = holder.getView(R.id.tv_Addreply);
                    tvReply.setText(Html.fromHtml("<font color='red'>掌柜的回复：   </font>" + dto.getAddShopReplyContent()));
                } else {
                    holder.getView(R.id.ll_addReply).setVisibility(View.GONE);
                }
                // Falls back to user_head_def for the avatar.
                ImageUtils.getInstance().disPlayUrl(getActivity(), dto.getPortrait(), (ImageView) holder.getView(R.id.ivMemberAvatar), R.mipmap.user_head_def);
                holder.setOnClickListener(R.id.tv_zanCount, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Liking needs a logged-in user; otherwise a toast is shown and no request
                        // is sent.
                        if (!AppUtils.isLogin()) {
                            showToast("您的账号未登录，不能点赞");
                            return;
                        }
                        // The adapter position is passed on so agree can update the matching entry
                        // in mList.
                        agree(dto.getId(), position);
                    }
                });
                holder.setOnClickListener(R.id.tv_replyCount, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AplyListActivity.class);
                        intent.putExtra("commentId", dto.getId());
                        // Opens the reply list for this comment with request code 1.
                        startAnimationActivityForResult(intent, 1);
                    }
                });
            }
        };
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
        // Selects the first tab, which sets commonScore to "all" and sends the first request.
        switchCommentState(0);
        select.get(0).setSelected(true);
        select.get(0).setTextColor(getActivity().getResources().getColor(R.color.blue));
    }

    /**
     * Sends a like for one review and, when the server accepts it, adds one to that review's count
     * in mList instead of reloading the page. The request runs on the io scheduler and its result
     * is handled on the main thread.
     */
    final void agree(String id, final int pos) {
        // Every ".0" in the id is removed before sending; for example "12.0" becomes "12".
        RetrofitHelper.getInstance(getActivity()).getPServer().zan(id.replace(".0", "")).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDto>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; the user sees nothing and the count is unchanged.
                LogUtil.LogShitou("sjz=onError=" + e.getMessage());
            }

            @Override
            public void onNext(ResultDto dto) {
                LogUtil.LogShitou("sjz=onNext=" + dto);
                if (dto.getStatus() == 1) {
                    int realCount = mList.get(pos).getUsefulCounts();
                    mList.get(pos).setUsefulCounts(realCount + 1);
                    // Notifies the wrapper so the row rebinds with the new count.
                    mEmptyWrapper.notifyDataSetChanged();
                } else {
                    Utils.showToast(getActivity(), dto.getMsg());
                }
            }
        });
    }

    /**
     * Maps a tab index to its filter key, highlights that tab and reloads from page 1. An index
     * outside 0 to 5 leaves the key unchanged and makes select.get throw.
     */
    private void switchCommentState(int index) {
        switch (index) {
            case 0:
                commonScore = "all";
                break;
            case 1:
                commonScore = "good";
                break;
            case 2:
                commonScore = "medium";
                break;
            case 3:
                commonScore = "poor";
                break;
            case 4:
                commonScore = "photo";
                break;
            case 5:
                commonScore = "append";
                break;
        }
        // Resets every tab's highlight first, so exactly one tab ends up selected.
        for (TextView v : select) {
            v.setSelected(false);
            v.setTextColor(getActivity().getResources().getColor(R.color.font_66));
        }
        select.get(index).setSelected(true);
        select.get(index).setTextColor(getActivity().getResources().getColor(R.color.blue));
        // Page 1 makes getData replace the list rather than append to it.
        curPageNO = 1;
        getData(commonScore);
    }

    /**
     * Requests page curPageNO for the given filter key, handling the result on the main thread.
     * Page 1 replaces mList and later pages append to it; the adapter is notified only in
     * onCompleted, which RxJava calls after success and not after onError.
     */
    private void getData(String commonScore) {
        RetrofitHelper.getInstance(getActivity()).getServer().getProdComment(prodId, curPageNO, commonScore).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDto>() {
            @Override
            public void onCompleted() {
                mEmptyWrapper.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.LogShitou("sjz=onError=" + e.getMessage());
                // A failed later page rolls the counter back so the next load-more asks for it
                // again; for example a failed page 3 leaves curPageNO at 2. A failed page 1 keeps
                // the current rows and shows no toast.
                if (curPageNO > 1) {
                    curPageNO--;
                    showToast("加载失败，请重试");
                }
            }

            @Override
            public void onNext(ResultDto dto) {
                LogUtil.LogShitou("sjz=onNext=" + dto);
                // Any other status leaves mList and pageCount as they were.
                if (dto.getStatus() == 1) {
                    PageSupportDto page = dto.getResult(PageSupportDto.class);
                    pageCount = page.getPageCount();
                    // The old rows are cleared only once the new first page has arrived, so they
                    // stay visible while it loads.
                    if (curPageNO == 1) {
                        mList.clear();
                    }
                    List<ProductEvaluateDto> result = page.getResultList(ProductEvaluateDto.class);
                    // A blank result list adds nothing, so a page 1 with no results leaves mList
                    // empty and the empty view shows.
                    if (AppUtils.isNotBlank(result)) {
                        mList.addAll(result);
                    }
                }
            }
        });
    }

    /**
     * Copies the URLs into photoList, sends them as a JSON string in the "url" extra and opens
     * PhotoViewActivity at the given position.
     */
    private void imageBrower(int position, String[] urls) {
        photoList.clear();
        for (int i = 0; i < urls.length; i++) {
            photoList.add(urls[i]);
        }
        Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
        intent.putExtra("url", JSONUtil.getJson(photoList));
        intent.putExtra("currentPosition", position);
        startAnimationActivity(intent, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so no further events reach this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(EventCommonBean b) {
        LogUtil.LogShitou("sjz=event=" + b.tag);
        if (b.tag == 7) {
            curPageNO = 1;
            getData(commonScore);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 with the current filter, so once the response arrives any
        // pages added by load-more are replaced by the first page.
        curPageNO = 1;
        getData(commonScore);
    }
}
