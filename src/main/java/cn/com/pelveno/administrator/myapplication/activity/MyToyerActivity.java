/*
 * Shows a pull-to-refresh list of entries loaded from promoterInviteFriends. onCreate wires the
 * refresh layout and recycler view, then calls autoRefresh, which triggers onRefresh for the first
 * load. Every refresh clears the adapter and reloads it from the server. An empty, missing or
 * failed result switches the adapter to its no-entries state. Loading more by pulling up is turned
 * off, so a page is always loaded in full by one refresh.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.ToyerAdapter;
import cn.com.pelveno.administrator.myapplication.entity.MyToyerDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecycleViewDivider;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyToyerActivity extends BaseSuperActivity implements OnRefreshListener {
    /**
     * The only state kept between onCreate and the refresh callbacks; it is emptied at the start
     * of each refresh.
     */
    private ToyerAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_toyer);

        mAdapter = new ToyerAdapter();
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        refreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is active; there is no paging.
        refreshLayout.setEnableLoadmore(false);//是否启用上拉加载功能
        refreshLayout.setEnableLoadmoreWhenContentNotFull(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, Color.parseColor("#EDEDED")));
        recyclerView.setAdapter(mAdapter);

        // Starts the first load through onRefresh, so the list fills without a user gesture.
        refreshLayout.autoRefresh();
    }


    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // Clearing before the request makes a reload replace the rows instead of appending to
        // them; the list stays empty until the response arrives.
        mAdapter.clear();
        Log.d("MyToyerActivity", "onRefresh");
        RetrofitHelper.getInstance(this)
                .getPServer()
                .promoterInviteFriends()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        // On success the refresh indicator is stopped here, after onNext has filled the
                        // adapter.
                        refreshlayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In RxJava onCompleted is not called after onError, so the indicator must
                        // also be stopped here; the empty state is shown in place of the rows.
                        mAdapter.setNoToyer();
                        refreshlayout.finishRefresh();
                    }

                    @Override
                    public void onNext(ResultDto res) {
                        // A status other than 1 leaves the list empty without showing the
                        // no-entries state.
                        if (res.getStatus()==1){
                            List<MyToyerDto> res1 = res.getResultList(MyToyerDto.class);
                            // Both a null list and a zero-size list lead to the no-entries state.
                            if (res1 != null && res1.size() > 0)
                            mAdapter.addAll(res1);
                            else
                                mAdapter.setNoToyer();
                        }
                    }
                });
    }
}
