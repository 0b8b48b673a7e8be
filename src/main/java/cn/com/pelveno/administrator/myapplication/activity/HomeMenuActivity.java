/*
 * Shows an editable home menu as two four-column grids: the user's own services, loaded from the
 * local database, and the remaining services from the server. The server fetch starts in onCreate,
 * and the grids are built only when its reply arrives. A checkbox toggles edit mode, which allows
 * removing items and drag reordering. Tapping a recommended item moves it into the user's grid.
 * Every way of closing plays an exit animation and then reaches finish. finish writes the user's
 * list back to the database if it changed and returns result code 24.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.database.HomeMenuDb;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.ServiceTypeDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ChannelItemTouchHelperCallBack;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeMenuActivity extends BaseSuperActivity {
    /**
     * Grid of the user's own services, built from the database list; its final order is what
     * finish saves.
     */
    private BaseRecyclerAdapter<ServiceTypeDto.ResultBean> mMyAdapter;
    private BaseRecyclerAdapter<ServiceTypeDto.ResultBean> mRecAdapter;
    private int mClickPosition = -1;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Mirrors the edit checkbox. It gates removal, long-press dragging, the delete badge and
     * disables swipe-to-close.
     */
    private boolean mEditMode;
    private View mContainer;
    private HomeMenuDb.HomeMenuSQL mHomeMenuSQL;
    /**
     * Snapshot read from the database in initRlv. It stays null until the server replies, so
     * finish saves nothing if the user closes before then.
     */
    private List<ServiceTypeDto.ResultBean> mSQLHomeMenu;
    /**
     * Server lists arr1 and arr2 are appended on every reply and merged in initRlv to form the
     * recommended grid.
     */
    private List<ServiceTypeDto.ResultBean> mListArr1 = new ArrayList<>();
    private List<ServiceTypeDto.ResultBean> mListArr2 = new ArrayList<>();
    private Subscription mSubscription;

    /**
     * Request code 6; the caller later receives result code 24, which finish always sets.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, HomeMenuActivity.class), 6);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public static void start(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), HomeMenuActivity.class), 6);
        fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public static Intent starter(Activity activity) {
        Intent intent = new Intent(activity, HomeMenuActivity.class);
        activity.startActivityForResult(intent, 6);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        return intent;
    }

    private void onItemMyClick(RecyclerViewHolder holder, int position) {
        if (mEditMode) {
            // Only items with isRecommend 2 may leave the user's grid; they are appended to the
            // end of the recommended grid. Others produce a Snackbar instead.
            if(mMyAdapter.getItem(position).isRecommend==2){
                mRecAdapter.addItem(mMyAdapter.getItem(position));
                mMyAdapter.removeItem(position);
            }else {
                Snackbar.make(mContainer, "该服务不能移除", Snackbar.LENGTH_SHORT).show();
            }
        } else {
            mClickPosition = position;
        }
    }

    private void onItemReClick(RecyclerViewHolder holder, int position) {
            // Moves the tapped item to the end of the user's grid, whether or not edit mode is on.
            mMyAdapter.addItem(mRecAdapter.getItem(position));
            mRecAdapter.removeItem(position);
    }

    private void onBindMyItem(RecyclerViewHolder holder, ServiceTypeDto.ResultBean bean, int position) {
        // The delete badge appears only in edit mode and never on items with isRecommend 1.
        if (mEditMode){
            if(bean.isRecommend==1){
                holder.findViewById(R.id.v_del).setVisibility(View.GONE);
            }else {
                holder.findViewById(R.id.v_del).setVisibility(View.VISIBLE);
            }
        }else {
            holder.findViewById(R.id.v_del).setVisibility(View.GONE);
        }
        holder.text(R.id.text, bean.typename);
        ImageView iconView = (ImageView) holder.findViewById(R.id.icon);
        ImageUtils.getInstance().disPlayUrl(this, bean.icon, iconView);
        // The touch helper leaves long-press dragging off, so the drag is started here.
        holder.getContentView().setOnLongClickListener(v -> {
            if (mEditMode) {
                mItemTouchHelper.startDrag(holder);
            }
            // Consumes the long press only in edit mode, so normal taps still reach the click
            // handler otherwise.
            return mEditMode;
        });
    }

    private void  onBindRecItem(RecyclerViewHolder holder, ServiceTypeDto.ResultBean bean, int position) {
        holder.text(R.id.text, bean.typename);
        ImageView iconView = (ImageView) holder.findViewById(R.id.icon);
        ImageUtils.getInstance().disPlayUrl(this, bean.icon, iconView);
    }

    @Override
    public void onBackPressed() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up_out);
        mContainer.setVisibility(View.INVISIBLE);
        mContainer.setAnimation(animation);
        // Finishing waits for the exit animation's duration plus 100 ms, so the slide-out is seen
        // before the window closes.
        new Handler().postDelayed(HomeMenuActivity.this::finish, animation.getDuration() + 100L);
    }

    private Point mScreenSize;
    private float mInitialMotionY;

    /**
     * Lets the user drag the panel downward to dismiss it; disabled in edit mode so dragging is
     * left to the grid.
     */
    private boolean onTouchFinish(View v, MotionEvent event) {
        if(mEditMode) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = event.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float distance = event.getRawY() - mInitialMotionY;
                Log.d("ChannelMgrActivity", "dy:" + distance);
                // Upward movement is ignored, so the panel only ever slides down from its start.
                if (distance < 0) return false;
                v.setTranslationY(distance);
                return true;
            case MotionEvent.ACTION_UP:
                Log.d("ChannelMgrActivity", "event.getRawY():" + event.getRawY());
                // close when released near the bottom edge or after a long enough downward swipe
                if ((event.getRawY() > (double) mScreenSize.y * 0.9) || (event.getRawY() - mInitialMotionY) > (double) mScreenSize.y * 0.15) {
                    onBackPressed();
                    return true;
                }
                // Neither threshold met, so the panel snaps back. For example, on a 2000 px tall
                // screen it closes if released below y 1800 or after a drag of more than 300 px.
                v.setTranslationY(0);
                return true;
        }
        return false;
    }


    /**
     * 个人菜单有改动时保存到数据库
     */
    @Override
    public void finish() {
        // A save happens only when both lists exist, the user's grid is not empty and its items
        // differ from the snapshot. An emptied grid is therefore never written.
        boolean changed = (mMyAdapter != null) && (mSQLHomeMenu != null) && (mMyAdapter.getCount() > 0) &&
                !mMyAdapter.equalsItems(mSQLHomeMenu);
        if (changed) {
            // Clears the table and re-adds rows in grid order, so drag reordering is kept.
            mHomeMenuSQL.del();
            for (int i = 0; i < mMyAdapter.getCount(); i++) {
                mHomeMenuSQL.add(mMyAdapter.getItem(i).id, mMyAdapter.getItem(i).typename, mMyAdapter.getItem(i).icon, mMyAdapter.getItem(i).types, mMyAdapter.getItem(i).changeId, mMyAdapter.getItem(i).isRecommend);
            }
        }
        setResult(24);
        super.finish();
        // Disables the system transition because the custom exit animation has already played.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlideBackFinish(false);
        setStatusBarColor(getDrawableColor(R.color.translucentBlack));
        setContentView(R.layout.activity_home_menu);
        mContainer = findViewById(R.id.container);
        // Entry animation sliding the panel up, the counterpart of the exit in onBackPressed.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up_in);
        mContainer.setAnimation(animation);

        findViewById(R.id.ib_out).setOnClickListener(v -> onBackPressed());

        CheckBox checkBox = (CheckBox) findViewById(R.id.cb_edit);
        // The notifyDataSetChanged calls come before mEditMode is set. This works because
        // rebinding happens on a later layout pass, which reads the new value and updates badges.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            buttonView.setText(isChecked?"完成":"编辑");
            if (mMyAdapter != null && mRecAdapter != null){
                mMyAdapter.notifyDataSetChanged();
                mRecAdapter.notifyDataSetChanged();
            }
            mEditMode = isChecked;
            setText(R.id.tv_my_desc, isChecked?"长按拖拽排序 , 点击移除":"点击进入频道");
        });
        mContainer.setOnTouchListener(this::onTouchFinish);
        // Screen size feeds the swipe-to-close thresholds in onTouchFinish.
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mScreenSize = new Point();
        windowManager.getDefaultDisplay().getSize(mScreenSize);
        getServiceData();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // onContentChanged runs inside setContentView, so the database helper and touch helper
        // exist before getServiceData and initRlv need them.
        mHomeMenuSQL = HomeMenuDb.build(this);
        mItemTouchHelper = new ItemTouchHelper(new ChannelItemTouchHelperCallBack());
    }


    @Override
    protected void onDestroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    public void getServiceData() {
        // The request runs on the IO scheduler, and results are delivered on the main thread where
        // views are touched.
        mSubscription = RetrofitHelper.getInstance(this)
                .getServer().HomeMenu()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {


                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged. The grids stay unbuilt, and mMyAdapter stays
                        // null so finish skips saving.
                        LogUtil.LogShitou("HomeMenu==resultDto==onError" + e.getMessage());
                    }


                    @Override
                    public void onNext(ResultDto homeListDto) {
                        Log.d("HomeMenuActivity", "HomeMenu==resultDto=onNext:" + homeListDto);
                        ServiceTypeDto serviceTypeDto = homeListDto.getResult(ServiceTypeDto.class);

                        if(AppUtils.isNotBlank(serviceTypeDto.arr1))
                        mListArr1.addAll(serviceTypeDto.arr1);
                        if(AppUtils.isNotBlank(serviceTypeDto.arr2))
                        mListArr2.addAll(serviceTypeDto.arr2);
                        // Each reply rebuilds both grids with fresh adapters.
                        initRlv();
                    }
                });

    }

    private void initRlv() {
        RecyclerView rlvMy = (RecyclerView) findViewById(R.id.rv_my);
        RecyclerView rlvRec = (RecyclerView) findViewById(R.id.rv_rec);
        GridLayoutManager myLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        GridLayoutManager recLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        rlvMy.setLayoutManager(myLayoutManager);
        rlvRec.setLayoutManager(recLayoutManager);

        mSQLHomeMenu = mHomeMenuSQL.get();
        List<ServiceTypeDto.ResultBean> recList = new ArrayList<>();
        recList.addAll(mListArr1);
        recList.addAll(mListArr2);
        // Drops every recommended entry equal to one already in the user's menu, so an item never
        // shows in both grids. Duplicates between arr1 and arr2 are not removed.
        recList.removeAll(mSQLHomeMenu);

        mMyAdapter = new BaseRecyclerAdapter<>(mSQLHomeMenu, R.layout.item_my_menu, this::onBindMyItem, this::onItemMyClick);
        rlvMy.setAdapter(mMyAdapter);
        // Dragging is attached only to the user's grid; the recommended grid cannot be reordered.
        mItemTouchHelper.attachToRecyclerView(rlvMy);

        mRecAdapter = new BaseRecyclerAdapter<>(R.layout.item_my_menu, this::onBindRecItem);
        // addAllItem returns the adapter, which allows the click listener to be chained.
        mRecAdapter.addAllItem(recList).setOnItemClickListener(this::onItemReClick);
        rlvRec.setAdapter(mRecAdapter);

    }

}
