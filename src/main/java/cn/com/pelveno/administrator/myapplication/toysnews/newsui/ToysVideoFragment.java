/*
 * Shows the video news section as tabs: once the view exists it requests the channel list from
 * ServiceApi, and onResponse builds one child fragment and one title per channel, with two local
 * entries placed ahead of the server's. A pop-up opened from the upload button offers three
 * buttons, each starting a different posting activity and then closing the pop-up. The pending
 * request is kept in mChannelCall so onDestroy can cancel it. mFragment and mTitle are filled
 * together in initChanner and read again by the page listener, which looks up the selected
 * fragment by tab position.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.Data;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ToysVideoChannel;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the Retrofit callback, so onResponse and onFailure below receive the channel
 * request's result.
 */
public class ToysVideoFragment extends BaseSuperFragment implements Callback<Data<ToysVideoChannel>> {

    private PopupWindow mPopu;
    private TabLayout mTab;
    private ViewPager mViewPager;
    private ImageButton mIbnUpload;
    /**
     * Handed to the pager adapter together with mTitle; the page listener indexes this list with
     * the tab position.
     */
    private List<Fragment> mFragment;
    private List<String> mTitle;
    private Call<Data<ToysVideoChannel>> mChannelCall;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_headline, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTab = (TabLayout) view.findViewById(R.id.tab_layout);
        mTab.setVisibility(View.VISIBLE);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        view.findViewById(R.id.ib_news_search).setOnClickListener(v -> startActivity(NewsSearchActivity.class));
        mIbnUpload = (ImageButton) view.findViewById(R.id.img_upload);
        // Routed through popuShow, which does nothing if the pop-up was never built.
        this.mIbnUpload.setOnClickListener(v -> popuShow(v));
        mFragment = new ArrayList<>();
        mTitle = new ArrayList<>();
        initPopu();
        // Started only after both lists and the pop-up exist, because onResponse fills the lists
        // and the pop-up must be ready for the button.
        mChannelCall = ServiceApi.BUILD.toysVideoChannel();
        mChannelCall.enqueue(this);
    }

    private void popuShow(View v) {
        if (mPopu != null) {
            // Drops the pop-up below the upload button, shifted 110dp to the left.
            mPopu.showAsDropDown(v, -dp2px(110), 0);
        }
    }

    private void initPopu() {
        mPopu = new PopupWindow(getContext());
        mPopu.setWidth(dp2px(170));
        mPopu.setHeight(dp2px(190));
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.news_popuwindow_layout, null);
        mPopu.setContentView(contentView);
        contentView.findViewById(R.id.btn_art).setOnClickListener(v -> btnArt(v));
        contentView.findViewById(R.id.btn_img).setOnClickListener(v -> btnArt(v));
        contentView.findViewById(R.id.btn_video).setOnClickListener(v -> btnArt(v));
        mPopu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopu.setOutsideTouchable(false);
        mPopu.setFocusable(true);
    }

    private void btnArt(View v) {
        // All three pop-up buttons share this handler: the view id picks which activity to start,
        // each with the value 66, and the pop-up is dismissed after any click.
        switch (v.getId()) {
            case R.id.btn_art:
                GraphicActivity.start(getActivity(), 66);
                break;
            case R.id.btn_img:
                ShotVideoActivity.start(getActivity(), 66);
                break;
            case R.id.btn_video:
                VideoSelectorActivity.start(getActivity(), 66);
                break;
        }
        if (mPopu != null) {
            mPopu.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the channel request from still running once the fragment is gone.
        if (mChannelCall != null) {
            mChannelCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onFailure(Call<Data<ToysVideoChannel>> call, Throwable t) {
        LogUtils.v("Channerfailure:" + t.getMessage());

    }

    @Override
    public void onResponse(Call<Data<ToysVideoChannel>> call, Response<Data<ToysVideoChannel>> response) {
        LogUtils.v("Channerresponse:" + response.message());
        if (response.isSuccessful() && response != null) {
            Data<ToysVideoChannel> body = response.body();
            // An empty body leaves the pager without an adapter and no tabs.
            if (body == null) return;
            initChanner(body.data.arr);
        }
    }

    private void initChanner(List<ToysVideoChannel.Arr> results) {
        mFragment.clear();
        mTitle.clear();
        // Two local entries are built and put ahead of the server's channels: with 3 channels from
        // the server, results becomes 关注, 推荐 and those 3, giving 5 tabs.
        List<ToysVideoChannel.Arr> list = new ArrayList<>();
        ToysVideoChannel.Arr first = new ToysVideoChannel.Arr();
        first.Id = 9999L;
        first.type = "关注";
        list.add(first);
        ToysVideoChannel.Arr second = new ToysVideoChannel.Arr();
        second.Id = 0;
        second.type = "推荐";
        list.add(second);
        results.addAll(0, list);
        for (ToysVideoChannel.Arr item : results) {
            mTitle.add(item.type);
            // The entry with Id 9999 and type 关注 gets HomeFollowFragment, and every other id gets
            // a video container for that id, so 推荐 loads with id 0.
            if (item.Id == 9999 && item.type.equals("关注")) {
                mFragment.add(new HomeFollowFragment());
            }
            if (item.Id != 9999) {
                mFragment.add(NewsContainerVideoFragment.newInstance(item.Id));
            }

        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), mFragment, mTitle);
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);
        // A limit equal to the page count keeps every tab's fragment alive, for example 5 in the
        // case above.
        mViewPager.setOffscreenPageLimit(mFragment.size());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only video container pages start their video when selected; the follow page is
                // skipped.
                if (mFragment.get(position) instanceof NewsContainerVideoFragment) {
                    ((NewsContainerVideoFragment) mFragment.get(position)).createVideo();
                }
            }
        });
        // Opens on index 1, the 推荐 tab; since the listener is already attached and the pager
        // starts at 0, onPageSelected(1) runs and calls createVideo on that page.
        mViewPager.setCurrentItem(1);
    }

}
