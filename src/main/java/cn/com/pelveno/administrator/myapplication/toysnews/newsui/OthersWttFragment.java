/*
 * Shows another user's micro-posts in a paged list that loads more as the user scrolls up, with
 * pull-to-refresh turned off. The user id comes in through the fragment arguments. The fragment is
 * itself the Retrofit callback, so the first request and every load-more request all end in
 * onResponse, which appends rows and advances the page counter mStart. Row clicks open a detail
 * screen for result code 6. onActivityResult then updates that row's counters using
 * mItemClickPosition, which the click stored. Like, collect and share taps call the server and
 * then patch the row model and its TextView in place.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsadapter.WeiHeadAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.SimpleCallback;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Photo;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.WeiHead;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 他人微头条
 */
public class OthersWttFragment extends BaseSuperFragment
        implements WeiHeadAdapter.OnItemClick, Callback<DataList<WeiHead>>, OnLoadmoreListener {
  private final String URL = "http://api.example/toysPhone/microHead/otheruser/list.spr";
  private SmartRefreshLayout mSmartRefreshLayout;
  private WeiHeadAdapter mAdapter;
  /**
   * Page index sent with each list request. It starts at 0 and goes up by one only after a page
   * with at least one row arrives.
   */
  private int mStart;
  /**
   * Row opened by the last onItemClick. onActivityResult reads it to know which row the returned
   * counters belong to.
   */
  private int mItemClickPosition;
  private String mUid;
  private TextView mTvEmpty;

  /**
   * The uid is stored under the key "Long", and onViewCreated reads it back with that same key. A
   * different key in either place would leave mUid null.
   */
  public static OthersWttFragment newInstance(String uid) {
    Bundle arg = new Bundle();
    arg.putString("Long", uid);
    OthersWttFragment fragment = new OthersWttFragment();
    fragment.setArguments(arg);
    return fragment;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.recycleview_empty, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // getArguments() is expected to be set, as newInstance does. Creating this fragment without it
    // would throw here.
    mUid = getArguments().getString("Long");
    mTvEmpty = view.findViewById(R.id.tv_no_result);
    mSmartRefreshLayout = view.findViewById(R.id.refresh_layout);
    RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
    recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ededed));
    //设置布局管理器
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    //设置Adapter
    mAdapter = new WeiHeadAdapter(getSuperActivity()).setOnItemClickListener(this);
    recyclerView.setAdapter(mAdapter);
    //下拉时内容跟随Header移动
    mSmartRefreshLayout.setEnableHeaderTranslationContent(true);
    //禁用下拉刷新
    mSmartRefreshLayout.setEnableRefresh(false);
    //启用上拉加载
    mSmartRefreshLayout.setOnLoadmoreListener(this);
    //请求数据
    mStart = 0;
    // Requests the first page (0). This fragment is the callback, so the result is handled by
    // onResponse.
    ServiceApi.BUILD.otherUserList(mUid, mStart).enqueue(this);
  }

  /**
   * 加载更多
   */
  @Override public void onLoadmore(final RefreshLayout refreshLayout) {
    // The request is sent 1000 ms later on the layout's view. The footer stays open until
    // onResponse or onFailure runs, and rows are appended in onResponse.
    refreshLayout.getLayout().postDelayed(() -> {
      ServiceApi.BUILD.otherUserList(mUid, mStart).enqueue(OthersWttFragment.this);
    }, 1000);
  }

  @Override
  public void onResponse(Call<DataList<WeiHead>> call, Response<DataList<WeiHead>> response) {
    // The footer is closed before any early return, so a bad or empty response never leaves the
    // load-more spinner running.
    mSmartRefreshLayout.finishLoadmore();
    if (!response.isSuccessful() || response == null) {
      return;
    }
    // Codes other than "200" are dropped with no message and no change to the list. Any exception
    // while applying the page is caught and only printed.
    if (response.body().result.code.equals("200")) {
      try {
        List<WeiHead> data = response.body().data;
        if (data == null) {
          return;
        }
        // The empty-state text appears only when the very first page (mStart == 0) comes back
        // empty. An empty later page just means the end was reached.
        if (data.size() == 0 && mStart == 0) {
          mTvEmpty.setVisibility(View.VISIBLE);
        } else {
          mTvEmpty.setVisibility(View.GONE);
        }
        if (data.size() == 0) {
          mSmartRefreshLayout.finishLoadmoreWithNoMoreData();//没有更多的数据
        }else {
          mSmartRefreshLayout.resetNoMoreData();
        }
        mAdapter.addAll(data);
        // The counter moves only on non-empty pages. For example, page 0 returns 10 rows, so
        // mStart becomes 1 and the next scroll asks for page 1. If page 1 is empty, mStart stays 1
        // and no-more-data is shown.
        if (data.size() > 0) {
          mStart++;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override public void onFailure(Call<DataList<WeiHead>> call, Throwable t) {
    mSmartRefreshLayout.finishLoadmore();
  }

  /**
   * Builds WeiHead rows by hand from a raw JSON string that has a "data" array. Each getX call
   * throws JSONException when its key is missing or has the wrong type, so one incomplete entry
   * makes the whole parse fail.
   */
  private ArrayList<WeiHead> parseJson(String data) throws Exception {
    ArrayList<WeiHead> mList = new ArrayList<>();
    JSONObject object = new JSONObject(data);
    JSONArray array = object.getJSONArray("data");
    Log.d("OthersWttFragment", "array.length():" + array.length());
    for (int i = 0; i < array.length(); i++) {
      WeiHead weiHead = new WeiHead();
      JSONObject tempObject = array.getJSONObject(i);
      weiHead.Id = tempObject.getLong("Id");
      weiHead.nickname = tempObject.getString("nickname");
      weiHead.head = tempObject.getString("head");
      weiHead.typeid = tempObject.getInt("typeid");
      weiHead.type = tempObject.getInt("type");
      weiHead.filename = tempObject.getString("filename");
      weiHead.filephoto = tempObject.getString("filephoto");
      weiHead.timer = tempObject.getString("timer");
      weiHead.content = tempObject.getString("content");
      weiHead.isforward = tempObject.getInt("isforward");
      weiHead.forward_content = tempObject.getString("forward_content");
      weiHead.forward_nickname = tempObject.getString("forward_nickname");
      weiHead.forwardnum = tempObject.getInt("forwardnum");
      weiHead.forward_uid = tempObject.getString("forward_uid");
      weiHead.forward_Id = tempObject.getLong("forward_Id");
      weiHead.reviewnum = tempObject.getInt("reviewnum");
      weiHead.zannum = tempObject.getInt("zannum");
      weiHead.collectnum = tempObject.getInt("collectnum");
      weiHead.sharenum = tempObject.getInt("sharenum");
      weiHead.readnum = tempObject.getInt("readnum");
      weiHead.crtime = tempObject.getString("crtime");
      weiHead.shareurl = tempObject.getString("shareurl");
      weiHead.sharecontent = tempObject.getString("sharecontent");
      weiHead.sharephoto = tempObject.getString("sharephoto");
      //解析photoList
      ArrayList<Photo> photoList = new ArrayList<>();
      // photoList arrives as a string that holds JSON array text, not as a nested array, so it is
      // parsed again. An empty string gives an empty list, never null.
      String photoListJson = tempObject.getString("photoList");
      if (photoListJson.length() > 0) {
        JSONArray photoListArray = new JSONArray(photoListJson);
        for (int j = 0; j < photoListArray.length(); j++) {
          JSONObject photoListObject = photoListArray.getJSONObject(j);
          String photoUrl = photoListObject.getString("photo");
          int photoWidth = photoListObject.getInt("width");
          int photoHeight = photoListObject.getInt("height");
          photoList.add(new Photo(photoUrl, photoWidth, photoHeight));
        }
      }
      weiHead.photoList = photoList;
      mList.add(weiHead);
    }
    return mList;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Code 6 matches the startActivityForResult calls in onItemClick. The extra must hold exactly
    // 6 flags: index 0 is comment, 1 is like, 2 is collect, and 5 is read. For indexes 1 and 2,
    // the value 1 means added and 2 means removed. Indexes 3 and 4 are not read.
    if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
      int[] intArrayExtra = data.getIntArrayExtra("key");
      if (intArrayExtra == null || intArrayExtra.length != 6) {
        return;
      }
      //阅读
      if (intArrayExtra[5] == 1) {
        mAdapter.get(mItemClickPosition).readnum++;
        mAdapter.notifyItemChanged(mItemClickPosition);
      }
      //收藏
      if (intArrayExtra[2] == 1) {
        WeiHead weiHead = mAdapter.get(mItemClickPosition);
        weiHead.collectnum++;
        weiHead.iscollect = 1;
        mAdapter.notifyItem(mItemClickPosition, weiHead);
      }
      //取消收藏
      if (intArrayExtra[2] == 2) {
        WeiHead weiHead = mAdapter.get(mItemClickPosition);
        // Decrements stop at 0, so a count already at 0 stays at 0 instead of going negative.
        if (weiHead.collectnum > 0) {
          weiHead.collectnum--;
        }
        weiHead.iscollect = 0;
        mAdapter.notifyItem(mItemClickPosition, weiHead);
      }
      //点赞
      if (intArrayExtra[1] == 1) {
        WeiHead weiHead = mAdapter.get(mItemClickPosition);
        weiHead.zannum++;
        weiHead.iszan = 1;
        mAdapter.notifyItem(mItemClickPosition, weiHead);
      }
      //取消点赞
      if (intArrayExtra[1] == 2) {
        WeiHead weiHead = mAdapter.get(mItemClickPosition);
        if (weiHead.zannum > 0) {
          weiHead.zannum--;
        }
        weiHead.iszan = 0;
        mAdapter.notifyItem(mItemClickPosition, weiHead);
      }
      //评论
      if (intArrayExtra[0] == 1) {
        WeiHead weiHead = mAdapter.get(mItemClickPosition);
        weiHead.reviewnum++;
        mAdapter.notifyItem(mItemClickPosition, weiHead);
      }
    }
  }

  @Override public void onItemClick(int position) {
    mItemClickPosition = position;
    WeiHead weiHead = mAdapter.get(position);
    // Only type 1 (article) and type 2 (video) open a detail screen. Any other type ignores the
    // click, but mItemClickPosition is still updated.
    if (weiHead.type == 1) { //文章
      startActivityForResult(WTTDetailActivity.starter(getContext(), weiHead.Id), 6);
    } else if (weiHead.type == 2) { //视频
      startActivityForResult(WTTVideoDetailActivity.starter(getContext(), weiHead.Id), 6);
    }
  }

  /**
   * Opens the forwarding screen. When isforward is 2, the row is itself a forward, so the original
   * post's forward_Id is passed instead of the row's Id. Articles pass their first photo, or null
   * if there is none, and videos pass filephoto. The text is nickname + ":" + content, for example
   * "Tom:hello". Other types do nothing.
   */
  @Override public void onCommentClick(int position, TextView mTvComment) {
    WeiHead weiHead = mAdapter.get(position);
    if (weiHead.type == 1) {
      if (weiHead.isforward == 2) {
        ForWardingActivity.start(getSuperActivity(), weiHead.forward_Id,
            weiHead.photoList.size() > 0 ? weiHead.photoList.get(0).photo : null,
            weiHead.nickname + ":" + weiHead.content, null, weiHead.type);
      } else {
        ForWardingActivity.start(getSuperActivity(), weiHead.Id,
            weiHead.photoList.size() > 0 ? weiHead.photoList.get(0).photo : null,
            weiHead.nickname + ":" + weiHead.content, null, weiHead.type);
      }
    } else if (weiHead.type == 2) {
      if (weiHead.isforward == 2) {
        ForWardingActivity.start(getSuperActivity(), weiHead.forward_Id, weiHead.filephoto,
            weiHead.nickname + ":" + weiHead.content, null, weiHead.type);
      } else {
        ForWardingActivity.start(getSuperActivity(), weiHead.Id, weiHead.filephoto,
            weiHead.nickname + ":" + weiHead.content, null, weiHead.type);
      }
    }
  }

  /**
   * The share dialog's success listener reports the share to the server. That call reads the row's
   * Id again at callback time, but the count increment goes to the weiHead captured here. A "200"
   * reply bumps sharenum and writes it straight into the TextView, without rebinding the row.
   */
  @Override public void onSharedClick(int position, final TextView mTvShare) {
    final WeiHead weiHead = mAdapter.get(position);
    ShareHelper shareHelper = new ShareHelper(getActivity());
    shareHelper.setShareInfo(weiHead.type, "玩具人的朋友圈", weiHead.sharecontent, weiHead.shareurl,
        weiHead.sharephoto).setCallShareSuccessListener(() -> {
      ServiceApi.BUILD.shareSuccess(mAdapter.get(position).Id)
          .enqueue(new SimpleCallback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
              if (response.isSuccessful()) {
                if (response.body().result.code.equals("200")) {
                  weiHead.sharenum++;
                  mTvShare.setText(String.valueOf(weiHead.sharenum));
                }
              }
            }
          });
    }).create().show();
  }

  @Override public void onCollectionClick(final int position, final TextView mTvCollection) {
    // A "200" reply means the post is now collected. A "403" reply means it was already collected,
    // so this tap turns into an uncollect: the local count drops (1 or less becomes 0), a cancel
    // request is sent with its result ignored, and the icon switches back. Any other code only
    // shows a failure toast. The TextView and icon are set directly, and mAdapter.set stores the
    // updated model.
    ServiceApi.BUILD.headCollect(Login.getToken(getContext()), mAdapter.get(position).Id)
        .enqueue(new SimpleCallback<ResultData>() {
          @Override public void onResponse(Call<ResultData> call, Response<ResultData> response) {
            if (!response.isSuccessful()) {
              return;
            } else {
              String code = response.body().result.code;
              if (code.equals("200")) {
                ToastUtils.show("收藏成功！");
                WeiHead weiHead = mAdapter.get(position);
                weiHead.collectnum = weiHead.collectnum + 1;
                weiHead.iscollect = 1;
                mAdapter.set(position, weiHead);
                mTvCollection.setText(String.valueOf(mAdapter.get(position).collectnum));
                Drawable drawable1 = getResources().getDrawable(R.mipmap.ic_news_collect_yes);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                //在textView左边显示Drawable
                mTvCollection.setCompoundDrawables(drawable1, null, null, null);
              } else if (code.equals("403")) {
                int collectNum = mAdapter.get(position).collectnum;
                if (collectNum <= 1) {
                  collectNum = 0;
                } else {
                  collectNum--;
                }
                WeiHead weiHead = mAdapter.get(position);
                weiHead.collectnum = collectNum;
                weiHead.iscollect = 0;
                mAdapter.set(position, weiHead);
                ServiceApi.BUILD.headCancleCollect(Login.getToken(getContext()),
                    mAdapter.get(position).Id).enqueue(new SimpleCallback<ResultData>());
                //刷新取消收藏
                mTvCollection.setText(String.valueOf(collectNum));
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_collect);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                //在textView左边显示Drawable
                mTvCollection.setCompoundDrawables(drawable, null, null, null);
              } else {
                ToastUtils.show("收藏失败！");
              }
            }
          }
        });
  }

  /**
   * The id is captured before the request, so the cancel call in the "403" branch targets the same
   * post even if rows move meanwhile.
   */
  @Override public void onZanClick(final int position, final TextView mTvZan) {
    final long id = mAdapter.get(position).Id;
    ServiceApi.BUILD.headZan(Login.getToken(getContext()), id)
        .enqueue(new SimpleCallback<ResultData>() {
          @Override public void onResponse(Call<ResultData> call, Response<ResultData> response) {
            if (!response.isSuccessful()) {
              return;
            }
            String code = response.body().result.code;
            if (code.equals("200")) {
              // The text shows zannum + 1 before the model is incremented. For example, with 4
              // likes the text and the model both end at 5.
              mTvZan.setText(String.valueOf(mAdapter.get(position).zannum + 1));
              ToastUtils.show("点赞成功！");
              WeiHead weiHead = mAdapter.get(position);
              weiHead.zannum++;
              weiHead.iszan = 1;
              mAdapter.set(position, weiHead);
              Drawable drawable_yes = getResources().getDrawable(R.mipmap.ic_news_thum_yes);
              drawable_yes.setBounds(0, 0, drawable_yes.getMinimumWidth(),
                  drawable_yes.getMinimumHeight());
              //在textView左边显示Drawable
              mTvZan.setCompoundDrawables(drawable_yes, null, null, null);
            } else if (code.equals("403")) {
              // A "403" reply means the post was already liked, so a cancel request is sent with
              // its result ignored, and the local count is lowered. For example, 3 becomes 2,
              // while 1 or 0 become 0.
              ServiceApi.BUILD.headCancleZan(Login.getToken(getContext()), id)
                  .enqueue(new SimpleCallback<>());
              WeiHead weiHead = mAdapter.get(position);
              int zannum = weiHead.zannum;
              if (zannum <= 1) {
                zannum = 0;
              } else {
                zannum--;
              }
              weiHead.zannum = zannum;
              weiHead.iszan = 0;
              mAdapter.set(position, weiHead);
              mTvZan.setText(String.valueOf(zannum));
              Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_thum);
              drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
              //在textView左边显示Drawable
              mTvZan.setCompoundDrawables(drawable, null, null, null);
            } else {
              ToastUtils.show("点赞失败！");
            }
          }
        });
  }

  @Override public void onRemove(int position) {

  }
}
