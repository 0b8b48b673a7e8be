/*
 * Lists the users the signed-in user follows, one page at a time through load-more only, and
 * offers a Snackbar action bar for selecting rows and unfollowing them in one request.
 * newsInstance stores a user type in the arguments. onViewCreated builds the list, the action bar
 * and a loading dialog, then loads page 0. loadData and the batch unfollow share mStart: each
 * non-empty page advances it, and a successful batch unfollow resets it to 0, clears the adapter
 * and reloads. showSnackBar toggles the bar together with the adapter's check mode.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsadapter.FoucsAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.FoucsData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FocusFragment extends BaseSuperFragment{

    /**
     * Argument key for the user type, written by newsInstance and read back in onViewCreated.
     */
    private static final String TYPE_USER = "typeUser";
    private FoucsAdapter mAdapter;
    private int mTypeUser ;
    private RecyclerView mRecycleView;
    private CoordinatorLayout mSnackbarContainer;
    private Snackbar mSnackBar;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Loading dialog shown before the first load and before a batch unfollow. Every response and
     * failure callback of loadData and of the batch unfollow dismisses it.
     */
    private AlertDialog dialog;
    /**
     * Page index for followsData. It is 0 for the first page and again after a successful batch
     * unfollow, and it is incremented after each non-empty page.
     */
    private int mStart;
    private TextView mTvEmpty;

    /**
     * Carries the user type in the argument Bundle, so the value survives when the framework
     * re-creates the fragment.
     */
    public static FocusFragment newsInstance(int typeUser) {
        final FocusFragment focusFragment = new FocusFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt(TYPE_USER,typeUser);
        focusFragment.setArguments(bundle);
        return focusFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycleview_empty, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTypeUser = getArguments().getInt(TYPE_USER);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mSnackbarContainer = (CoordinatorLayout) view.findViewById(R.id.snackbar_container);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_no_result);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh is off, so new pages come only from load-more; the list is rebuilt from
        // page 0 only after a successful batch unfollow.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadmoreListener(this::onLoadmore);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new FoucsAdapter(getContext());
        mRecycleView.setAdapter(mAdapter);
        // An indefinite Snackbar with empty text acts as a bottom action bar. It is built once
        // here and then only shown or hidden by showSnackBar.
        mSnackBar = Snackbar.make(mSnackbarContainer, "", Snackbar.LENGTH_INDEFINITE);
        snackBarAddView(mSnackBar);

        // The dialog must exist before loadData runs, because its callbacks dismiss it.
        dialog = Utils.createDialog(getContext());
        dialog.show();
        loadData();
    }

    /**
     * 是否显示操作视图
     */
    public void showSnackBar() {
        // Toggles the bar and the adapter's check mode together, so the two always switch on and
        // off at the same time.
        if (mSnackBar.isShown()) {
            mSnackBar.dismiss();
            mAdapter.setCheck(false);
        } else {
            mSnackBar.show();
            mAdapter.setCheck(true);
        }
    }

    /**
     * 为 Snackbar 添加全选与批量取消关注的操作视图
     */
    private void snackBarAddView(Snackbar snackbar) {
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(getResources().getColor(R.color.white));
        // Casting to SnackbarLayout lets the inflated action view be added into the Snackbar's own
        // layout below.
        final Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbarView;

        final LayoutInflater layoutInflater = LayoutInflater.from(snackbar.getContext());
        final View push = layoutInflater.inflate(R.layout.snackbar_show, null); // create the `CustomView`
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The select-all checkbox marks or clears every loaded row through setAllCheck.
        CheckBox checkBox = (CheckBox) push.findViewById(R.id.check_box);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAllCheck(isChecked);
            }
        });
        Button cancel = ((Button) push.findViewById(R.id.btn_cancel));
        cancel.setText("取消关注");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the followuid of each checked row into a comma-separated string. For
                // example, checked ids 5 and 9 give "5,9," and the trailing comma is removed below
                // to leave "5,9".
                StringBuffer ids = new StringBuffer();
                int size = 0;
                final List<FoucsData> data = mAdapter.getData();
                for (FoucsData foucsBean : data) {
                    if (foucsBean.isCheck) {
                        size++;
                        ids.append(foucsBean.followuid + ",");
                    }
                }
                // With nothing checked it shows a toast and returns before any dialog or request.
                // This also keeps deleteCharAt away from an empty buffer, where lastIndexOf would
                // return -1.
                if (size == 0) {
                    ToastUtils.show("请选择要取消的用户");
                    return;
                }
                ids.deleteCharAt(ids.lastIndexOf(","));

                // The confirmation shows the selected count, and only the positive button sends
                // the request.
                new AlertDialog.Builder(getActivity())
                        .setMessage("确定要取消已选"+size+"个关注？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // All selected ids go out in a single cancleFollow call, with the
                                // loading dialog shown until the reply.
                                dialog.show();
                                //post服务器请求取消关注,并更新数据
                                              ServiceApi.BUILD
                                                .cancleFollow(Login.getToken(getSuperActivity()),ids.toString())
                                                .enqueue(new Callback<ResultData>() {
                                            @Override
                                            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                                                dialog.dismiss();
                                                if (response.isSuccessful() && response != null) {
                                                    if (response.body().result.code.equals("200")) {
                                                        ToastUtils.show("取消关注成功！");
                                                        //刷新数据
                                                        mStart = 0;
                                                        mRefreshLayout.resetNoMoreData();
                                                        mAdapter.cleanAll();
                                                        loadData();
                                                    } else {
                                                        ToastUtils.show("取消关注失败！");
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ResultData> call, Throwable t) {
                                                dialog.dismiss();
                                                ToastUtils.show("取消关注失败！");
                                            }
                                        });

                                // The bar is hidden and check mode ended as soon as the request is
                                // queued, before its reply arrives.
                                snackbar.dismiss();
                                mAdapter.setCheck(false);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        params.gravity = Gravity.CENTER_VERTICAL;
        snackbarLayout.addView(push);
    }


    /**
     *  加载关注用户数据
     */
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Loads the next page after 1500 ms and ends the load-more animation right after queuing
        // the request, not when the reply arrives.
        refreshLayout.getLayout().postDelayed(() -> {
            loadData();
            refreshLayout.finishLoadmore();
        }, 1500);
    }

    private void loadData() {
        // Requests the page at mStart; both callbacks dismiss the loading dialog first.
        ServiceApi.BUILD.followsData(Login.getToken(getSuperActivity()),mStart).enqueue(new Callback<DataList<FoucsData>>() {
            @Override
            public void onResponse(Call<DataList<FoucsData>> call, Response<DataList<FoucsData>> response) {
                dialog.dismiss();
                if (response.isSuccessful() && response != null) {
                    List<FoucsData> data = response.body().data;
                    if (data==null)
                        return;
                    // The empty-state text shows only for an empty first page, and every other
                    // result hides it. An empty page also marks the end of the data for load-more.
                    if (data.size()==0&&mStart==0)
                        mTvEmpty.setVisibility(View.VISIBLE);
                    else
                    mTvEmpty.setVisibility(View.GONE);
                    if (data.size()==0)
                        mRefreshLayout.finishLoadmoreWithNoMoreData();
                    // Each page is handed to the adapter as it arrives. mStart grows only for
                    // non-empty pages, so an empty reply keeps the same index for the next
                    // load-more.
                    mAdapter.setData(data);
                    if (data.size()>0)
                        mStart++;
                }
            }

            @Override
            public void onFailure(Call<DataList<FoucsData>> call, Throwable t) {
                dialog.dismiss();
                ToastUtils.show("加载失败！");
            }
        });
    }

    /**
     * Sets isCheck on every loaded row and redraws the whole list; an empty list returns without a
     * redraw.
     */
    private void setAllCheck(boolean isCheck) {
        final List<FoucsData> data = mAdapter.getData();
        if (data.size() == 0)
            return;
        for (FoucsData foucsBean : data) {
            foucsBean.isCheck = isCheck;
        }
        mAdapter.notifyDataSetChanged();
    }
}
