/*
 * Shows a bottom panel where the user arranges commodity categories in two four-column grids. The
 * chosen grid is loaded from the local CommodityTypeDb cache, and the candidate grid holds server
 * entries not already cached. getServiceData fetches the server data off the main thread and calls
 * initRlv, which builds both adapters. Taps move entries between the grids, and in edit mode a
 * long press drags entries within the chosen grid. When the screen finishes, a changed chosen list
 * is written back to the database in its displayed order.
 */
package cn.com.pelveno.administrator.myapplication.activity;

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
import cn.com.pelveno.administrator.myapplication.database.CommodityTypeDb;
import cn.com.pelveno.administrator.myapplication.entity.CommodityTypeDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ChannelItemTouchHelperCallBack;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommodityTypeActivity extends BaseSuperActivity  {
    /**
     * Root panel that plays the slide animations and is dragged down to dismiss.
     */
    private View mContainer;
    private BaseRecyclerAdapter<CommodityTypeDto.ResultBean> mMyAdapter;
    private BaseRecyclerAdapter<CommodityTypeDto.ResultBean> mRecAdapter;
    /**
     * Read in initRlv; the same list backs mMyAdapter and is compared with the adapter in finish
     * to decide whether the database must be rewritten.
     */
    private List<CommodityTypeDto.ResultBean> mSQLCommodityType;//本地缓存的数据
    /**
     * Server arr1 and arr2 entries; each onNext appends to them, and initRlv merges both into the
     * candidate pool.
     */
    private List<CommodityTypeDto.ResultBean> mListArr1=new ArrayList<>();
    private List<CommodityTypeDto.ResultBean> mListArr2=new ArrayList<>();
    private  CommodityTypeDb.CommodityTypeSQL mCommodityTypeSQL;

    /**
     * Set to the tapped position in the chosen grid outside edit mode; -1 until a tap.
     */
    private int mClickPosition = -1;


    // touch point position
    private float mInitialMotionY;
    /**
     * Display size in pixels, filled in onCreate; its y value sets the dismiss thresholds in
     * onTouchFinish.
     */
    private Point mScreenSize;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * True while the edit checkbox is checked: delete marks show, removal and dragging are
     * allowed, and swipe-to-dismiss is off.
     */
    private boolean mEditMode;
    /**
     * Kept so onDestroy can cancel the request if it is still running.
     */
    private Subscription mSubscription;

    /**
     * Opens the screen with request code 6 and a fade transition; finish sets result code 25 on
     * every exit.
     */
    public static void start(Activity extActivity ) {
        Intent starter = new Intent(extActivity, CommodityTypeActivity.class);
        extActivity.startActivityForResult(starter, 6);
        extActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public static void start(Fragment extFragment) {
        Intent starter = new Intent(extFragment.getActivity(), CommodityTypeActivity.class);
        extFragment.startActivityForResult(starter, 6);
        extFragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Launches like start with the same request code, and also returns the Intent it used.
     */
    public static Intent starter(Activity extActivity) {
        Intent starter = new Intent(extActivity, CommodityTypeActivity.class);
        extActivity.startActivityForResult(starter, 6);
        extActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        return starter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlideBackFinish(false);
        setStatusBarColor(getDrawableColor(R.color.translucentBlack));
        setContentView(R.layout.activity_commodity_type);
        mContainer = findViewById(R.id.container);
        mContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up_in));
        findViewById(R.id.ib_out).setOnClickListener(v -> this.onBackPressed());

        CheckBox cb_edit = (CheckBox)findViewById(R.id.cb_edit);
        // Rebinds every cell of both grids so delete marks and long-press behaviour follow the new
        // mode; binding runs on the next layout pass, after mEditMode is updated below. The null
        // check covers toggles made before the response has built the adapters.
        cb_edit.setOnCheckedChangeListener((buttonView, isChecked) -> {
            buttonView.setText(isChecked ? "完成" : "编辑");
            if (mMyAdapter != null && mRecAdapter != null) {
                mMyAdapter.notifyDataSetChanged();
                mRecAdapter.notifyDataSetChanged();
            }
            mEditMode = isChecked;
            setText(R.id.tv_my_desc, isChecked ? "长按拖拽排序 , 点击移除" : "点击进入频道");
        });


        // Swipe-down-to-dismiss gesture on the panel.
        mContainer.setOnTouchListener((v, event) -> onTouchFinish(v, event));
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mScreenSize = new Point();
        windowManager.getDefaultDisplay().getSize(mScreenSize);
        // The adapters are created only when the response arrives.
        getServiceData();

    }
    @Override
    public void onContentChanged() {
        super.onContentChanged();

        mCommodityTypeSQL = CommodityTypeDb.build(this);

        // Callback to listen to item interactions.
        mItemTouchHelper = new ItemTouchHelper(new ChannelItemTouchHelperCallBack());
    }
    /**
     * In edit mode only entries with isRecommend 2 move to the candidate grid; any other value
     * shows a message and the entry stays.
     */
    private void onItemMyClick(RecyclerViewHolder holder, int position) {
        if (mEditMode) {

            if(mMyAdapter.getItem(position).isRecommend==2){
                mRecAdapter.addItem(mMyAdapter.getItem(position));
                mMyAdapter.removeItem(position);
            }else{
                Snackbar.make(mContainer, "该服务不能移除", Snackbar.LENGTH_SHORT).show();
            }
        } else {
            mClickPosition = position;
        }
    }
    /**
     * Moves the tapped candidate into the chosen grid in either mode.
     */
    private void onItemReClick(RecyclerViewHolder holder, int position) {
        mMyAdapter.addItem(mRecAdapter.getItem(position));
        mRecAdapter.removeItem(position);

    }
    /**
     * The delete mark shows only in edit mode and only for entries whose isRecommend is not 1;
     * entries with 1 are also drawn in the primary color.
     */
    private void onBindMyItem(RecyclerViewHolder holder, CommodityTypeDto.ResultBean entity, int position) {
        if (mEditMode) {
            if(entity.isRecommend==1){
                holder.findViewById(R.id.v_del).setVisibility(View.GONE);
            }else{
                holder.findViewById(R.id.v_del).setVisibility(View.VISIBLE);
            }
        } else {
            holder.findViewById(R.id.v_del).setVisibility(View.GONE);
        }
        if(entity.isRecommend==1){
            holder.textColorId(R.id.text, getDrawableColor(R.color.colorPrimary));
        }else{
            holder.textColorId(R.id.text,getDrawableColor(R.color.black));
        }

        holder.text(R.id.text, entity.name);
        // The touch helper leaves long-press dragging off, so the drag is started here.
        holder.getContentView().setOnLongClickListener(v -> {
            if (mEditMode) {
                mItemTouchHelper.startDrag(holder);
            }
            // Returning the mode means the long press is consumed only while editing.
            return mEditMode;
        });
    }

    private void onBindRecItem(RecyclerViewHolder holder, CommodityTypeDto.ResultBean entity, int position) {
        holder.text(R.id.text, entity.name);
    }
    @Override
    public void onBackPressed() {
        // Hides the panel with an exit animation and finishes after its duration plus 100 ms, so
        // the animation plays first.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up_out);
        mContainer.setVisibility(View.INVISIBLE);
        mContainer.setAnimation(anim);
        new Handler().postDelayed(this::finish, anim.getDuration() + 100);
    }
    /**
     * Outside edit mode, moves the panel down with the finger and on release either dismisses it
     * or snaps it back; upward moves return false and leave it in place.
     */
    private boolean onTouchFinish(View v, MotionEvent event) {
        if(mEditMode){
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = event.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - mInitialMotionY;
                Log.d("ChannelMgrActivity",
                        "dy:" + dy);
                //向上滑动也终止
                if(dy < 0){
                    return false;
                }
                v.setTranslationY(dy);
                break;
            case MotionEvent.ACTION_UP:
                // 如果初始点的位置超过屏幕高度90%或者滑动超过15%，finish,
                Log.d("ChannelMgrActivity",
                        "event.getRawY():" + event.getRawY());
                // Example: with a screen 2000 px tall, releasing below y 1800, or more than 300 px
                // below the down point, closes; otherwise the translation resets to 0.
                if (event.getRawY() > mScreenSize.y * 0.9
                        || event.getRawY() - mInitialMotionY > mScreenSize.y * 0.15) {
                    onBackPressed();
                } else {
                    v.setTranslationY(0);
                }
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void finish() {
        // Rewrites the cache only when the chosen grid is non-empty and its items differ from the
        // cached list; the table is cleared and refilled in grid order, so the dragged order is
        // what gets saved.
        if (mMyAdapter != null && mSQLCommodityType !=null && mMyAdapter.getCount() > 0
                && !mMyAdapter.equalsItems(mSQLCommodityType)) {
            mCommodityTypeSQL.del();
            for(int i=0;i<mMyAdapter.getCount();i++){
                mCommodityTypeSQL.add(mMyAdapter.getItem(i).type_id,mMyAdapter.getItem(i).name,mMyAdapter.getItem(i).isRecommend);
            }
        }
        setResult(25);
        super.finish();
        // No window transition, because onBackPressed has already played the panel's exit
        // animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending request so its callbacks do not run on a destroyed activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * 获取商品分类类型
     */
    public void getServiceData() {
        // The request runs on the io scheduler and delivers on the main thread, where onNext can
        // touch views.
        mSubscription = RetrofitHelper.getInstance(this).getServer()
                .CommodityType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only logs; initRlv is not called, so both grids stay empty.
                        LogUtil.LogShitou("CommodityTypeActivity==resultDto==onError" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        Log.d("HomeMenuActivity", "CommodityTypeActivity==resultDto=" + "onNext:" + resultDto);
                        CommodityTypeDto commodityTypeDto = resultDto.getResult(CommodityTypeDto.class);
                        if (AppUtils.isNotBlank(commodityTypeDto.arr1)) {
                            // Appends rather than replaces, so a second onNext would duplicate
                            // pool entries.
                            mListArr1.addAll(commodityTypeDto.arr1);

                        }
                        if (AppUtils.isNotBlank(commodityTypeDto.arr2)) {
                            List<CommodityTypeDto.ResultBean> mList=new ArrayList<>();
                            List<CommodityTypeDto.ResultBean> mList1=new ArrayList<>();
                            mListArr2.addAll(commodityTypeDto.arr2);
                            mList.addAll(commodityTypeDto.arr2);
                            mList1.addAll(commodityTypeDto.arr2);
                            mList.removeAll(mList1);
                            Log.d("HomeMenuActivity", "mList.size:"+mList.size());
                        }
                        // Rebuilds both grids from scratch on each response.
                        initRlv();//刷新数据


                    }
                });
    }

    private void initRlv() {
        RecyclerView mMyRv = (RecyclerView) findViewById(R.id.rv_my);
        RecyclerView mRecRv = (RecyclerView) findViewById(R.id.rv_rec);
        // Four columns, laid out vertically.
        mMyRv.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        mRecRv.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));


        mSQLCommodityType = mCommodityTypeSQL.get();

        List<CommodityTypeDto.ResultBean> mList=new ArrayList<>();
        mList.addAll(mListArr1);
        mList.addAll(mListArr2);
        // Candidates are all server entries minus those equal to a cached entry. Example: arr1 [A,
        // B], arr2 [C] and cache [B] give a chosen grid of B and a candidate grid of A and C.
        mList.removeAll(mSQLCommodityType);



        mMyAdapter = new BaseRecyclerAdapter<>(mSQLCommodityType, R.layout.item_news_channel,
                (holder, entity, position) -> onBindMyItem(holder, entity, position),
                (holder, position) -> onItemMyClick(holder, position));

        mMyRv.setAdapter(mMyAdapter);
        // Dragging is attached only to the chosen grid.
        mItemTouchHelper.attachToRecyclerView(mMyRv);


        mRecAdapter = new BaseRecyclerAdapter<>(R.layout.item_news_channel_add,
                (holder, entity, position) -> onBindRecItem(holder, entity, position));
        // onItemReClick moves tapped candidates back into the chosen grid.
        mRecAdapter.addAllItem(mList).
                setOnItemClickListener((holder, pos) -> onItemReClick(holder, pos));

        mRecRv.setAdapter(mRecAdapter);

    }
}
