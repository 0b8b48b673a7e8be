/*
 * Handles the reply to a next-page request for the user's headlines. It stops the load-more
 * spinner, then either appends the page to the activity's adapter or marks the list as having no
 * more data.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.TthHeadlines;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoadmoreTthCallback implements Callback<DataList<TthHeadlines>> {
    private final RefreshLayout refreshLayout;
    private final MyTouTiaoHaoActivity activity;

    LoadmoreTthCallback(MyTouTiaoHaoActivity activity, RefreshLayout refreshlayout) {
        this.activity =activity;
        this.refreshLayout = refreshlayout;
    }

    @Override
    public void onResponse(Call<DataList<TthHeadlines>> call, Response<DataList<TthHeadlines>> response) {
        // Runs before any check, so the spinner stops even when the code is not "200" or the reply
        // is unsuccessful.
        refreshLayout.finishLoadmore();
        if (response.isSuccessful() && response.body().result.code.equals("200")) {
            List<TthHeadlines> data = response.body().data;
            // An empty page is how the end of the list shows up. Load-more is then turned off
            // until a refresh resets it.
            if (data.size() == 0) {
                refreshLayout.finishLoadmoreWithNoMoreData();
            } else {
                // The page is appended after the rows already shown. It goes through the
                // package-visible adapter field of the activity.
                activity.mAdapter.addAllItem(data);
                refreshLayout.resetNoMoreData();
            }
        }
    }

    @Override
    public void onFailure(Call<DataList<TthHeadlines>> call, Throwable t) {
        // On a network failure only the spinner is stopped, and the list and the page counter stay
        // as they are.
        refreshLayout.finishLoadmore();
    }
}
