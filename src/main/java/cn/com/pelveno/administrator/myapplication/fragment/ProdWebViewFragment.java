/*
 * Hosts a two-tab pager of product web pages. initData takes the product from the hosting
 * ProductActivity, derives its id and builds a content address and a parameters address.
 * initFragment wraps each address in a ProdWebConfigFragment, sets both on the pager through a
 * ViewPagerAdapter and links the TabLayout to the pager. The pager and tabs found in initView must
 * exist before initFragment runs.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.ProductDetailDto;
import cn.com.pelveno.administrator.myapplication.netUtils.Constants;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ProdWebViewFragment extends BaseFragment {

    private TabLayout tabLayout;
    private NoScrollViewPager noScrollViewPager;

    private ProductDetailDto result;

    @Override
    public void onClick(View v, int id) {

    }

    @Override
    public void initView() {
        tabLayout = findView(R.id.tablayout);
        noScrollViewPager = findView(R.id.noview_pager);
        noScrollViewPager.setNoScroll(false);
    }

    @Override
    public void initData() {

        // The cast requires the host activity to be a ProductActivity; without a product nothing
        // is built and the pager stays empty.
        result = ((ProductActivity) getActivity()).getProd();
        if (result == null) {
            return;
        }

        // Strips the ".0" text from the id, so "123.0" becomes "123" and the addresses become
        // baseUrl + "productContent/123" and baseUrl + "getProdParams/123".
        String  prodId = result.getProdId().replace(".0", "");
        initFragment(Constants.baseUrl + "productContent/" + prodId, Constants.baseUrl + "getProdParams/" + prodId);
    }

    private void initFragment(String url, String url2) {
        List<Fragment> mData = new ArrayList<>();
        ProdWebConfigFragment itemFragment = new ProdWebConfigFragment();
        ProdWebConfigFragment itemFragment2 = new ProdWebConfigFragment();

        itemFragment.setArguments(getBundle(url));
        itemFragment2.setArguments(getBundle(url2));

        mData.add(itemFragment);
        mData.add(itemFragment2);

        // Titles follow the order of mData: the first tab shows the content page and the second
        // shows the parameters page.
        String[] mTitle = {"图文详情", "规格参数"};
        noScrollViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), mData, mTitle));
        tabLayout.setupWithViewPager(noScrollViewPager);
    }


    /**
     * Stores the address under the key "prodId", which is the key ProdWebConfigFragment reads in
     * initData.
     */
    private Bundle getBundle(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("prodId", url);
        return bundle;
    }


    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_webview;
    }


}
