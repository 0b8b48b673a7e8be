/*
 * Shows a swipeable pager of images whose URLs arrive as a JSON array string in the "url" extra,
 * opening at the index given in "currentPosition" and keeping a one-based "n/total" counter in
 * step with the visible page.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.MyImageAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.utils.JSONUtil;

import java.util.List;

public class PhotoViewActivity extends BaseActivity {

    /**
     * Zero-based index of the page on screen; defaults to 0 when the caller gives none.
     */
    private int currentPosition;
    private ViewPager viewPager;
    private MyImageAdapter adapter;
    private List<String> Urls;
    private TextView mTvImageCount;

    @Override
    public void initView() {
        viewPager = findView(R.id.viewpager);
        mTvImageCount = findView(R.id.mTvImageCount);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        currentPosition = getIntent().getIntExtra("currentPosition",0);
        String url = getIntent().getStringExtra("url");
        Urls = JSONUtil.getArray(url,String.class);
        adapter = new MyImageAdapter(Urls,this);
        viewPager.setAdapter(adapter);
        // Jumps straight to the start page without animation; the counter is set by hand here
        // because the listener below is added afterwards. Example: position 2 with 5 URLs shows
        // "3/5".
        viewPager.setCurrentItem(currentPosition,false);
        mTvImageCount.setText((currentPosition+1)+"/"+Urls.size());

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                mTvImageCount.setText((currentPosition+1)+"/"+Urls.size());
            }
        });

    }

    @Override
    public void onClick(View view, int id) {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_photo_view;
    }
}
