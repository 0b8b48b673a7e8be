/*
 * Lets the user publish a recorded video together with a description, a cover image, a category
 * and the current location. The screen is seeded from the launch intent (file path, duration text
 * and a type key) and from the application's stored location. On confirmation, uploadVideo pushes
 * the video and then the cover through OSSUploadHelper and hands both URLs to uploadContent, which
 * posts a JSON body through ServiceApi and finishes on success. A VideoCoverFragment can be slid
 * over the screen to pick a new cover, which it returns through getBitmap into mImgBg; that image
 * is also what gets uploaded and optionally saved to the gallery.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.LocationData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.EmojiKeyboard;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.OSSUploadHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.Utils;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoUploadActivity extends BaseSuperActivity implements View.OnClickListener,VideoCoverFragment.CallBack
        , EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener,
        TextWatcher, RadioGroup.OnCheckedChangeListener {


    /**
     * Intent extra keys shared by start and initView; the type key is written and read as the
     * literal "key".
     */
    private static final String PATH = "path";
    private static final String TIME = "time";

    private VideoCoverFragment mFragment;
    private ImageView mImgBg;
    private CheckBox mCheck;
    private String mPath;
    private EditText mEditInput;
    private TextView mTvContentLeng;
    private ProgressDialog dialog;
    private EmojiconsFragment emojiconsFragment;
    private EmojiKeyboard emojiKeyboard;
    private ToggleButton mToggleEmojin;
    private TextView mTvLocation;
    private LocationData locationData;
    private TextView mTvTime;

    /**
     * Duration as one integer built by dropping the colons from the TIME extra; sent as "timer".
     */
    private int mTimer;
    private RadioButton mRbnGong;
    private RadioButton mRbnQiu;
    /**
     * Category sent as "typeid": starts as the "key" extra and is overwritten with 1 or 2 when a
     * radio button is checked.
     */
    private int mType;
    private CheckBox mPhoneCheck;
    /**
     * True while the cover fragment is on screen; guards against adding it twice and lets back
     * presses close it first.
     */
    private boolean isPlayFragmentShow = false;

    /**
     * Launches for result with request code 1; on a successful publish this activity replies with
     * result code 2.
     */
    public static void start(Activity context, String path,String time, int key) {
        Intent intent = new Intent(context, VideoUploadActivity.class);
        intent.putExtra(PATH, path);
        intent.putExtra(TIME,time);
        intent.putExtra("key",key);
        context.startActivityForResult(intent,1);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getDrawableColor(R.color.black));
        setContentView(R.layout.activity_video_upload);
        setSupportActionBar(R.id.action_bar);
        initView();

    }

    private void initView() {
        mTvTime = findViewById(R.id.tv_time);
        mTvLocation = (TextView) findViewById(R.id.tv_address);
        mImgBg = findViewById(R.id.img_bg);
        mCheck = findViewById(R.id.check_box);
        mEditInput = findViewById(R.id.edit_input);
        mTvContentLeng = findViewById(R.id.tv_leng);
        mToggleEmojin = findViewById(R.id.toggle_emoji);
        mEditInput.addTextChangedListener(this);

        findViewById(R.id.btn_upload).setOnClickListener(this);
        findViewById(R.id.tv_thumbg).setOnClickListener(this);
        findViewById(R.id.rl_video).setOnClickListener(this);

        RadioGroup radioGroup = findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(this);
        mRbnGong = findViewById(R.id.rbn_gong);
        mRbnQiu = findViewById(R.id.rbn_qiu);
        mPhoneCheck = findViewById(R.id.checkbox);
        mPhoneCheck.setVisibility(View.VISIBLE);
        mPath = getIntent().getStringExtra(PATH);
        mType = getIntent().getIntExtra("key", 0);
        LogUtils.v("mType:" + mType);
        // Integer division by 1024 gives whole kilobytes, e.g. 2,560,000 bytes shows as 2500kb.
        long size = new File(mPath).length()/1024;
        String time = getIntent().getStringExtra(TIME);
        mTvTime.setText(time + "  " + size + "kb");
        // A timestamp signature changes Glide's cache key on every load, so the first frame is
        // decoded afresh instead of reusing a cached bitmap for the same path.
        Glide.with(this).load(mPath).asBitmap()
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .into(mImgBg);

        // Location is captured once here; later changes to the application's copy are not seen by
        // uploadContent.
        locationData = BaseApplication.locationData;

        // With no location object the address view keeps its layout text; with an empty city it
        // shows the failure message.
        if(locationData != null) {
            if(!TextUtils.isEmpty(locationData.getCity())) {
                mTvLocation.setText(locationData.getCity() + locationData.getDistrict());
            }else {
                mTvLocation.setText("定位失败");
            }
        }

        // Colons are removed and the digits joined, e.g. "01:23" becomes "0123" and parses to 123.
        String[] temps = time.split(":");
        StringBuffer sb = new StringBuffer();
        for(String num : temps) {
            sb.append(num);
        }
        mTimer = Integer.valueOf(sb.toString());

        dialog = new ProgressDialog(this);

        emojiconsFragment = EmojiconsFragment.newInstance(false);

        LinearLayout mRootEmojiPanel = (LinearLayout) findViewById(R.id.ll_rootEmojiPanel);
        RelativeLayout mRlNews = (RelativeLayout) findViewById(R.id.rl_video);

        emojiKeyboard = new EmojiKeyboard(this,mEditInput,mRootEmojiPanel,mToggleEmojin, mToggleEmojin,mRlNews,false);

        emojiKeyboard.setEmoticonPanelVisibilityChangeListener(new EmojiKeyboard.OnEmojiPanelVisibilityChangeListener() {
            @Override
            public void onShowEmojiPanel() {
            }

            @Override
            public void onHideEmojiPanel() {

            }
        });
        // Kept for the refresh broadcast sent after a successful publish.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        // The listener is already attached at this point, so checking the first button also sets
        // mType to 1. For any other key both buttons are hidden and mType keeps the intent value.
        if(mType == 0) {
            mRbnGong.setVisibility(View.VISIBLE);
            mRbnQiu.setVisibility(View.VISIBLE);
            mRbnGong.setChecked(true);
        }else {
            mRbnGong.setVisibility(View.INVISIBLE);
            mRbnQiu.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_video:
                VideoPreviewActivity.start(this,mPath);
                break;
            case R.id.tv_thumbg:
                showPlayingFragment();
                break;
            // Checks run in order: login token, non-empty trimmed text, network, video path; the
            // first failing check stops the publish. The type then comes from the checked button
            // (1 or 2), or 0 when the key is 66, or else mType unchanged.
            case R.id.btn_upload:
                String content = mEditInput.getText().toString().trim();

                if(TextUtils.isEmpty(Login.getToken(this))) {
                    startActivity(LoginActivity.class);
                }else {
                    if(TextUtils.isEmpty(content)) {
                        showToast("请描述一下视频");
                        return;
                    }
                    if(!Utils.isNetWorkConn(this)) {
                        showToast("当前没有网络，请开启网络重新发布");
                        return;
                    }
                    if(mPath == null) {
                        ToastUtils.show("视频地址为空，请重新选择视频");
                        return;
                    }

                    if (mRbnGong.isChecked()) {
                        new PromptDialog(this).setMessage("确认要发布供应信息？",
                                (dialog, which) -> uploadVideo(content, 1)).show();
                    } else if (mRbnQiu.isChecked()) {
                        new PromptDialog(this).setMessage("确认要发布求购信息？",
                                (dialog, which) -> uploadVideo(content, 2)).show();
                    }else {
                        if(mType == 66) {
                            new PromptDialog(this).setMessage("确认要发布信息吗？",
                                    (dialog, which) -> uploadVideo(content, 0)).show();
                        }else {
                            new PromptDialog(this).setMessage("确认要发布信息？",
                                    (dialog, which) -> uploadVideo(content, mType)).show();
                        }
                    }

                }

                break;
        }
    }

    /**
     * Shows the progress dialog, uploads the video, then the current cover, and only then posts
     * the record. A null video URL aborts with a toast; a missing cover leaves imgUrl null, which
     * uploadContent sends as an empty string.
     */
    private void uploadVideo(String content,int type) {
        dialog.setMessage("正在上传...");
        dialog.setCancelable(true);
        dialog.show();

        String videoUrl = OSSUploadHelper.uploadVideo(mPath);


        if(videoUrl == null) {
            dialog.dismiss();
            ToastUtils.show("上传视频失败，请重新上传");
            return;
        }

        String imgUrl = null;
        Drawable drawable = mImgBg.getDrawable();
        // The cast requires the ImageView to hold a BitmapDrawable.
        Bitmap tempBitMap = drawable == null ? null : ((BitmapDrawable)drawable).getBitmap();
        if(tempBitMap != null) {
            ByteArrayOutputStream bao=new ByteArrayOutputStream();
            // The cover is re-encoded as PNG at quality 100 before upload.
            tempBitMap.compress(Bitmap.CompressFormat.PNG, 100, bao);
            byte[] bytes = bao.toByteArray();
            imgUrl = OSSUploadHelper.uploadImageBytes(bytes);
        }

        uploadContent(videoUrl,imgUrl,content,type);

    }

    /**
     * Builds the publish JSON and enqueues it asynchronously; the progress dialog stays up until
     * the callback. Missing location fields fall back to "" and 0, and a coordinate of exactly 0
     * is treated as missing.
     */
    private void uploadContent(String videoUrl,String imgUrl,String content,int type) {

        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("token",Login.getToken(this));
            object.put("content",content);
            object.put("typeid",type);
            // Sent as the string "1" or "0", not a boolean.
            object.put("showPhone",mPhoneCheck.isChecked() ? "1" : "0");

            if(locationData != null && locationData.getAddress() != null) {
                object.put("location",locationData.getAddress());
            }else {
                object.put("location","");
            }
            if(locationData != null && locationData.getLongitude() != 0) {
                object.put("lng",locationData.getLongitude());
            }else {
                object.put("lng",0);
            }
            if(locationData != null && locationData.getLatitude() != 0) {
                object.put("lat",locationData.getLatitude());
            }else {
                object.put("lat",0);
            }

            if(imgUrl != null) {
                object.put("cover",imgUrl);
            }else {
                object.put("cover","");
            }

            object.put("video",videoUrl);
            object.put("timer",mTimer);


            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    object.toString());

            ServiceApi.BUILD.releaseVideo(body).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    LogUtils.v("response11:" + response.message());
                    // Any non-2xx HTTP status is reported as a failure before the body is read.
                    if (!response.isSuccessful() || response == null) {
                        showToast("发布失败！");
                        dialog.dismiss();
                        return;
                    }

                    try {
                        String result = response.body().string();
                        if (result == null) return;

                        // Success is judged by the text "200" appearing anywhere in the response
                        // body, not by parsing a status field.
                        if(result.contains("200")) {
                            //成功,插入图片
                            savePhotot();
                            showToast("发布成功！");
                            dialog.dismiss();

                            // Tells listeners in this app to reload, then returns result code 2 to
                            // the caller of start.
                            Intent intent = new Intent("com.zhaotoys.upload.refresh");
                            localBroadcastManager.sendBroadcast(intent);
                            setResult(2);
                            finish();
                        }else {
                            uploadError();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        uploadError();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    uploadError();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        }

    }

    /**
     * Shared by every failure path after the request is sent: a non-success body, an unreadable
     * body and a network failure.
     */
    private void uploadError() {
        showToast("发布失败！");
        dialog.dismiss();
    }


    //打开视频截图Fragment
    private void showPlayingFragment() {
        // Ignores repeat clicks while the fragment is visible.
        if (isPlayFragmentShow) {
            return;
        }
        //加载VideoCoverFragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, 0);
        // The fragment is created and placed over the whole content area only once; later opens
        // just show the existing instance. The callback is set each time so getBitmap reaches this
        // activity.
        if (mFragment == null && mPath != null) {
            mFragment = VideoCoverFragment.startFragment(mPath);
            transaction.replace(android.R.id.content, mFragment);
        } else {
            transaction.show(mFragment);
        }
        mFragment.setCallBack(this);
        // Allowing state loss avoids an exception if the transaction runs after the activity state
        // has been saved.
        transaction.commitAllowingStateLoss();
        isPlayFragmentShow = true;
    }

    //关闭视频截图fragment
    private void hidePlayingFragment() {
        // Hides rather than removes, so the fragment and its state survive for the next
        // showPlayingFragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(0, R.anim.slide_out_right);
        transaction.hide(mFragment);
        transaction.commitAllowingStateLoss();
        isPlayFragmentShow = false;
    }

    @Override
    public void onBackPressed() {
        // Back closes layers in order: cover fragment, then the emoji panel if EmojiKeyboard
        // consumes the press, then the edit screen, which asks for confirmation when text has been
        // typed.
        if (mFragment != null && isPlayFragmentShow) {
            hidePlayingFragment();
        } else if(!emojiKeyboard.interceptBackPress()){
            if(!TextUtils.isEmpty(mEditInput.getText().toString())) {
                new PromptDialog(this).setMessage("确定放弃编辑？",(dialog, which) -> finish()).show();
            }else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void getBitmap(Bitmap bitmap) {
        mImgBg.setImageBitmap(bitmap);
    }


    /**
     * Saves the current cover to the gallery only when the save box is checked and a drawable is
     * present; runs only after a successful publish.
     */
    private void savePhotot() {
        Drawable drawable = mImgBg.getDrawable();
        Bitmap tempBitMap = drawable == null ? null : ((BitmapDrawable)drawable).getBitmap();
        if(mCheck.isChecked()) {
            if(tempBitMap != null) {
                downBitmap(this, tempBitMap);
            }
        }
    }


    /**
     * Writes a JPEG named by the current millisecond time into a "newsVideo" folder on external
     * storage, then registers it with MediaStore and asks the media scanner to index it. Write
     * errors are only printed, and the later steps still run.
     */
    private void downBitmap(Context context, Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "newsVideo");
        if (!appDir.exists()) {
            // mkdir creates only the last folder level; its result is not checked.
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 其次把文件插入到系统图库
        try {
            // Inserts a copy of the file into the system image store under fileName as the title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shows how many of 30 characters remain, e.g. 12 typed gives "18"; the value turns negative
     * once the text is longer than 30.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        mTvContentLeng.setText(String.valueOf(30 - length));
    }

    /**
     * Emoji picks and backspaces from the emoji grid are applied to the description field through
     * the EmojiconsFragment helpers.
     */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        emojiconsFragment.input(mEditInput, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {
        emojiconsFragment.backspace(mEditInput);
    }

    /**
     * Only the two known buttons change mType; any other id leaves it as it was.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbn_gong:
                mType = 1;
                break;
            case R.id.rbn_qiu:
                mType = 2;
                break;
        }
    }
}
