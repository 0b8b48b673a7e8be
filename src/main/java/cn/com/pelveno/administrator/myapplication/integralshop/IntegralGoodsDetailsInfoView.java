/*
 * Product-detail panel with two tabs, each a fragment shown in a ViewPager. Tapping a tab label or
 * swiping changes the page, and the page-change listener then recolours the labels so that the
 * selected one is red. setData must run before the pager shows anything: init only inflates the
 * layout and wires the click listeners, while setData builds the fragments and the adapter.
 */
package cn.com.pelveno.administrator.myapplication.integralshop;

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
import cn.com.pelveno.administrator.myapplication.entity.IntegralShopProductDto;
import cn.com.pelveno.administrator.myapplication.fragment.GoodsDetailsDescribeFragment;
import cn.com.pelveno.administrator.myapplication.netUtils.Constants;

public class IntegralGoodsDetailsInfoView extends LinearLayout implements View.OnClickListener{
    private IntegralShopProductDto result;
    private Context context;
    private ViewPager vp;
    private View view;
    private TextView tv_sp,tv_cs;
    private GoodsDetailsDescribeFragment f1,f2 ;
    private MyFragmentAdapter mMyFragmentAdapter;
    public IntegralGoodsDetailsInfoView(Context c){
        super(c);
        this.context = c;
        init();
    }

    private void init() {
        // The layout is inflated without a parent and then added as this view's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.view_goods_info_details,null);
        vp = (ViewPager) view.findViewById(R.id.vp);
        tv_sp = (TextView) view.findViewById(R.id.tv_sp);
        tv_cs = (TextView) view.findViewById(R.id.tv_cs);

        tv_sp.setOnClickListener(this);
        tv_cs.setOnClickListener(this);
        addView(view);
    }

    public void setData(IntegralShopProductDto result){
        this.result = result;
        // Each tab page gets its own URL, built from the base address, a path segment and the
        // product id; the two URLs differ only in the path segment.
        String url = Constants.baseUrl+"productContent/"+result.getId()+"".replace(".0","");
        String url1 = Constants.baseUrl+ "getProdParams/"+result.getId()+"".replace(".0","");
        f1 = new GoodsDetailsDescribeFragment();
        f1.setArguments(getBundle(url));
        f2 = new GoodsDetailsDescribeFragment();
        f2.setArguments(getBundle(url1));

        // This cast requires the view to have been created with a FragmentActivity context; any
        // other context makes this line throw.
        mMyFragmentAdapter = new MyFragmentAdapter(((FragmentActivity)context).getSupportFragmentManager());
        mMyFragmentAdapter.setOnPagerListener(new MyFragmentAdapter.OnPagerListener() {
            @Override
            public Fragment getFragment(int index) {
                // Any index other than 0 maps to f2. getPageCount limits the pager to pages 0 and 1.
                if(index == 0){
                    return f1;
                }else
                    return f2;
            }

            @Override
            public int getPageCount() {
                return 2;
            }
        });
        vp.setAdapter(mMyFragmentAdapter);

        // Swipes and tab clicks both reach indexIn through this callback.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indexIn(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // indexIn is also called directly, because the pager does not report a page selection when
        // the current item is already 0, which is its state on a fresh adapter.
        vp.setCurrentItem(0);
        indexIn(0);
    }

    /**
     * Position 0 makes the first label red and the second black; any other position reverses them,
     * which matches the two-page pager.
     */
    private void indexIn(int position) {
        if(position == 0){
            tv_sp.setTextColor(context.getResources().getColor(R.color.red));
            tv_cs.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            tv_sp.setTextColor(context.getResources().getColor(R.color.black));
            tv_cs.setTextColor(context.getResources().getColor(R.color.red));
        }
    }
    /**
     * The URL reaches the fragment under the key prodId.
     */
    public Bundle getBundle(String s){
        Bundle b = new Bundle() ;
        b.putString("prodId",s);
        return b;
    }

    @Override
    public void onClick(View v) {
        // Clicks only move the pager; the colour change follows through onPageSelected.
        switch(v.getId()){
            case R.id.tv_sp:
                vp.setCurrentItem(0);
                break;
            case R.id.tv_cs:
                vp.setCurrentItem(1);
                break;
        }
    }
}
