/*
 * Lets the user pick local videos from the device's media store and hands one on to the upload
 * screen. getData scans MediaStore on an io thread, newest modified first, and keeps clips longer
 * than 3000 ms, shorter than 180000 ms and under 30,000,000 bytes. The kept rows are added to
 * mList on the main thread, and then the adapter is refreshed. mList is shared with the adapter:
 * tapping an item opens a preview if its file still exists, and the adapter's check-change
 * callback enables the finish button and counter. Pressing finish passes the last selected video's
 * path and formatted duration to UploadVideoActivity and closes this screen.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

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
 * 选择视频
 */
public class SelectorVideoActivity extends BaseSuperActivity
        implements View.OnClickListener {


    private RecyclerView mRecycleView;
    /**
     * Backing list shared by reference with mAdapter; it is filled once, in getData's onCompleted.
     */
    private List<VideoBean> mList;
    private VideoSelectorAdapter mAdapter;
    private TextView mTvOk;
    private TextView mTvNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getDrawableColor(R.color.black));
        setContentView(R.layout.activity_video_selector);
        setSupportActionBar(R.id.action_bar);
        ((TextView) findViewById(R.id.tv_title)).setText("视频选择");
        mTvOk = (TextView) findViewById(R.id.tv_ok);
        mTvNum = (TextView) findViewById(R.id.tv_img_num);
        mTvOk.setOnClickListener(this);
        mRecycleView = (RecyclerView) findViewById(R.id.recycler_view);
        // Three videos per grid row.
        mRecycleView.setLayoutManager(new GridLayoutManager(this, 3));
        mList = new ArrayList<>();
        // Tapping an item previews it; the check state is handled separately through the adapter's
        // check-change listener below.
        mAdapter = new VideoSelectorAdapter(this, mList, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, int position) {
                VideoBean videoBean = mList.get(position);
                //排除已经删除的视频数据
                if (!new File(videoBean.getPath()).exists()) {
                    Toast.makeText(SelectorVideoActivity.this, "文件已损坏", Toast.LENGTH_LONG).show();
                    return;
                }
                VideoPreviewActivity.start(SelectorVideoActivity.this, videoBean.getPath());
            }
        });
        mRecycleView.setAdapter(mAdapter);
        // Called with the adapter's current selection: the finish button is enabled and the count
        // shown only while at least one video is selected, e.g. two checked gives "完成" and "2".
        mAdapter.setOnItemCheckChangeListener(new VideoSelectorAdapter.OnItemCheckChangeListener() {
            @Override
            public void onChanger(List<VideoBean> selectList) {
                if (selectList.size() > 0) {
                    mTvOk.setEnabled(true);
                    mTvOk.setText("完成");
                    mTvNum.setVisibility(View.VISIBLE);
                    mTvNum.setText(String.valueOf(selectList.size()));
                } else {
                    mTvOk.setEnabled(false);
                    mTvOk.setText("请选择");
                    mTvNum.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Starts the media scan; until it completes, the grid stays empty.
        getData();
    }

    private void getData() {

        // Filled on the io thread and read only in onCompleted on the main thread, so mList itself
        // is never touched off the main thread.
        final List<VideoBean> list = new ArrayList<>();
        // The subscriber never emits items, so onNext stays empty and all the results travel
        // through this captured list.
        Observable.create(new Observable.OnSubscribe<VideoBean>() {
            @Override
            public void call(Subscriber<? super VideoBean> subscriber) {
                //扫描视频
                Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DATE_MODIFIED + " desc");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // A bean is built for every row but added only when the row passes the
                        // filter, e.g. a 2500 ms clip is skipped, while a 60000 ms,
                        // 20,000,000-byte clip is kept.
                        VideoBean videoBean = new VideoBean();
                        //视频时长不能太小，也不能太大（不超过3分钟）
                        if (cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)) > 3000
                                && cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)) < 180000
                                //视频大小不能超过30M
                                && cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)) < 30*1000000) {
                            videoBean.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                            videoBean.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
                            videoBean.setDate(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)));
                            videoBean.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
                            list.add(videoBean);
                        }
                    }
                    cursor.close();
                }
                // Completes even when the query returns no cursor, which leaves the grid empty.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoBean>() {
                    @Override
                    public void onCompleted() {
                        mList.addAll(list);
                        // A full refresh is used because the list goes from empty to all results
                        // in one step.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Toast.makeText(SelectorVideoActivity.this, "视频读取失败", Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onNext(VideoBean videoBean) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // Without a selection the button does nothing.
                List<VideoBean> list = mAdapter.getSelectList();
                if (list.size() == 0) {
                    return;
                }
                String path = null;
                long duration = 0;
                // The loop leaves path and duration of the last entry in the selection, so with
                // several checked only that one is uploaded.
                for (VideoBean video : list) {
                    path = video.getPath();
                    duration = video.getDuration();
                }
                // The duration is the MediaStore DURATION value in milliseconds, turned into
                // display text by DateUtils.timeParse.
                UploadVideoActivity.start(this, path, DateUtils.timeParse(duration));
                finish();
                break;
            default:
                break;
        }
    }
}
