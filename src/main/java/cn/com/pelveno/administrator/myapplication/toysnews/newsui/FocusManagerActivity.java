/*
 * Shows the signed-in user's followed accounts in a paged list and lets them unfollow one at a
 * time or several at once. loadData fetches one page per call, using the page index in mStart, and
 * SmartRefreshLayout's load-more gesture calls it again after a delay. The edit button puts the
 * adapter into check mode and reveals a bottom bar; its cancel button sends the followuid of every
 * checked row in one request. A successful bulk cancel resets mStart and reloads from the first
 * page. A swipe menu on each row unfollows a single user and removes just that row on success,
 * while one shared progress dialog covers the first load and the bulk cancel.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsadapter.FoucsAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.FoucsData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.Utils;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FocusManagerActivity extends BaseSuperActivity implements View.OnClickListener
        ,OnLoadmoreListener,CompoundButton.OnCheckedChangeListener {

    /**
     * Only load-more is enabled, because onCreate turns refresh off. A first page is therefore
     * fetched only by onCreate or after a successful bulk cancel.
     */
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Index of the next page to request. It starts at 0, rises by one only after a non-empty page,
     * and goes back to 0 after a successful bulk cancel. Example: pages with 10 rows and then 0
     * rows leave it at 1, so the next load asks for index 1 again.
     */
    private int mStart;
    private Button mBtnEdit;
    private SwipeMenuRecyclerView recyclerView;
    private FoucsAdapter mAdapter;
    /**
     * Bottom bar shown in edit mode. onClick reads its visibility to decide whether edit mode is
     * on, and cancleFocus hides it after sending a bulk cancel.
     */
    private View mRlBottom;
    private TextView mTvEmpty;
    /**
     * Progress dialog shared by the initial load and the bulk cancel request. Every response and
     * failure callback in loadData dismisses it.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        setSupportActionBar(R.id.action_bar);
        setText(R.id.tv_title,"我的关注");

        mBtnEdit = (Button) findViewById(R.id.btn_edit);
        mBtnEdit.setOnClickListener(this);

        Button btnCancle = (Button) findViewById(R.id.btn_cancel);
        btnCancle.setText("取消关注");
        btnCancle.setOnClickListener(this);

        CheckBox checkBox = (CheckBox) findViewById(R.id.check_box);
        checkBox.setOnCheckedChangeListener(this);

        mRlBottom = findViewById(R.id.rl_bottom);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnLoadmoreListener(this);
        // With refresh off, the layout offers only load-more, and onLoadmore drives the paging.
        smartRefreshLayout.setEnableRefresh(false);

        mTvEmpty = (TextView) findViewById(R.id.tv_no_result);
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);
        // The creator gives each row one right-side "取消关注" item, and the listener handles taps on
        // it.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        mAdapter = new FoucsAdapter(this);
        recyclerView.setAdapter(mAdapter);

        // The progress dialog stays up until the first page's response or failure dismisses it.
        dialog = Utils.createDialog(this);
        dialog.show();
        loadData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_cancel:
               cancleFocus();
                break;
            case R.id.btn_edit:
                // Edit mode is toggled from the bar's current visibility. A visible bar is slid
                // out, the adapter leaves check mode and the label returns to "编辑". Otherwise the
                // bar slides in, check mode starts and the label becomes "取消".
                if (mRlBottom.isShown()) {
                    mRlBottom.setVisibility(View.GONE);
                    mRlBottom.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up_out));
                    mAdapter.setCheck(false);
                    mBtnEdit.setText("编辑");
                } else {
                    mRlBottom.setVisibility(View.VISIBLE);
                    mRlBottom.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up_in));
                    mAdapter.setCheck(true);
                    mBtnEdit.setText("取消");
                }
                break;
        }
    }


    /**
     * Requests page mStart for the current token. An empty first page (mStart 0) shows the empty
     * text and hides the edit button, and any empty page tells the layout there is no more data.
     * An unsuccessful response or a null data list leaves the rows untouched.
     */
    private void loadData(){
        ServiceApi.BUILD.followsData(Login.getToken(this),mStart).enqueue(new Callback<DataList<FoucsData>>() {
            @Override
            public void onResponse(@NonNull Call<DataList<FoucsData>> call, @NonNull Response<DataList<FoucsData>> response) {
                // The dialog is dismissed before any check, so the early returns below cannot
                // leave the spinner up.
                dialog.dismiss();
                if(!response.isSuccessful()||response == null){
                    return;
                }
                List<FoucsData> data = response.body().data;
                if(data==null){
                    return;
                }
                if(data.size()==0&& mStart ==0){
                    mTvEmpty.setVisibility(View.VISIBLE);
                    mBtnEdit.setVisibility(View.GONE);
                }else {
                    mTvEmpty.setVisibility(View.GONE);
                    mBtnEdit.setVisibility(View.VISIBLE);
                }
                if(data.size()==0){
                    smartRefreshLayout.finishLoadmoreWithNoMoreData();
                }
                mAdapter.setData(data);
                // mStart advances only here, after a non-empty page, so an empty page makes the
                // next request use the same index.
                if(data.size()>0){
                    mStart ++;
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataList<FoucsData>> call, @NonNull Throwable t) {
                // A failure leaves mStart unchanged, so the next load-more asks for the same page
                // again.
                dialog.dismiss();
                ToastUtils.show("加载失败！");
            }
        });
    }

    /**
     * 取消关注
     */
    private void cancleFocus(){
        // Builds a comma-separated list of followuid values from every checked row. With checked
        // ids 5 and 9 the loop produces "5,9,", and the trailing comma is removed below to send
        // "5,9".
        StringBuffer sb = new StringBuffer();
        int count = 0;
        List<FoucsData> data = mAdapter.getData();
        for(FoucsData d:data){
            if(d.isCheck){
                count++;
                sb.append(d.followuid+",");
            }
        }
        if(count==0){
            ToastUtils.show("请选择要取消的用户");
            return;
        }
        // count is at least 1 here, so at least one comma exists and lastIndexOf cannot return -1.
        sb.deleteCharAt(sb.lastIndexOf(","));
        new PromptDialog(this)
                .setMessage("确定要取消关注?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback parameter named dialog shadows the field, so the progress
                        // dialog is reached through FocusManagerActivity.this.
                        FocusManagerActivity.this.dialog.show();
                        ServiceApi.BUILD.cancleFollow(Login.getToken(FocusManagerActivity.this),sb.toString()).enqueue(new Callback<ResultData>() {
                            @Override
                            public void onResponse(@NonNull Call<ResultData> call, @NonNull Response<ResultData> response) {
                                FocusManagerActivity.this.dialog.dismiss();
                                if(response.isSuccessful()&&response!=null){
                                    if(response.body().result.code.equals("200")){
                                        ToastUtils.show("取消关注成功！");
                                        // On code "200" the list is rebuilt from scratch: mStart
                                        // is reset, the no-more-data flag is cleared so load-more
                                        // works again, the rows are cleared, and page 0 is
                                        // requested. mStart must be reset first because loadData
                                        // reads it when called.
                                        mStart = 0;
                                        smartRefreshLayout.resetNoMoreData();
                                        mAdapter.cleanAll();
                                        loadData();
                                    }else {
                                        ToastUtils.show("取消关注失败！");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<ResultData> call, @NonNull Throwable t) {
                                FocusManagerActivity.this.dialog.dismiss();
                                ToastUtils.show("取消关注失败！");
                            }
                        });
                        // These lines run right after the request is queued, not when it answers,
                        // so edit mode ends even if the cancel later fails.
                        mAdapter.setCheck(false);
                        mRlBottom.setVisibility(View.GONE);
                        mBtnEdit.setText("编辑");
                    }
                }).show();
    }

    /**
     * 取消关注
     */
    private void requestCancle(String followUid, final int position){
        // Cancels one followed user. On code "200" the row for that user is removed; any
        // other code shows a failure toast.
        final FoucsData item = mAdapter.getItem(position);
        // followUid is the value sent to the server, and position only picks the item. The item is
        // captured before the request and found again with indexOf when the answer arrives. The
        // matching row is therefore removed even if positions shifted meanwhile, and nothing is
        // removed if the item is gone.
        ServiceApi.BUILD.cancleFollow(Login.getToken(this),followUid).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(@NonNull Call<ResultData> call, @NonNull Response<ResultData> response) {
                if(response.isSuccessful()&&response!=null){
                    if(response.body().result.code.equals("200")){
                        int index = mAdapter.getData().indexOf(item);
                        if(index >= 0){
                            mAdapter.removeItem(index);
                        }
                    }else {
                        ToastUtils.show("取消关注失败！");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResultData> call, @NonNull Throwable t) {
                ToastUtils.show("取消关注失败！");
            }
        });
    }

    /**
     * 滑动条目
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // The button width comes from a dimension resource, and MATCH_PARENT height makes it
            // fill the row.
            int width = getResources().getDimensionPixelSize(R.dimen.qav_double_friend_imgW);
            rightMenu.addMenuItem(new SwipeMenuItem(FocusManagerActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setText("取消关注")
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setTextColor(Color.WHITE)
                    .setTextSize(16));
        }
    };

    /**
     * 条目点击
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed first so the row does not stay open behind the confirm dialog.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();
            // 左侧还是右侧菜单。
            final int adapterPosition = menuBridge.getAdapterPosition();
            // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition();
            // 菜单在RecyclerView的Item中的Position。

            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // Only right-side taps open the confirm dialog. The row is read at confirm time
                // from the adapter position captured when the menu was tapped.
                new PromptDialog(FocusManagerActivity.this).setMessage("确定要取消关注?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FoucsData data = mAdapter.getItem(adapterPosition);
                        requestCancle(data.followuid,adapterPosition);
                    }
                }).show();
            }
        }
    };

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Waits 1500 ms before requesting the next page. The load-more animation is then finished
        // right after the request is queued, not when it answers.
        refreshlayout.getLayout().postDelayed(() -> {
            loadData();
            refreshlayout.finishLoadmore();
        }, 1500);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The check-all box marks or unmarks every loaded row.
        setAllCheck(isChecked);
    }

    /**
     * 设置全选和全不选
     *
     * @param isCheck
     */
    private void setAllCheck(boolean isCheck) {
        // Sets isCheck on every loaded row and redraws the list, and cancleFocus later reads these
        // same flags. An empty list returns early without a redraw.
        List<FoucsData> data = mAdapter.getData();
        if(data.size()==0){
            return;
        }
        for (FoucsData d : data) {
            d.isCheck = isCheck;
        }
        mAdapter.notifyDataSetChanged();
    }
}
