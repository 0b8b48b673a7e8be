/*
 * Shows system broadcast messages one page at a time, with pull-to-refresh and load-more. getData
 * asks for page currentPage. A status-1 result records the total page count, clears mList when the
 * page is 1, appends the new rows, and refreshes the adapter through an EmptyWrapper so an empty
 * list can show the empty_view layout. Refresh resets to page 1, load-more advances a page until
 * totalPageCount is reached, and a failed request steps an advanced page back. Tapping a row opens
 * BroadCastMessageDetailActivity and passes the tapped MsgDto along.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.MsgDto;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.DateTimeUtil;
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
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BroadCastListActivity extends BaseActivity {
    private Context mContext;
    LinearLayoutManager manager;

    /**
     * One-based page number. Refresh resets it, load-more raises it before requesting, and a
     * failure lowers it again.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until the first status-1 response. Until then load-more finds 1 < 0 false and turns
     * itself off.
     */
    private int totalPageCount ;
    private CommonAdapter<MsgDto> mAdapter;
    private EmptyWrapper mEmptyWrapper;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Backing list for mAdapter. The adapter is built with this list object, so changes show after
     * a notify.
     */
    private List<MsgDto> mList = new ArrayList<>();

    @Override
    public void initView() {
        mContext = BroadCastListActivity.this;
        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);

        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));

        //添加分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(manager);

    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh animation after 2000ms, independent of when the request
                // actually returns.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                // Load-more is turned back on because reaching the last page may have turned it
                // off.
                refreshlayout.setEnableLoadmore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With totalPageCount 3, a pull on page 2 loads page 3. A pull on page 3 sends no
                // request and turns load-more off until the next refresh.
                if(currentPage<totalPageCount){
                    refreshlayout.finishLoadmore(2000);
                    currentPage++;
                    getData();
                }else{
                    refreshlayout.finishLoadmore();
                    refreshlayout.setEnableLoadmore(false);
                }

            }
        });
    }

    @Override
    public void onClick(View v,int flag) {


    }

    @Override
    public void initData() {
        setTitle("系统广播消息");

        mAdapter = new CommonAdapter<MsgDto>(this,R.layout.message_item,mList){
            @Override
            protected void convert(ViewHolder holder, final MsgDto msgDto, int position) {

                holder.setText(R.id.tv_title,msgDto.getTitle());
                holder.setText(R.id.tv_content, msgDto.getText());
                holder.setText(R.id.tv_time, DateTimeUtil.getSeconds(msgDto.getRecDate()));

                // Status 1 rows get the mail_on icon and grey text. Any other status, or one that
                // isNotBlank rejects, gets mail_off and black. Both branches set all four views
                // because holders are recycled.
                if(AppUtils.isNotBlank(msgDto.getStatus()) && msgDto.getStatus()== 1){
                    ((ImageView)holder.getView(R.id.iv_status)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.mail_on));
                    ((TextView)holder.getView(R.id.tv_title)).setTextColor(Color.GRAY);
                    ((TextView)holder.getView(R.id.tv_content)).setTextColor(Color.GRAY);
                    ((TextView)holder.getView(R.id.tv_time)).setTextColor(Color.GRAY);
                }else{
                    ((ImageView)holder.getView(R.id.iv_status)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.mail_off));
                    ((TextView)holder.getView(R.id.tv_title)).setTextColor(Color.BLACK);
                    ((TextView)holder.getView(R.id.tv_content)).setTextColor(Color.BLACK);
                    ((TextView)holder.getView(R.id.tv_time)).setTextColor(Color.BLACK);
                }

                // The whole MsgDto goes in as a Serializable extra under "MsgDto", the key the
                // detail screen reads.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext,BroadCastMessageDetailActivity.class);
                        intent.putExtra("MsgDto",msgDto);
                        startAnimationActivity(intent,true);
                    }
                });
            }
        };

        // Later notifies go through the wrapper (not mAdapter) so it can switch between the list
        // and the empty view.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
        getData();

    }
    private void getData(){
        // The request runs on the io scheduler and results arrive on the main thread, so the list
        // and views are only touched on the main thread.
        RetrofitHelper.getInstance(this).getPServer()
                .broadList(currentPage,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged and a page that load-more had advanced is stepped back;
                        // the list is left as it was.
                        LogUtil.LogShitou("sjz=onError="+e.getMessage());
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=onNext="+resultDto);
                        // Only status 1 changes the list. Any other status leaves it untouched and
                        // steps a page that load-more had advanced back.
                        if(resultDto.getStatus() == 1){
                            PageSupportDto pageSupportDto = resultDto.getResult(PageSupportDto.class);
                            // Refreshed on every status-1 response, so load-more stops at the
                            // server's latest page count.
                            totalPageCount = pageSupportDto.getPageCount();
                            if (currentPage == 1){//第一页数据，先清空
                                // The list is cleared only when page 1 data arrives, so old rows
                                // stay visible while a refresh is in flight.
                                mList.clear();
                            }
                            List<MsgDto> rList = pageSupportDto.getResultList(MsgDto.class);
                            // A null or empty page adds nothing, but the notify below still runs
                            // so the empty view can appear after a refresh.
                            if (AppUtils.isNotBlank(rList)){
                                mList.addAll(rList);
                            }
                            mEmptyWrapper.notifyDataSetChanged();
                        } else if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });
    }
    @Override
    public int getLayoutResID() {
        return R.layout.activity_common_list;
    }

}
