/*
 * Channel management screen with two 4-column grids: "my" channels loaded from the local database,
 * and recommended channels from the server's arr1 plus arr2 minus those already saved. The edit
 * checkbox switches mode. In edit mode, tapping a cell past position 3 moves it to the recommended
 * grid, and a long press drags it. Tapping a recommended cell always appends it to "my" grid.
 * Outside edit mode, tapping returns that channel's index as the result. onContentChanged creates
 * the database and touch helpers and starts the request before any response arrives. finish stores
 * a changed list and may set the result itself. Closing animates, either from the close button or
 * by dragging the panel down.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.Data;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Channel;
import cn.com.pelveno.administrator.myapplication.toysnews.newsdatabase.ChannelManagementlDb;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelMgrActivity extends BaseSuperActivity implements Callback<Data<Channel>> {

    /**
     * Result codes for the caller: ITEM_CHANG when the saved channel list changed, ITEM_CLICK when
     * a channel was only tapped.
     */
    public static final int ITEM_CHANG = 16;
    public static final int ITEM_CLICK = -6;
    private BaseRecyclerAdapter<Channel.Arr> mMyAdapter;
    private BaseRecyclerAdapter<Channel.Arr> mRecAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private boolean mEditMode;
    private View mContainer;
    private Point mScreenSize;
    private float mInitialMotionY;
    private List<Channel.Arr> mSQLChannels;
    private ChannelManagementlDb.ChannelSQL mChannelSQL;
    /**
     * Stays -1 until a channel is tapped; finish uses this to avoid overwriting the tap's result.
     */
    private int mClickPosition = -1;

    public static void start(Activity activity) {
        // Request code 6; the result comes back through the caller's onActivityResult.
        activity.startActivityForResult(new Intent(activity, ChannelMgrActivity.class), 6);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public static void start(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ChannelMgrActivity.class), 6);
        fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlideBackFinish(false);
        setStatusBarColor(getDrawableColor(R.color.translucentBlack));
        setContentView(R.layout.activity_channel_mgr);
        mContainer = findViewById(R.id.container);
        mContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up_in));
        ChannelMgrActivity activity = this;
        findViewById(R.id.ib_out).setOnClickListener(v -> activity.onBackPressed());
        CheckBox checkBox = (CheckBox) findViewById(R.id.cb_edit);
        // notifyDataSetChanged only schedules a rebind, so the bind methods see mEditMode set a
        // few lines later and redraw the delete marks.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            buttonView.setText(isChecked ? "完成" : "编辑");
            if (activity.mMyAdapter != null && activity.mRecAdapter != null) {
                activity.mMyAdapter.notifyDataSetChanged();
                activity.mRecAdapter.notifyDataSetChanged();
            }
            activity.mEditMode = isChecked;
            activity.setText(R.id.tv_my_desc, isChecked ? "长按拖拽排序 , 点击移除" : "点击进入频道");
        });

        // Drives the drag-down-to-dismiss gesture in onTouchFinish.
        mContainer.setOnTouchListener((v, event) -> activity.onTouchFinish(v, event));

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mScreenSize =new Point();
        // The screen height in pixels sets the dismiss thresholds in onTouchFinish.
        windowManager.getDefaultDisplay().getSize(mScreenSize);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // setContentView triggers this callback, so the database helper and touch helper exist
        // before the response handler needs them.
        mChannelSQL = ChannelManagementlDb.build(this);
        mItemTouchHelper = new ItemTouchHelper(new ChannelItemTouchHelperCallBack());
        ServiceApi.BUILD.newsChannel().enqueue(this);
    }


    @Override
    public void onResponse(Call<Data<Channel>> call, Response<Data<Channel>> response) {
        if (!response.isSuccessful() || response == null) {
            return;
        }
        if (response.body().data==null){
            return;
        }
        final RecyclerView myRV = (RecyclerView) findViewById(R.id.rv_my);
        final RecyclerView recRV = (RecyclerView) findViewById(R.id.rv_rec);
        myRV.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false));
        recRV.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false));
        mSQLChannels = mChannelSQL.get();
        List<Channel.Arr> list = new ArrayList<>();
        list.addAll(response.body().data.arr1);
        list.addAll(response.body().data.arr2);
        // removeAll drops server channels equal to saved ones, so the recommended grid shows only
        // channels the user lacks.
        list.removeAll(mSQLChannels);
        ChannelMgrActivity activity = this;
        mMyAdapter = new BaseRecyclerAdapter<>(mSQLChannels,
                R.layout.item_news_channel,
                (holder, item, position) -> activity.onBindMyItem(holder, item, position),
                (holder, position) -> activity.onItemMyClick(holder, position));
        myRV.setAdapter(mMyAdapter);
        // Drag support is attached only to "my" grid.
        mItemTouchHelper.attachToRecyclerView(myRV);
        mRecAdapter = new BaseRecyclerAdapter<>(R.layout.item_news_channel_add,
                (holder, item, position) -> activity.onBindRecItem(holder, item, position));
        mRecAdapter
                .addAllItem(list)
                .setOnItemClickListener((holder, position) -> activity.onItemReClick(holder, position));
        recRV.setAdapter(mRecAdapter);
    }

    @Override
    public void onFailure(Call<Data<Channel>> call, Throwable t) {
        Snackbar.make(mContainer, "频道加载失败", Snackbar.LENGTH_INDEFINITE)
                .setAction("重试", v -> call.clone().enqueue(this))
                .show();
    }

    //我的栏目item点击
    private void onItemMyClick(RecyclerViewHolder holder, int position) {
        if (mEditMode) {
            // The first four channels cannot be removed; the tapped channel is added to the end of
            // the recommended grid.
            if (position > 3) {
                if (mMyAdapter.getItemCount() > 4) {
                    mRecAdapter.addItem(mMyAdapter.getItem(position));
                    mMyAdapter.removeItem(position);
                } else {
                    Snackbar.make(mContainer, "至少保留4个标签", Snackbar.LENGTH_SHORT).show();
                }
            }
        } else {
            mClickPosition=position;
            Intent intent = new Intent();
            // The news home puts 头条号 before the saved channels, so position 0 is its tab 1.
            intent.putExtra("Integer", position + 1);
            // Compares the current list with the saved one: unchanged gives ITEM_CLICK, reordered
            // or edited gives ITEM_CHANG. Setting mClickPosition keeps finish from replacing this
            // result.
            setResult(mMyAdapter.equalsItems(mSQLChannels)?ITEM_CLICK: ITEM_CHANG, intent);
            onBackPressed();
        }
    }

    //推荐栏目item点击
    private void onItemReClick(RecyclerViewHolder holder, int position) {
        // Works in either mode; the channel is appended to the end of "my" grid.
        mMyAdapter.addItem(mRecAdapter.getItem(position));
        mRecAdapter.removeItem(position);
    }

    //我的栏目绑定数据
    private void onBindMyItem(RecyclerViewHolder holder, Channel.Arr item, int position) {
        // The delete mark shows only in edit mode and only from position 4 on, and the first four
        // cells are tinted primary, matching the fixed positions in onItemMyClick and the touch
        // callback.
        if (mEditMode) {
            if (position < 4) {
                holder.findViewById(R.id.v_del).setVisibility(View.GONE);
            } else {
                holder.findViewById(R.id.v_del).setVisibility(View.VISIBLE);
            }
        } else {
            holder.findViewById(R.id.v_del).setVisibility(View.GONE);
        }
        if (position < 4) {
            holder.textColorId(R.id.text, getDrawableColor(R.color.colorPrimary));
        } else {
            holder.textColorId(R.id.text, getDrawableColor(R.color.black));
        }
        holder.text(R.id.text, item.type);
        holder.getContentView().setOnLongClickListener(v -> {
            // Reads the live adapter position instead of the bound one, since cells move during
            // drags. Returning mEditMode consumes the long press only in edit mode.
            if (mEditMode && holder.getAdapterPosition() > 3) {
                mItemTouchHelper.startDrag(holder);
            }
            return mEditMode;
        });
    }

    //推荐栏目绑定数据
    private void onBindRecItem(RecyclerViewHolder holder, Channel.Arr item, int position) {
        holder.text(R.id.text, item.type);
    }


    @Override
    public void finish() {
        // Saves only a non-empty list that differs from the stored one: all rows are deleted, then
        // re-added in display order so the new order is kept.
        if (mMyAdapter != null && mSQLChannels != null && mMyAdapter.getCount() > 0 && !mMyAdapter.equalsItems(mSQLChannels)) {
            mChannelSQL.del();
            for (int i = 0; i < mMyAdapter.getCount(); i++) {
                mChannelSQL.add(mMyAdapter.getItem(i).Id, mMyAdapter.getItem(i).type);
            }
            // With no tap, the result is ITEM_CHANG and the last index; for example, 7 channels
            // give 6.
            if (mClickPosition==-1){
                Intent intent = new Intent();
                intent.putExtra("Integer", mMyAdapter.getCount()-1);
                setResult(ITEM_CHANG, intent);
            }
        }
        super.finish();
        // The exit animation has already played in onBackPressed, so the window transition is
        // turned off.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up_out);
        mContainer.setVisibility(View.INVISIBLE);
        mContainer.setAnimation(animation);
        // finish runs 100 ms after the exit animation's duration, so the slide-out is seen before
        // the activity closes.
        new Handler().postDelayed(() -> finish(), animation.getDuration() + 100);
    }

    private boolean onTouchFinish(View view, MotionEvent motionEvent) {
        // In edit mode this handler takes no touches, leaving them to the grids.
        if (mEditMode) {
            return false;
        }
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN://按下
                mInitialMotionY = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE://移动
                float dy = motionEvent.getRawY() - mInitialMotionY;
                Log.d(ChannelMgrActivity.class.getSimpleName(), "dy:" + dy);
                // The panel only follows downward movement; upward movement is not consumed.
                if (dy < 0) {// 不能向上滑动
                    return false;
                }
                view.setTranslationY(dy);
                return true;
            case MotionEvent.ACTION_UP://抬起
                Log.d(ChannelMgrActivity.class.getSimpleName(), "event.getRawY():" + motionEvent.getRawY());
                // Closes when released in the bottom 10% of the screen or after dragging more than
                // 15% of its height; on a 2000 px screen, that means releasing below y=1800 or
                // dragging over 300 px. Otherwise the panel snaps back.
                if (motionEvent.getRawY()>mScreenSize.y*0.9||(motionEvent.getRawY() - mInitialMotionY>mScreenSize.y*0.15)){
                    onBackPressed();
                    return true;
                }
                view.setTranslationY(0);
                return true;
        }
        return false;
    }
}
