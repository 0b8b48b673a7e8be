/*
 * Shows a brand screen with two parts: a three-column grid of top brands sized to fit over a
 * background image, and below it one list that mixes group headings with brand rows. Setup waits
 * until the background view has been laid out, because the grid height and the action bar's fade
 * distance both come from its measured height. Two separate Retrofit requests fill the grid and
 * the list. The list rows live in a List<Object> that the activity fills and the inner adapter
 * reads: a String is a heading and a BrandManufactor is a brand.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.BrandManufactor;
import cn.com.pelveno.administrator.myapplication.entity.BrandManufactorList;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.widgets.ActionBarView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrandActivity extends  BaseSuperActivity{
    /**
     * Holds what setScreenFull() returned. It decides both the 24dp top padding of the action bar
     * and whether a blank placeholder row is added to the end of the list.
     */
    private boolean mScreenFull;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenFull = setScreenFull();
        setContentView(R.layout.activity_brand);
        // Created before the post so the inner adapter holds this same list object; initBrandList
        // later attaches mAdapter, and its callback appends here.
        mData = new ArrayList<>();
        mAdapter = new Adapter(mData);
        // The rest of setup is posted to run after the first layout because it reads measured
        // heights. getHeight() returns 0 until a view has been laid out.
        findViewById(R.id.iv_bg).post(() -> {
            onCreate();
        });

    }

    /**
     * Runs only after the first layout. It sizes the grid from iv_bg and the action bar, then starts both
     * requests.
     */
    private void onCreate(){
        ActionBarView action_bar_view =  findViewById(R.id.action_bar_view);
        NestedScrollView mNestedScrollView = findViewById(R.id.nested_scroll_view);
        RecyclerView recycler_view_1 =  findViewById(R.id.recycler_view_1);
        RecyclerView recycler_view_2 =  findViewById(R.id.recycler_view_2);

        // When mScreenFull is set, the bar is padded down by 24dp. The same amount is subtracted
        // from the grid height below, so the grid still ends inside the background.
        int statusHeight = mScreenFull ? dp2px(24) : 0;
        action_bar_view.setPadding(0,statusHeight,0,0);
        action_bar_view.setVisibility(View.VISIBLE);

        int height = findViewById(R.id.iv_bg).getHeight();

        FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) recycler_view_1.getLayoutParams();
        // Worked example at density 3: iv_bg 600px, action bar 150px, status pad 72px, 10dp = 30px
        // gives a grid height of 600 - 150 - 72 - 30 = 348px.
        mLayoutParams.height = height - action_bar_view.getHeight() -statusHeight - dp2px(10);
        recycler_view_1.setLayoutParams(mLayoutParams);
        // The fade distance is the full background height, not the grid height.
        setActionBarScrollChange(mNestedScrollView,height,action_bar_view);
        // Half the inner height, so two rows of three cells fill the grid. For 348px and zero
        // margins each cell is 174px; integer division drops any odd pixel.
        int itemHeight = (mLayoutParams.height - mLayoutParams.topMargin - mLayoutParams.bottomMargin) / 2;
        initBrands(recycler_view_1,itemHeight);
        initBrandList(recycler_view_2);
    }
    /**
     * 滑动渐变
     */
    private void setActionBarScrollChange(NestedScrollView mNestedScrollView, int height, View action_bar_view) {
        mNestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // At or past the background height, and for negative scrollY, the bar is fully opaque.
            // Only the middle branch gives partial alpha.
            if (scrollY == height) {
                action_bar_view.setBackgroundColor(Color.argb(255,75, 184, 248));
            } else if (scrollY >= 0 && scrollY < height) {// slide change
                // Alpha grows linearly with scroll. With a height of 600 and scrollY of 300,
                // 255*300/600 gives 127. Multiplying before dividing keeps the steps fine-grained.
                action_bar_view.setBackgroundColor(Color.argb(255 * scrollY / height,75, 184, 248));
            } else {
                action_bar_view.setBackgroundColor(Color.argb(255,75, 184, 248));
            }
        });
    }

    /**
     * Fills the top grid. Each cell is forced to itemHeight, and the cells stay empty until the
     * request returns.
     */
    private void initBrands(RecyclerView recycler_view_1,int itemHeight){
        recycler_view_1.setLayoutManager(new GridLayoutManager(getContext(),3));

        BaseRecyclerAdapter<BrandManufactor> adapter = new BaseRecyclerAdapter<BrandManufactor>(R.layout.item_brand_top, (RecyclerViewHolder holder, BrandManufactor data, int position) -> {
            ViewGroup.LayoutParams mLayoutParams = holder.getContentView().getLayoutParams();
            // Cell height is set on every bind, so recycled cells also match the computed row
            // height whatever the item layout declares.
            mLayoutParams.height = itemHeight;
            holder.getContentView().setLayoutParams(mLayoutParams);
            holder.text(R.id.tv_brand_name, data.brandName);
            ImageView iv_brand_pic = holder.findViewById(R.id.iv_brand_pic);
            ImageUtils.getInstance().disPlayUrl(holder.getContext(), data.brandPic, iv_brand_pic);
        });
        recycler_view_1.setAdapter(adapter);
        // Only a successful response fills the grid and turns its background white. A failure or
        // an unsuccessful response leaves the grid empty with its layout background.
        RetrofitHelper.getInstance(getContext()).getServer().brandManufactorTop().enqueue(new Callback<ResultDto>() {
            @Override
            public void onResponse(Call<ResultDto> call, Response<ResultDto> response) {
                if (response.isSuccessful()) {
                    List<BrandManufactor> data = response.body().getResultList(BrandManufactor.class);
                    adapter.addAllItem(data);
                    recycler_view_1.setBackgroundColor(Color.WHITE);
                }
            }
            @Override
            public void onFailure(Call<ResultDto> call, Throwable t) {
            }
        });
    }


    private Adapter mAdapter;
    private List<Object> mData;
    private void initBrandList(RecyclerView recycler_view_2){
        recycler_view_2.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, this list moves with the NestedScrollView instead of
        // scrolling on its own.
        recycler_view_2.setNestedScrollingEnabled(false);
        recycler_view_2.setAdapter(mAdapter);
        RetrofitHelper.getInstance(getContext()).getServer().brandManufactorList().enqueue(new Callback<ResultDto>() {
            @Override
            public void onResponse(Call<ResultDto> call, Response<ResultDto> response) {
                if (response.isSuccessful()) {
                    // The list title appears only after a successful response.
                    findViewById(R.id.ll_title).setVisibility(View.VISIBLE);

                    List<BrandManufactorList> data = response.body().getResultList(BrandManufactorList.class);
                    // Flattens the groups into a single sequence: each group's num string, then
                    // its brands. Groups A[x, y] and B[z] become ["A", x, y, "B", z].
                    for (BrandManufactorList manufactorList : data){
                        mData.add(manufactorList.num);
                        Log.d("BrandActivity",manufactorList.num);
                        mData.addAll(manufactorList.brandList);
                    }
                    // Adds a placeholder BrandManufactor with brandId -1. bindContent makes it
                    // INVISIBLE, so it takes up one row's space at the end without showing
                    // anything.
                    if (mScreenFull && hasNavigationBar()){
                        BrandManufactor bean = new BrandManufactor(-1L,"","");
                        mData.add(bean);
                    }
                    // Whole-list notify, because rows were only appended to the shared list and no
                    // per-item changes were reported.
                    mAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(Call<ResultDto> call, Throwable t) {
            }
        });
    }

    /**
     * Picks the view type from each element's class. The heading branch casts to String, so mData
     * may hold only Strings and BrandManufactor objects.
     */
    private class Adapter extends RecyclerView.Adapter<RecyclerViewHolder>{
        private final int LETTER_HEAD = 1;
        private final int BRAND_NAME = 2;
        private List<Object> mData;
        public Adapter(List<Object> data) {
            mData = data;
        }
        @NonNull
        @Override
        public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == LETTER_HEAD ? R.layout.item_brand_letter : R.layout.item_brand_content;
            return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolder h, int position) {
            // The two types are mutually exclusive, so exactly one of these branches binds each
            // position.
            if (getItemViewType(position) == LETTER_HEAD){
                String data = (String) mData.get(position);
                bindLetter(h,data, position);
            }
            if (getItemViewType(position) == BRAND_NAME){
                BrandManufactor data = (BrandManufactor) mData.get(position);
                bindContent(h, data, position);
            }
        }

        private void bindLetter(@NonNull RecyclerViewHolder h, String data, int position) {
            h.text(R.id.text,data);
        }

        private void bindContent(@NonNull RecyclerViewHolder h, BrandManufactor data, int position) {
            // The -1 placeholder is hidden with INVISIBLE rather than GONE so that it keeps its
            // height.
            if (data.brandId == -1){
                h.getContentView().setVisibility(View.INVISIBLE);
                return;
            }
            // Visibility is reset here because a recycled holder may last have shown the
            // placeholder.
            h.getContentView().setVisibility(View.VISIBLE);
            h.text(R.id.tv_name,data.brandName);
            ImageView image = h.findViewById(R.id.image);
            ImageUtils.getInstance().disPlayUrl(image.getContext(), data.brandPic, image);
            // The divider is white under the last brand of a group, meaning the next item is a
            // heading or the list ends; otherwise it uses common_bg. In ["A", x, y, "B", z], x
            // gets common_bg while y and z get white.
            if (position + 1 >= getItemCount() || getItemViewType(position + 1) == LETTER_HEAD){
                h.findViewById(R.id.v_line).setBackgroundColor(Color.WHITE);
            } else {
                h.findViewById(R.id.v_line).setBackgroundResource(R.color.common_bg);
            }
        }

        @Override
        public int getItemCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Any element that is not a BrandManufactor counts as a heading.
            if (mData.get(position) instanceof BrandManufactor){
                return BRAND_NAME;
            }else{
                return LETTER_HEAD;
            }
        }
    }
}
