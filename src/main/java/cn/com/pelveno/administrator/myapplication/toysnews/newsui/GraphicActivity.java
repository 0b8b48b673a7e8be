/*
 * Composes and publishes a text post with up to nine photos and the cached location. The photo
 * grid's adapter calls back here to open the picker or the preview, and each result replaces
 * mList, which is then handed to the adapter, so both hold the same list object. The send button
 * checks login, text and network, asks for confirmation, then sendData builds a JSON body. With
 * photos, it compresses and uploads each one on a worker thread before the request; otherwise it
 * posts at once. When the response body contains "200", it broadcasts a refresh carrying mType and
 * closes.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ImageCompressUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.OSSUploadHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.Utils;
import cn.com.pelveno.administrator.myapplication.toysnews.pickphoto.PhotoPicker;
import cn.com.pelveno.administrator.myapplication.toysnews.pickphoto.PhotoPreview;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;

import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class GraphicActivity extends BaseSuperActivity implements GraphicAdapter.onAddPicClickListener,
        View.OnClickListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener, TextWatcher, RadioGroup.OnCheckedChangeListener {

    private static final int MAX = 9;//最大照片数量
    /**
     * Request code for the photo picker; onActivityResult accepts this code or the preview's
     * request code.
     */
    private static final int CODE = 100;
    private Button mBtnSend;
    private RadioButton mRbnGong;
    private RadioButton mRbnQiu;
    private ToggleButton mToggleEmoji;
    private ToggleButton mToggleSoft;
    private EditText mEditInput;
    private GraphicAdapter mAdapter;
    private RecyclerView mRecycleView;
    private ArrayList<String> mList;
    private EmojiconsFragment emojiconsFragment;
    private EmojiKeyboard emojiKeyboard;
    private LocationData locationData;
    private TextView mTvAddress;
    private CheckBox mPhoneCheck;
    /**
     * Starts as the "key" extra. Checking a radio button overwrites it with 1 or 2, and it is sent
     * as updatePosition in the refresh broadcast.
     */
    private int mType;

    /**
     * Callers pass 0 to show the supply and demand choice. Any other value hides the choice and,
     * except 66, becomes the typeid sent.
     */
    public static void start(Activity context, int type) {
        Intent starter = new Intent(context, GraphicActivity.class);
        starter.putExtra("key", type);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphic);
        setSupportActionBar(R.id.action_bar);
        // A missing extra reads as 0, which selects the supply and demand mode.
        mType = getIntent().getIntExtra("key", 0);
        LogUtils.v("mType:" + mType);
        initView();
    }

    private void initView() {
        mBtnSend = findViewById(R.id.btn_send);
        mToggleSoft = findViewById(R.id.toggleButton);
        mToggleEmoji = findViewById(R.id.toggle_emoji);
        mTvAddress = findViewById(R.id.tv_address);
        mEditInput = findViewById(R.id.edit_input);
        mBtnSend.setOnClickListener(this);
        mEditInput.requestFocus();
        mEditInput.setOnClickListener(this);
        mEditInput.addTextChangedListener(this);
        mRecycleView = findViewById(R.id.recycler_view);
        RadioGroup group = findViewById(R.id.radio_group);
        group.setOnCheckedChangeListener(this);
        mPhoneCheck = findViewById(R.id.checkbox);
        mRbnGong = findViewById(R.id.rbn_gong);
        mRbnQiu = findViewById(R.id.rbn_qiu);
        mPhoneCheck.setVisibility(View.VISIBLE);
        // Starts empty and is replaced by the picker's or preview's list in onActivityResult;
        // sendData reads it.
        mList = new ArrayList<>();

        // Four columns, matching the adapter's cell size of a quarter of the screen width.
        mRecycleView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setNestedScrollingEnabled(false);
        mAdapter = new GraphicAdapter(GraphicActivity.this, this);
        mRecycleView.setAdapter(mAdapter);
        // The adapter drops its add cell once this many photos are held.
        mAdapter.setSelectMax(MAX);

        emojiconsFragment = EmojiconsFragment.newInstance(false);

        // Location is read once here. If it is null, the address text is left unchanged, and
        // sendData sends an empty location with zero coordinates.
        locationData = BaseApplication.locationData;
        if (locationData != null) {
            if (!TextUtils.isEmpty(locationData.getCity())) {
                // City and district are joined with no separator.
                mTvAddress.setText(locationData.getCity() + locationData.getDistrict());
            } else {
                mTvAddress.setText("定位失败");
            }
        }
        LinearLayout rootView = findViewById(R.id.ll_rootEmojiPanel);
        RelativeLayout bottom = findViewById(R.id.rl_soft);
        emojiKeyboard = new EmojiKeyboard(this, mEditInput, rootView, mToggleSoft, mToggleEmoji, bottom, true);
        emojiKeyboard.setEmoticonPanelVisibilityChangeListener(new EmojiKeyboard.OnEmojiPanelVisibilityChangeListener() {
            @Override
            public void onShowEmojiPanel() {

            }

            @Override
            public void onHideEmojiPanel() {

            }
        });

        // Kept for the refresh broadcast sent after a successful post.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The group listener is attached above, so checking the supply button here also runs
        // onCheckedChanged and sets mType to 1.
        if (mType == 0) {
            mRbnGong.setVisibility(View.VISIBLE);
            mRbnQiu.setVisibility(View.VISIBLE);
            mRbnGong.setChecked(true);

        } else {
            // INVISIBLE keeps their space in the layout. Neither button is checked, so onClick
            // falls through to the branches that use mType.
            mRbnGong.setVisibility(View.INVISIBLE);
            mRbnQiu.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void onBackPressed() {
        // If the emoji keyboard consumes the press, nothing else happens.
        if (emojiKeyboard.interceptBackPress()) {
            return;
        }
        // Non-empty text asks before leaving. Confirming calls finish directly instead of the
        // normal back handling.
        if (!TextUtils.isEmpty(mEditInput.getText().toString())) {
            new PromptDialog(this).setMessage("确定放弃编辑？", (dialog, which) -> finish()).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_input:
                // Tapping the text field unchecks the emoji toggle.
                mToggleEmoji.setChecked(false);
                break;
            case R.id.btn_send:
                ArrayList<String> list = new ArrayList<>();
                // Guards run in order: login, then non-blank trimmed text, then network. Each one
                // stops before any dialog is shown.
                if (TextUtils.isEmpty(Login.getToken(this))) {
                    startActivity(LoginActivity.class);
                    return;
                }
                String content = mEditInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入文字描述");
                    return;
                }
                if (!Utils.isNetWorkConn(this)) {
                    showToast("当前没有网络，请开启网络再发布");
                    return;
                }
                // Type id chosen: supply checked sends 1, demand sends 2, mType 66 sends 0, and
                // any other mType is sent as is. For example, mType 3 sends typeid 3.
                if (mRbnGong.isChecked()) {
                    new PromptDialog(GraphicActivity.this).setMessage("确认要发布供应信息？", (dialog, which) -> {
                        sendData(content, 1);
                    }).show();
                } else if (mRbnQiu.isChecked()) {
                    new PromptDialog(GraphicActivity.this).setMessage("确认要发布求购信息？", (dialog, which) -> {
                        sendData(content, 2);
                    }).show();
                } else {
                    if (mType == 66) {
                        new PromptDialog(GraphicActivity.this).setMessage("确认要发布信息吗？", (dialog, which) -> {
                            sendData(content, 0);
                        }).show();
                    } else {
                        new PromptDialog(GraphicActivity.this).setMessage("确认要发布信息？", (dialog, which) -> {
                            sendData(content, mType);
                        }).show();
                    }
                }
        }
    }

    /**
     * 发布图文信息请求
     */
    private void sendData(String content, int typeId) {
        // Cancelable, so the user can back out of the dialog. Only the response and failure
        // handlers dismiss it.
        ProgressDialog dialog = new ProgressDialog(GraphicActivity.this);
        dialog.setMessage("正在上传...");
        dialog.setCancelable(true);
        dialog.show();
        try {
            JSONObject object = new JSONObject();
            // Fields sent: token, content, typeid, showPhone as "1" or "0" from the checkbox, then
            // location, lng, lat and photos.
            object.put("token", Login.getToken(GraphicActivity.this));
            object.put("content", content);
            object.put("typeid", typeId);
            object.put("showPhone", mPhoneCheck.isChecked() ? "1" : "0");
            // With no known place, or a null address, an empty location and 0 are sent.
            if (locationData != null && locationData.getAddress() != null) {
                object.put("location", locationData.getAddress());
            } else {
                object.put("location", "");
            }

            // A coordinate of exactly 0 counts as unknown, and 0 is sent either way.
            if (locationData != null && locationData.getLongitude() != 0) {
                object.put("lng", locationData.getLongitude());
            } else {
                object.put("lng", 0);
            }

            if (locationData != null && locationData.getLatitude() != 0) {
                object.put("lat", locationData.getLatitude());
            } else {
                object.put("lat", 0);
            }
            JSONArray array = new JSONArray();
            // An empty list posts straight away. Otherwise the photos are uploaded first on a new
            // thread.
            if (mList.size() != 0) {
                // More than MAX photos aborts before any upload.
                if (mList.size() > MAX) {
                    ToastUtils.show("图片不能超过9张，请重新选择");
                    return;
                } else {
                    // File and network work runs off the UI thread. The request is enqueued from
                    // that thread once every photo has been processed.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Photos upload one at a time in list order, so the JSON array
                                // keeps that order, minus any failures.
                                for (String url : mList) {
                                    Bitmap bitmap;
                                    File file = new File(url);
                                    // Files over 100 * 1024 = 102400 bytes go through
                                    // ImageCompressUtils.ratio; smaller ones go through
                                    // Utils.img2Compress. For example, a 150 KB file takes the
                                    // first path.
                                    if (file.length() > 100 * 1024) {
                                        bitmap = ImageCompressUtils.ratio(url, 720f);
                                    } else {
                                        bitmap = Utils.img2Compress(url, 0);
                                    }
                                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                    // Re-encoded as PNG, which is lossless and ignores the quality
                                    // value. These bytes are what gets uploaded.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                                    byte[] data = byteArrayOutputStream.toByteArray();
                                    String photoUrl = OSSUploadHelper.uploadImageBytes(data);
                                    // A null URL drops only this photo. The post still goes out
                                    // with the rest, or with an empty array if every upload fails.
                                    if (photoUrl == null) {
                                        ToastUtils.show("上传失败一张图片");
                                        continue;
                                    }
                                    JSONObject o = new JSONObject();
                                    o.put("photo", photoUrl);
                                    // Width and height are those of the compressed bitmap, not of
                                    // the original file.
                                    o.put("width", bitmap.getWidth());
                                    o.put("height", bitmap.getHeight());
                                    array.put(o);
                                }
                                // The JSON object is filled from the worker thread; sendData has
                                // already returned by this point.
                                object.put("photos", array);
                                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
                                ServiceApi.BUILD.releaseImgTxt(body).enqueue(new retrofit2.Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        if (response.isSuccessful() && response != null) {
                                            try {
                                                String res = response.body().string();
                                                if (res == null) {
                                                    return;
                                                }
                                                LogUtils.d("content:" + res);
                                                // Success means the body contains the text 200
                                                // anywhere in it.
                                                if (res.contains("200")) {
                                                    showToast("发布成功！");
                                                    // Receivers registered for this action get the post
                                                    // type as updatePosition.
                                                    Intent intent = new Intent("com.zhaotoys.upload.refresh");
                                                    intent.putExtra("updatePosition", mType);
                                                    localBroadcastManager.sendBroadcast(intent);
                                                    finish();
                                                } else {
                                                    showToast("发布失败！");
                                                    dialog.setMessage("发布失败");
                                                }
                                                // Runs after both the success and the failure
                                                // branch; on success it follows finish().
                                                dialog.dismiss();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                showToast("发布失败！");
                                                dialog.dismiss();
                                            }
                                        } else {
                                            showToast("发布失败！");
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        showToast("发布失败！");
                                        dialog.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                // This runs on the upload thread, and the dialog belongs to the UI thread.
                                runOnUiThread(() -> {
                                    dialog.setTitle("发布失败");
                                    showToast("发布失败！");
                                    dialog.dismiss();
                                });
                            }
                        }
                    }).start();
                }
            } else {
                // A post without photos still sends an empty photos array.
                object.put("photos", array);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
                ServiceApi.BUILD.releaseImgTxt(body).enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        LogUtils.d("content:" + response.message());
                        if (response.isSuccessful() && response != null) {
                            try {
                                String res = response.body().string();
                                if (res == null) {
                                    return;
                                }
                                if (res.contains("200")) {
                                    showToast("发布成功！");
                                    Intent intent = new Intent("com.zhaotoys.upload.refresh");
                                    intent.putExtra("updatePosition", mType);
                                    localBroadcastManager.sendBroadcast(intent);
                                    dialog.dismiss();
                                    finish();
                                } else {
                                    showToast("发布失败！");
                                    dialog.setMessage("发布失败");
                                    dialog.dismiss();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                dialog.setTitle("发布失败");
                                showToast("发布失败！");
                                dialog.dismiss();
                            }
                        } else {
                            showToast("发布失败！");
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        showToast("发布失败！");
                        dialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("发布失败！");
            dialog.setMessage("发布失败");
            dialog.dismiss();
        }
    }

    @Override
    public void onAddPicClick() {
        // Passes the current list and MAX to the picker; its result returns under CODE.
        PhotoPicker.builder(CODE).setPhotoCount(MAX).setShowCamera(true).setSelected(mList).start(this);
    }

    @Override
    public void onPreviewPicClick(View view, int position) {
        // Opens the preview with delete enabled. Its result returns under
        // PhotoPreview.REQUEST_CODE and replaces the list the same way.
        PhotoPreview.builder().setPhotos(mList).setCurrentItem(position).setShowDeleteButton(true).start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            if (data != null) {
                // The returned list replaces mList; with null data the old list is kept and is
                // still passed to the adapter. From then on the adapter holds this same object, so
                // deleting in the grid changes mList too.
                mList = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            mAdapter.setList(mList);
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        emojiconsFragment.backspace(mEditInput);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        emojiconsFragment.input(mEditInput, emojicon);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Send is enabled only while the text is non-empty. Text of only spaces enables it, but
        // onClick rejects it after trimming.
        if (!TextUtils.isEmpty(s.toString())) {
            mBtnSend.setEnabled(true);
        } else {
            mBtnSend.setEnabled(false);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the two buttons change mType; any other id leaves it unchanged.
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
