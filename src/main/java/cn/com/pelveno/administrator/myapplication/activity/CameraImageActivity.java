/*
 * Runs a photo search for toys: the bitmap passed in through the intent is compressed, encoded to
 * a string and posted to the server, and the ids it returns feed a three-tab pager of result
 * fragments. startInstance packs the photo path and bitmap into extras. onCreate shows a preview
 * from the path, starts the upload, and builds the tabs with empty ids so the pager appears before
 * results arrive. A successful response rebuilds the tabs with the returned ids. Tapping the
 * preview opens a crop with request code 101, and the cropped bitmap is uploaded again the same
 * way.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.crop.CropHelper;
import cn.com.pelveno.administrator.myapplication.fragment.CameraImageFragment;
import cn.com.pelveno.administrator.myapplication.fragment.CameraImageFragment2;
import cn.com.pelveno.administrator.myapplication.fragment.CameraImageFragment3;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ImageCompressUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;
import cn.com.pelveno.administrator.myapplication.utils.OSUtils;
import cn.com.pelveno.administrator.myapplication.utils.PhotoUtil;
import cn.com.pelveno.administrator.myapplication.utils.ToastTipUtil;
import cn.com.pelveno.administrator.myapplication.widgets.ProgressLoading;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CameraImageActivity extends BaseSuperActivity implements View.OnClickListener {

    private NoScrollViewPager mViewPager;//滑动界面
    private PagerSlidingTabStrip mTab;//滑动界面
    private ImageView mImgPhoto;
    private CropHelper cropHelper;
    private String mPathPhoto;
    private Bitmap mBitmap;
    private TextView mTvRemark;
    private ProgressLoading loading;
    private ViewPager.OnPageChangeListener mPageListener;
    private Subscription mUploadSubscription;

    /**
     * The extras keys "String" (bitmap) and "key" (path) must match the ones onCreate reads back.
     */
    public static void startInstance(Context context, String imageUrl, Bitmap bitmap) {
        Intent intent = new Intent(context, CameraImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("String", bitmap);
        bundle.putString("key", imageUrl);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorRes(R.color.black);
        setContentView(R.layout.activity_camera_image);
        findViewById(R.id.ibn_del).setOnClickListener(this);
        setText(R.id.tv_title, "拍图找玩具");

        mImgPhoto = (ImageView) findViewById(R.id.img_photo);
        mTab = (PagerSlidingTabStrip) findViewById(R.id.tab_layout);
        mViewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mImgPhoto.setOnClickListener(this);

        // getExtras() is only filled when the activity is launched through startInstance;
        // otherwise this call throws on a null bundle.
        mPathPhoto = getIntent().getExtras().getString("key");
        // This intent bitmap is what gets uploaded, while mBitmap, built from the path below, is
        // only used for the preview.
        Bitmap bitmap = getIntent().getExtras().getParcelable("String");

        mBitmap = ImageCompressUtils.ratio(mPathPhoto, 120f, 240f);
        mImgPhoto.setImageBitmap(mBitmap);
        cropHelper = new CropHelper(this, OSUtils.getSdCardDirectory() + "/" + "cameraImage" + ".png");
        loading = new ProgressLoading(getContext(), R.style.LightProgressDialog);

        // The upload is asynchronous, so the empty-id tabs built next are what the user sees until
        // onNext replaces them.
        uploadImg(bitmap);

        initFragment("");

    }

    /**
     * 初始化Fragment，搜索成功后以结果重新初始化
     */
    private void initFragment(String ids) {
        // The titles order must match the fragment order added below, because the page-change
        // listener maps positions 0, 1 and 2 to these same tabs.
        String titles[] = {"商品", "头条", "供应商",};
        List<Fragment> list = new ArrayList();

        list.add(CameraImageFragment.getInstance(ids));
        list.add(CameraImageFragment2.getInstance(ids));
        list.add(CameraImageFragment3.getInstance(ids));
        // A new adapter is set on every call, so a search result swaps out all three fragments
        // rather than updating them.
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), list, titles));

        mTab.setViewPager(mViewPager);
        //设置缓存页数
        mViewPager.setOffscreenPageLimit(titles.length);
        // Set with titles.length (3), the offscreen limit keeps every page alive, so switching
        // tabs does not recreate fragments.
        mViewPager.setCurrentItem(0);
        mTab.setSelectedPosition(0);
        // Resets the remark by hand, because jumping back to page 0 may not fire onPageSelected
        // when the pager was already on it.
        mTvRemark.setText("外观相似商品");
        // initFragment runs once from onCreate and again after each successful search, so the old
        // listener is removed to keep listeners from stacking up.
        if (mPageListener != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mPageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                switch (position) {

                    case 0:
                        mTvRemark.setText("外观相似商品");
                        break;
                    case 1:
                        mTvRemark.setText("产品相关文章");

                        break;
                    case 2:

                        mTvRemark.setText("产品相关供应商");

                        break;

                }


            }
        };
        mViewPager.addOnPageChangeListener(mPageListener);
        setUpMaterialTab();
    }

    private void setUpMaterialTab() {

        // With a density of 2.0, the 2.5dp indicator becomes 5px and 16sp text becomes 32px; the
        // int cast drops any fractional pixels.
        final DisplayMetrics dm = getResources().getDisplayMetrics();

        // 设置指示灯的指示线的高度
        mTab.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
        // 设置指示灯的指示线的颜色
        mTab.setIndicatorColorResource(R.color.colorPrimary);
        //设置下划线为文本长度(默认false)
        mTab.setIndicatorinFollowerTv(true);
        // 设置普通模式文本默认颜色
        mTab.setTextColorResource(R.color.text);
        // 设置文本大小
        mTab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, dm));
        //选中模式文本颜色
        mTab.setSelectedTextColorResource(R.color.colorPrimary);
        // 设置Tab底部线的高度
        mTab.setUnderlineHeight(0f);
        // 设置Tab底部线的颜色
        mTab.setUnderlineColorResource(R.color.ededed);
        //设置tab选中背景色
        mTab.setTabBackground(0);
        //是否自动铺满父控件
        mTab.setShouldExpand(false);
    }

    /**
     * 上传搜索照片
     */
    private void uploadImg(Bitmap bitmap) {
        // The loading dialog is hidden in onError or at the end of onNext; onCompleted does
        // nothing with it.
        loading.showLoading();

        Bitmap compressBitmap2 = ImageCompressUtils.ratio(bitmap, 50, 120f, 240f);
        LogUtils.v("compressBitmap2:" + compressBitmap2.getByteCount());
        // The string encoding of this compressed copy, not the bitmap itself, is the request
        // payload.
        String bitmapStr = PhotoUtil.bitmapToBase64(compressBitmap2, 90);

        // The request runs on the io scheduler, and results are delivered on the main thread so
        // the callbacks can touch views and start fragments.
        mUploadSubscription = RetrofitHelper.getInstance(getContext()).getServer()
                .cameraUploadPhoto(bitmapStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.v("onError:" + e.getMessage());
                        // On a network failure the remark is cleared, and the empty-id tabs from
                        // before remain.
                        mTvRemark.setText("");
                        loading.hideLoading();
                    }

                    @Override
                    public void onNext(ResponseBody bodyObject) {

                        try {
                            // string() reads the body once; an IOException here falls into the
                            // catch below.
                            String res = bodyObject.string();
                            LogUtils.v("result:" + res);

                            JSONObject object = new JSONObject(res);
                            // A status of 1 means the search succeeded; a missing status or result
                            // key throws JSONException and goes to the catch instead of the else
                            // branch.
                            if (object.getInt("status") == 1) {
                                String ids = object.getString("result");

                                LogUtils.v("ids:" + res);
                                // Rebuilding with the ids resets the pager to the first tab and
                                // its remark.
                                initFragment(ids);

                            } else {
                                ToastTipUtil.getMake()
                                        .setTip("搜索出错了!")
                                        .setDrawble(R.mipmap.check_error)
                                        .show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.v("onError:" + e.getMessage());
                            ToastTipUtil.getMake()
                                    .setTip("搜索出错了!")
                                    .setDrawble(R.mipmap.check_error)
                                    .show();
                            // Only a parse or read failure sets this error remark; a non-1 status
                            // shows the toast but leaves the remark as it was.
                            mTvRemark.setText("搜索相关数据错误");
                        }
                        // Runs after both the success branch and the catch, so the dialog is
                        // closed whatever the JSON held.
                        loading.hideLoading();
                    }
                });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ibn_del:
                finish();
                break;
            case R.id.img_photo:
                if (!TextUtils.isEmpty(mPathPhoto)) {
                    // Request code 101 ties this crop to the check in onActivityResult; nothing
                    // happens when no path came in the extras.
                    cropHelper.startPhotoCrop(Uri.parse(mPathPhoto), null, 101, false);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four conditions must hold; a cancelled crop or a result without a "data" bitmap is
        // ignored and the current results stay.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null && data.getParcelableExtra("data") != null) {
            Bitmap bitmap = data.getParcelableExtra("data");
            LogUtils.v("onActivityResult:" + bitmap);
            uploadImg(bitmap);
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a pending upload from calling back into views and the fragment
        // manager after the activity is gone.
        if (mUploadSubscription != null) {
            mUploadSubscription.unsubscribe();
        }
        super.onDestroy();
    }


}
