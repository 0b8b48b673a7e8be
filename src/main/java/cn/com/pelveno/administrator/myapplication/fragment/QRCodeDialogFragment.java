/*
 * Shows a dialog with a QR code of a share URL, with the user's avatar set in it, and saves the
 * composed image to a cache file. onViewCreated starts two loads that do not depend on each other.
 * The avatar is fetched on a plain thread, falling back to a bundled image, and the share URL
 * comes from the applyPromoter request. Each finished load calls synthesisQrCode on the main
 * thread, which draws only once both mHeadBitmap and mQrCodeUrl are set, so whichever arrives
 * second triggers the drawing. getQrCodeUrl exposes the URL to callers.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.easuiUtils.PrefUtils;
import cn.com.pelveno.administrator.myapplication.entity.InviteFriendDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.utils.BitmapUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.squareup.picasso.Picasso;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QRCodeDialogFragment extends DialogFragment {
    private ImageView mIvQRCode;
    private String mQrCodeUrl;//接口返回的分享url
    /**
     * The file name under the activity's cache directory. synthesisQrCode writes the composed
     * bitmap there each time, replacing any earlier file.
     */
    private final String TMP_FILE="tmp_save_file.jpg";
    /**
     * Written by the avatar thread and read on the main thread, after runOnUiThread hands control
     * back.
     */
    private Bitmap mHeadBitmap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //去除标题头
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_qrcode, container, false);
    }

    /**
     * 加载用户头像并请求分享url，两者都就绪后合成二维码
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvQRCode = (ImageView) view.findViewById(R.id.iv_code);
        File tmpFile=new File(getActivity().getCacheDir(), TMP_FILE);
        // An animated placeholder from the layout, if there is one, runs as a loading indicator
        // until synthesisQrCode stops it.
        Drawable drawable = mIvQRCode.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
        // The avatar address is built from the picture path stored in preferences.
        String url = ImageUtils.getInstance().getUrl(PrefUtils.getUserPic());
        LogUtils.v("url:"+url);
        // Picasso's get() blocks and must not run on the main thread, so the avatar loads on a
        // plain thread. It keeps the activity, as the dialog may be closed before the avatar comes.
        Activity activity = getActivity();
        new Thread(() -> {
            try {
                mHeadBitmap = Picasso.with(activity)
                        .load(url)
                        .get();
            } catch (IOException | IllegalArgumentException e) {
                // The fallback avatar takes the place of a failed download, or of a user without a
                // picture (Picasso refuses an empty path), and is drawn the same way.
                mHeadBitmap= BitmapFactory.decodeResource(activity.getResources(), R.mipmap.user_head_def);
                e.printStackTrace();
            }
            activity.runOnUiThread(this::synthesisQrCode);
        }).start();
        RetrofitHelper.getInstance(getContext()).getPServer().applyPromoter(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows only a successful stream. A response with another
                        // status still reaches synthesis, but mQrCodeUrl is still null, so nothing
                        // is drawn.
                        synthesisQrCode();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged. mQrCodeUrl stays null, so no QR code is drawn
                        // and the placeholder keeps animating.
                        LogUtil.LogShitou("sjz==promsgrul=e=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtils.v("result:" + resultDto.toString());
                        if (resultDto.getStatus() == 1) {
                            InviteFriendDto result = resultDto.getResult(InviteFriendDto.class);
                            mQrCodeUrl = result.shareUrl;
                            LogUtils.v("mQrCodeUrl:" + mQrCodeUrl);
                        }
                    }
                });
    }

    /**
     * 合成二维码与头像，并保存到缓存文件
     */
    private void synthesisQrCode() {
        // FIT_XY is set only after drawing, so it doubles as a "done" flag and stops a second
        // synthesis. A dialog already closed draws nothing.
        if (isAdded() && mQrCodeUrl != null && mHeadBitmap != null && mIvQRCode.getScaleType()!= ImageView.ScaleType.FIT_XY) {
            Log.d("QRCodeDialogFragment", "-----设置synthesisQrCode");
            Log.d("QRCodeDialogFragment", "-----bitmap:" + mHeadBitmap.getWidth() + "--height:" + mHeadBitmap.getHeight());

            // The avatar is rounded and shrunk to a 75dp square before being passed to
            // CodeUtils.createImage as the logo bitmap.
            Bitmap headBitmap = scleHead(mHeadBitmap, Utils.dp2px(getContext(), 75), Utils.dp2px(getContext(), 75));
            // The QR image is 400 by 400 pixels and encodes the URL with surrounding whitespace
            // trimmed.
            Bitmap qrCodeBitmap = CodeUtils.createImage(mQrCodeUrl.trim(), 400, 400, headBitmap);
            Drawable drawable = mIvQRCode.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
            mIvQRCode.setScaleType(ImageView.ScaleType.FIT_XY);
            mIvQRCode.setImageBitmap(qrCodeBitmap);
            // The same cache path is reused, so each synthesis overwrites the previous file.
            BitmapUtils.saveFile(qrCodeBitmap, new File(getActivity().getCacheDir(), TMP_FILE).getPath());
        }
    }


    /**
     * 将头像变成圆角并缩放成指定大小
     */
    private Bitmap scleHead(Bitmap bitmap, float bitmapWidth, float bitmapHeight) {
        // The working bitmap has the source's size, and its format has an alpha channel, so the
        // cut corners can stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // The radius is applied at the source size, before scaling. A 300 px avatar scaled to 150
        // px ends up with corners of about 15 px.
        final float roundPx = 30;

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps avatar pixels only where the rounded rectangle was painted, which cuts the
        // corners away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // 得到初始圆角图片的宽高
        int width = output.getWidth();
        int height = output.getHeight();

        // 计算缩放比例
        float scaleWidth = bitmapWidth / width;
        float scaleHeight = bitmapHeight / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        return Bitmap.createBitmap(output, 0, 0, width, height, matrix, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置窗口大小
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        // The dialog is 80dp narrower than the screen. On a 1080 px wide screen at density 3 that
        // is 1080 - 240 = 840 px.
        attributes.width = getResources().getDisplayMetrics().widthPixels - Utils.dp2px(getContext(), 80);
        getDialog().getWindow().setAttributes(attributes);
    }



    /**
     * Returns null until applyPromoter answers with status 1.
     */
    public String getQrCodeUrl() {
        return mQrCodeUrl;
    }
}
