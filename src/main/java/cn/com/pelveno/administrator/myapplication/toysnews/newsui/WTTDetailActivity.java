/*
 * Shows the detail screen for one short post, whose id arrives as the "Long" intent extra, and
 * lets the user like, collect, share, forward, comment on and follow its author. onCreate enqueues
 * a headDetail request with the activity itself as the callback. onResponse parses the JSON by
 * hand and fills the header, counters, photos and follow labels, and it stores the author id,
 * share data and counts in fields that the click handlers reuse. Each action sends its own
 * request, and its callback updates the visible counter in place and records the outcome in
 * mActivityResult, which finish() hands back to the caller. Below the header, a ViewPager of
 * forward and review fragments is kept in step with a RadioGroup, and scrolling the app bar swaps
 * the title for a compact author row.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.activity.ReviewShowActivity;
import cn.com.pelveno.administrator.myapplication.activity.Web2Activity;
import cn.com.pelveno.administrator.myapplication.activity.WebActivity;
import cn.com.pelveno.administrator.myapplication.netUtils.Constants;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Photo;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.Utils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.MessagePicturesLayout;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ClickCountNum;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.ToastTipUtil;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 详情界面(对应App消息详情)
 */

public class WTTDetailActivity extends BaseSuperActivity implements retrofit2.Callback<ResponseBody>, View.OnClickListener, ShareHelper.CallShareSuccessListener {

    /**
     * Two sets of author views exist. The avatar, name, fan count and follow label marked "1" are
     * shown only once the app bar has scrolled more than 200 pixels, while the "2" views are never
     * toggled by scrolling. mTvReviewNum displays the forward count, not the review count.
     */
    private TextView mTvUserName1, mTvUserName2, mTvFenNum, mTvGZ1, mTvGZ2, mTvCtrtime,
            mTvContent, mTvWTT, mTvReviewNum, mTvThumNum, mTvCollectNum, mTvShareNum;

    private ImageView mImgHead1, mImgHead2;
    private RadioButton mRbnComment;
    private RadioButton mRbnFroword;
    private ImageButton mIbnThum;
    private ImageButton mIbnCollect;
    /**
     * Author uid taken from the detail response. It stays null until that response arrives, which
     * is why addFollow and the scroll listener check it before comparing it with the logged-in
     * user's Id.
     */
    private String mUserId;
    /**
     * Loading dialog shared by the detail request and sendReview, and dismissed by their
     * callbacks.
     */
    private AlertDialog dialog;
    /**
     * Post id read from the "Long" extra, defaulting to 0 when absent. The like and collect
     * handlers return early while it is 0.
     */
    private long mHeadId;
    private PromptDialog promptDialog;
    /**
     * Stays null until a detail response of type 1 is parsed, so both share buttons do nothing
     * before then.
     */
    private Share mShare;
    /**
     * Filled while parsing the detail response. The forwarding screen receives the URL of its
     * first entry, or null when it is empty.
     */
    private List<Photo> photoList;
    private MessagePicturesLayout messagePicturesLayout;
    /**
     * One slot per action, indexed by the constants below (COMMENT 0 through READNUM 5). 0 means
     * untouched, CONFIRM is 1 and CANCEL is 2. For example, liking and then un-liking leaves slot
     * 1 at 2. The array is returned to the caller in finish().
     */
    private int[] mActivityResult = new int[6];
    // 记录需要返回的activity操作结果，评论，点赞，取消点赞，取消收藏，收藏，取消关注，关注
    private int COMMENT = 0, ZAN = 1, COLLECTION = 2, SHARE = 3, GUANZHU = 4, READNUM = 5;
    private int CONFIRM = 1, CANCEL = 2;//确定，取消
    /**
     * Passed unchanged as the two int arguments to ClickCountNum.addClickNum in onCreate.
     */
    private int mid=4,tid=3;

    /**
     * Builds the launch intent, storing the post id under "Long", the same key onCreate reads.
     */
    public static Intent starter(Context context, long id) {
        Intent intent = new Intent(context, WTTDetailActivity.class);
        intent.putExtra("Long", id);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wtt_detail);
        setSupportActionBar(R.id.action_bar);
        // Must be read before initView, because initFragment passes mHeadId to both page
        // fragments.
        mHeadId = getIntent().getLongExtra("Long", 0);
        initView();
        // The dialog is dismissed in onResponse and onFailure, so it stays up until the detail
        // request ends.
        dialog = Utils.createDialog(this);
        dialog.show();
        // The activity is its own callback, so the result arrives in onResponse or onFailure.
        // Retrofit delivers these on the main thread, where they can touch the views directly.
        ServiceApi.BUILD.headDetail(Login.getToken(this), mHeadId).enqueue(this);

        // Records a click for this post, passing the token, the mid and tid values and the post id
        // as a string.
        ClickCountNum.addClickNum(this,Login.getToken(this),mid,tid,String.valueOf(mHeadId));
    }

    /**
     * Binds every view field, routes most clicks through the single onClick switch, registers the
     * content text for the copy menu and builds the pager. Views must be bound here before the
     * detail request runs, since onResponse writes into them.
     */
    private void initView() {
        mTvWTT = (TextView) findViewById(R.id.tv_wtt);
        mImgHead1 = (ImageView) findViewById(R.id.img_head);
        mImgHead2 = (ImageView) findViewById(R.id.img_head2);
        mTvUserName1 = (TextView) findViewById(R.id.tv_userName);
        mTvUserName2 = (TextView) findViewById(R.id.tv_userName2);
        mTvFenNum = (TextView) findViewById(R.id.tv_fenNum);
        mTvGZ1 = (TextView) findViewById(R.id.tv_guanzhu);
        mTvGZ2 = (TextView) findViewById(R.id.tv_guanzhu2);
        mTvCtrtime = (TextView) findViewById(R.id.tv_ctrTime);
        mTvReviewNum = (TextView) findViewById(R.id.tv_reviewNum);
        mTvThumNum = (TextView) findViewById(R.id.tv_zanNum);
        mTvCollectNum = (TextView) findViewById(R.id.tv_collectNum);
        mTvShareNum = (TextView) findViewById(R.id.tv_shareNum);
        mIbnThum = (ImageButton) findViewById(R.id.ibn_bottom2);
        mIbnCollect = (ImageButton) findViewById(R.id.ibn_bottom3);
        mRbnFroword = (RadioButton) findViewById(R.id.rbn_forword);
        mRbnComment = (RadioButton) findViewById(R.id.rbn_comment);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        messagePicturesLayout = (MessagePicturesLayout) findViewById(R.id.messageLayout);

        findViewById(R.id.ibn_share).setOnClickListener(this);
        findViewById(R.id.tv_message).setOnClickListener(this);
        findViewById(R.id.ibn_bottom4).setOnClickListener(this);
        findViewById(R.id.ibn_bottom1).setOnClickListener(this);
        findViewById(R.id.tv_restart).setOnClickListener(this);
        mTvGZ1.setOnClickListener(this);
        mTvGZ2.setOnClickListener(this);
        mImgHead1.setOnClickListener(this);
        mImgHead2.setOnClickListener(this);
        mIbnThum.setOnClickListener(this);
        mIbnCollect.setOnClickListener(this);
        // Created before any response arrives, because onResponse appends to the list rather than
        // assigning it.
        photoList = new ArrayList<>();
        // A long press on the content text opens the menu built in onCreateContextMenu.
        registerForContextMenu(mTvContent);
        initFragment();

        final WTTDetailActivity activity = this;
        // Chooses the web screen from the text after the first '=' in Constants.baseMycard. If
        // that text is "1", Web2Activity opens with backType 4; any other value opens WebActivity
        // with the same URL.
        findViewById(R.id.creadMyCard).setOnClickListener(view -> {
            Intent intent = new Intent();
            String urlStr = Constants.baseMycard;
            String str = urlStr.split("=")[1].trim();
            if("1".equals(str.toString())){
                intent = Web2Activity.starter(activity, urlStr);
                intent.putExtra("backType", 4);
            }else {
                intent = WebActivity.starter(activity, urlStr);
            }
            activity.startActivity(intent, true);
        });

    }

    /**
     * Builds a fresh adapter holding two fragments for this post: forwards at index 0 and reviews
     * at index 1. The radio buttons must appear in the same order, because both listeners
     * translate between page and button purely by index. sendReview calls this again to reload the
     * review page.
     */
    private void initFragment() {
        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        String[] titles = {"转发", "评论"};
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(DetailForwardFragment.getFragment(mHeadId));
        fragments.add(DetailReviewFragment.getFragment(mHeadId));
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Assumes the radio buttons are direct children of the group, in page order, so
                // page 1 checks the second child.
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
                radioButton.setChecked(true);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked id back into a child index. Checking the second button gives
                // index 1 and shows the review page.
                int index = group.indexOfChild(group.findViewById(checkedId));
                viewPager.setCurrentItem(index);
            }
        });
        // The screen opens on the review page rather than the forward page.
        viewPager.setCurrentItem(1);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero when the bar is fully expanded and grows negative as it
                // collapses, hence the abs. Beyond 200 pixels the title is hidden and the compact
                // author row is shown.
                if (Math.abs(verticalOffset) > 200) {
                    mTvWTT.setVisibility(View.GONE);
                    mImgHead1.setVisibility(View.VISIBLE);
                    mTvUserName1.setVisibility(View.VISIBLE);
                    mTvFenNum.setVisibility(View.VISIBLE);
                    //自己的微头条不应该出现关注
                    if (mUserId != null && mUserId.equals(Login.getCache(getContext()).Id)) {
                        mTvGZ1.setVisibility(View.INVISIBLE);
                    } else {
                        mTvGZ1.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTvWTT.setVisibility(View.VISIBLE);
                    mImgHead1.setVisibility(View.INVISIBLE);
                    mTvUserName1.setVisibility(View.INVISIBLE);
                    mTvFenNum.setVisibility(View.INVISIBLE);
                    mTvGZ1.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Set while parsing the detail response and reused later. nickname and content form the
     * forward text, and reviewnum is the base for the comment count after sendReview succeeds.
     */
    private String content;
    private String nickname;
    private int reviewnum;
    private int forwardnum;

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Hides the retry panel and the loading dialog first, so both are gone whatever the parse
        // below does.
        findViewById(R.id.restart_container).setVisibility(View.GONE);
        dialog.dismiss();
        if (response.isSuccessful() && response != null) {
            try {

                // The body can be read only once, so it is read into a string and then parsed.
                String string = response.body().string();
                if (string == null) return;
                Log.d("WTTDetailActivity",string);

                JSONObject jsonObject = new JSONObject(string);
                JSONObject result = jsonObject.getJSONObject("result");
                String code = result.getString("code");
                // Only result.code "200" fills the screen. Inside that branch, only data.type 1
                // populates the views; other types leave the layout as inflated.
                if (code.equals("200")) {
                    // Marks the read as confirmed on any code-200 response, before the type is
                    // checked.
                    mActivityResult[READNUM] = CONFIRM;
                    JSONObject data = jsonObject.getJSONObject("data");
                    LogUtil.LogShitou("headDetail=onResponse="+data);
                    if (data.getInt("type") == 1) {
                        long headid = data.getLong("Id");//头条id
                        mUserId = data.getString("uid");
                        nickname = data.getString("nickname");
                        String head = data.getString("head");
                        JSONArray photoListArray = data.getJSONArray("photoList");
                        ArrayList<String> photoStringList = new ArrayList<>();
                        // Builds the Photo objects and the plain URL list in parallel, so index i
                        // refers to the same image in both lists.
                        for (int i=0;i<photoListArray.length();i++) {
                            JSONObject photoListArrayItem = photoListArray.getJSONObject(i);
                            String photo = photoListArrayItem.getString("photo");
                            int width = photoListArrayItem.getInt("width");
                            int height = photoListArrayItem.getInt("height");
                            Photo image = new Photo(photo, width, height);
                            photoList.add(image);
                            photoStringList.add(photo);
                        }

                        content = data.getString("content");
                        String crtime = data.getString("crtime");
                        reviewnum = data.getInt("reviewnum");
                        int zannum = data.getInt("zannum");
                        int collectnum = data.getInt("collectnum");
                        int sharenum = data.getInt("sharenum");
                        int readnum = data.getInt("readnum");
                        int fansnum = data.getInt("fansnum");
                        forwardnum = data.getInt("forwardnum");
                        final int iszan = data.getInt("iszan");
                        final int iscollect = data.getInt("iscollect");
                        final int isguanzhu = data.getInt("isguanzhu");
                        final String mobile = data.getString("mobile");
                        int isShowPhone  = data.getInt("isShowPhone");
                        final String share_title = data.getString("sharetitle");
                        final String share_url = data.getString("shareurl");
                        final String share_content = data.getString("sharecontent");
                        final String share_photo = data.getString("sharephoto");
                        // Type 1 is hard-coded. The argument order is title, url, content and
                        // photo, which matches the Share constructor, not the order
                        // ShareHelper.setShareInfo takes later.
                        mShare = new Share(1, share_title, share_url, share_content, share_photo);
                        mTvUserName1.setText(nickname);
                        mTvUserName2.setText(nickname);
                        mTvCtrtime.setText(crtime);
                        mTvFenNum.setText(fansnum + "粉丝");
                        // The call icon appears only when isShowPhone is 1 and the mobile value is
                        // non-blank and passes AppUtils.isMobile; otherwise it keeps its layout
                        // visibility.
                        if(isShowPhone == 1 && AppUtils.isNotBlank(mobile) && AppUtils.isMobile(mobile)){
                            View imgCall = findViewById(R.id.img_call);
                            imgCall.setVisibility(View.VISIBLE);
                            imgCall.setOnClickListener((v)-> {callPhone(mobile);});
                        }
                        // isguanzhu 1 means following and 2 means mutual, and both show grey text.
                        // Any other value shows the blue "+关注" prompt.
                        if (isguanzhu == 1) {
                            mTvGZ1.setText("已关注");
                            mTvGZ2.setText("已关注");
                            mTvGZ1.setTextColor(getDrawableColor(R.color.font_99));
                            mTvGZ2.setTextColor(getDrawableColor(R.color.font_99));
                        } else if (isguanzhu == 2) {
                            mTvGZ1.setText("互相关注");
                            mTvGZ2.setText("互相关注");
                            mTvGZ1.setTextColor(getDrawableColor(R.color.font_99));
                            mTvGZ2.setTextColor(getDrawableColor(R.color.font_99));

                        } else {
                            mTvGZ1.setText("+关注");
                            mTvGZ2.setText("+关注");
                            mTvGZ1.setTextColor(getDrawableColor(R.color.blue));
                            mTvGZ2.setTextColor(getDrawableColor(R.color.blue));

                        }
                        //自己的微头条不应该出现关注
                        if (mUserId.equals(Login.getCache(getContext()).Id)) {
                            mTvGZ2.setVisibility(View.INVISIBLE);
                        } else {
                            mTvGZ2.setVisibility(View.VISIBLE);
                        }

                        // The same avatar URL is loaded into both head views, cropped to an 80x80
                        // circle, with the default head used as both placeholder and error image.
                        Picasso.with(this)
                                .load(head)
                                .placeholder(R.mipmap.user_head_def)
                                .error(R.mipmap.user_head_def)
                                .resize(80, 80)
                                .centerCrop()
                                .transform(new CircleTransform())
                                .into(mImgHead1);
                        Picasso.with(this)
                                .load(head)
                                .placeholder(R.mipmap.user_head_def)
                                .error(R.mipmap.user_head_def)
                                .resize(80, 80)
                                .centerCrop()
                                .transform(new CircleTransform())
                                .into(mImgHead2);
                        mTvContent.setBackgroundColor(Color.TRANSPARENT);
                        mTvContent.setText(content);
                        setText(R.id.tv_readnum,readnum+"次浏览");
                        mRbnComment.setText("评论" + reviewnum);
                        mRbnFroword.setText("转发" + forwardnum);
                        // Each counter label is hidden when its count is zero and shows the number
                        // otherwise. The like, collect and share handlers depend on this: they
                        // treat a hidden label as 0 and parse the text only when it is visible.
                        if (forwardnum > 0) {
                            mTvReviewNum.setVisibility(View.VISIBLE);
                            mTvReviewNum.setText(String.valueOf(forwardnum));
                        }else{
                            mTvReviewNum.setVisibility(View.GONE);

                        }
                        if (zannum > 0) {
                            mTvThumNum.setVisibility(View.VISIBLE);
                            mTvThumNum.setText(String.valueOf(zannum > 0 ? zannum : 0));
                        }else{
                            mTvThumNum.setVisibility(View.GONE);
                        }
                        if (collectnum>0) {
                            mTvCollectNum.setVisibility(View.VISIBLE);
                            mTvCollectNum.setText(String.valueOf(collectnum > 0 ? collectnum : 0));
                        }else{
                            mTvCollectNum.setVisibility(View.GONE);

                        }
                        if (sharenum > 0) {
                            mTvShareNum.setVisibility(View.VISIBLE);
                            mTvShareNum.setText(String.valueOf(sharenum > 0 ? sharenum : 0));
                        }else{
                            mTvShareNum.setVisibility(View.GONE);

                        }

                        // The like and collect icons reflect the current user's own state, where 1
                        // means already done.
                        if (iszan == 1) {
                            mIbnThum.setImageResource(R.mipmap.ic_news_thum_yes);
                        } else {
                            mIbnThum.setImageResource(R.mipmap.ic_news_thum);
                        }
                        if (iscollect == 1) {
                            mIbnCollect.setImageResource(R.mipmap.ic_news_collect_yes);
                        } else {
                            mIbnCollect.setImageResource(R.mipmap.ic_news_collect);
                        }
                        // With exactly one photo, a single ImageView is sized to the photo's width
                        // and height and the grid is hidden. With two or more, the grid receives
                        // the URL list as both thumbnails and full images. With none, both keep
                        // their layout visibility.
                        if (photoList.size() > 0) {
                            ImageView imageView = (ImageView) findViewById(R.id.img_photo);
                            if (photoList.size() == 1) {
                                for (Photo photo : photoList) {
                                    messagePicturesLayout.setVisibility(View.GONE);
                                    imageView.setVisibility(View.VISIBLE);
                                    Glide.with(this).load(photo.photo).override(photo.width, photo.height).centerCrop().into(imageView);
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ImageBrowser.create(WTTDetailActivity.this, photoStringList);
                                        }
                                    });
                                }
                            } else {
                                imageView.setVisibility(View.GONE);
                                messagePicturesLayout.setVisibility(View.VISIBLE);
                                messagePicturesLayout.set(photoStringList, photoStringList);
                                messagePicturesLayout.setCallback(new MessagePicturesLayout.Callback() {
                                    @Override
                                    public void onThumbPictureClick(int currentItem, ArrayList<ImageView> thumbViews, ArrayList<String> urlList) {
                                        // Opens the image browser at the tapped thumbnail's index.
                                        ImageBrowser.create(WTTDetailActivity.this, urlList, currentItem);
                                    }
                                });
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any JSON or IO error is only logged, so views filled before the failing key keep
                // their new values. The dialog was already dismissed above.
                e.printStackTrace();
            }
        } else {
            // An unsuccessful HTTP status shows no retry panel, because it was hidden at the top
            // of this method.
            call.cancel();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Shows the retry panel. Its tv_restart button re-enqueues the same detail request.
        findViewById(R.id.restart_container).setVisibility(View.VISIBLE);
        dialog.dismiss();
        LogUtil.LogShitou("headDetail=onFailure="+"Failure");
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The menu holds one item, with group, id and order all set to 1. onContextItemSelected
        // matches it by id 1.
        menu.setHeaderTitle("操作");
        menu.add(1, 1, 1, "复制");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        if (item.getItemId() == 1) {
            // Copies the whole content text to the clipboard as plain text with no label, then
            // shows a toast.
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText(null,
                    mTvContent.getText().toString()));
            if (cmb.hasPrimaryClip()) {
                cmb.getPrimaryClip().getItemAt(0).getText();
            }
            ToastUtils.show("复制成功");
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_message:
                ReviewShowActivity.start(this);
                break;
            case R.id.tv_restart:
                // Re-sends the detail request without showing the loading dialog. onResponse and
                // onFailure dismiss it anyway.
                ServiceApi.BUILD.headDetail(Login.getToken(this), mHeadId).enqueue(this);
                break;
            case R.id.ibn_bottom1://转发
                // Request code 101 pairs with onActivityResult, which closes this screen when the
                // forwarding screen returns 102. The forward text is built as nickname + ":" +
                // content.
                startActivityForResult(ForWardingActivity.startResult(this,
                        mHeadId,
                        (photoList.size()>0?photoList.get(0).photo:null),
                        nickname + ":" + content,
                        null
                        ,1), 101);
                break;
            case R.id.ibn_bottom2://点赞
                // Liking needs a login token and a non-zero post id. On 200 the counter goes up by
                // one, so a visible "5" becomes "6" and a hidden label becomes "1". A 403 is
                // treated as "already liked" and triggers cancleZan, so the button toggles.
                if (TextUtils.isEmpty(Login.getToken(this))) {
                    startActivity(LoginActivity.class);
                    return;
                }
                if (mHeadId == 0) {
                    return;
                }
                ServiceApi.BUILD.headZan(Login.getToken(this), mHeadId).enqueue(new retrofit2.Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (response == null || response.body() == null) return;
                        ResultData body = response.body();
                        String code = body.result.code;
                        if (code.equals("200")) {
                            ToastTipUtil.getMake().setTip("点赞成功！").setDrawble(R.mipmap.check_right).show();
                            // A hidden label means zero likes, so its text is parsed only when it
                            // is visible.
                            Integer integer = mTvThumNum.getVisibility() == View.VISIBLE ? Integer.valueOf(mTvThumNum.getText().toString().trim()) : 0;
                            mTvThumNum.setText(String.valueOf(integer + 1));
                            mTvThumNum.setVisibility(View.VISIBLE);
                            mIbnThum.setImageResource(R.mipmap.ic_news_thum_yes);
                            mActivityResult[ZAN] = CONFIRM;
                        } else if (code.equals("403")) {
                            cancleZan();
                        } else {
                            ToastTipUtil.getMake().setTip("点赞失败！").setDrawble(R.mipmap.check_error).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {

                    }
                });
                break;
            case R.id.ibn_bottom3://收藏
                // Works the same way as liking: login and id checks come first, 200 increments the
                // collect counter, and 403 hands over to cancleCollect to undo the collection.
                if (TextUtils.isEmpty(Login.getToken(this))) {
                    startActivity(LoginActivity.class);
                    return;
                }
                if (mHeadId == 0) return;
                ServiceApi.BUILD.headCollect(Login.getToken(this), mHeadId).enqueue(new retrofit2.Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        // Leaves the callback on an unsuccessful status. The body is then read
                        // without a null check.
                        if (!(response.isSuccessful() && response != null)) return;
                        ResultData body = response.body();
                        String code = body.result.code;
                        if (code.equals("200")) {
                            ToastTipUtil.getMake().setTip("收藏成功！").setDrawble(R.mipmap.check_right).show();
                            Integer integer = mTvCollectNum.getVisibility() == View.VISIBLE ? Integer.valueOf(mTvCollectNum.getText().toString().trim()) : 0;
                            mTvCollectNum.setText(String.valueOf(integer + 1));
                            mTvCollectNum.setVisibility(View.VISIBLE);
                            mIbnCollect.setImageResource(R.mipmap.ic_news_collect_yes);
                            mActivityResult[COLLECTION] = CONFIRM;
                        } else if (code.equals("403")) {
                            cancleCollect();

                        } else {
                            ToastTipUtil.getMake().setTip("收藏失败！").setDrawble(R.mipmap.check_error).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {

                    }
                });
                break;
            case R.id.ibn_bottom4://分享
                if (mShare != null) {
                    // Both share buttons open the same ShareHelper dialog. A successful share is
                    // reported back through onShareSuccess.
                    new ShareHelper(this).setShareInfo(mShare.type, mShare.sharetitle, mShare.sharecontent, mShare.shareurl, mShare.sharephoto)
                            .setCallShareSuccessListener(this)
                            .create()
                            .show();
                }
                break;
            case R.id.tv_guanzhu:
                // Both follow labels lead to addFollow, which decides between following and
                // unfollowing from the server reply.
                addFollow();
                break;
            case R.id.tv_guanzhu2:
                addFollow();
                break;
            case R.id.img_head2:
                // Both avatars open the author's page with mUserId, which is null before the
                // detail response arrives.
                OthersCenterActivity.start(this, mUserId);
                break;
            case R.id.img_head:
                OthersCenterActivity.start(this, mUserId);
                break;
            case R.id.ibn_share:
                if (mShare != null) {
                    new ShareHelper(this).setShareInfo(mShare.type, mShare.sharetitle, mShare.sharecontent, mShare.shareurl, mShare.sharephoto)
                            .setCallShareSuccessListener(this)
                            .create()
                            .show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts a comment for this post, used with text returned by another screen. It redirects to
     * login when there is no token. The loading dialog is dismissed on every path: a null body,
     * any result code, or a network failure. On 200 the comment tab shows the count loaded with
     * the detail plus one, and initFragment rebuilds the pages so the review list reloads.
     */
    private void sendReview(String content) {
        if (TextUtils.isEmpty(Login.getToken(this))) {
            startActivity(LoginActivity.class);
            return;
        }
        dialog.show();
        ServiceApi.BUILD.headSendReview(Login.getToken(this), mHeadId, content).enqueue(new retrofit2.Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {

                ResultData body = response.body();
                if (body == null) {
                    dialog.dismiss();
                    return;
                }
                String code = body.result.code;
                if (code.equals("200")) {
                    ToastUtils.show("评论成功！");
                    mRbnComment.setText("评论" + (reviewnum + 1));
                    mActivityResult[COMMENT] = CONFIRM;
                    initFragment();
                } else if (code.equals("403")) {
                    ToastUtils.show("已经评论过了！");
                } else {
                    ToastUtils.show("评论失败！");
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                call.cancel();
                dialog.dismiss();
            }
        });
    }

    /**
     * Reached only when liking returns 403. On 200 the counter drops by one but never below zero,
     * so "6" becomes "5" and "0" stays "0". The icon returns to the unliked state and ZAN is set
     * to CANCEL. The label's visibility is left unchanged.
     */
    private void cancleZan() {
        if (TextUtils.isEmpty(Login.getToken(this))) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.headCancleZan(Login.getToken(this), mHeadId).enqueue(new retrofit2.Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData body = response.body();
                if (body == null) return;
                String code = body.result.code;
                if (code.equals("200")) {
                    ToastTipUtil.getMake().setTip("取消成功！").setDrawble(R.mipmap.check_right).show();
                    // Parses the label text whether or not the label is visible.
                    Integer integer = Integer.valueOf(mTvThumNum.getText().toString().trim());
                    mTvThumNum.setText(String.valueOf(integer > 0 ? integer - 1 : 0));
                    mIbnThum.setImageResource(R.mipmap.ic_news_thum);
                    mActivityResult[ZAN] = CANCEL;

                } else if (code.equals("403")) {
                    ToastTipUtil.getMake().setTip("未点赞过！").setDrawble(R.mipmap.check_error).show();

                } else {
                    ToastTipUtil.getMake().setTip("取消失败！").setDrawble(R.mipmap.check_error).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }


    /**
     * Mirrors cancleZan for collections: it is reached from a 403 on collect, decrements the
     * collect counter with a floor of zero, restores the icon and sets COLLECTION to CANCEL.
     */
    private void cancleCollect() {
        if (TextUtils.isEmpty(Login.getToken(this))) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.headCancleCollect(Login.getToken(this), mHeadId).enqueue(new retrofit2.Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData body = response.body();
                if (body == null) return;
                String code = body.result.code;
                if (code.equals("200")) {
                    ToastTipUtil.getMake().setTip("取消成功！").setDrawble(R.mipmap.check_right).show();
                    Integer integer = Integer.valueOf(mTvCollectNum.getText().toString().trim());
                    mTvCollectNum.setText(String.valueOf(integer > 0 ? integer - 1 : 0));
                    mIbnCollect.setImageResource(R.mipmap.ic_news_collect);
                    mActivityResult[COLLECTION] = CANCEL;

                } else if (code.equals("403")) {
                    ToastTipUtil.getMake().setTip("未收藏过！").setDrawble(R.mipmap.check_error).show();
                } else {
                    ToastTipUtil.getMake().setTip("取消失败！").setDrawble(R.mipmap.check_error).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * 关注
     */
    private void addFollow() {
        // Checks run in order: a login token, a known author, then not following oneself. Only
        // after all three pass is the follow request sent.
        if (TextUtils.isEmpty(Login.getToken(this))) {
            startActivity(LoginActivity.class);
            return;
        }
        if (mUserId == null) return;

        if (Login.getCache(this).Id.equals(mUserId)) {
            ToastUtils.show("不能关注自己哦");
            return;
        }

        // On 200 both labels turn to grey "已关注" and GUANZHU is set to CONFIRM. 406 is treated as
        // "already following" and opens the unfollow confirmation. 401 sends the user to login,
        // and any other code shows a failure toast.
        ServiceApi.BUILD.addoFllow(Login.getToken(this), mUserId).enqueue(new retrofit2.Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData body = response.body();
                if (body == null) return;
                String code = body.result.code;
                if (code.equals("200")) {
                    mTvGZ1.setText("已关注");
                    mTvGZ2.setText("已关注");
                    mTvGZ1.setTextColor(getDrawableColor(R.color.font_99));
                    mTvGZ2.setTextColor(getDrawableColor(R.color.font_99));
                    mActivityResult[GUANZHU] = CONFIRM;
                } else if (code.equals("406")) {
                    cancleFollow(mUserId);
                } else if (code.equals("401")) {
                    ToastUtils.show("用户未登陆验证!");
                    startActivity(LoginActivity.class);
                } else {
                    ToastUtils.show("关注失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * 取消关注
     */
    private void cancleFollow(final String userId) {
        // Nothing is sent until the user confirms in the prompt. On 200 both labels revert to blue
        // "+关注" and GUANZHU becomes CANCEL, even if the previous state was mutual.
        promptDialog = new PromptDialog(this)
                .setMessage("确定要取消关注？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ServiceApi.BUILD.cancleFollow(Login.getToken(WTTDetailActivity.this), String.valueOf(userId)).enqueue(new retrofit2.Callback<ResultData>() {
                            @Override
                            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                                if (response == null || response.body() == null) return;

                                ResultData body = response.body();
                                String code = body.result.code;
                                if (code.equals("200")) {
                                    mTvGZ1.setText("+关注");
                                    mTvGZ2.setText("+关注");
                                    mActivityResult[GUANZHU] = CANCEL;
                                    mTvGZ1.setTextColor(getDrawableColor(R.color.blue));
                                    mTvGZ2.setTextColor(getDrawableColor(R.color.blue));
                                } else {
                                    ToastUtils.show("取消关注失败！");
                                }
                            }

                            @Override
                            public void onFailure(Call<ResultData> call, Throwable t) {

                            }
                        });
                    }
                });
        promptDialog.show();
    }

    @Override
    public void finish() {
        // Every exit path passes through here, including the close after a successful forward.
        // mActivityResult is returned under "key" with RESULT_OK; for example, {0,1,0,0,0,1}
        // reports a like and a read.
        Intent intent = new Intent();
        intent.putExtra("key", mActivityResult);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onShareSuccess() {
        // ShareHelper calls this after a share completes. It reports the share to the server, and
        // on 200 it increments the share counter the same way the like handler does and sets SHARE
        // to CONFIRM.
        ServiceApi.BUILD.shareSuccess(mHeadId).enqueue(new retrofit2.Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                // Only the HTTP status is checked. The body is then read without a null check.
                if (!response.isSuccessful()) return;


                ResultData body = response.body();
                String code = body.result.code;
                if (code.equals("200")) {
                    mActivityResult[SHARE] = CONFIRM;
                    Integer integer = mTvShareNum.getVisibility() == View.VISIBLE ? Integer.valueOf(mTvShareNum.getText().toString().trim()) : 0;
                    mTvShareNum.setText(String.valueOf(integer + 1));
                    mTvShareNum.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * Holds the share type and the four share strings parsed from the detail response, for reuse
     * by both share buttons.
     */
    private static class Share {
        int type;
        String sharetitle;
        String shareurl;
        String sharecontent;
        String sharephoto;

        public Share(int type, String sharetitle, String shareurl, String sharecontent, String sharephoto) {
            this.type = type;
            this.sharetitle = sharetitle;
            this.shareurl = shareurl;
            this.sharecontent = sharecontent;
            this.sharephoto = sharephoto;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101/102 is the forwarding screen reporting success, which closes this detail screen
        // through finish().
        if (requestCode == 101 && resultCode == 102) { //转发成功
            finish();
        }
       // 1101/1102 carries comment text under "reviewResult". Only non-empty text is posted
       // through sendReview.
       if (requestCode == 1101 && resultCode == 1102) {//返回的评论内容
            String str = data.getStringExtra("reviewResult");
            LogUtils.v("result:"+str);
            if (!TextUtils.isEmpty(str)) {
                sendReview(str);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onPause(){
        super.onPause();
        // Pauses and resumes the analytics agent together with the activity lifecycle, so the
        // screen's time is tracked.
        MobclickAgent.onPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
