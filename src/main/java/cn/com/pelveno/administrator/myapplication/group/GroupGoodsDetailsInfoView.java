/*
 * Shows a product's two detail pages in a ViewPager with two tab labels: tv_sp leads to page 0 and
 * tv_cs to page 1. setData builds both pages as GoodsDetailsDescribeFragment instances from
 * product-id URLs. The page-change listener and the click handler keep the selected page and the
 * red tab label in step. setData must be called before anything shows, and the Context must be a
 * FragmentActivity.
 */
package cn.com.pelveno.administrator.myapplication.group;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.MyFragmentAdapter;
import cn.com.pelveno.administrator.myapplication.entity.ProductDetailDto;
import cn.com.pelveno.administrator.myapplication.fragment.GoodsDetailsDescribeFragment;
import cn.com.pelveno.administrator.myapplication.netUtils.Constants;

public class GroupGoodsDetailsInfoView extends LinearLayout implements View.OnClickListener {
    private ViewPager vp;
    private Context context;
    private TextView tv_sp, tv_cs;
    private MyFragmentAdapter mMyFragmentAdapter;
    private View view;
    private GoodsDetailsDescribeFragment f1, f2;
    private ProductDetailDto result;

    public GroupGoodsDetailsInfoView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated with no parent, then added as this layout's only child.
        view = LayoutInflater.from(context).inflate(R.layout.view_goods_info_details, null);
        vp = (ViewPager) view.findViewById(R.id.vp);
        tv_sp = (TextView) view.findViewById(R.id.tv_sp);
        tv_cs = (TextView) view.findViewById(R.id.tv_cs);
        tv_sp.setOnClickListener(this);
        tv_cs.setOnClickListener(this);
        addView(view);
    }

    public void setData(ProductDetailDto result) {
        this.result = result;
        // Example: prodId "123.0" becomes "123", giving baseUrl + "productContent/123"; the second
        // URL uses "getProdParams/" instead.
        String url1 = Constants.baseUrl + "productContent/" + result.getProdId().replace(".0", "");
        String url2 = Constants.baseUrl + "getProdParams/" + result.getProdId().replace(".0", "");

        f1 = new GoodsDetailsDescribeFragment();
        f1.setArguments(getBundle(url1));

        f2 = new GoodsDetailsDescribeFragment();
        f2.setArguments(getBundle(url2));

        // Casting the context gives access to the support fragment manager; any other Context type
        // throws ClassCastException here.
        mMyFragmentAdapter = new MyFragmentAdapter(((FragmentActivity) context).getSupportFragmentManager());
        mMyFragmentAdapter.setOnPagerListener(new MyFragmentAdapter.OnPagerListener() {
            @Override
            public Fragment getFragment(int i) {
                // Page 0 is the content page and any other index is the parameters page;
                // getPageCount limits the index to 0 or 1.
                if (i == 0) {
                    return f1;
                } else {
                    return f2;
                }
            }

            @Override
            public int getPageCount() {
                return 2;
            }
        });
        vp.setAdapter(mMyFragmentAdapter);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Swipes recolour the tabs through indexIn, just as taps do.
                indexIn(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        vp.setCurrentItem(0);
        // The initial colours are set directly rather than waiting for a page-change callback.
        indexIn(0);
    }

    private void indexIn(int i) {
        // The selected tab turns red and the other black; index 0 is tv_sp, and any other index is
        // tv_cs.
        if (i == 0) {
            tv_sp.setTextColor(context.getResources().getColor(R.color.red));
            tv_cs.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            tv_sp.setTextColor(context.getResources().getColor(R.color.black));
            tv_cs.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    public Bundle getBundle(String url) {
        Bundle bundle = new Bundle();
        // The key is "prodId", but the value is the whole URL, not the bare id.
        bundle.putString("prodId", url);
        return bundle;
    }

    @Override
    public void onClick(View view) {
        // Taps only move the pager; the colour change comes from onPageSelected.
        switch (view.getId()) {

            case R.id.tv_cs:
                vp.setCurrentItem(1);
                break;
            case R.id.tv_sp:
                vp.setCurrentItem(0);
                break;
        }
    }
}
