/*
 * Lets the user pick one local video and hand it to the upload screen. getData queries MediaStore
 * on an io thread, keeps clips that pass a duration and size filter, and fills the grid's shared
 * mList on the main thread once the query completes. Tapping a cell previews the file if it still
 * exists. Selection changes toggle the OK button and its count. OK passes the last selected
 * video's path, formatted duration and the type from the fragment arguments to
 * VideoUploadActivity, then finishes the host activity.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.VideoBean;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.DateUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CameraVideoFragment extends BaseSuperFragment implements View.OnClickListener {

    private RecyclerView mRecycleView;
    private List<VideoBean> mList;
    private VideoSelectorAdapter mAdapter;
    private TextView mTvOk;
    private TextView mTvNum;

    private int mType;

    /**
     * Stores the type under the "Integer" key, which onCreate reads back with default 0; a
     * fragment built with the bare constructor has null arguments, and onCreate would throw.
     */
    public static CameraVideoFragment getInstance(int type) {
        CameraVideoFragment videoFragment = new CameraVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Integer", type);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getInt("Integer", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_video_selector, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host screen supplies its own header, so this layout's top bar is hidden.
        view.findViewById(R.id.rl_top).setVisibility(View.GONE);
        TextView tvTile = (TextView) view.findViewById(R.id.tv_title);
        tvTile.setText("视频选择");
        mTvOk = (TextView) view.findViewById(R.id.tv_ok);
        mTvNum = (TextView) view.findViewById(R.id.tv_img_num);
        mTvOk.setOnClickListener(this);

        mRecycleView=(RecyclerView) view.findViewById(R.id.recycler_view);
        mRecycleView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // mList is the same list object the adapter renders; getData appends to it later and calls
        // notifyDataSetChanged.
        mList = new ArrayList<>();
        mAdapter = new VideoSelectorAdapter(getContext(), mList,
                (holder, position) -> {
                    // The path comes from MediaStore's DATA column and is checked on disk first,
                    // so a row whose file is gone shows a toast instead of opening the preview.
                    VideoBean bean = mList.get(position);
                    File file = new File(bean.getPath());
                    if (!file.exists()) {
                        ToastUtils.show("文件已损坏");
                    } else {
                        VideoPreviewActivity.start(getActivity(), bean.getPath());
                    }
                });
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setOnItemCheckChangeListener(list1 -> {
            // Receives the adapter's current selection: for example, two checked items enable OK
            // and show "2"; none disables it and makes the count INVISIBLE, which keeps its layout
            // space.
            if (list1.size() > 0) {
                mTvOk.setEnabled(true);
                mTvOk.setText("完成");
                mTvNum.setVisibility(View.VISIBLE);
                mTvNum.setText(String.valueOf(list1.size()));
            } else {
                mTvOk.setEnabled(false);
                mTvOk.setText("请选择");
                mTvNum.setVisibility(View.INVISIBLE);
            }
        });
        // Runs after the adapter is attached, so the notify in onCompleted reaches a bound
        // RecyclerView.
        getData();
    }


    private void getData() {
        // Results are collected in this local list rather than emitted through onNext; onCompleted
        // copies them into mList in one step.
        final List<VideoBean> list = new ArrayList<>();
        Observable.create(
                (Observable.OnSubscribe<VideoBean>) subscriber -> {
                    // Sorted by date_modified descending, so the newest videos come first in the
                    // grid.
                    Cursor c = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_modified desc");
                    if (c != null) {
                        while (c.moveToNext()) {
                            VideoBean video = new VideoBean();
                            // 只保留时长在3秒到3分钟之间、大小不足30MB的视频
                            if (c.getLong(c.getColumnIndex(MediaStore.Video.Media.DURATION)) > 3000 && c.getLong(c.getColumnIndex(MediaStore.Video.Media.DURATION)) < 3 * 60 * 1000 && c.getLong(c.getColumnIndex(MediaStore.Video.Media.SIZE)) < 30 * 1000 * 1000) {
                                // DURATION is in milliseconds and SIZE in bytes: a 120000 ms,
                                // 20,000,000-byte clip passes, while a 2500 ms clip or one of
                                // exactly 30,000,000 bytes is skipped, since every bound is
                                // strict.
                                video.setDuration(c.getLong(c.getColumnIndex(MediaStore.Video.Media.DURATION)));
                                video.setPath(c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA)));
                                // The stored date is DATE_ADDED, even though the sort order uses
                                // date_modified.
                                video.setDate(c.getLong(c.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)));
                                video.setName(c.getString(c.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
                                list.add(video);
                            }
                        }
                        c.close();
                    }
                    // Called even when the cursor is null, so the grid just stays empty instead of
                    // waiting.
                    subscriber.onCompleted();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoBean>() {
                    @Override
                    public void onCompleted() {
                        // observeOn puts this on the main thread, so touching the adapter is
                        // allowed here.
                        mList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error leaves mList as it was and only shows a toast.
                        ToastUtils.show("视频加载失败");
                    }

                    @Override
                    public void onNext(VideoBean videoBean) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            List<VideoBean> list = mAdapter.getSelectList();
            // With nothing selected the button does nothing.
            if (list.size()==0){
                return;
            }
            String path = null;
            long sTime = 0;
            // Each pass overwrites path and duration, so the last bean in the selection list wins;
            // with a single selection that is the chosen video.
            for (VideoBean bean : list) {
                 path= bean.getPath();
                 sTime=bean.getDuration();
            }
            VideoUploadActivity.start(getActivity(), path, DateUtils.timeParse(sTime),mType);
            // Finishes the hosting activity, not just this fragment, right after starting the
            // upload screen.
            getActivity().finish();
        }
    }
}
