/*
 * Loads a few thumbnail frames from a video and lets the user pick one as its cover. onViewCreated
 * reads the path from the arguments and extracts frames on an io thread. Each frame is added to a
 * horizontal strip on the main thread, and the first frame also fills the large preview once
 * loading ends. Tapping a thumbnail moves both the highlight and the preview to it. Submitting
 * hands the previewed bitmap to the registered CallBack and closes the page, and onDestroy stops
 * extraction through the shared stop flag and the subscription.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Class: 选择封面页页面
 */

public class VideoCoverFragment extends BaseSuperFragment implements View.OnClickListener {

    /**
     * Bundle key used by startFragment to store the video path and by onViewCreated to read it
     * back.
     */
    private static final String PATH = "path";
    private RecyclerView mRecycleView;
    private List<Bitmap> mList;
    private BaseRecyclerAdapter<Bitmap> adapter;
    /**
     * Adapter index of the highlighted thumbnail; it starts at 0, which matches the first frame
     * that onCompleted puts in the preview.
     */
    private int mCheckPostion;
    private ProgressDialog mPb;
    /**
     * Written on the main thread in onDestroy and read on the io thread between frames, so it is
     * volatile to make the write visible there.
     */
    private volatile boolean stop;
    private ImageView mImgBg;
    private CallBack mCallBack;
    /**
     * Stays null when the path is empty, which is why onDestroy checks it before unsubscribing.
     */
    private Subscription mSubscription;

    /**
     * Creates the fragment with the video path in its arguments; call setCallBack before showing
     * it if the chosen cover is needed.
     */
    public static VideoCoverFragment startFragment(String path) {
        VideoCoverFragment fragment = new VideoCoverFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PATH, path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_video_cover, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the soft keyboard hidden while this page is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        view.findViewById(R.id.action_bar).setOnClickListener(this);
        mImgBg = (ImageView) view.findViewById(R.id.img_bg);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycler_view);
        view.findViewById(R.id.btn_sumbit).setOnClickListener(this);
        mList = new ArrayList<>();
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Each thumbnail gets the highlight background only when its position equals
        // mCheckPostion.
        adapter = new BaseRecyclerAdapter<>(mList, R.layout.imageview_video_bg,
                new BaseRecyclerAdapter.BindViewHolder<Bitmap>() {
                    @Override
                    public void onBindViewHolder(RecyclerViewHolder holder, Bitmap itemData, int position) {
                        ((ImageView) holder.findViewById(R.id.img_bg)).setImageBitmap(itemData);
                        if (mCheckPostion == position) {
                            holder.findViewById(R.id.frameLayout).setBackgroundResource(R.drawable.square_shape_bule_bg);
                        } else {
                            holder.findViewById(R.id.frameLayout).setBackgroundResource(0);
                        }
                    }
                }, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, int position) {
                // The tapped frame goes into the large preview, which is also the bitmap that
                // submit later sends to the callback.
                mImgBg.setImageBitmap(adapter.getItem(position));
                mCheckPostion = position;
                // The whole list is redrawn so the previous highlight is cleared along with
                // drawing the new one.
                adapter.notifyDataSetChanged();
            }
        });
        mRecycleView.setAdapter(adapter);
        mPb = new ProgressDialog(getContext());
        final String videoPath = getArguments().getString(PATH);
        // With no path, a toast is shown and loading never starts, so the progress dialog is never
        // shown and mSubscription stays null.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtils.show("视频地址错误");
            return;
        }
        mPb.setMessage("正在加载...");
        mPb.show();
        // The frames are pulled from the video on an io thread, and each one is delivered to
        // onNext on the main thread.
        mSubscription = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                retriever.setDataSource(getContext(), Uri.parse(videoPath));
                long start = 0 * 1000;
                long end = Long.valueOf(retriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_DURATION));
                // The duration is split into four gaps that give five sample points, e.g. a 10000
                // ms video gives diff 2500 and frames at 0, 2500, 5000 and 7500 ms.
                long diff = (end - start) / 4;
                for (int i = 0; i < 5; i++) {
                    if (stop) {
                        break;
                    }
                    long time = start + i * diff;
                    Bitmap bitmap;
                    // The fifth frame is taken 800 ms before the end when each gap exceeds one
                    // second (9200 ms in the 10000 ms example), otherwise right at the end.
                    if (i == 4) {
                        if (diff > 1000) {
                            bitmap = retriever.getFrameAtTime((end - 800) * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        } else {
                            bitmap = retriever.getFrameAtTime(end * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        }
                    } else {
                        // getFrameAtTime takes microseconds, so the millisecond times are
                        // multiplied by 1000; OPTION_CLOSEST_SYNC returns the nearest sync frame,
                        // not the exact instant.
                        bitmap = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    }
                    // Frames the retriever cannot produce are skipped, so fewer than five
                    // thumbnails may arrive.
                    if (bitmap == null) {
                        continue;
                    }
                    try {
                        // Thumbnails are scaled to 250 by 350 pixels; if scaling throws, the
                        // unscaled frame is sent instead.
                        bitmap = Bitmap.createScaledBitmap(bitmap, 250, 350, false);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(bitmap);
                }
                } finally {
                    // The retriever is released even when a lookup throws, for example when the
                    // duration metadata cannot be parsed; the exception then reaches onError.
                    releaseRetriever(retriever);
                }
                // Also reached after an early break on stop, so onCompleted can run with only some
                // frames added.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onCompleted() {
                        mPb.dismiss();
                        // With no frames, the preview stays empty and submit does nothing but go
                        // back.
                        if (adapter.getCount() != 0) {
                            mImgBg.setImageBitmap(adapter.getItem(0));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPb.dismiss();
                        // The dialog is dismissed and a toast shown, but the page stays open with
                        // whatever frames were already added.
                        ToastUtils.show("加载错误，退出重试");
                    }

                    @Override
                    public void onNext(Bitmap o) {
                        adapter.addItem(o);
                    }

                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets stop before unsubscribing, so a loop that is still running stops after its current
        // frame.
        stop = true;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (mPb != null) {
            mPb.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The submit case has no break and falls through to the back action, so submitting also
        // closes the page.
        switch (v.getId()) {
            case R.id.btn_sumbit:
                // The drawable is only ever set through setImageBitmap, so the cast to
                // BitmapDrawable holds whenever one is present.
                if (mCallBack != null && mImgBg.getDrawable() != null) {
                    Bitmap bitmap = ((BitmapDrawable) mImgBg.getDrawable()).getBitmap();
                    mCallBack.getBitmap(bitmap);
                }
            case R.id.action_bar:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * The callback receives the bitmap of the preview when submit is tapped; without one, submit
     * only goes back.
     */
    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public interface CallBack {
        void getBitmap(Bitmap bitmap);
    }

    /** release() declares IOException from Android 10 on; a failed release leaves nothing to do. */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
