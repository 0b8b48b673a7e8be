/*
 * Shows a themed product page whose type arrives in the intent: a header with a background image
 * and a three-column grid of featured products, and a paged list of products below it. dataTop
 * loads the header and grid, and dataButtom loads the page of the lower list given by mStart and
 * appends it to mAdapter. onCreate runs both requests once. Pull-to-refresh reloads the header and
 * replaces the lower list from page 0, while load-more fetches the next page after a delay. A
 * scroll listener switches the top bar between transparent and white, and items in both lists open
 * ProductActivity with their prodId as a string extra.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.SpecialDetailDto;
import cn.com.pelveno.administrator.myapplication.entity.ZhaoToysGuess;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.HomePopuHelper;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.SharedPreferencesUtil;
import cn.com.pelveno.administrator.myapplication.utils.SortUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpecialActivity extends BaseSuperActivity implements View.OnClickListener, OnRefreshListener, OnLoadmoreListener, BaseRecyclerAdapter.BindViewHolder<ZhaoToysGuess>,BaseRecyclerAdapter.OnItemClickListener{

    /**
     * 专题
     */
    public static Intent start(Context _mContext, int type) {
        // The type is stored under the key "Integer", which onCreate reads back with a default of
        // 0.
        Intent in = new Intent(_mContext, SpecialActivity.class);
        in.putExtra("Integer", type);
        return in;
    }

    private ImageView mImgBack;
    private ImageView mImgShare;
    private RelativeLayout mRlTop;
    private TextView mTvTitle;
    private ImageView mImgBg;
    /**
     * Height of the header image, read after layout; it stays 0 until the posted Runnable in
     * onCreate runs.
     */
    private int mHeigth;
    private RecyclerView mRv1;
    private RecyclerView mRv2;
    /**
     * Topic type from the intent; both the header request and the lower-list request send it.
     */
    private int mType;
    /**
     * Page index of the lower list: it is 0 at start and on refresh, and goes up by one only after
     * a page that returned items.
     */
    private int mStart;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Lower-list adapter; this activity supplies its row binding (onBindViewHolder) and its click
     * handling (onItemClick).
     */
    private BaseRecyclerAdapter<ZhaoToysGuess> mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        setStatusBarColor(getDrawableColor(R.color.white));
        // A missing extra gives type 0.
        mType = getIntent().getIntExtra("Integer", 0);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mImgShare = (ImageView) findViewById(R.id.img_share);
        mImgBg = (ImageView) findViewById(R.id.img_bg);
        mRlTop = (RelativeLayout) findViewById(R.id.rl_top);
        mRv1 = (RecyclerView) findViewById(R.id.recycler_view1);
        mRv2 = (RecyclerView) findViewById(R.id.recycler_view2);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadmoreListener(this);

        mImgBack.setOnClickListener(this);
        mImgShare.setOnClickListener(this);
        findViewById(R.id.ibn_message).setOnClickListener(this);

        mRv1.setBackgroundColor(getResources().getColor(R.color.white));
        mRv2.setBackgroundColor(Color.parseColor("#f5f5f5"));

        // getHeight returns 0 before the view has been laid out, so the read is posted to run
        // after layout.
        mImgBg.post(new Runnable() {
            @Override
            public void run() {
                mHeigth = mImgBg.getHeight();
            }
        });

        // The top bar starts transparent, so the header image shows through it until the page
        // is scrolled.
        mRlTop.setBackgroundColor(Color.TRANSPARENT);
        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Uses the offset before this scroll step, so the switch lags by one event: a
                // scroll from 180 to 220 keeps the bar transparent, and the next event starting at
                // 220 turns it white.
                if(oldScrollY > 200){
                    mRlTop.setBackgroundColor(Color.WHITE);
                    mImgShare.setBackgroundResource(0);
                    mImgBack.setImageResource(R.mipmap.ic_back_black);
                    mImgShare.setImageResource(R.mipmap.ic_share_black2);
                    mTvTitle.setVisibility(View.VISIBLE);
                } else{
                    mRlTop.setBackgroundColor(Color.TRANSPARENT);
                    mImgBack.setImageResource(R.mipmap.ic_back_black);
                    mImgShare.setImageResource(R.mipmap.ic_share_black2);
                    mTvTitle.setVisibility(View.GONE);
                }
            }
        });
        // The list lies inside the NestedScrollView, so its own nested scrolling is turned off and
        // the outer view scrolls the whole page.
        mRv2.setNestedScrollingEnabled(false);
        mRv2.setHasFixedSize(true);
        mRv2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The activity is passed twice, for the bind callback and the item-click callback it
        // implements.
        mAdapter = new BaseRecyclerAdapter<ZhaoToysGuess>(R.layout.item_special_detail2,this,this);
        mRv2.setAdapter(mAdapter);
        // Both requests start together, and the lower list asks for page 0 because mStart is still
        // 0.
        dataTop();
        dataButtom();
    }

    @Override
    public void onClick(View v) {
        // The message button opens a popup anchored at the button, and the back arrow behaves like
        // the system back key.
        switch (v.getId()) {
            case R.id.ibn_message:
                HomePopuHelper.getDefault(this).popuShow(v);
                break;
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    // 刷新数据
    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // The header is fetched again, and the lower list restarts from page 0 through its own
        // request so it can replace rather than append.
        dataTop();
        mStart = 0;
        RetrofitHelper.getInstance(this).getServer().mallSpecialBottom(mType,mStart).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDto>() {
            @Override
            public void onCompleted() {
                
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only stops the refresh spinner; the rows already shown stay.
                refreshlayout.finishRefresh();
            }

            @Override
            public void onNext(ResultDto resultDto) {
                if (resultDto.getStatus() == 1){
                    refreshlayout.finishRefresh();
                    List<ZhaoToysGuess> mList = resultDto.getResultList(ZhaoToysGuess.class);
                    // Replaces the old rows instead of appending, so the list holds page 0 only.
                    mAdapter.clearItem().addAllItem(mList);
                    // Turns load-more back on in case an empty page had marked the list as
                    // finished.
                    smartRefreshLayout.resetNoMoreData();
                    // For example, page 0 with 10 items sets mStart to 1, so the next load-more
                    // asks for page 1; an empty page leaves it at 0.
                    if (mList.size() > 0){
                        mStart ++;
                    }
                } else {
                    refreshlayout.finishRefresh();
                }
            }
        });

    }

    @Override
    public void onLoadmore(final RefreshLayout refreshlayout) {
        // Waits 1500 ms, starts the request and ends the load-more indicator at once; new rows
        // appear later when dataButtom's response arrives.
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                dataButtom();
                refreshlayout.finishLoadmore();//传入false表示加载失败
            }
        }, 1500);
    }


    private void dataTop(){
        // Requests the header data for mType; errors and non-success statuses leave the header
        // unchanged.
        RetrofitHelper.getInstance(this).getServer().mallSpecialtop(mType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDto>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ResultDto resultDto) {
                if (resultDto.getStatus() == 1){
                    SpecialDetailDto detailDto = resultDto.getResult(SpecialDetailDto.class);
                    LogUtils.d("SpecialDetailDto:" + detailDto);
                    // A null result skips the background and grid.
                    if (detailDto == null) return;
                    LogUtils.d("SpecialDetailDto:" + detailDto.background);
                    ImageUtils.getInstance().disPlayUrl(SpecialActivity.this,detailDto.background,mImgBg);
                    List<ZhaoToysGuess> mListHot = detailDto.list;
                    // The grid is rebuilt with a new adapter only when featured items exist; an
                    // empty list leaves any earlier grid in place.
                    if (mListHot.size() > 0){
                        mRv1.setNestedScrollingEnabled(false);
                        mRv1.setHasFixedSize(true);
                        mRv1.setLayoutManager(new GridLayoutManager(SpecialActivity.this, 3));
                        mRv1.setAdapter(new CommonAdapter<ZhaoToysGuess>(SpecialActivity.this, R.layout.item_special_detail1, mListHot) {
                            @Override
                            protected void convert(ViewHolder holder, final ZhaoToysGuess s, int position) {
                                // Shows name, city and "已拼" + num + "件" for each featured item.
                                holder.setText(R.id.tv_title, s.name)
                                        .setText(R.id.tv_city, s.city)
                                        .setText(R.id.tv_number, "已拼" + s.num + "件");
                                ((TextView) holder.getView(R.id.tv_price)).setText(SortUtil.setPriceDouble(Double.valueOf(s.price)));
                                // The image URL is the "photo" preference value followed by the
                                // item's pic path. The image is cropped to 300x300 and shows the
                                // default banner while loading and on error.
                                Picasso.with(SpecialActivity.this)
                                        .load(SharedPreferencesUtil.newInstance(BaseApplication.getContext()).getString("photo", "") + s.pic)
                                        .resize(300, 300).centerCrop()
                                        .placeholder(R.mipmap.default_banner)
                                        .error(R.mipmap.default_banner)
                                        .into((ImageView) holder.getView(R.id.img_item));
                                // The listener is set on every bind, so a reused row opens the
                                // product it currently shows.
                                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent in = new Intent();
                                        in.setClass(SpecialActivity.this, ProductActivity.class);
                                        in.putExtra("id", "" + s.prodId);
                                        startActivity(in);
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
    }


    private void dataButtom(){
        // Fetches page mStart of the lower list and appends it; errors are ignored.
        RetrofitHelper.getInstance(this).getServer().mallSpecialBottom(mType, mStart).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDto>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ResultDto resultDto) {
                if (resultDto.getStatus() == 1){
                    List<ZhaoToysGuess> modelList = resultDto.getResultList(ZhaoToysGuess.class);
                    // An empty page marks the list as finished, which stops further load-more
                    // events until onRefresh calls resetNoMoreData.
                    if (modelList.size() == 0) {
                        smartRefreshLayout.finishLoadmoreWithNoMoreData();//将不会再次触发加载更多事件
                    } else{
                        mAdapter.addAllItem(modelList);
                    }
                    if (modelList.size() > 0){
                        mStart ++;
                    }

                }
            }
        });

    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, ZhaoToysGuess model, int position) {
        // Rows show the year with "年" after it, unlike the grid's sold count.
        holder.text(R.id.tv_title, model.name)
                .text(R.id.tv_city, model.city)
                .text(R.id.tv_number, model.year+"年");
        ((TextView) holder.findViewById(R.id.tv_price)).setText(SortUtil.setPriceDouble(Double.valueOf(model.price)));
        // Here pic is passed to ImageUtils as it is, without the "photo" prefix the grid adds.
        ImageUtils.getInstance().disPlayUrl(this,model.pic,(ImageView) holder.findViewById(R.id.img_photo));
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {
        Intent in = new Intent();
        in.setClass(this, ProductActivity.class);
        // The product is found by adapter position, so the id matches the row as it is currently
        // bound.
        in.putExtra("id", "" + mAdapter.getItem(position).prodId);
        startActivity(in);
    }
}
