/*
 * Lets a user compose and publish an article made of a title, a channel type, a body of stacked
 * text-and-picture blocks, and one to three square cover pictures. onCreate builds the body
 * container, the cover row and the channel picker. onActivityResult feeds picked photos into the
 * body (request 1000) or the cover row (request 2000), and swaps a cover for its cropped copy
 * (request codes 0 to 2). release checks the inputs, then on a worker thread uploads every
 * picture, turns the body into HTML paragraphs and img tags, joins the cover URLs with commas and
 * sends everything through ServiceApi with Retrofit. The chosen type ids, the body container and
 * the cover row are the state that canSend and release both read.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.crop.CropImage;
import cn.com.pelveno.administrator.myapplication.entity.UploadSuccess;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.Data;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.SimpleCallback;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ArticleChannel;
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
import cn.com.pelveno.administrator.myapplication.utils.BitmapUtils;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description:发布文章
 */
public class EditArticleActivity extends BaseSuperActivity {

    private EmojiKeyboard emojiKeyboard;
    private ScrollView mScrollView;
    private LinearLayout mLlEdit;
    /**
     * Upper bound on covers; the cover picker is asked for the slots still free, this value minus
     * the covers already in the row.
     */
    private int PHOTO_COUNT = 3;
    private LinearLayout mLlFengmian;
    /**
     * Side length in pixels of each square cover, computed once in onCreate and reused for new
     * cover items and for resizing cropped covers.
     */
    private int mSize;
    private ToggleButton mToggleEmoji;
    private ToggleButton mToggleSoft;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_article);
        mTvSend = (TextView) findViewById(R.id.tv_send);
        mTvSend.setOnClickListener(v -> {
            release(v);
        });
        mToggleSoft = (ToggleButton) findViewById(R.id.toggleButton);
        mToggleEmoji = (ToggleButton) findViewById(R.id.toggle_emoji);

        mEtTitle = (EditText) findViewById(R.id.et_title);

        // Body pictures use request code 1000 and allow up to nine photos per pick, each becoming
        // its own block in onActivityResult.
        findViewById(R.id.ib_add_ime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPicker
                        .builder(1000)
                        .setPhotoCount(9)
                        .start(EditArticleActivity.this);
            }
        });
        mLlEdit = (LinearLayout) findViewById(R.id.ll_edit);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);

        // Runs 300 ms later, by which time the scroll view has normally been laid out, so
        // getHeight gives a real height for the first text block. That block hides its picture
        // part and fills the visible area, so a tap anywhere lands in it.
        mScrollView.postDelayed(() -> {
            View childView = getLayoutInflater().inflate(R.layout.image_and_delete, mLlEdit, false);
            EditText editText = (EditText) childView.findViewById(R.id.edit_text);
            childView.findViewById(R.id.image_parent).setVisibility(View.GONE);
            editText.setHint("输入正文...");
            ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
            layoutParams.height = mScrollView.getHeight();
            editText.setLayoutParams(layoutParams);
            editText.setGravity(Gravity.TOP);
            mLlEdit.addView(childView);
        }, 300);
        // Walks the container's blocks from last to first and focuses the first visible text field
        // found, showing the keyboard for it. If none is found, the loop ends at -1.
        mLlEdit.setOnClickListener(v -> {
            int count = mLlEdit.getChildCount() - 1;
            boolean flag = true;
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            while (flag && count >= 0) {
                // Every body block is inflated from image_and_delete; the instanceof test also
                // rejects a null result when a child has no such field.
                View field = mLlEdit.getChildAt(count).findViewById(R.id.edit_text);
                if (field instanceof EditText && field.getVisibility() == View.VISIBLE) {
                    EditText et = (EditText) field;
                    et.setFocusable(true);
                    et.setFocusableInTouchMode(true);
                    et.requestFocus();
                    imm.showSoftInput(et, 0);
                    flag = false;
                } else {
                    count--;
                }
            }
        });


        ImageButton ib_fengmian = (ImageButton) findViewById(R.id.ib_fengmian);
        mLlFengmian = (LinearLayout) findViewById(R.id.ll_fengmian);
        ViewGroup.LayoutParams fengmianLayoutParams = mLlFengmian.getLayoutParams();
        // Cover row sizing: screen width less dp2px(20), split into three, less 7 px. For a 1080
        // px screen where dp2px(20) gives 60, that is (1080 - 60) / 3 - 7 = 333 px per side.
        int width = getResources().getDisplayMetrics().widthPixels - dp2px(20);
        mSize = width / 3;
        mSize = mSize - 7;
        fengmianLayoutParams.height = mSize;
        mLlFengmian.setLayoutParams(fengmianLayoutParams);
        ViewGroup.LayoutParams layoutParams = ib_fengmian.getLayoutParams();
        // The add button is made the same square as a cover so it lines up with the picked covers
        // in the row.
        layoutParams.width = layoutParams.height = mSize;
        ib_fengmian.setLayoutParams(layoutParams);
        ib_fengmian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers use request code 2000. With one cover already present the picker allows 3
                // - 1 = 2 more.
                PhotoPicker
                        .builder(2000)
                        .setPhotoCount(PHOTO_COUNT - mLlFengmian.getChildCount())
                        .start(EditArticleActivity.this);
            }
        });

        // Each title edit re-runs canSend so the send button tracks whether a title exists.
        mEtTitle.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                canSend();
            }
        });


        TextView tvType = (TextView) findViewById(R.id.tv_type);

        // One dialog instance is built here and reused for every tap on the type label. A
        // selection stores both ids (twoId is -1 for a first-level type with no sub-types) and
        // shows "first - second" when a sub-type name exists.
        ChannelDialog channelDialog = new ChannelDialog().setCallBack(new ChannelDialog.CallBack() {
            @Override
            public void onSelector(long typeId, String oneType, long twoId, String twoType) {
                mTypeId = typeId;
                mTwoTid = twoId;
                if (twoType != null) {
                    oneType = oneType + " - " + twoType;
                }
                tvType.setText(oneType);
                Log.d("EditArticleActivity", "一级id:" + typeId);
                Log.d("EditArticleActivity", "二级id:" + twoId);
                canSend();
            }
        });
        tvType.setOnClickListener(v -> {
            channelDialog.show(getSupportFragmentManager());
        });

    }

    /**
     * -1 means no type has been chosen yet; release and canSend both test for it. For the second
     * id, -1 means no sub-type, which decides which releaseActicle overload is called.
     */
    private long mTypeId = -1;
    private long mTwoTid = -1;
    private TextView mTvSend;
    private EditText mEtTitle;

    /**
     * Checks run in order: type, title, body, covers, and the first failing one shows a toast and
     * stops. The body is tested only when a single block exists, because that block is then the
     * initial text field; once pictures are added, the extra blocks count as content.
     */
    private void release(View v) {
        if (mTypeId == -1) {
            showToast("请选择类型");
            return;
        }
        if (TextUtils.isEmpty(getEditText(mEtTitle))) {
            showToast("请输入标题");
            return;
        }
        int childCount = mLlEdit.getChildCount();

        if (childCount == 1) {
            if (TextUtils.isEmpty(getEditText((EditText) mLlEdit.getChildAt(0).findViewById(R.id.edit_text)))) {
                showToast("正文不能为空");
                return;
            }
        }
        if (mLlFengmian.getChildCount() == 0) {
            showToast("请至少上传一张封面图");
            return;
        }
        // Touching outside cannot close this dialog; it is closed by showPublishFailed or by the
        // Retrofit callbacks.
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在发布...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Image compression and upload block, so the body, covers and request are prepared off the
        // main thread.
        new Thread(() -> {
        // Body blocks are read in screen order and hidden ones are skipped. Within a block the
        // picture comes before its text, matching the layout. The image tag holds the Bitmap set
        // by addView and is cleared to null when the picture is deleted, so deleted pictures are
        // not uploaded.
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < mLlEdit.getChildCount(); i++) {
            View childAt = mLlEdit.getChildAt(i);
            if (childAt.getVisibility() == View.VISIBLE) {
                ImageView viewById = (ImageView) childAt.findViewById(R.id.image);
                if (viewById.getTag() != null) {
                    Bitmap tag = (Bitmap) viewById.getTag();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Android ignores the quality value for PNG, which is lossless, so the full
                    // bitmap is encoded before upload.
                    tag.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    String s = OSSUploadHelper.uploadImageBytes(baos.toByteArray());
                    // A failed upload stops the post, so no article goes out with a missing picture.
                    if (s == null) {
                        showPublishFailed(progressDialog);
                        return;
                    }
                    // For an uploaded URL u followed by the text a<b, the appended markup is <img
                    // src='u' alt=''/><p>a&lt;b</p>; htmlEncode escapes the typed text so it
                    // cannot form tags.
                    content.append("<img src=");
                    content.append("'" + s + "'");
                    content.append(" " + "alt");
                    content.append("=" + "'" + "'/>");
                }
                String string = getEditText((EditText) childAt.findViewById(R.id.edit_text));
                if (!TextUtils.isEmpty(string)) {
                    content.append("<p>");
                    content.append(TextUtils.htmlEncode(string));
                    content.append("</p>");
                }
            }
        }
        Log.d("EditArticleActivity", "content:" + content);


        StringBuilder sb = new StringBuilder();
        // 发布封面图
        for (int i = 0; i < mLlFengmian.getChildCount(); i++) {

            // Cover tags hold a file path: the picked file, or the cached crop after a crop. Each
            // path is decoded, encoded as PNG and uploaded in row order.
            View childAt = mLlFengmian.getChildAt(i);
            View viewById = childAt.findViewById(R.id.img_bg);
            Object tag = viewById.getTag();
            if (tag != null) {
                if (tag instanceof String) {
                    String path = (String) tag;
                    Bitmap bitmap = BitmapFactory.decodeFile(path);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    String s = OSSUploadHelper.uploadImageBytes(baos.toByteArray());
                    if (s == null) {
                        showPublishFailed(progressDialog);
                        return;
                    }
                    sb.append(s);

                    // No comma after the last index, so three covers give u1,u2,u3 and one cover
                    // gives just u1.
                    if (i != mLlFengmian.getChildCount() - 1) {
                        sb.append(",");
                    }
                }
            }
        }


        String token = Login.getToken(getContext());
        String title = getEditText(mEtTitle);
        // The shorter overload sends no sub-type; the longer one replaces it only when a sub-type
        // was chosen.
        Call<ResultData> call = ServiceApi.BUILD.releaseActicle(token, title, content.toString(), mTypeId, sb.toString());
        if (mTwoTid != -1) {
            call = ServiceApi.BUILD.releaseActicle(token, title, content.toString(), mTypeId, sb.toString(),mTwoTid);
        }
        // Retrofit runs the request in the background and, on Android, delivers these callbacks on
        // the main thread, so toasts, the broadcast and finish run there.
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response.body() != null) {
                    Log.d("EditArticleActivity", response.body().result.code);
                }
                // Success needs an HTTP success status, a parsed body and a result code equal to
                // the string "200"; any other outcome shows the failure toast and keeps the screen
                // open.
                if (response.isSuccessful() && response.body() != null && (response.body().result.code.equals("200"))) {
                    showToast("发布成功！");
                    // The broadcast goes through localBroadcastManager and carries an
                    // UploadSuccess with the type ids, so listeners in the same app can refresh
                    // the matching list before this screen finishes.
                    Intent intent = new Intent("com.zhaotoys.tthupload.refresh");
                    intent.putExtra("upload_type", new UploadSuccess(1,"文章",mTypeId,mTwoTid));
                    localBroadcastManager.sendBroadcast(intent);
                    finish();
                } else {
                    showToast("发布失败,请稍后再试");
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Log.d("EditArticleActivity", "onFailure");
                progressDialog.dismiss();
            }
        });


        Log.d("EditArticleActivity", "content:" + content);
        }).start();


    }

    /** Closes the dialog and says the post did not go out; the upload thread calls it. */
    private void showPublishFailed(ProgressDialog progressDialog) {
        // The worker thread cannot touch views, so the dialog and toast are posted to the main
        // thread.
        runOnUiThread(() -> {
            progressDialog.dismiss();
            showToast("发布失败,请稍后再试");
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picked path is appended as a new block. For every picture a task is queued 800 ms
        // out that scrolls to the bottom and focuses the text field of whatever block is last when
        // it runs.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // The picker returns its choices as a string list under SELECTED_PHOTOS.
            ArrayList<String> selectArrayList = data.getStringArrayListExtra("SELECTED_PHOTOS");
            for (String item : selectArrayList) {
                addView(item);
                mScrollView.postDelayed(() -> {
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    EditText childAt = (EditText) mLlEdit.getChildAt(mLlEdit.getChildCount() - 1).findViewById(R.id.edit_text);
                    childAt.setFocusable(true);
                    childAt.setFocusableInTouchMode(true);
                    childAt.requestFocus();
                }, 800);
            }
            canSend();
        } else if (requestCode == 2000 && resultCode == RESULT_OK) {

            ArrayList<String> selectArrayList = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // An empty or missing selection returns before any cover view is created.
            if (selectArrayList == null || selectArrayList.size() == 0) {
                return;
            }
            for (int i = 0; i < selectArrayList.size(); i++) {
                String item = selectArrayList.get(i);
                Bitmap bitmap = Utils.img2Compress(item, 0);
                View childView = LayoutInflater.from(this).inflate(R.layout.item_graphic_imageview, mLlFengmian, false);
                ImageView imageView = (ImageView) childView.findViewById(R.id.img_bg);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mSize, mSize);
                layoutParams.gravity = Gravity.CENTER;
                // The right margin of 10 goes on every cover added while the row holds zero or
                // one; the cover added when two are present gets none, so only the gaps between
                // covers are padded.
                if (mLlFengmian.getChildCount() != 2) {
                    layoutParams.setMargins(0, 0, 10, 0);
                }
                imageView.setTag(bitmap);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Picasso.with(EditArticleActivity.this)
                        .load(new File(item))
                        .into(imageView);

                mLlFengmian.addView(childView, layoutParams);
                // Removing a cover shifts the covers after it left; crop request codes are taken
                // when the cover is tapped, so they still match the current positions.
                childView.findViewById(R.id.img_del).setOnClickListener(v -> {
                    mLlFengmian.removeView(childView);
                    canSend();
                });
                // Replaces the earlier bitmap tag with the file path; release decodes covers from
                // this path and the crop click below parses it as a URI.
                imageView.setTag(item);
                imageView.setOnClickListener(v -> {
                    String tag = (String) v.getTag();
                    // Asks CropImage for a 1:1 crop scaled to 150 by 150; the result comes back as
                    // a Bitmap in the data extra.
                    Intent intent = new Intent(v.getContext(), CropImage.class);
                    intent.setDataAndType(Uri.parse(tag), "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 150);
                    intent.putExtra("outputY", 150);
                    intent.putExtra("scale", true);
                    intent.putExtra("scaleUpIfNeeded", true);
                    intent.putExtra("BWPhoto", false);
                    // The cover's position at the time of the tap becomes the crop request code (0
                    // to 2). The third branch of onActivityResult uses it with getChildAt to find
                    // this cover again.
                    startActivityForResult(intent, mLlFengmian.indexOfChild(childView));
                });
                canSend();
            }


        } else if (requestCode >= 0 && requestCode < 3 && resultCode == RESULT_OK) {
            Log.d("EditArticleActivity", "requestCode:" + requestCode);
            if (mLlFengmian.getChildCount() > requestCode) {
                Bitmap croppedBitmap = data.getParcelableExtra("data");
                File fileCache = new File(getCacheDir(), System.currentTimeMillis() + ".png");
                BitmapUtils.saveFile(croppedBitmap, fileCache.getAbsolutePath());
                View childAt = mLlFengmian.getChildAt(requestCode);
                ImageView imageView = (ImageView) childAt.findViewById(R.id.img_bg);
                Picasso.with(this)
                        .load(fileCache)
                        .resize(mSize, mSize)
                        .centerCrop()
                        .into(imageView);
                imageView.setTag(fileCache.getAbsolutePath());
            }

        }
    }

    /**
     * 添加一张图片及其下方的编辑框
     *
     * @param path 图片路径
     */
    private void addView(String path) {
        // Appends one block: a picture with a text field beneath it. Blocks are only hidden, never
        // removed from mLlEdit, so each block's index stays fixed.
        int childCount = mLlEdit.getChildCount();

        //第一个文本编辑框改为自适应高度
        if (childCount == 1) {
            // While only the initial full-height field exists, it is shrunk to wrap its text so
            // the new picture follows the text directly.
            EditText editText = (EditText) mLlEdit.getChildAt(0).findViewById(R.id.edit_text);
            ViewGroup.LayoutParams layoutParams1 = editText.getLayoutParams();
            layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            editText.setLayoutParams(layoutParams1);
            editText.setGravity(Gravity.CLIP_VERTICAL);
        }

        View childView = getLayoutInflater().inflate(R.layout.image_and_delete, mLlEdit, false);

        ImageView image = (ImageView) childView.findViewById(R.id.image);


        final ImageButton delete = (ImageButton) childView.findViewById(R.id.delete);

        // The delete button stores the index this block is about to take (the count before
        // adding), and the click handler reads it with getChildAt.
        delete.setTag(mLlEdit.getChildCount());
        mLlEdit.addView(childView);
        delete.setOnClickListener(v -> {
            Integer tag = (Integer) delete.getTag();

            //隐藏当前图片，编辑框为空时一并隐藏，再把焦点移到最后一个可见的编辑框
            View childAt = mLlEdit.getChildAt(tag);
            // Hiding the picture part and clearing the bitmap tag makes release skip this picture;
            // the text field is hidden too only when it is empty.
            childAt.findViewById(R.id.image_parent).setVisibility(View.GONE);
            childAt.findViewById(R.id.image).setTag(null);
            EditText editText = (EditText) childAt.findViewById(R.id.edit_text);
            if (TextUtils.isEmpty(getEditText(editText))) {
                editText.setVisibility(View.GONE);
            }
            // From then on, pressing delete in this empty field hides it and moves focus to the
            // last visible field, and returning true consumes the key.
            editText.setOnKeyListener((v1, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DEL && editText.length() == 0) {
                    //隐藏EditText
                    editText.setVisibility(View.GONE);
                    int count = mLlEdit.getChildCount() - 1;
                    boolean flag = true;
                    while (flag && count >= 0) {
                        View childAt1 = mLlEdit.getChildAt(count);
                        EditText editText1 = (EditText) childAt1.findViewById(R.id.edit_text);
                        if (editText1.getVisibility() == View.VISIBLE) {
                            editText1.setFocusable(true);
                            editText1.setFocusableInTouchMode(true);
                            editText1.requestFocus();
                            flag = false;
                            count = -1;
                        } else {
                            count--;
                        }
                    }
                    return true;
                }
                return false;
            });

            // Focus goes to the last visible text field, searched from the bottom up; setting
            // count to -1 ends the loop as well as the flag does.
            int count = mLlEdit.getChildCount() - 1;
            boolean flag = true;
            while (flag && count >= 0) {
                View childAt1 = mLlEdit.getChildAt(count);
                EditText editText1 = (EditText) childAt1.findViewById(R.id.edit_text);
                if (editText1.getVisibility() == View.VISIBLE) {
                    editText1.setFocusable(true);
                    editText1.setFocusableInTouchMode(true);
                    editText1.requestFocus();
                    flag = false;
                    count = -1;
                } else {
                    count--;
                }
            }
        });


        // The bitmap from ImageCompressUtils.ratio is both displayed and kept as the tag that
        // release encodes and uploads.
        Bitmap ratio = ImageCompressUtils.ratio(path, 720);
        image.setTag(ratio);
        image.setImageBitmap(ratio);
    }

    /**
     * Enables sending only when a title is typed, at least one cover exists, the body has a block
     * and a type is chosen. It runs after title edits, type choice, body picks, cover adds and
     * cover removals.
     */
    private void canSend() {


        boolean title = getEditText(mEtTitle).length() == 0 ? false : true;

        boolean featuredImage = mLlFengmian.getChildCount() == 0 ? false : true;

        boolean content = mLlEdit.getChildCount() == 0 ? false : true;

        boolean typeId = mTypeId == -1 ? false : true;

        mTvSend.setEnabled(title && featuredImage && content && typeId);


    }

    /**
     * One row in the type picker: the first-level id and name, plus a sub-type id and name, or -1
     * and null when the first level has no sub-types.
     */
    static class ChannelType {
        long oneId;
        long twoId;
        String oneType;
        String twoType;

        public ChannelType(long oneId, long twoId, String oneType, String twoType) {
            this.oneId = oneId;
            this.twoId = twoId;
            this.oneType = oneType;
            this.twoType = twoType;
        }
    }

    /**
     * A bottom dialog that loads the channel types from the server each time its view is created
     * and shows them in a four-column grid. Tapping a row passes its ids and names to the callback
     * and closes the dialog.
     */
    public static class ChannelDialog extends DialogFragment implements BaseRecyclerAdapter.BindViewHolder<ChannelType> {

        private BaseRecyclerAdapter<ChannelType> mAdapter;


        /**
         * Shows the dialog under an empty fragment tag.
         */
        void show(FragmentManager manager) {
            show(manager, "");
        }

        private CallBack mCallBack;

        public ChannelDialog setCallBack(CallBack callBack) {
            mCallBack = callBack;
            return this;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The title feature is requested before any content is set, which Android requires.
            // The window is pinned to the bottom with the PopAnimation style, and an outside tap
            // cancels it.
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            Window window;
            // 靠近屏幕底部
            window = dialog.getWindow();
            dialog.setCanceledOnTouchOutside(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f9f9f9")));
            window.getAttributes().windowAnimations = R.style.PopAnimation;
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
            return dialog;
        }

        @Override
        public void onStart() {
            super.onStart();
            Resources resources = getContext().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // The height is the screen height less the actionBarSize dimension, so the dialog
            // stops one bar-height below the top; on a 1920 px screen with a 168 px bar it is 1752
            // px.
            int height = (int) (dm.heightPixels - resources.getDimension(R.dimen.actionBarSize));

            Window win = getDialog().getWindow();
            // 一句话搞定背景透明化！！！！棒棒哒！！！
            win.setBackgroundDrawableResource(R.color.transparent);
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        }

        /**
         * Android rebuilds fragments through a public no-argument constructor, so one must exist.
         */
        public ChannelDialog() {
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

            TextView tvTitle = (TextView) view.findViewById(R.id.bar_title);
            tvTitle.setText("选择类型");
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), 10, 0));
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setAdapter(mAdapter);
            ChannelDialog channelDialog = this;
            view.findViewById(R.id.ib_back).setOnClickListener(v -> {
                channelDialog.dismiss();
            });
            // Both groups, arr1 then arr2, are flattened the same way. A first-level type with no
            // sub-types gives one row with twoId -1; otherwise each sub-type gives a row and the
            // first level gets no row of its own. For A with children B and C the rows are (A, B)
            // and (A, C). An unsuccessful response leaves the grid empty.
            ServiceApi.BUILD.articleChannel().enqueue(new SimpleCallback<Data<ArticleChannel>>() {
                @Override
                public void onResponse(Call<Data<ArticleChannel>> call, Response<Data<ArticleChannel>> response) {
                    if (response.isSuccessful()) {
                        List<ChannelType> list = new ArrayList<>();
                        for(ArticleChannel.Arr arr :response.body().data.arr1 ){
                            List<ArticleChannel.Arr2> typeTwoList = arr.typeTwoList;
                            if(typeTwoList == null || typeTwoList.size() == 0){
                                list.add(new ChannelType(arr.Id,-1,arr.type,null));
                                continue;
                            }
                            for(ArticleChannel.Arr2 arr2 : typeTwoList){
                                list.add(new ChannelType(arr.Id,arr2.Id,arr.type,arr2.type));
                            }
                        }
                        for(ArticleChannel.Arr arr : response.body().data.arr2 ){
                            List<ArticleChannel.Arr2> typeTwoList = arr.typeTwoList;
                            if(typeTwoList == null || typeTwoList.size() == 0){
                                list.add(new ChannelType(arr.Id,-1,arr.type,null));
                                continue;
                            }
                            for(ArticleChannel.Arr2 arr2 : typeTwoList){
                                list.add(new ChannelType(arr.Id,arr2.Id,arr.type,arr2.type));
                            }
                        }
                        mAdapter.addAllItem(list);
                    }
                }
            });

        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, ChannelType model, int position) {
            // A row shows the sub-type name when it has one, otherwise the first-level name.
            if(model.twoId == -1){
                holder.textView(R.id.text,model.oneType);
            }else {
                holder.textView(R.id.text, model.twoType);
            }
            holder.getContentView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is optional; the dialog closes after a tap whether or not one
                    // is set.
                    if (mCallBack != null) {
                        mCallBack.onSelector(model.oneId,model.oneType,model.twoId, model.twoType);
                    }
                    dismiss();
                }
            });
        }

        private interface CallBack {
            void onSelector(long oneId,String oneType,long twoId, String twoType);
        }
    }
}
