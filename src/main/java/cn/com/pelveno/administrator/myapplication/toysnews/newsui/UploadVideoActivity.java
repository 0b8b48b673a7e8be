/*
 * Lets the user title and publish a recorded video: the caller passes a file path and a duration
 * text, and the screen shows a preview frame, the file size, the location, a channel picker and a
 * title field with an emoji panel. Publishing runs from onClick through uploadVideo to
 * uploadContent. There the video and the current preview bitmap go through OSSUploadHelper, and
 * the strings it returns are sent to tthReleaseVideo as one JSON body, together with the title,
 * location, channel id and duration. VideoCoverFragment can replace the cover by handing a bitmap
 * back through getBitmap into mImgBg, which is also where savePhotot reads the image to store in
 * the gallery. When the server answers "200", the activity sends an UploadSuccess on a local
 * broadcast and finishes.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import cn.com.pelveno.administrator.myapplication.entity.UploadSuccess;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.Data;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.SimpleCallback;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.LocationData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.VideoChannel;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.EmojiKeyboard;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.OSSUploadHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.Utils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.WheelRecyclerView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.google.gson.JsonObject;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class UploadVideoActivity extends BaseSuperActivity implements View.OnClickListener, VideoCoverFragment.CallBack, EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener, TextWatcher, RadioGroup.OnCheckedChangeListener {


    /**
     * Intent extra keys, written by start and read back in initView.
     */
    private static final String PATH = "path";
    private static final String TIME = "time";
    private String mPath;
    private TextView mTvTime;
    private ImageView mImgBg;
    private VideoCoverFragment mFragment;
    /**
     * True while the cover fragment is visible; it keeps showPlayingFragment from committing a
     * second time and makes onBackPressed hide the fragment first.
     */
    private boolean isPlayFragmentShow = false;
    private CheckBox mCheck;
    private TextView mTvLocation;
    private LocationData locationData;
    private ProgressDialog dialog;
    /**
     * Duration sent as "timer": the digits of the time extra with the colons removed, parsed as a
     * number.
     */
    private int mTimer;
    private EditText mEditInput;
    private TextView mTvContentLeng;
    private EmojiconsFragment emojiconsFragment;
    private EmojiKeyboard emojiKeyboard;
    private ToggleButton mToggleEmojin;
    private RadioButton mRbnGong;
    private RadioButton mRbnQiu;
    /**
     * Channel id sent as "typeid"; it stays 0 until the channel list arrives or the user picks a
     * channel on the wheel.
     */
    private long mType;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Opens the screen with request code 1; initView needs both extras, the path for the file size
     * and preview and the time for the size label and mTimer.
     */
    public static void start(Activity activity, String path, String time) {
        Intent intent = new Intent(activity, UploadVideoActivity.class);
        intent.putExtra(PATH, path);
        intent.putExtra(TIME, time);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlideBackFinish(false);
        setStatusBarColor(getDrawableColor(R.color.black));
        setContentView(R.layout.activity_video_upload);
        setSupportActionBar(R.id.action_bar);
        initView();
    }

    private void initView() {
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvLocation = (TextView) findViewById(R.id.tv_address);
        mImgBg = (ImageView) findViewById(R.id.img_bg);
        mCheck = (CheckBox) findViewById(R.id.check_box);
        mEditInput = (EditText) findViewById(R.id.edit_input);
        mTvContentLeng = (TextView) findViewById(R.id.tv_leng);
        mToggleEmojin = (ToggleButton) findViewById(R.id.toggle_emoji);
        mEditInput.addTextChangedListener(this);
        mEditInput.setHint("请输入标题");
        findViewById(R.id.btn_upload).setOnClickListener(this);
        findViewById(R.id.tv_thumbg).setOnClickListener(this);
        findViewById(R.id.img_bg).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.radio_group)).setOnCheckedChangeListener(this);
        mRbnGong = (RadioButton) findViewById(R.id.rbn_gong);
        mRbnQiu = (RadioButton) findViewById(R.id.rbn_qiu);
        mPath = getIntent().getStringExtra(PATH);
        File file = new File(mPath);
        // Integer division truncates: a file of 1,536,000 bytes shows as 1500kb, and a missing
        // file gives 0kb.
        long mSize = file.length() / 1024;
        String time = getIntent().getStringExtra(TIME);
        mTvTime.setText(time + "  " + mSize + "kb");
        BitmapTypeRequest<String> stringBitmapTypeRequest = Glide.with(this).load(mPath).asBitmap();
        // A signature built from the current time gives Glide a new cache key on every load, so
        // the preview frame is decoded again rather than reused from cache for the same path.
        stringBitmapTypeRequest.signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(mImgBg);
        locationData = BaseApplication.locationData;
        // With no location data the label keeps its layout text, and with an empty city it shows
        // 定位失败.
        if (locationData != null) {
            if (!TextUtils.isEmpty(locationData.getCity())) {
                mTvLocation.setText(locationData.getCity() + locationData.getDistrict());
            } else {
                mTvLocation.setText("定位失败");
            }
        }
        // Removes the colons and parses what is left: "01:23" becomes "0123", which parses to 123;
        // any character other than digits and colons makes Integer.valueOf throw
        // NumberFormatException.
        String[] split = time.split(":");
        StringBuffer sb = new StringBuffer();
        for (String str : split) {
            sb.append(str);
        }
        mTimer = Integer.valueOf(sb.toString());
        dialog = new ProgressDialog(this);
        emojiconsFragment = EmojiconsFragment.newInstance(false);

        LinearLayout mLayout = (LinearLayout) findViewById(R.id.ll_rootEmojiPanel);
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rl_video);
        emojiKeyboard = new EmojiKeyboard(this, mEditInput, mLayout, mToggleEmojin, mToggleEmojin, rootView, false);
        emojiKeyboard.setEmoticonPanelVisibilityChangeListener(new EmojiKeyboard.OnEmojiPanelVisibilityChangeListener() {
            @Override
            public void onShowEmojiPanel() {

            }

            @Override
            public void onHideEmojiPanel() {

            }
        });
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Both radio buttons are hidden and onCheckedChanged is empty, so the channel is chosen
        // only through the wheel below.
        mRbnGong.setVisibility(View.GONE);
        mRbnQiu.setVisibility(View.GONE);
        WheelRecyclerView picker = (WheelRecyclerView) findViewById(R.id.wheel_type);
        // Each selection on the wheel overwrites mType with the chosen channel's Id.
        picker.setOnSelectListener((WheelRecyclerView.OnSelectListener<VideoChannel.Arr>) (pos, data) -> mType = data.Id);
        ServiceApi.BUILD.videoChannel().enqueue(new SimpleCallback<Data<VideoChannel>>() {
            @Override
            public void onResponse(Call<Data<VideoChannel>> call, Response<Data<VideoChannel>> response) {
                Log.d("UploadVideoActivity", "onResponse");
                if (response.isSuccessful()) {
                    List<VideoChannel.Arr> arrList = response.body().data.arr;
                    // Only a non-empty list fills the picker and preselects its first channel, so
                    // mType is valid even if the user never touches the wheel; an HTTP failure or
                    // an empty list leaves mType unchanged.
                    if (arrList.size() > 0) {
                        picker.setData(arrList);
                        picker.setSelect(0);
                        mType = arrList.get(0).Id;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_thumbg:
                showPlayingFragment();
                break;
            case R.id.img_bg:
                VideoPreviewActivity.start(this, mPath);
                break;
            case R.id.btn_upload:
                String title = mEditInput.getText().toString().trim();
                // Checks run in order (login token, then a non-empty trimmed title, then the
                // network), and the first one that fails stops the upload with the login screen or
                // a toast.
                if (TextUtils.isEmpty(Login.getToken(this))) {
                    startActivity(LoginActivity.class);
                    return;
                }
                if (TextUtils.isEmpty(title)) {
                    showToast("请输入标题");
                    return;
                }
                if (Utils.isNetWorkConn(this)) {
                    uploadVideo(title);
                } else {
                    showToast("当前没网络状态");
                }
                break;
        }
    }

    private void uploadVideo(String title) {
        dialog.setMessage("正在上传...");
        // Back can dismiss the dialog, but that does not cancel the enqueued request, which can
        // still toast and finish the activity later.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The value returned by OSSUploadHelper.uploadVideo becomes the "video" field, and the
        // request body is built only after that call has returned.
        uploadContent(OSSUploadHelper.uploadVideo(mPath), title);
    }

    private void uploadContent(String audioUrl, String title) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", Login.getToken(this));
        jsonObject.addProperty("title", title);
        // Location may be missing when positioning failed; fall back to empty values
        if (locationData != null && locationData.getAddress() != null) {
            jsonObject.addProperty("location", locationData.getAddress());
        } else {
            jsonObject.addProperty("location", "");
        }
        // A coordinate of exactly 0.0 counts as missing and is sent as 0, the same as when there
        // is no location data.
        if (locationData != null && locationData.getLongitude() != 0.0) {
            jsonObject.addProperty("lng", locationData.getLongitude());
        } else {
            jsonObject.addProperty("lng", 0);
        }
        if (locationData != null && locationData.getLatitude() != 0.0) {
            jsonObject.addProperty("lat", locationData.getLatitude());
        } else {
            jsonObject.addProperty("lat", 0);
        }
        // Both the Glide asBitmap load and getBitmap put a bitmap drawable into mImgBg; until one
        // has, there is none and the cover is sent empty. The cover is taken from whatever the
        // preview shows now.
        Bitmap bitmap = mImgBg.getDrawable() == null ? null : ((BitmapDrawable) mImgBg.getDrawable()).getBitmap();
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect; the bytes go to
            // uploadImageBytes, and the string it returns becomes "cover".
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            jsonObject.addProperty("cover", OSSUploadHelper.uploadImageBytes(baos.toByteArray()));
        } else {
            jsonObject.addProperty("cover", "");
        }
        jsonObject.addProperty("typeid", mType);
        jsonObject.addProperty("video", audioUrl);
        jsonObject.addProperty("timer", mTimer);
        Log.d("UploadVideoActivity", jsonObject.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        ServiceApi.BUILD.tthReleaseVideo(body).enqueue(new retrofit2.Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                // Success needs both an HTTP success and a body result code of exactly "200"; any
                // other code, an HTTP error or a network failure goes to uploadError, which shows
                // a toast and closes the dialog.
                if (response.isSuccessful()) {
                    String code = response.body().result.code;
                    if (code.equals("200")) {
                        // The gallery copy is saved only after the server has accepted the post,
                        // and before finish, while mImgBg still holds the cover.
                        savePhotot();
                        showToast("发布成功！");
                        dialog.dismiss();
                        Intent intent = new Intent("com.zhaotoys.tthupload.refresh");
                        // Receivers registered for this action on the same LocalBroadcastManager
                        // get the channel id in mType along with the other values.
                        intent.putExtra("upload_type", new UploadSuccess(3, "视频", -1, mType));
                        localBroadcastManager.sendBroadcast(intent);
                        finish();
                    } else {
                        Log.d("UploadVideoActivity", code);
                        uploadError();
                    }
                } else {
                    uploadError();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                uploadError();
            }
        });
    }

    private void uploadError() {
        showToast("发布失败！");
        dialog.dismiss();
    }

    private void showPlayingFragment() {
        // A second call while the fragment is already showing does nothing.
        if (isPlayFragmentShow) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(
                R.anim.slide_in_right,                  // 新的Fragment显示
                0);                                     // 当前的Fragment隐藏
        // On the first call the fragment is created and placed in the whole content area over the
        // layout; later calls only show the same instance again, so its state is kept.
        if (mFragment == null) {
            mFragment = VideoCoverFragment.startFragment(mPath);
            ft.replace(android.R.id.content, mFragment);
        } else {
            ft.show(mFragment);
        }
        // The callback is set again on every show, so getBitmap always reaches this activity.
        mFragment.setCallBack(this);
        ft.commitAllowingStateLoss();

        isPlayFragmentShow = true;
    }

    /**
     * Needs mFragment to be non-null; the only caller, onBackPressed, checks that first.
     */
    private void hidePlayingFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(
                0,                                      // 新的Fragment显示
                R.anim.slide_out_right);                // 当前的Fragment隐藏
        ft.hide(mFragment);
        ft.commitAllowingStateLoss();
        isPlayFragmentShow = false;
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: a visible cover fragment is hidden first; otherwise the emoji
        // keyboard may consume the press; otherwise a non-empty title asks before discarding;
        // otherwise the default back behaviour runs.
        if (mFragment != null && isPlayFragmentShow) {
            hidePlayingFragment();
        } else {
            if (!emojiKeyboard.interceptBackPress()) {
                if (!TextUtils.isEmpty(mEditInput.getText().toString())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("确定放弃编辑？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("取消", null).show();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void getBitmap(Bitmap bitmap) {
        mImgBg.setImageBitmap(bitmap);
    }

    private void savePhotot() {
        Bitmap bitmap = mImgBg.getDrawable() == null ? null : ((BitmapDrawable) mImgBg.getDrawable()).getBitmap();
        // Saves only when the checkbox is ticked and the preview already holds a bitmap.
        if (mCheck.isChecked() && bitmap != null) {
            downBitmap(this, bitmap);
        }
    }

    private void downBitmap(Context context, Bitmap bitmap) {
        // mkdir creates only the last folder level; errors while writing are printed, and the
        // method still goes on to insertImage and the scan broadcast.
        File appDir = new File(Environment.getExternalStorageDirectory(), "newsVideo");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Naming the file after the current time in milliseconds gives each save its own file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                //通过io流的方式来压缩保存图片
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
        //把文件插入到系统图库
        try {
            // insertImage adds a copy to MediaStore, and the broadcast after it asks the media
            // scanner to index the saved file as well.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        // Shows how many characters are left out of 30; typing 12 characters shows 18.
        mTvContentLeng.setText(String.valueOf(30 - length));
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // The emoji panel's library helper inserts the emoji into the title field, and the
        // backspace handler below removes text through the same library.
        EmojiconsFragment.input(mEditInput, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(mEditInput);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

}
