/*
 * Lists the videos on the device in a three-column grid and lets the user pick one to upload.
 * getData queries the media store in the background and keeps only short, small files. Tapping a
 * cell previews the video, while the check control in the adapter selects it and, through the
 * change listener, turns the finish button on or off. Finishing passes the chosen path, its
 * formatted duration and the type received at start on to the upload screen.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.VideoBean;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.DateUtils;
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

/**
 * Class: 选择视频页
 */

public class VideoSelectorActivity extends BaseSuperActivity implements View.OnClickListener {

    private List<VideoBean> mList;
    private VideoSelectorAdapter mAdapter;
    private RecyclerView mRecycleView;
    /**
     * The int extra "key" from start, 0 when absent, passed unchanged to VideoUploadActivity.
     */
    private int mType;
    private TextView mTvOk;
    /**
     * Shows how many videos are selected; it is hidden while nothing is selected.
     */
    private TextView mTvNum;

    public static void start(Activity activity, int key) {
        Intent intent = new Intent(activity, VideoSelectorActivity.class);
        intent.putExtra("key", key);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorRes(R.color.black);
        setContentView(R.layout.activity_video_selector);
        setSupportActionBar(R.id.action_bar);
        mType = getIntent().getIntExtra("key", 0);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("视频选择");
        mTvOk = (TextView) findViewById(R.id.tv_ok);
        mTvNum = (TextView) findViewById(R.id.tv_img_num);
        mTvOk.setOnClickListener(this);
        mRecycleView = (RecyclerView) findViewById(R.id.recycler_view);
        // Three columns match the adapter, which sizes each cell to a third of the screen width.
        mRecycleView.setLayoutManager(new GridLayoutManager(this, 3));
        mList = new ArrayList<>();
        mAdapter = new VideoSelectorAdapter(this, mList, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, int position) {
                VideoBean videoBean = mList.get(position);
                // The file is checked first because a media store row can point to a file that has
                // been deleted; a missing file only gets a toast.
                if (new File(videoBean.getPath()).exists()) {
                    VideoPreviewActivity.start(VideoSelectorActivity.this, videoBean.getPath());
                } else {
                    Toast.makeText(VideoSelectorActivity.this, "文件已损坏", Toast.LENGTH_LONG).show();
                }
            }
        });
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setOnItemCheckChangeListener(new VideoSelectorAdapter.OnItemCheckChangeListener() {
            @Override
            public void onChanger(List<VideoBean> videoBeen) {
                // The listener receives the adapter's selection list: a non-empty one enables the
                // button and shows the count, and an empty one disables it and hides the count.
                if (videoBeen.size() > 0) {
                    mTvOk.setEnabled(true);
                    mTvOk.setText("完成");
                    mTvNum.setVisibility(View.VISIBLE);
                    mTvNum.setText(String.valueOf(videoBeen.size()));
                } else {
                    mTvOk.setEnabled(false);
                    mTvOk.setText("请选择");
                    mTvNum.setVisibility(View.INVISIBLE);
                }
            }
        });
        getData();
    }

    private void getData() {
        final List<VideoBean> list = new ArrayList<>();
        // Rows are collected on the io thread but never emitted through onNext. The whole list is
        // added to mList in onCompleted on the main thread, so the adapter data only changes
        // there. A failed query leaves the grid empty and says so.
        Observable.create(new Observable.OnSubscribe<VideoBean>() {
            @Override
            public void call(Subscriber<? super VideoBean> subscriber) {
                ContentResolver mContentResolver = getContentResolver();
                // The sort order is date_modified descending, so the newest videos come first.
                Cursor cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_modified" + " desc");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        VideoBean bean = new VideoBean();
                        // A row is kept only when its duration is over 3000 ms and under 180000 ms
                        // and its size is under 30000000 bytes; e.g. a 2-minute, 20 MB clip is
                        // kept, while one of exactly 3 seconds is dropped.
                        if (cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)) > 3000 &&
                                cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)) <180000 &&
                                cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)) < 30000000) {
                            bean.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                            bean.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
                            bean.setDate(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)));
                            bean.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
                            list.add(bean);
                        }
                    }
                    cursor.close();
                }
                // Runs even when the query returns no cursor, so the grid then just stays empty.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoBean>() {
                    @Override
                    public void onCompleted() {
                        mList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(VideoSelectorActivity.this, "视频加载失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(VideoBean videoBean) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // The list returned by the adapter is its own selection list, which holds at most
                // one video because each check tap clears it first.
                List<VideoBean> list = mAdapter.getSelectList();
                String videoPath = null;
                long time = 0;
                // With nothing selected, the tap is ignored.
                if (list.size() == 0) {
                    return;
                }
                // After the loop, videoPath and time belong to the last selected entry, the only
                // one in the usual case.
                for (VideoBean bean : list) {
                    videoPath = bean.getPath();
                    time = bean.getDuration();
                }
                VideoUploadActivity.start(this, videoPath, DateUtils.timeParse(time), mType);
                // The selector is finished so going back from the upload screen skips it.
                finish();
                break;
        }
    }
}
