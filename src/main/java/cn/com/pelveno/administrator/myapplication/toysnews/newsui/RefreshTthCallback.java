/*
 * Handles the reply to a first-page request, sent on pull-to-refresh or on autoRefresh. It stops
 * the refresh indicator and replaces every row in the activity's adapter with the returned page.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.widget.Toast;

import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.TthHeadlines;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RefreshTthCallback implements Callback<DataList<TthHeadlines>> {
    private final RefreshLayout refreshLayout;
    private final MyTouTiaoHaoActivity activity;

    RefreshTthCallback(MyTouTiaoHaoActivity activity, RefreshLayout refreshlayout) {
        this.activity = activity;
        this.refreshLayout = refreshlayout;
    }

    @Override
    public void onResponse(Call<DataList<TthHeadlines>> call, Response<DataList<TthHeadlines>> response) {
        // Runs before the checks, so the indicator stops even for an unsuccessful reply or a code
        // other than "200". In those cases the list is left unchanged.
        refreshLayout.finishRefresh();
        if (response.isSuccessful() && response.body().result.code.equals("200")) {
            List<TthHeadlines> data = response.body().data;
            // An empty first page means nothing has been published yet. A hint is shown, load-more
            // is turned off and the rows already shown are cleared from the list.
            if (data.size() == 0) {
                Toast.makeText(BaseApplication.getContext(), "你还没有发布过头条号!", Toast.LENGTH_LONG).show();

                activity.mAdapter.refresh(data);
                refreshLayout.finishLoadmoreWithNoMoreData();
            } else {
                // A non-empty page replaces the whole list. Resetting clears any earlier "no more
                // data" state, so load-more works again.
                activity.mAdapter.refresh(data);
                refreshLayout.resetNoMoreData();
            }
        }
    }

    @Override
    public void onFailure(Call<DataList<TthHeadlines>> call, Throwable e) {
        // A network failure only stops the indicator, and the rows already shown stay as they
        // were.
        refreshLayout.finishRefresh();
    }
}
