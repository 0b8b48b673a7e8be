/*
 * Hosts a single NewsVideoFragment for one channel, using the same deferred-creation handshake as
 * the news container. onViewCreated starts the sub-channel request, and createVideo() adds the
 * child fragment only once onResponse or onFailure has set mResponseComplete. If createVideo()
 * runs first, it sets mWaitComplete and the callback calls it again, while mCreate prevents a
 * second add.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.Data;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ChannelTwo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsContainerVideoFragment extends BaseSuperFragment implements Callback<Data<ChannelTwo>> {

    /**
     * Parent channel id read from the arguments in onCreate; it is both the request parameter and
     * the NewsVideoFragment argument.
     */
    public long mChannelId;
    private boolean mWaitComplete;
    private boolean mResponseComplete;
    private boolean mCreate;
    private List<ChannelTwo.Arr> mArr;
    private RadioGroup mRadioGroup;

    /**
     * Stores the id under "Long", the key that onCreate reads.
     */
    public static NewsContainerVideoFragment newInstance(long channelId) {
        Bundle args = new Bundle();
        args.putLong("Long", channelId);
        NewsContainerVideoFragment fragment = new NewsContainerVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChannelId = getArguments().getLong("Long");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_container_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mArr = new ArrayList<>();
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group);

        // The reply lands in onResponse or onFailure on this fragment, and that is what completes
        // the handshake.
        ServiceApi.BUILD.getTwoClass(mChannelId).enqueue(this);
    }

    /**
     * 初始化第二级界面
     */
    public void createVideo() {
        //进行判断网络数据是否返回完毕，如果返回完毕了则继续往下执行
        if (mResponseComplete) {
            //进行判断界面是否已经初始化了，如果没有则进行下面的初始化方法。
            if (!mCreate) {
                // The child is added whether or not sub-channels came back, so success and failure
                // give the same view.
                getChildFragmentManager().beginTransaction().add(R.id.fragment, NewsVideoFragment.newInstance(mChannelId)).commitAllowingStateLoss();
                //初始化完成
                mCreate = true;
            }
        } else {
            //告诉当前的网络数据请求没有完成，让网络请求回调的时侯进行等待这个方法。
            mWaitComplete = true;
        }
    }

    @Override
    public void onResponse(Call<Data<ChannelTwo>> call, Response<Data<ChannelTwo>> response) {
        // Marked first so that createVideo(), when reached below, no longer defers.
        mResponseComplete = true;
        Log.d("NewsContainerFragment", "onResponse");
        // Success here also requires the body's result code to equal the string "200".
        if (response.isSuccessful() && response.body().result.code.equals("200")) {
            List<ChannelTwo.Arr> dataArr = response.body().data.arr;
            if (dataArr != null && dataArr.size() > 0) {
                mArr.add(new ChannelTwo.Arr(mChannelId, "全部"));
                mArr.addAll(dataArr);
            }
        }
        //如果界面创建在等待网络数据则继续创建，否则不做处理
        if (mWaitComplete) {
            //进行创建第二级界面
            createVideo();
            //将等待的标识位复位
            mWaitComplete = false;
        }
    }

    @Override
    public void onFailure(Call<Data<ChannelTwo>> call, Throwable e) {
        Log.d("NewsContainerFragment", "onFailure");
        // A failure still completes the handshake, so a waiting createVideo() can add the
        // fragment.
        mResponseComplete = true;
        if (mWaitComplete) {
            createVideo();
            mWaitComplete = false;
        }
    }
}
