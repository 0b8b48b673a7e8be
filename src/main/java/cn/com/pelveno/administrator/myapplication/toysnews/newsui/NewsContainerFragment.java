/*
 * Hosts the second-level news tabs for one channel: onViewCreated registers an upload-success
 * receiver and starts an asynchronous sub-channel request, and its callback fills mArr. create()
 * builds either a single NewsFragment or one RadioButton plus one NewsFragment per sub-channel,
 * but only after the response or failure has arrived. If create() is called earlier, it sets
 * mWaitComplete so the callback finishes the job. The three flags and mArr are shared between
 * create() and the callbacks, and mCreate keeps the tabs from being built twice. Upload broadcasts
 * and setClickChannelId decide which tab is selected.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.UploadSuccess;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.Data;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ChannelTwo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsContainerFragment extends BaseSuperFragment implements Callback<Data<ChannelTwo>> {

    /**
     * Sub-channel id to select, set by setClickChannelId or an upload broadcast; create() compares
     * it with each tab id to pick the first tab clicked.
     */
    private long mClickChannelId;
    /**
     * Parent channel id from the arguments, used for the request, for the leading tab and for
     * matching upload broadcasts.
     */
    private long mChannelId;
    //定义界面创建是否在网络数据返回前被请求，需要在网络回调中继续创建
    private boolean mWaitComplete;
    //定义网络数据是否已经返回
    private boolean mResponseComplete;
    //定义界面初始化界面是否完成了
    private boolean mCreate;
    /**
     * Filled only by onResponse; it stays empty after a failure or an empty reply, which sends
     * create() down the single-fragment path.
     */
    private List<ChannelTwo.Arr> mArr;
    private RadioGroup mRadioGroup;
    private String mChannelName;

    public long getChannelId() {
        return mChannelId;
    }

    /**
     * Packs the id under "Long" and the name under "key"; onCreate reads the same keys back.
     */
    public static NewsContainerFragment newInstance(long channelId, String name) {

        Bundle args = new Bundle();
        args.putLong("Long", channelId);
        args.putString("key", name);
        NewsContainerFragment fragment = new NewsContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChannelId = getArguments().getLong("Long");
        mChannelName = getArguments().getString("key");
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
        //注册接收上传成功的广播
        localBroadcastManager.registerReceiver(mUploadSuccess, new IntentFilter("com.zhaotoys.tthupload.refresh"));
        // The reply arrives in onResponse or onFailure on this fragment, and either one marks the
        // response complete.
        ServiceApi.BUILD.getTwoClass(mChannelId).enqueue(this);
    }

    /**
     * 初始化第二级界面
     */
    public void create() {
        //进行判断网络数据是否返回完毕，如果返回完毕了则继续往下执行
        if (mResponseComplete) {
            //进行判断界面是否已经初始化了，如果没有则进行下面的初始化方法。
            if (!mCreate) {
                //对返回的数据进行判断，是否有网络数据，如果没有则无需创建rg的子条目，直接进行初始化界面的fragment即可。
                if (mArr.size() == 0) {
                    // With no sub-channels, one NewsFragment in mode 1 fills the container and no
                    // tabs are made.
                    getChildFragmentManager().beginTransaction().add(R.id.fragment, NewsFragment.newInstance(mChannelId, 1, mChannelName)).commitAllowingStateLoss();
                } else {
                    //每个条目对应的fragment列表
                    List<Fragment> fragmentList = new ArrayList<>();
                    // Index of the tab to select first; it stays 0 when mClickChannelId matches no
                    // entry.
                    int scrollNum = 0;
                    //创建第二级界面上方的条目
                    for (int i = 0; i < mArr.size(); i++) {
                        //创建rg的子条目，对rg的子条目进行相应的设置
                        RadioButton button = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.radio_button, mRadioGroup, false);
                        //设置rg的条目参数用户显示
                        button.setText(mArr.get(i).type);
                        //rg的条目携带相应每个条目对应的id用与网络获取数据
                        button.setTag(mArr.get(i).Id);
                        // Example: mArr holds 全部 plus three sub-channels and mClickChannelId
                        // equals the third sub-channel's id, so scrollNum ends at 3. Index 0, the
                        // 全部 entry, gets mode 1 and the others get mode 2.
                        if (mClickChannelId == mArr.get(i).Id) {
                            scrollNum = i;
                        }
                        //将rg的子条目添加到rg上面去
                        mRadioGroup.addView(button);
                        //初始化每个条目下面的ui界面添加到前面创建的列表中
                        fragmentList.add(NewsFragment.newInstance(mArr.get(i).Id, i == 0 ? 1 : 2, mChannelName));
                    }

                    //进行rg的条目点击时显示相应fragment的界面切换
                    mRadioGroup.setOnCheckedChangeListener((group1, checkedId) -> {
                        // Buttons were added in mArr order, so the checked button's position picks
                        // its fragment from fragmentList at the same index.
                        int index = group1.indexOfChild(group1.findViewById(checkedId));
                        //获取相应的fragment条目进行显示
                        Fragment fragment = fragmentList.get(index);
                        //获取childFragmentManage管理器进行显示相应的子级界面
                        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
                        //对进行判断当前的fragment是否存在和之前获点击过，如果存在则直接进行fragment显示。如果不存则进行进行fragment的添加。
                        if (getChildFragmentManager().getFragments().contains(fragment)) {
                            //隐藏所有已添加的fragment
                            for (Fragment fragment1 : getChildFragmentManager().getFragments()) {
                                // Every added child is hidden first so that only the chosen one is
                                // visible after the commit.
                                beginTransaction.hide(fragment1);//对fragment界面进行隐藏
                            }
                            //显示fragment界面
                            beginTransaction.show(fragment);
                        } else {
                            //隐藏所有已添加的fragment
                            for (Fragment fragment1 : getChildFragmentManager().getFragments()) {
                                beginTransaction.hide(fragment1);//对fragment界面进行隐藏
                            }
                            //如果没有添加过则进行fragment的添加
                            beginTransaction.add(R.id.fragment, fragment);
                        }
                        // commitAllowingStateLoss lets the switch commit even if the state has
                        // already been saved, instead of throwing.
                        beginTransaction.commitAllowingStateLoss();
                    });
                    //延时点击相应的rg条目
                    int checkedIndex = scrollNum;
                    // The delayed click fires the listener above, which adds the first fragment;
                    // until it runs, no child fragment is shown.
                    mRadioGroup.postDelayed(() -> {
                        mRadioGroup.getChildAt(checkedIndex).performClick();
                    }, 500);
                }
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
        // Set before the data is read, so the create() call below gets past its check instead of
        // deferring again.
        mResponseComplete = true;
        Log.d("NewsContainerFragment", "onResponse");
        if (response.isSuccessful() && response != null) {
            List<ChannelTwo.Arr> dataArr = response.body().data.arr;
            if (dataArr != null && dataArr.size() > 0) {
                // A leading 全部 entry carrying the parent channel id is put first, so tab 0
                // requests the parent channel itself.
                mArr.add(new ChannelTwo.Arr(mChannelId, "全部"));
                mArr.addAll(dataArr);
            }
        }
        //如果界面创建在等待网络数据则继续创建，否则不做处理
        if (mWaitComplete) {
            //进行创建第二级界面
            create();
            //将等待的标识位复位
            mWaitComplete = false;
        }
    }

    @Override
    public void onFailure(Call<Data<ChannelTwo>> call, Throwable e) {
        Log.d("NewsContainerFragment", "onFailure");
        // A failure leaves mArr empty, so a waiting create() builds the single-fragment view.
        mResponseComplete = true;
        if (mWaitComplete) {
            create();
            mWaitComplete = false;
        }
    }

    /**
     * 上传成功的广播，接收后切换到对应的条目显示
     */
    private BroadcastReceiver mUploadSuccess = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UploadSuccess upload = intent.getParcelableExtra("upload_type");
            // Acts when the upload belongs to this channel or has type 2. The stored twoId also
            // steers create() if the tabs are not built yet.
            if (mChannelId == upload.oneId || upload.type == 2) {
                mClickChannelId = upload.twoId;
                for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                    // Tags hold the Id values set in create(); before the tabs are built the group
                    // has no children and the loop does nothing.
                    long tag = (long) mRadioGroup.getChildAt(i).getTag();
                    Log.d("NewsContainerFragment", "tag:" + tag);
                    if (upload.twoId == tag) {
                        mRadioGroup.getChildAt(i).performClick();
                        break;
                    }
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, and goes with the view.
        localBroadcastManager.unregisterReceiver(mUploadSuccess);
    }

    /**
     * Takes effect only if called before create() builds the tabs; after that, the selection
     * changes only through clicks or the upload broadcast.
     */
    public void setClickChannelId(long clickChannelId) {
        this.mClickChannelId = clickChannelId;
    }
}
