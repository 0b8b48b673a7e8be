/*
 * Shows a paginated list of replies for the id passed in the "artId" extra, with pull-to-refresh
 * and load-more. initView sets up the refresh layout and RecyclerView, and initListener moves
 * currentPage through the pages. initData reads the id, starts the first request and binds
 * mAdapter inside an EmptyWrapper. getData sends the id and currentPage. Its callback keeps
 * totalPageCount, then replaces mList on page 1 or appends to it on later pages, and redraws when
 * the stream completes. currentPage, totalPageCount and mList are shared between the listeners and
 * the network callback.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ReplyDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.DateTimeUtil;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentApplyListActivity extends BaseActivity {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    LinearLayoutManager manager;

    //默认第一页
    private int currentPage = 1;
    //总页数
    private int totalPageCount;
    private CommonAdapter <ReplyDto> mAdapter;
    /**
     * Wraps mAdapter and shows R.layout.empty_view while mList is empty. Every redraw of the list
     * is signalled on this wrapper rather than on mAdapter.
     */
    private EmptyWrapper mEmptyWrapper;
    /**
     * Backing list shared with mAdapter. getData's callback clears it for page 1 and appends later
     * pages to it in place.
     */
    private List<ReplyDto> mList;

    private String artId;
    /**
     * Request parameters reused for each call. getData clears the map first, so only the current
     * id and page are sent.
     */
    Map<String, String> map;

    public CommentApplyListActivity() {
        mList = new ArrayList<>();
        map = new HashMap<>();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_comment_apply_list;
    }

    @Override
    public void initView() {
        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header closes after a 2000 ms delay, whenever the request finishes. The page
                // counter returns to 1 so the next response replaces the list, and load-more is
                // turned back on in case reaching the last page switched it off.
                refreshLayout.finishRefresh(2000);
                currentPage = 1;
                refreshLayout.setEnableLoadmore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: with totalPageCount 3, pages 2 and 3 are fetched. On the next pull
                // currentPage is 3, so the footer closes and load-more is disabled. Before any
                // successful response totalPageCount is 0, so a first pull only disables
                // load-more.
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
        setTitle("回复列表");
        artId = getIntent().getStringExtra("artId");
        // Removes every ".0" substring from the extra, e.g. "12.0" becomes "12". The extra must be
        // present, since replace is called on it directly.
        artId = artId.replace(".0", "");
        LogUtil.LogShitou("sjz=getData=id=" + artId);
        // The request starts before mAdapter and mEmptyWrapper exist. Its callbacks are delivered
        // through the Android main-thread scheduler, so, provided this method runs on the main
        // thread, they run only after it returns.
        getData();

        mAdapter = new CommonAdapter <ReplyDto>(this, R.layout.item_comment_reply, mList) {
            @Override
            protected void convert(ViewHolder holder, ReplyDto bean, int position) {
                holder.setText(R.id.tvNick, bean.getReplyUserName());
                holder.setText(R.id.tvReplyFloor, bean.getReplyContent());
                holder.setText(R.id.tvReplyContent, bean.getReplyContent());
                holder.setText(R.id.tvReplyTime, DateTimeUtil.getSeconds(bean.getReplyTime()));
                ImageUtils.getInstance().disPlayUrl(CommentApplyListActivity.this, bean.getPortrait(), (ImageView) holder.getView(R.id.ivPic));

            }
        };

        mEmptyWrapper = new EmptyWrapper<>(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
    }


    @Override
    public void onClick(View v, int action) {
        switch (action) {
            case R.id.btn_back:
                finishAnimationActivity();
                break;
        }
    }
    ReplyDto bean;

    /**
     * 获取回复列表
     */
    private void getData() {
        map.clear();
        map.put("prodComId", artId);//对象id
        map.put("curPageNO", "" + currentPage);
        // Captured so onError can tell whether currentPage still points at the page this request
        // asked for. If a pull-to-refresh has reset it to 1 in the meantime, it is left alone.
        final int requestedPage = currentPage;
        RetrofitHelper.getInstance(this)
                .getServer()
                .getProdReply(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        // The redraw happens only on normal completion; after onError the list is
                        // neither changed nor redrawn.
                        mEmptyWrapper.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=getData=onError=" + e.getMessage());
                        // A failed load-more steps back so the same page is requested again.
                        if (requestedPage > 1 && currentPage == requestedPage) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        LogUtil.LogShitou("sjz=getData=onNext=" + dto);
                        // Only status 1 updates the list and the page count; any other status
                        // leaves both unchanged.
                        if (dto.getStatus() == 1) {
                            PageSupportDto pageDto = dto.getResult(PageSupportDto.class);
                            totalPageCount = pageDto.getPageCount();
                            // Page 1 replaces the list so a refresh does not duplicate rows. Later
                            // pages append, e.g. page 2 adds its rows after those of page 1.
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            List <ReplyDto> list = pageDto.getResultList(ReplyDto.class);
                            if (AppUtils.isNotBlank(list)) {
                                mList.addAll(list);
                            }
                        }

                    }
                });


    }
}
