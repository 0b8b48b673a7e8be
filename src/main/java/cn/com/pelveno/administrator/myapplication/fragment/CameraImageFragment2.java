/*
 * Shows the articles returned by an image search. The ids string from the fragment arguments goes
 * to searchArticleByImg on an IO thread, and the reply fills a CameraImageNewsAdapter on the main
 * thread. Tapping a row opens a detail screen chosen by the item's hlType and type, most of them
 * with request code 6. The tapped position is kept in mClickPosition so that onActivityResult can
 * adjust that item's read, collect and like counts. onDestroyView releases the network
 * subscription and the loading dialog.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.CameraImageNewsAdapter;
import cn.com.pelveno.administrator.myapplication.entity.CameraNewsDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ImageBrowser;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsArticleActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsImageActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsVideoActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.WTTDetailActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.WTTVideoDetailActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.MessagePicturesLayout;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.widgets.ProgressLoading;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the adapter's row-click listener and as the thumbnail callback, so both kinds of tap on
 * a row land in this fragment.
 */
public class CameraImageFragment2 extends BaseSuperFragment implements BaseRecyclerAdapter.OnItemClickListener, MessagePicturesLayout.Callback
{

    private CameraImageNewsAdapter mAdapter;
    /**
     * Search ids read from the "key" argument. They are passed unchanged to the search, and an
     * empty or null value also switches the header text on.
     */
    private String mIds;
    private View mVEmpty;
    private TextView mTvAbout;

    /**
     * Stores the ids under "key" in the arguments Bundle, which the framework keeps when it
     * recreates the fragment. onCreate reads them back from there.
     */
    public static CameraImageFragment2 getInstance(String ids) {
        Bundle bundle = new Bundle();
        bundle.putString("key", ids);
        CameraImageFragment2 fragment = new CameraImageFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    private ProgressLoading loading;
    private Subscription mSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was built through getInstance. Any
        // other construction fails here.
        mIds = getArguments().getString("key");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_news_home_follow, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVEmpty = view.findViewById(R.id.view_no_result);
        mTvAbout = (TextView) view.findViewById(R.id.tv_number);
        // The shared layout has a second list and a refresh container. Both are switched off
        // because only one search result set is shown.
        view.findViewById(R.id.recycler_view1).setVisibility(View.GONE);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(getDrawableColor(R.color.common_white));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CameraImageNewsAdapter(getContext(), CameraImageFragment2.this);
        mAdapter.setCallback(CameraImageFragment2.this);
        recyclerView.setAdapter(mAdapter);
        // With ids present the header is hidden. With empty or null ids it shows a small grey
        // apology line on a tinted background, above whatever results come back.
        if (!TextUtils.isEmpty(mIds)) {
            mTvAbout.setVisibility(View.GONE);
        } else {
            mTvAbout.setVisibility(View.VISIBLE);
            mTvAbout.setText("抱歉！没有找到与“图片”相关，别担心，我们根据图片帮你找到 一些相似的结果：");
            mTvAbout.setTextSize(12);
            mTvAbout.setTextColor(getDrawableColor(R.color.font_99));
            mTvAbout.setBackgroundColor(getDrawableColor(R.color.imageViewBackgroundColor));
        }
        // Must exist before loadData, since loadData calls showLoading on it at once.
        loading = new ProgressLoading(getContext(), R.style.LightProgressDialog);
        loadData(mIds);
    }

    private void loadData(String Ids) {
        loading.showLoading();
        // Kept so onDestroyView can cancel the request; otherwise onNext could touch views that
        // are already gone.
        mSubscription = RetrofitHelper.getInstance(getContext())
                .getServer()
                .searchArticleByImg(Ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only logs and closes the dialog. Neither the list nor the empty
                        // view changes.
                        LogUtils.v("NewsonError:" + e.getMessage());
                        loading.hideLoading();
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtils.v("Newsresult:" + resultDto.toString());
                        // Only status 1 touches the list. Any other status leaves the rows and
                        // empty view as they were, but the dialog is still hidden below.
                        if (resultDto.getStatus() == 1) {
                            List<CameraNewsDto> list = resultDto.getResultList(CameraNewsDto.class);
                            if (list.size() > 0){
                                // cleanData followed by addData replaces the rows rather than
                                // appending. An empty list shows mVEmpty and leaves earlier rows
                                // in place.
                                mAdapter.cleanData().addData(list);
                                mVEmpty.setVisibility(View.GONE);
                            }else{
                                mVEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                        loading.hideLoading();
                    }
                });

    }

    @Override
    public void onDestroyView() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (loading != null) {
            loading.hideLoading();
        }
        super.onDestroyView();
    }

    /**
     * Index of the last tapped row, read back in onActivityResult to find which item the returned
     * counts belong to.
     */
    private int mClickPosition;

    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {
        mClickPosition = position;
        CameraNewsDto dto = mAdapter.getItem(position);
        // hlType 1: news items (1 article, 2 video, 3 images); hlType 2: WTT items (1 article, 2 video)
        if (dto.hlType == 1) {
            if (dto.type == 1) {
                // Request code 6 is the one onActivityResult checks. Items with other type values,
                // or hlType other than 1 or 2, do nothing on tap.
                startActivityForResult(NewsArticleActivity.starter(getContext(), dto.id), 6);
            } else if (dto.type == 2) {
                startActivityForResult(NewsVideoActivity.start(getContext(), dto.id), 6);
            } else if (dto.type == 3) {
                // Image items open without a result, so returning from them never changes any
                // counts.
                NewsImageActivity.start(getContext(), dto.id);
            }
        } else if (dto.hlType == 2) {
            if (dto.type == 1) {
                startActivityForResult(WTTDetailActivity.starter(getContext(), dto.id), 6);
            } else if (dto.type == 2) {
                startActivityForResult(WTTVideoDetailActivity.starter(getContext(), dto.id), 6);
            }
        }
    }

    @Override
    public void onThumbPictureClick(int i, ArrayList<ImageView> thumbViews, ArrayList<String> bigUrls) {
        // Opens the full-size browser on the same urls, starting at the tapped index i.
        ImageBrowser.create(getActivity(), bigUrls, i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            // index 5: read, index 2: collect (1 add, 2 remove), index 1: like (1 add, 2 remove)
            int[] intArrayExtra = data.getIntArrayExtra("key");
            // The result must be exactly six ints; any other length is ignored. For example,
            // {0,1,2,0,0,1} on an hlType 2 item raises readnum and zannum by one and lowers
            // collectnum by one.
            if (intArrayExtra != null && intArrayExtra.length == 6) {
                if (intArrayExtra[5] == 1) {
                    CameraNewsDto dto = mAdapter.getItem(mClickPosition);
                    // The read count goes up for both hlType values, and only the changed row is
                    // redrawn.
                    dto.readnum++;
                    mAdapter.notifyItemChanged(mClickPosition);
                }
                if (intArrayExtra[2] == 1) {
                    CameraNewsDto dto = mAdapter.getItem(mClickPosition);
                    // Collect and like counts are only adjusted for hlType 2 items.
                    // notifyDataSetChanged rebinds every row.
                    if (dto.hlType == 2) {
                        dto.collectnum++;
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if (intArrayExtra[2] == 2) {
                    CameraNewsDto dto = mAdapter.getItem(mClickPosition);
                    if (dto.hlType == 2) {
                        // Guarded so a remove never takes the count below zero; a count of 0 stays
                        // 0.
                        if (dto.collectnum > 0) dto.collectnum--;
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if (intArrayExtra[1] == 1) {
                    CameraNewsDto dto = mAdapter.getItem(mClickPosition);
                    if (dto.hlType == 2) {
                        dto.zannum++;
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if (intArrayExtra[1] == 2) {
                    CameraNewsDto dto = mAdapter.getItem(mClickPosition);
                    if (dto.hlType == 2) {
                        // Same floor as collectnum: an unlike on a zero count leaves it at zero.
                        if (dto.zannum > 0) dto.zannum--;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
