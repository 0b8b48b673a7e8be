/*
 * Shows a paged message list with swipe-to-delete, pull-to-refresh and load-more, with one
 * separately fetched system message pinned at index 0. initView wires the views and starts
 * getSystemMsg, initData puts the adapter behind an EmptyWrapper, and onResume and the refresh
 * listener reload page 1 through getData. mList, currentPage, totalPageCount and systemMsg are
 * shared by the network callbacks, which all run on the main thread. initData and initListener use
 * recyclerView and refreshLayout, so initView must run before either of them.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.graphics.Color;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.MenuAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.MsgDto;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.SystemDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.TipDialog;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 系统消息
 */


public class SystemMessageFragment extends BaseFragment {
    /**
     * Holds the rows; the RecyclerView gets mEmptyWrapper instead, so list changes must reach the
     * wrapper as well.
     */
    private MenuAdapter mAdapter;//适配器
    private EmptyWrapper mEmptyWrapper;//空视图
    private RefreshLayout refreshLayout;//刷新布局
    private SwipeMenuRecyclerView recyclerView;
    LinearLayoutManager manager;
    /**
     * Page to request next; reset to 1 by refresh and onResume, raised by load-more and lowered
     * again when a request fails.
     */
    private int currentPage = 1;//页码
    /**
     * Set from each successful response; it stays 0 until one arrives, so load-more before that
     * just disables itself.
     */
    private int totalPageCount;
    /**
     * The system message, when present, sits at index 0, followed by the pages in the order they
     * were loaded.
     */
    private List<MsgDto> mList = new ArrayList<>();
    private TipDialog tip;
    /**
     * Kept so that each page-1 reload can put the system message back after mList is cleared.
     */
    private SystemDto systemMsg;
    @Override
    public void initView() {
        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (SwipeMenuRecyclerView) findView(R.id.menuRecyclerView);
        // The creator and the listener are field initializers, so they already exist when initView
        // runs.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));//添加分割线
        recyclerView.setLayoutManager(manager);//设置管理器
        getSystemMsg();//系统消息
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // 菜单的宽度
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            // 右侧item的创建
            SwipeMenuItem deleteMenu = new SwipeMenuItem(getActivity())
                    .setBackground(R.drawable.selector_red)
                    .setText("删除") // 文字。
                    .setWidth(width) // 宽度。
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT) // 高度。
                    .setTextColor(Color.WHITE) // 文字颜色。
                    .setTextSize(16);
            // Only the right menu gets an item, which is why the click listener acts only on
            // RIGHT_DIRECTION.
            rightMenu.addMenuItem(deleteMenu); // 添加菜单到右侧。
        }
    };

    // RecyclerView的Item的Menu点击监听。
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before the confirmation dialog opens, so the row snaps back even
            // if the user cancels.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            final int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            menuBridge.getPosition();

            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // A new dialog is built on every swipe, bound to that swipe's position.
                tip = null;
                if (null==tip){
                    tip= new TipDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId()==R.id.dialog_btn_sure){
                                // adapterPosition was captured when the menu was tapped and is
                                // used here only after the user confirms. The empty view has no message.
                                if (adapterPosition >= 0 && adapterPosition < mList.size()) {
                                    deleteMessage(mList.get(adapterPosition),adapterPosition);
                                }
                                // Any click in the dialog clears tip, but only the confirm button
                                // deletes and dismisses.
                                tip.dismiss();
                            }tip=null;
                        }
                    });
                }tip.showTextViewMessage();
                tip.setMessage("是否删除消息？");
                tip.show();
            }
        }
    };
    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Ends the header animation after a fixed 2000 ms delay, independent of when the
                // getData response arrives.
                refreshlayout.finishRefresh(2000);
                currentPage=1;
                // Load-more may have been turned off on the last page; a refresh starts over from
                // page 1, so it is turned on again.
                refreshlayout.setEnableLoadmore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout loadmoreLayout) {
                // With totalPageCount 3, pages 2 and 3 are fetched; at currentPage 3 the else
                // branch ends loading and disables the footer.
                if (currentPage<totalPageCount){
                    loadmoreLayout.finishLoadmore(2000);
                    // The page is raised before the request; getData's onError lowers it again so
                    // the same page is retried next time.
                    currentPage++;
                    getData();
                }else {
                    loadmoreLayout.finishLoadmore();
                    loadmoreLayout.setEnableLoadmore(false);
                }
            }
        });
    }
    @Override
    public void onClick(View v, int id) {}

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_systemmsg_list;
    }

    @Override
    public void initData() {
        mAdapter = new MenuAdapter(getActivity());//适配器
        mEmptyWrapper = new EmptyWrapper<>(mAdapter);
        // The wrapper shows empty_view in place of rows while the inner adapter has no items.
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
    }

    //删除消息
    private void deleteMessage(final MsgDto dto, final int pos) {
        // If getMsgId renders as 12.0, the string sent is "12"; every ".0" in the text is removed.
        RetrofitHelper.getInstance(getActivity()).getPServer()
                .deleMsg((dto.getMsgId()+"").replace(".0","")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==deleMsg=e="+e.getMessage());
                    }
                    @Override
                    public void onNext(ResultDto response) {
                        LogUtil.LogShitou("sjz==deleMsg="+response);
                        // Only status 1 removes the row; any other status shows the server's
                        // message and leaves mList unchanged.
                        if (response.getStatus()==1){
                            // Removes this message from mList.
                            mList.remove(dto);
                            showToast("删除成功");
                            mAdapter.notifyDataSetChanged();
                            mEmptyWrapper.notifyDataSetChanged();
                        }else {
                            showToast(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1, which clears mList, so a later page is not appended twice.
        currentPage=1;
        // Re-enabled because a previous visit may have reached the last page and switched
        // load-more off.
        refreshLayout.setEnableLoadmore(true);
        getData();//获取数据
    }
    //获取数据
    private void getData() {
        RetrofitHelper.getInstance(getActivity()).getPServer()
                .messageList(currentPage).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=onError="+e.getMessage());
                        // Page 1 is never lowered; for a later page, a failed request at page 3
                        // sets currentPage back to 2.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                    @Override
                    public void onNext(ResultDto response) {
                        LogUtil.LogShitou("sjz=onNext="+response);
                        // Responses with another status are ignored silently, leaving mList and
                        // currentPage as they were.
                        if (response.getStatus()==1) {
                            PageSupportDto dto=response.getResult(PageSupportDto.class);
                            // Updated on every page, so the load-more check always uses the latest
                            // count from the server.
                            totalPageCount = dto.getPageCount();
                            // Only page 1 clears the list; later pages are appended after what is
                            // already shown.
                            if (currentPage==1){
                                mList.clear();
                                // The system message is prepended when page 1 arrives after
                                // getSystemMsg has stored it, so it sits at index 0 ahead of the
                                // paged messages.
                                if (systemMsg!=null&&systemMsg.getMessage()!=null){
                                    mList.add(0,systemMsg.getMessage());
                                }
                            }
                            List<MsgDto> dts=dto.getResultList(MsgDto.class);
                            // The page is appended only when AppUtils.isNotBlank accepts it, so an
                            // empty result still refreshes the view without adding rows.
                            if (AppUtils.isNotBlank(dts))mList.addAll(dts);
                            // The whole list is handed over again, and the wrapper is notified
                            // because it is the adapter the RecyclerView holds.
                            mAdapter.setData(mList);
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                    }
                });
    }
    //获取系统消息
    private void getSystemMsg() {
        RetrofitHelper.getInstance(getActivity()).getPServer()
                .messageForSystem().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=onError="+e.getMessage());
                    }
                    @Override
                    public void onNext(ResultDto response) {
                        LogUtil.LogShitou("sjz=onNext="+response);
                        if (response.getStatus()==1) {
                             // systemMsg is replaced by whatever this response holds, and getData
                             // reads it on its next page-1 load.
                             systemMsg = response.getResult(SystemDto.class);
                            if (systemMsg!=null&&systemMsg.getMessage()!=null) {
                                // The flag is set once, on arrival, before the message is
                                // added to mList, here or when page 1 arrives.
                                systemMsg.getMessage().setIsBroadCast(true);
                                // If page 1 arrived first, this inserts the message above it; if
                                // it arrives later, getData's clear and re-add keep a single copy.
                                mList.add(0,systemMsg.getMessage());
                                mAdapter.setData(mList);
                                mEmptyWrapper.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }
}
