/*
 * Shows the integral-shop product list under three tabs: default, sales and integral. Each tab is
 * backed by its own IntegralShopProductListFragment inside a NoScrollViewPager. A tab click calls
 * setTabState, which rebuilds the shared hashMap of query params. The click then hands that map to
 * the tab's fragment, which fetches page 1 at once, and pages to that fragment. All three
 * fragments hold the same map object, so each tab change clears and refills params that the other
 * fragments still reference. statusMap remembers each sort arrow's last direction across clicks.
 */
package cn.com.pelveno.administrator.myapplication.integralshop;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("Recycle")
public class IntegralShopGoodsListActivity extends BaseActivity {

    private TextView tvPrice;
    private RelativeLayout rlDefault;
    private RelativeLayout rlSalseVolume;
    private RelativeLayout rlPrice;
    private NoScrollViewPager content;
    private ImageView ivSalseVolume;
    private ImageView ivPrice;
    private IntegralShopProductListFragment df;
    private IntegralShopProductListFragment sf;
    private IntegralShopProductListFragment pf;

    /**
     * Query params for the fragments, passed by reference rather than copied. setTabState clears
     * and refills it, and the receiving fragment writes curPageNO back into it when it pages.
     */
    private Map<String,String> hashMap = new HashMap<>();
    /**
     * Last sort direction per arrow: 1 means the last request was asc, 0 means desc. A missing
     * entry means the tab was never clicked, so its next click sends asc.
     */
    private Map<ImageView,Integer> statusMap = new HashMap<>();
    /**
     * List order fixes the pager indices 0, 1 and 2 that onClick passes to setCurrentItem.
     */
    private ArrayList<Fragment> pages = new ArrayList<>();

    @Override
    public int getLayoutResID() {
        return R.layout.integral_shop_productlist_view;
    }

    @Override
    public void initView() {
        tvPrice = (TextView) findView(R.id.tvPrice);//tvPrice
        rlDefault = (RelativeLayout) findView(R.id.btnDefault);
        rlSalseVolume = (RelativeLayout) findView(R.id.btnSalseVolume);
        rlPrice = (RelativeLayout) findView(R.id.btnPrice);
        content = (NoScrollViewPager) findView(R.id.content);

        ivSalseVolume = (ImageView) findView(R.id.ivSalseVolume);
        ivPrice = (ImageView) findView(R.id.ivPrice);
        // Marks the default tab before any data loads; setTabState repeats this in initData.
        rlDefault.setActivated(true);

        // The three instances share one class and differ only by the params they receive through
        // setParams.
        df = new IntegralShopProductListFragment();
        sf = new IntegralShopProductListFragment();
        pf = new IntegralShopProductListFragment();
    }

    @Override
    public void initListener() {
        rlDefault.setOnClickListener(this);
        rlSalseVolume.setOnClickListener(this);
        rlPrice.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTitle("积分商城");
        tvPrice.setText("积分");


        pages.add(df);
        pages.add(sf);
        pages.add(pf);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(pages);
        content.setAdapter(adapter);
        // With nulls, the map ends up holding only curPageNO=1, so df's first fetch carries no
        // sort key.
        setTabState(rlDefault,null,null);

        df.setParams(hashMap);
        content.setCurrentItem(0);
    }

    @Override
    public void onClick(View v, int position) {
        // Each case rebuilds params before setParams so the fragment fetches with the new sort,
        // then shows its page. Clicking the active sort tab again flips its direction.
        switch (v.getId()){
            case R.id.btnDefault : {//全部
                setTabState(rlDefault,null,null);
                df.setParams(hashMap);
                content.setCurrentItem(0);
            }
            break;
            case R.id.btnSalseVolume : {//销量
                setTabState(rlSalseVolume,ivSalseVolume,"saleNumSort");
                sf.setParams(hashMap);
                content.setCurrentItem(1);
            }
            break;
            case R.id.btnPrice : {//积分
                setTabState(rlPrice,ivPrice,"integralSort");
                pf.setParams(hashMap);
                content.setCurrentItem(2);
            }
            break;
        }

    }

    /**
     * Highlights only the clicked tab, resets both arrows and rebuilds the shared params. With
     * iv and sort given, clicks on one tab alternate asc, desc, asc, e.g. saleNumSort=asc and
     * curPageNO=1. The default tab passes nulls and sends only curPageNO.
     */
    private void setTabState(RelativeLayout click,ImageView iv,String sort){
        rlDefault.setActivated(false);
        rlSalseVolume.setActivated(false);
        rlPrice.setActivated(false);
        click.setActivated(true);
        // Both arrows return to the neutral icon on every click, but statusMap keeps their
        // direction. Leaving the sales tab and coming back therefore continues its asc/desc
        // alternation.
        ivSalseVolume.setImageResource(R.mipmap.sort_button_price);
        ivPrice.setImageResource(R.mipmap.sort_button_price);
        hashMap.clear();
        // Only the sales and integral tabs pass both arrow and key; the default tab skips straight
        // to curPageNO.
        if(AppUtils.isNotBlank(iv) && AppUtils.isNotBlank(sort)){
            Integer flag = statusMap.get(iv);
            if(AppUtils.isNotBlank(flag)){
                // Example: the second click on sales finds flag 1, shows the down arrow, stores 0
                // and sends saleNumSort=desc with curPageNO=1.
                if(flag == 0){
                    iv.setImageResource(R.mipmap.sort_button_price_up);
                    statusMap.put(iv,1);
                    hashMap.put(sort+"","asc");
                }else if(flag == 1){
                    iv.setImageResource(R.mipmap.sort_button_price_down);
                    statusMap.put(iv,0);
                    hashMap.put(sort+"","desc");
                }
            }else{
                iv.setImageResource(R.mipmap.sort_button_price_up);
                statusMap.put(iv,1);
                hashMap.put(sort+"","asc");
            }
        }
        hashMap.put("curPageNO","1");
    }
}
