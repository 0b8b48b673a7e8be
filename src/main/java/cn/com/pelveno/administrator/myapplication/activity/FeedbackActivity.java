/*
 * Collects a feedback report and submits it to the server. The user picks a type from the bottom
 * SelectorTypeDialog, types content of up to 200 characters, enters a mobile number and can attach
 * up to four photos. On submit the inputs are checked and written into mParaMap. A background
 * thread compresses each photo to PNG, uploads the bytes and adds the joined results as "pic".
 * Back on the main thread, send posts the map through Retrofit and shows a toast, closing the
 * screen only when the server reports success.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.Feedback;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.SimpleTextWatcher;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.OSSUploadHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.WheelRecyclerView;
import cn.com.pelveno.administrator.myapplication.toysnews.pickphoto.PhotoPicker;
import cn.com.pelveno.administrator.myapplication.toysnews.pickphoto.PhotoPreview;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.ToastTipUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;
import cn.com.pelveno.administrator.myapplication.widgets.ProgressLoading;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackActivity extends BaseSuperActivity {
  private EditText mEtContent;
  private EditText mEtPhone;
  /**
   * Stays 0 until the type dialog reports a choice through its onDismiss callback; submitComments
   * refuses to continue while it is 0.
   */
  private int mFeedBackType;
  private LinearLayout mLlImage;
  /**
   * Reused across submit attempts; filled on the main thread, then the upload thread adds "pic"
   * before send reads it.
   */
  private Map<String, String> mParaMap;
  /**
   * Picked photo paths; replaced on every picker result, shrunk by each thumbnail's delete button
   * and read by the upload thread.
   */
  private ArrayList<String> mPhotos;

  /**
   * Runs the request on the io scheduler and handles the reply on the main thread; the loading
   * dialog is hidden on completion or error, not on the reply itself.
   */
  private void send(ProgressLoading loading) {
    RetrofitHelper.getInstance(this)
        .getPServer()
        .feedBack(mParaMap)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ResultDto>() {
          @Override public void onCompleted() {
            loading.hideLoading();
          }

          @Override public void onError(Throwable e) {
            loading.hideLoading();
            LogUtil.LogShitou("sjz===feed=err=" + e.getMessage());
          }

          @Override public void onNext(ResultDto s) {
            LogUtil.LogShitou("sjz===feed=" + s);
            // Status 1 counts as success and closes the activity; any other status keeps the form
            // open and shows the server's msg so the user can retry.
            if (s.getStatus() == 1) {
              ToastTipUtil.getMake().setTip("提交成功！").setDrawble(R.mipmap.check_right).show();
              finish();
            } else {
              ToastTipUtil.getMake().setDrawble(R.mipmap.check_error).setTip(s.getMsg()).show();
            }
          }
        });
  }

  /**
   * Checks run in order (type, content, phone); the first failure shows a toast and returns before
   * the loading dialog appears or the map is touched.
   */
  private void submitComments(View v) {
    if (mFeedBackType == 0) {
      Utils.showToast("请选择反馈类型 !");
      return;
    }
    String content = getEditText(mEtContent);
    if (TextUtils.isEmpty(content)) {
      Utils.showToast("意见内容不可为空 !");
      return;
    }
    String phone = getEditText(mEtPhone);
    if (!AppUtils.isMobile(phone)) {
      Utils.showToast("请输入正确的手机号 !");
      return;
    }
    // Cleared on reuse so keys from an earlier failed attempt cannot leak into this one.
    if (mParaMap == null) {
      mParaMap = new HashMap<>();
    } else {
      mParaMap.clear();
    }
    // Shown before the upload thread starts, so it covers both the photo uploads and the network
    // call until send hides it.
    final ProgressLoading loading = new ProgressLoading(this, R.style.LightProgressDialog);
    loading.showLoading();
    mParaMap.put("content", content);
    mParaMap.put("feedBackSource", "2");
    mParaMap.put("mobile", phone);
    mParaMap.put("reIp", getPhoneIp());
    mParaMap.put("type", String.valueOf(mFeedBackType));
    final FeedbackActivity activity = this;
    // Compress and upload the selected photos off the main thread, then submit
    new Thread(() -> {
      // Upload results are joined with commas only between entries, e.g. three photos give
      // "a,b,c"; with no photos "pic" becomes the empty string.
      StringBuilder urls = new StringBuilder();
      for (int i = 0; i < mPhotos.size(); i++) {
        Bitmap bitmap = cn.com.pelveno.administrator.myapplication.toysnews.newsutils.Utils.img2Compress(
            mPhotos.get(i), 0);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        urls.append(OSSUploadHelper.uploadImageBytes(baos.toByteArray()));
        if (i != mPhotos.size() - 1) {
          urls.append(",");
        }
      }
      mParaMap.put("pic", urls.toString());
      // Hands off to the main thread so the Retrofit call and its UI callbacks start from there.
      runOnUiThread(() -> activity.send(loading));
    }).start();
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.feed_back_view);
    mEtPhone = (EditText) findViewById(R.id.et_phone);
    mEtContent = (EditText) findViewById(R.id.et_content);
    TextView tvType = (TextView) findViewById(R.id.tv_type);
    final TextView tvContentInput = (TextView) findViewById(R.id.tv_content_input);
    String mobile = AppUtils.getUserMobile(this);
    mEtPhone.setText(mobile);
    // Puts the cursor after the prefilled number.
    mEtPhone.setSelection(mobile.length());
    mEtContent.addTextChangedListener(new SimpleTextWatcher() {
      @Override public void afterTextChanged(Editable s) {
        int length = s.toString().length();
        // Display only, e.g. 12 typed characters show "12/200"; the limit itself is not enforced
        // here.
        tvContentInput.setText(length + "/200");
      }
    });

    // One dialog instance serves every tap on the type field; its callback writes both the shown
    // name and the code used on submit.
    final SelectorTypeDialog dialog = new SelectorTypeDialog();
    dialog.setOnDismiss(new SelectorTypeDialog.OnDismiss() {
      @Override public void onDismiss(int code, String name) {
        tvType.setText(name);
        mFeedBackType = code;
      }
    });
    tvType.setOnClickListener(v -> dialog.show(getSupportFragmentManager(), ""));
    findViewById(R.id.btn_commit).setOnClickListener(v -> submitComments(v));

    findViewById(R.id.ib_clear).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mEtPhone.setText("");
      }
    });

    mLlImage = (LinearLayout) findViewById(R.id.ll_image);
    mPhotos = new ArrayList<>();
    findViewById(R.id.ib_add_image).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Request code 1000 must match the check in onActivityResult; the current selection is
        // passed in so the picker opens with it already chosen.
        PhotoPicker.builder(1000).setPhotoCount(4).setSelected(mPhotos).start(FeedbackActivity.this);
      }
    });
  }

  /**
   * Rebuilds the whole thumbnail strip from the returned list; results with any other request code
   * or a non-OK result leave it unchanged.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1000 && resultCode == RESULT_OK) {
      mPhotos.clear();
      mPhotos.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
      mLlImage.removeAllViews();
      // Every thumbnail is an 80dp square, center-cropped by Picasso and spaced 7dp to the right.
      int cutsize = dp2px(80f);
      for (int i = 0; i < mPhotos.size(); i++) {
        String photo = mPhotos.get(i);
        final FrameLayout rootView = new FrameLayout(this);
        ImageView imageView = new ImageView(FeedbackActivity.this);
        Picasso.with(FeedbackActivity.this)
            .load(new File(photo))
            .resize(cutsize, cutsize)
            .centerCrop()
            .into(imageView);
        rootView.addView(imageView, new FrameLayout.LayoutParams(cutsize, cutsize));

        ImageButton button = new ImageButton(FeedbackActivity.this);
        button.setAdjustViewBounds(true);
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setImageResource(R.mipmap.ic_image_del);
        // 15dp delete button placed at the top-right corner of the thumbnail frame.
        rootView.addView(button,
            new FrameLayout.LayoutParams(dp2px(15f), dp2px(15f), Gravity.RIGHT));

        LinearLayout.LayoutParams picLp = new LinearLayout.LayoutParams(cutsize, cutsize);
        picLp.setMargins(0, 0, dp2px(7f), 0);
        mLlImage.addView(rootView, picLp);

        imageView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // Previews just this one photo, with its delete button hidden.
            PhotoPreview.builder()
                .setPhotos(new ArrayList<String>(Arrays.asList(photo)))
                .setCurrentItem(0)
                .setShowDeleteButton(false)
                .start(FeedbackActivity.this);
          }
        });

        button.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // Removes the frame that holds this button and drops the path by value, so the photo
            // is neither shown nor uploaded.
            mLlImage.removeView((View) v.getParent());
            mPhotos.remove(photo);
          }
        });
      }
    }
  }

  /**
   * Bottom sheet listing feedback types fetched from the server in a wheel. Tapping any TextView
   * in its title row confirms the wheel's current item through OnDismiss. mSelector keeps the last
   * confirmed index, so the wheel can reselect it when the list reloads.
   */
  public static class SelectorTypeDialog extends DialogFragment {
    private OnDismiss mOnDismiss;
    private List<Feedback.ResultBean> mData;
    private WheelRecyclerView mRecyclerView;
    private int mSelector;

    public SelectorTypeDialog setOnDismiss(OnDismiss dismiss) {
      this.mOnDismiss = dismiss;
      return this;
    }

    @Override @NonNull public Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
      WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
      // Anchors the dialog to the bottom of the screen with the PopAnimation style.
      params.gravity = Gravity.BOTTOM;
      params.windowAnimations = R.style.PopAnimation;
      dialog.getWindow().setAttributes(params);
      return dialog;
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
      return inflater.inflate(R.layout.dialog_select_type, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      LinearLayout ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
      for (int i = 0; i < ll_title.getChildCount(); i++) {
        View child = ll_title.getChildAt(i);
        if (child instanceof ImageView) {
          ((ImageView) child).setColorFilter(
              ContextCompat.getColor(getContext(), R.color.colorAccent));
        }
        // Every TextView child of the title row, subclasses included, acts as a confirm button.
        if (child instanceof TextView) {
          child.setOnClickListener(v -> {
            // Ignores taps until a listener is set and the wheel index lies inside the loaded
            // list, e.g. before the types arrive mData is empty and nothing happens.
            if (mOnDismiss != null && mRecyclerView.getSelected() < mData.size()) {
              Feedback.ResultBean select = mData.get(mRecyclerView.getSelected());
              mSelector = mRecyclerView.getSelected();
              mOnDismiss.onDismiss(select.code, select.name);
              dismiss();
            }
          });
        }
      }
      // Recreated on every view creation, so the types are fetched again each time the dialog is
      // shown.
      mData = new ArrayList<>();
      mRecyclerView = (WheelRecyclerView) view.findViewById(R.id.wheel_view);
      RetrofitHelper.getInstance(getContext())
          .getServer()
          .feedBackTypes()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<Feedback>() {
            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {

            }

            @Override public void onNext(Feedback feedback) {
              mData.addAll(feedback.result);
              Log.d("SelectorTypeDialog", "resultList.size():" + mData.size());
              mRecyclerView.setData(mData);
              // Restores the previously confirmed index only if the new list is long enough to
              // contain it.
              if (mSelector < mData.size()) {
                mRecyclerView.setSelect(mSelector);
              }
            }
          });
    }

    /**
     * Sizes the window to full screen width and 275dp high, once the dialog window exists.
     */
    @Override public void onStart() {
      super.onStart();
      getDialog().getWindow()
          .setLayout(getResources().getDisplayMetrics().widthPixels,
              Utils.dp2px(getContext(), 275f));
    }

    public interface OnDismiss {
      void onDismiss(int code, String name);
    }
  }
}
