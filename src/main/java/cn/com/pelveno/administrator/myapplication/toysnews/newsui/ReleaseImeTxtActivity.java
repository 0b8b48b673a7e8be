/*
 * Screen for composing an image post made of a title, up to nine picked photos, an optional
 * category picked in a bottom dialog, and the location cached by the application. The send button
 * is enabled only while the title has text. A click checks the title and the photo count, then
 * release builds the JSON body on the main thread and hands it to a worker thread. That thread
 * compresses and uploads each photo, collects the returned keys into "photos" and posts the body.
 * On success a local broadcast announces the upload and the screen closes. mList is replaced by
 * results from the picker or preview screens and pushed into the grid adapter.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.entity.UploadSuccess;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.Data;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.SimpleCallback;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ChannelTwo;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.LocationData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.EmojiKeyboard;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ImageCompressUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.OSSUploadHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.Utils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecycleViewDivider;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.toysnews.pickphoto.PhotoPicker;
import cn.com.pelveno.administrator.myapplication.toysnews.pickphoto.PhotoPreview;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 发布图片文本 Activity
 */
public class ReleaseImeTxtActivity extends BaseSuperActivity implements GraphicAdapter.onAddPicClickListener,
        View.OnClickListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener,
        EmojiconGridFragment.OnEmojiconClickedListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Request code for the photo picker; onActivityResult treats it the same as
     * PhotoPreview.REQUEST_CODE.
     */
    private static final int CODE = 100;
    /**
     * Upper bound on photos, applied both to the grid adapter and to the picker's photo count.
     */
    private static final int MAX = 9;


    private Button mBtnSend;
    private RecyclerView mRecycleView;
    private EditText mEditInput;
    private GraphicAdapter mAdapter;
    /**
     * Paths of the selected photos in display order; picker and preview results replace it rather
     * than merge into it, and the upload thread iterates it.
     */
    private ArrayList<String> mList;
    private ToggleButton mToggleSoft;
    private ToggleButton mToggleEmoji;
    private EmojiKeyboard emojiKeyboard;
    private EmojiconsFragment emojiconsFragment;

    private LocationData locationData;//定位
    private TextView mTvAddress;//地址
    private LocalBroadcastManager localBroadcastManager;
    private FrameLayout mFlEmoji;
    private RadioButton mRbnGong, mRbnQiu;
    /**
     * Category id chosen in TypeDialog; -1 means none, so "typeid" is left out of the request, and
     * the value is also carried in the success broadcast.
     */
    private long mType = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphic);
        setSupportActionBar(R.id.action_bar);
        initView();
    }

    private void initView() {
        TextView tvType = (TextView) this.findViewById(R.id.tv_type);
        tvType.setVisibility(View.VISIBLE);
        // One callback serves both a newly shown dialog and one restored by the fragment manager,
        // so a selection always updates mType and the label.
        TypeDialog.CallBack typeCallBack = (Id, type) -> {
            this.mType = Id;
            tvType.setText(type);
        };
        tvType.setOnClickListener(view -> new TypeDialog()
                .setCallBack(typeCallBack)
                .show(this.getSupportFragmentManager()));
        // TypeDialog.show uses the empty tag. After the activity is recreated, a restored dialog
        // has lost its callback because the callback is a plain field, so it is reattached here.
        android.support.v4.app.Fragment restoredType = getSupportFragmentManager().findFragmentByTag("");
        if (restoredType instanceof TypeDialog) {
            ((TypeDialog) restoredType).setCallBack(typeCallBack);
        }

        mBtnSend = (Button) this.findViewById(R.id.btn_send);
        mToggleSoft = (ToggleButton) this.findViewById(R.id.toggleButton);
        mToggleEmoji = (ToggleButton) this.findViewById(R.id.toggle_emoji);
        mTvAddress = (TextView) this.findViewById(R.id.tv_address);
        mEditInput = (EditText) this.findViewById(R.id.edit_input);
        mBtnSend.setOnClickListener(this);
        mEditInput.setOnClickListener(this::onClick);
        mEditInput.setHint("标题");
        // Send stays disabled while the title is empty; a title of only spaces still enables it.
        mEditInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    mBtnSend.setEnabled(true);
                } else {
                    mBtnSend.setEnabled(false);
                }
            }
        });
        mRecycleView = (RecyclerView) this.findViewById(R.id.recycler_view);
        mFlEmoji = (FrameLayout) this.findViewById(R.id.fl_content);
        ((RadioGroup) this.findViewById(R.id.radio_group)).setOnCheckedChangeListener(this);
        mRbnGong = (RadioButton) this.findViewById(R.id.rbn_gong);
        mRbnQiu = (RadioButton) this.findViewById(R.id.rbn_qiu);
        // Starts empty, so sending is refused with a toast until the picker returns at least one
        // path.
        mList = new ArrayList<>();
        // Four-column grid of thumbnails; the adapter caps the selection at MAX.
        mRecycleView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setNestedScrollingEnabled(false);
        mAdapter = new GraphicAdapter(this, this);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setSelectMax(MAX);

        emojiconsFragment = EmojiconsFragment.newInstance(false);

        // Location is read once, when the screen is created. If it is null the address label keeps
        // its layout text. An empty city shows the failure text; otherwise the label is the city
        // followed by the district.
        locationData = BaseApplication.locationData;
        if (null != locationData) {
            if (!TextUtils.isEmpty(locationData.getCity())) {
                mTvAddress.setText(locationData.getCity() + locationData.getDistrict());
            } else {
                mTvAddress.setText("定位失败");
            }
        }

        LinearLayout mRootView = (LinearLayout) findViewById(R.id.ll_rootEmojiPanel);
        RelativeLayout mRlRoot = (RelativeLayout) findViewById(R.id.rl_soft);
        emojiKeyboard = new EmojiKeyboard(ReleaseImeTxtActivity.this, mEditInput, mRootView,
                mToggleSoft, mToggleEmoji, mRlRoot, true);
        emojiKeyboard.setEmoticonPanelVisibilityChangeListener(new EmojiKeyboard
                .OnEmojiPanelVisibilityChangeListener() {
            @Override
            public void onHideEmojiPanel() {

            }

            @Override
            public void onShowEmojiPanel() {

            }
        });

        // Used after a successful post to notify other screens in this process.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Both radio buttons are hidden and the checked-change handler does nothing, so they play
        // no part in the post.
        mRbnGong.setVisibility(View.INVISIBLE);
        mRbnQiu.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onBackPressed() {
        // The emoji keyboard handles back first. Only if it does not consume it is a non-empty
        // title guarded by a discard prompt; an empty title leaves at once.
        if (!emojiKeyboard.interceptBackPress()) {
            if (!TextUtils.isEmpty(mEditInput.getText().toString())) {
                new AlertDialog.Builder(getContext())
                        .setMessage("确定放弃编辑？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // Validation order is title first, then at least one photo; release runs only when
                // both pass.
                if (TextUtils.isEmpty(getEditText(mEditInput))) {
                    showToast("请输入标题");
                    return;
                }
                if (mList.size() == 0) {
                    showToast("至少选择一张图片");
                    return;
                }
                release();
                break;
            case R.id.edit_input:
                // Tapping the title field unchecks the emoji toggle.
                mToggleEmoji.setChecked(false);
                break;
        }
    }

    private void release() {
        // The dialog is cancelable, but cancelling only hides it; the worker thread and the
        // request keep running.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在上传...");
        progressDialog.setCancelable(true);
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", Login.getToken(getContext()));
        jsonObject.addProperty("title", getEditText(mEditInput));
        // A location counts only when both locationData and its address are non-null; otherwise
        // the request carries "" with coordinates 0.0, 0.0.
        boolean hasLocation = locationData != null && locationData.getAddress() != null;
        jsonObject.addProperty("location", hasLocation ? locationData.getAddress() : "");
        jsonObject.addProperty("lng", hasLocation ? locationData.getLongitude() : 0d);
        jsonObject.addProperty("lat", hasLocation ? locationData.getLatitude() : 0d);
        if (mType != -1) {
            jsonObject.addProperty("typeid", mType);
        }
        // Filled on the worker thread and attached to the body only after every photo is uploaded.
        JsonArray jsonArray = new JsonArray();
        // Compression and the synchronous uploadImageBytes calls block, so they run on a separate
        // thread instead of the main thread.
        new Thread(() -> compressImageAndUpload(jsonObject, jsonArray, progressDialog)).start();
    }

    private void compressImageAndUpload(JsonObject jsonObject, JsonArray jsonArray,
                                        ProgressDialog progressDialog) {
        // Photos are handled one at a time in list order, so keys in "photos" match the order
        // shown in the grid.
        for (String path : mList) {
            File file = new File(path);
            Bitmap bitmap;
            // Threshold is 102400 bytes. A 250 KB file goes through ImageCompressUtils.ratio with
            // 720, while an 80 KB file goes through Utils.img2Compress with 0.
            if (file.length() > 1024 * 100) {//100Kb
                bitmap = ImageCompressUtils.ratio(path, 720);
            } else {
                bitmap = Utils.img2Compress(path, 0);
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Every result is re-encoded as PNG; PNG is lossless, so the quality value 100 has no
            // effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // The key returned for each image is what the server receives in "photos", not the
            // local path.
            String objectKey = OSSUploadHelper.uploadImageBytes(baos.toByteArray());
            jsonArray.add(objectKey);
        }
        jsonObject.add("photos", jsonArray);
        Log.d("ReleaseImeTxtActivity", jsonObject.toString());
        // The whole JSON object is sent as a UTF-8 JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        // Retrofit delivers enqueue callbacks on Android's main thread, so toasts, dialog
        // dismissal and finish run there.
        ServiceApi.BUILD.tthReleaseImgTxt(body).enqueue(new retrofit2.Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                // An HTTP-level failure and a non-"200" result code are handled the same way:
                // toast, dismiss, and stay on the screen so the user can retry.
                if (!response.isSuccessful()) {
                    showToast("发布失败！");
                    progressDialog.setMessage("发布失败");
                    progressDialog.dismiss();
                    return;
                }
                // Success means the body's result code equals the string "200". The broadcast then
                // carries an UploadSuccess with 2, "图片", -1 and the chosen mType before the screen
                // closes.
                if (response.body().result.code.equals("200")) {
                    showToast("发布成功！");
                    Intent intent = new Intent("com.zhaotoys.tthupload.refresh");
                    intent.putExtra("upload_type", new UploadSuccess(2, "图片", -1, mType));
                    localBroadcastManager.sendBroadcast(intent);
                    progressDialog.dismiss();
                    finish();
                } else {
                    showToast("发布失败！");
                    progressDialog.setMessage("发布失败");
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // A network failure only dismisses the dialog, with no toast.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onAddPicClick() {
        // Passing mList preselects the current photos, and the returned list replaces it.
        PhotoPicker.builder(CODE)
                .setPhotoCount(MAX)
                .setShowCamera(true)
                .setSelected(mList)
                .start(this);
    }

    /**
     * 查看大图
     */
    @Override
    public void onPreviewPicClick(View view, int position) {
        // Deletions made in the preview come back under PhotoPreview.REQUEST_CODE and replace
        // mList like a picker result.
        PhotoPreview.builder()
                .setPhotos(mList)
                .setCurrentItem(position)
                .setShowDeleteButton(true)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled alike. On RESULT_OK the list comes from the
        // "SELECTED_PHOTOS" extra; with null data the old list stays, but the adapter is still
        // refreshed.
        if (requestCode == CODE || requestCode == PhotoPreview.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    this.mList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                mAdapter.setList(mList);
            }
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Emoji panel backspace edits the title field.
        EmojiconsFragment.backspace(mEditInput);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // A tapped emoji is inserted into the title field.
        EmojiconsFragment.input(mEditInput, emojicon);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }


    //添加分类
    public static class TypeDialog extends DialogFragment implements BaseRecyclerAdapter
            .BindViewHolder<ChannelTwo.Arr> {

        /**
         * Shows under the empty tag, which initView also uses to find a restored dialog.
         */
        void show(FragmentManager manager) {
            show(manager, "");
        }

        /**
         * Receives the Id and type text of the tapped category.
         */
        private interface CallBack {
            void onSelector(long Id, String type);
        }

        private BaseRecyclerAdapter<ChannelTwo.Arr> mAdapter;
        private CallBack mCallBack;

        /**
         * Returns this so it can be chained before show.
         */
        public TypeDialog setCallBack(CallBack callBack) {
            mCallBack = callBack;
            return this;
        }


        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Bottom-anchored, untitled and dismissed by a tap outside, with the PopAnimation
            // style for entry and exit.
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            dialog.setCanceledOnTouchOutside(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f9f9f9")));
            window.getAttributes().windowAnimations = R.style.PopAnimation;
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            return dialog;

        }

        @Override
        public void onStart() {
            super.onStart();
            // onStart runs after onCreateDialog, so the transparent background here replaces the
            // one set there.
            Resources resources = getContext().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // Height is the screen height minus the actionBarSize dimension. For example, 1920 px
            // minus 168 px gives a full-width sheet 1752 px tall.
            int height = (int) (dm.heightPixels - resources.getDimension(R.dimen.actionBarSize));
            Window window = getDialog().getWindow();
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.layout_bar_recyclerview, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mAdapter = new BaseRecyclerAdapter<>(R.layout.simple_text_5, this);
            TextView text = (TextView) view.findViewById(R.id.bar_title);
            text.setText("选择图片类型");
            RecyclerView recycleView = (RecyclerView) view.findViewById(R.id.recycler_view);
            recycleView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recycleView.addItemDecoration(new RecycleViewDivider(getContext(), 10, Color.TRANSPARENT));
            recycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recycleView.setAdapter(mAdapter);
            // A named reference to the fragment, used by the lambdas below.
            TypeDialog dialog = this;
            view.findViewById(R.id.ib_back).setOnClickListener(v -> dialog.dismiss());

            // Categories are fetched with 3L each time the view is created and appended to the
            // adapter; an unsuccessful response leaves the grid empty.
            ServiceApi.BUILD.getTwoClass(3L)
                    .enqueue(new SimpleCallback<Data<ChannelTwo>>() {
                        @Override
                        public void onResponse(Call<Data<ChannelTwo>> call, Response<Data<ChannelTwo>> response) {
                            if (response.isSuccessful()) {
                                ChannelTwo data = response.body().data;
                                mAdapter.addAllItem(data.arr);
                            }
                        }
                    });

            // A tap reports the item's Id and type only if a callback is set, and always dismisses
            // the dialog.
            mAdapter.setOnItemClickListener((recyclerViewHolder, i) -> {
                if (dialog.mCallBack != null) {
                    ChannelTwo.Arr item = dialog.mAdapter.getItem(i);
                    dialog.mCallBack.onSelector(item.Id, item.type);
                }
                dialog.dismiss();
            });
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, ChannelTwo.Arr arr, int position) {
            // Each grid cell shows the category's type text.
            holder.textView(R.id.text, arr.type);
        }
    }

}
