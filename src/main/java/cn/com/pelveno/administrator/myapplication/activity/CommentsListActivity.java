/*
 * Lists the user's purchased items and their comment state, and routes each row to writing, adding
 * to or viewing a comment. The data source depends on the "subId" extra. When it is blank, a paged
 * request uses currentPage; otherwise a single request loads the entries for that id. Both results
 * pass through displayData, which fills the shared mList behind mAdapter. onResume reloads from
 * page 1 each time the screen returns, so edits made in EditCommentActivity show up. Each row's
 * comment label is chosen from the bean's id, isAddComm and status, and the label's click handler
 * reads that same text back to pick the next screen.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.UserCommentsDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户我的评论列表列表
 */

public class CommentsListActivity extends BaseActivity {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    LinearLayoutManager manager;

    //默认第一页
    private int currentPage = 1;
    //总页数
    private int totalPageCount;
    private CommonAdapter<UserCommentsDto> mAdapter;
    private EmptyWrapper mEmptyWrapper;

    /**
     * Backing list shared with mAdapter. displayData clears it on page 1 and appends to it
     * otherwise.
     */
    private List<UserCommentsDto> mList = new ArrayList<>();
    private String mName;
    /**
     * Set to this activity in initView. The row bindings and writeComment use it to load images
     * and start activities.
     */
    Context context;

    /**
     * Replaced in initData by the subId extra. When that is blank, getData loads the paged list of
     * all comments; otherwise it loads the entries for that one id.
     */
    private String subId = "";
    private String subNumber = "";//订单编号

    @Override
    public int getLayoutResID() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initView() {
        context = this;
        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header closes after 2000 ms, independent of the request. The page resets to
                // 1 so displayData replaces the list, and load-more is turned back on after it may
                // have been disabled at the last page.
                refreshLayout.finishRefresh(2000);
                currentPage = 1;
                refreshLayout.setEnableLoadmore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: with totalPageCount 2, one load-more fetches page 2. The next one finds
                // currentPage equal to totalPageCount and disables load-more. totalPageCount comes
                // from whichever request answered last.
                if (currentPage < totalPageCount) {
                    refreshLayout.finishLoadmore(2000);
                    //累加
                    currentPage++;
                    getData();
                } else {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableLoadmore(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        setTitle("我的评价");

        // initData only reads extras and builds the adapter; it makes no request, because onResume
        // loads the list.
        subId = getIntent().getStringExtra("subId");
        subNumber = getIntent().getStringExtra("subNumber");
        mName = getIntent().getStringExtra("name");

        mAdapter = new CommonAdapter<UserCommentsDto>(this, R.layout.comments_list_item, mList) {
            @Override
            protected void convert(ViewHolder holder, final UserCommentsDto b, int position) {
                ImageUtils.getInstance().disPlayUrl(context, b.getPic(), (ImageView) holder.getView(R.id.iv_photo));
                TextView shopName = holder.getView(R.id.tv_name);
                shopName.setText(b.getShopName());
                // Opens the shop screen with the shop id in string form, minus any ".0", e.g. 15.0
                // is sent as "15".
                shopName.setOnClickListener(v -> {
                    Intent intent = new Intent(context, ShopIndexActivity.class);
                    intent.putExtra("shopId", (b.getShopId() + "").replace(".0", ""));
                    startAnimationActivity(intent, false);
                });
                holder.setText(R.id.tv_title, b.getProdName());
                TextView tv_comments = (TextView) holder.getView(R.id.tv_comments);
                // The label depends on the bean. No id gives "评价". With an id, an added comment
                // gives "已追加", otherwise status 1 gives "追加评论" and status 0 gives "已评价". Any other
                // status sets no text in this branch.
                if (b.getId() != null) {
                    if (b.getIsAddComm()) {
                        tv_comments.setText("已追加");
                    } else if (b.getStatus() == 1) {
                        tv_comments.setText("追加评论");
                    } else if (b.getStatus() == 0) {
                        //已评价状态，点击看详情
                        tv_comments.setText("已评价");
                    }
                    TextView tv_success = (TextView) holder.getView(R.id.tv_success);
                    // Color 0 is fully transparent ARGB, so tv_success keeps its space, but its
                    // text cannot be seen on rows that have an id.
                    tv_success.setTextColor(0);
                } else {
                    holder.setText(R.id.tv_comments, "评价");
                }
                DecimalFormat format = new DecimalFormat("0.00");
                int count = b.getProductCount();
                double price = b.getPrice();
                // freight holds getTotalAmount, which is the amount shown in tv_price. The freight
                // actually displayed is derived from it below.
                double freight = b.getTotalAmount();
                // The span runs from index 2, past the "¥" and the carriage return, to three
                // characters before the end, so only the integer part is drawn 1.2 times larger.
                // For example, "¥\r25.50" has length 7, and the span covers "25".
                SpannableString spannableString = new SpannableString(String.format("¥\r%s", format.format(freight)));
                spannableString.setSpan(new RelativeSizeSpan(1.2f), 2, spannableString.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) holder.getView(R.id.tv_price)).setText(spannableString);
                holder.setText(R.id.tv_num, String.valueOf(count));
                // Freight is the total minus count times unit price. For example, total 25.50,
                // count 2 and price 10.00 display as 5.50.
                holder.setText(R.id.tv_freight, String.format("(含运费¥\r%s)", format.format(freight - count * price)));
                holder.setText(R.id.tv_desc, b.getAttribute());
                holder.setText(R.id.tv_unit_price, String.format("¥\r%s", format.format(price)));
                holder.setText(R.id.tv_number, String.format("×\r%d", count));
                tv_comments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choice follows the label text bound above. "已评价" opens the comment
                        // detail, and every other label goes to writeComment, which itself decides
                        // whether anything opens.
                        if (((TextView) holder.getView(R.id.tv_comments)).getText().toString().trim().equals("已评价")) {
                            //点击查看评价详情页面
                            StartActivityByCommentsDetail(b.getId());
                        } else {
                            writeComment(b);
                        }

                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //立即跳转到商品详情页面
                        StartActivityByGoodsDetail(b);
                    }
                });
            }

        };

        mEmptyWrapper = new EmptyWrapper<>(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);

    }

    @Override
    public void onClick(View v, int action) {

    }

    /**
     * 立即跳转到商品详情页面
     */
    final void StartActivityByGoodsDetail(UserCommentsDto b) {
        String goodsId = b.getProdId() + "";
        Intent intent = new Intent(this, ProductActivity.class);
        intent.putExtra("id", goodsId.replace("0.", ""));
        startAnimationActivity(intent, false);
    }


    /**
     * 跳转到评论详情页面
     */
    final void StartActivityByCommentsDetail(Long commentId) {
        // The comment id is sent under "commId" as a Long, and mName, taken from the "name" extra,
        // under "name".
        Intent intent = new Intent(this, CommentsListNewActivity.class);
        intent.putExtra("commId", commentId);
        intent.putExtra("name", mName);//商品名字
        startAnimationActivity(intent, false);
    }

    /**
     * 追加评论
     */
    final void writeComment(UserCommentsDto b) {
        // No id opens EditCommentActivity with addComment 0 to write a first comment. An id with
        // status 1 opens it with addComment 1 to add to the comment. Any other combination does
        // nothing.
        if (b.getId() == null) {
            Intent intent = new Intent(context, EditCommentActivity.class);//编写
            intent.putExtra("bean", b);
            intent.putExtra("addComment", 0);
            context.startActivity(intent);
        } else if (b.getId() != null && b.getStatus() == 1) {
            Intent intent = new Intent(context, EditCommentActivity.class);//追评
            intent.putExtra("bean", b);
            intent.putExtra("addComment", 1);
            context.startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen comes to the foreground, including after EditCommentActivity
        // closes, so the list reloads from page 1 with load-more turned back on. It relies on
        // initView having already set refreshLayout.
        currentPage = 1;
        refreshLayout.setEnableLoadmore(true);
        getData();
    }

    private void getData() {

        // When AppUtils.isBlank reports subId blank, the paged request is used; otherwise the
        // per-id request is used.
        if (AppUtils.isBlank(subId)) {
            RetrofitHelper.getInstance(this)
                    .getPServer()
                    .commentList(currentPage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResultDto>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.LogShitou("sjz=onError=com=" + e.getMessage());
                            // Steps the page back after a failed request so the next load-more
                            // asks for the same page again. For example, a failed page 3 leaves
                            // currentPage at 2. Page 1 is never decremented.
                            if (currentPage > 1) {
                                currentPage--;
                            }
                        }

                        @Override
                        public void onNext(ResultDto dto) {
                            LogUtil.LogShitou("sjz=onNext=com=" + dto);
                            if (dto.getStatus() == 1) {
                                displayData(dto);
                            }
                        }
                    });
        } else {
            RetrofitHelper.getInstance(this)
                    .getPServer()
                    .userComments(subId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResultDto>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors on this path are only logged; currentPage and the list stay
                            // unchanged.
                            LogUtil.LogShitou("sjz==goComment=E=" + e.getMessage());
                        }

                        @Override
                        public void onNext(ResultDto dto) {
                            LogUtil.LogShitou("sjz==goComment=" + dto);
                            if (dto.getStatus() == 1) {
                                displayData(dto);
                            }
                        }
                    });
        }


    }

    /**
     * Shared by both requests. It takes totalPageCount from the response, clears mList on page 1,
     * appends the received rows, and redraws through mEmptyWrapper so the empty view appears when
     * nothing was loaded.
     */
    private void displayData(ResultDto dto) {
        PageSupportDto pageDto = dto.getResult(PageSupportDto.class);
        totalPageCount = pageDto.getPageCount();
        if (currentPage == 1) {
            mList.clear();
        }
        List<UserCommentsDto> list = pageDto.getResultList(UserCommentsDto.class);
        if (AppUtils.isNotBlank(list)) {
            mList.addAll(list);
        }
        mEmptyWrapper.notifyDataSetChanged();
    }
}
