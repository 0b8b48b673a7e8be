/*
 * Builds the user's promotion link, shows it as text and as a QR code, and lets the user copy or
 * share it. initData starts applyPromoter. Its result text is cut down to a base address, and the
 * register path and user name are added to it. That link fills tv_link and is drawn as a QR code.
 * Tapping the code shares the link, first asking for runtime permissions on Android 6.0 and up.
 * The copy button puts the shown link on the clipboard. onActivityResult passes results on to the
 * share SDK.
 */
package cn.com.pelveno.administrator.myapplication.distribution;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.interfaces.PermissionListener;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.ShareFactory;

import com.umeng.socialize.UMShareAPI;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PromotionActivity extends BaseActivity {


    /**
     * Kept so the anonymous PermissionListener can build a ShareFactory, since this inside the
     * listener is the listener itself.
     */
    private Context context;
    private TextView tv_link;
    private ImageView iv_code;
    private TextView tv_copy;
    /**
     * Stays null until applyPromoter succeeds, which is why the QR tap checks it first.
     */
    private String link;
    private String uid;

    ClipboardManager cm;

    /**
     * Passed as the applyPromoter parameters; nothing adds entries to it here, so the request
     * carries none.
     */
    Map<String,String> hashMap=new HashMap<>();
    @Override
    public void initView() {
        context = this;
        tv_link = (TextView) findView(R.id.tv_link);//推广链接
        iv_code = (ImageView) findView(R.id.iv_code);//二维码
        tv_copy = (TextView) findView(R.id.tv_copy);//复制
    }

    @Override
    public void initListener() {
        iv_code.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
    }

    @Override
    public void initData() {
        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // User name that is appended as the uid query value of the link.
        uid = AppUtils.getUserName();
        setTitle("推广");
        loadRule(0);
    }

    private void loadRule(int type) {
        RetrofitHelper.getInstance(this).getPServer().applyPromoter(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged; link stays null and the QR tap reports that
                        // the link could not be fetched.
                        LogUtil.LogShitou("sjz==promsgrul=e="+e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        if (dto.getStatus() == 1) {
                            String result = dto.getResult().toString();
                            link = result.substring(result.indexOf("=") + 1, result.indexOf(",")) + "/register?uid=" + uid;
                            link = link.trim();
                            tv_link.setText(link);
                            // Drawn only after link is set, so the code always encodes the current
                            // link.
                            getCodeImage();
                        }
                    }
                });
    }

    protected void getCodeImage() {
        // Encodes link as a 400 by 400 pixel QR bitmap with no logo in the middle.
        iv_code.setImageBitmap(CodeUtils.createImage(link, 400, 400, null));
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.btn_back:
                finishAnimationActivity();
                break;
            case R.id.iv_code:
                //二维码的点击事件
                if (link == null) {
                    showToast("推广链接获取失败");
                    break;
                }
                // Android 6.0 and up needs runtime permission, so there the share opens from
                // onGranted; older versions share straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestRunTimePermission(new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                    , Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            }
                            , new PermissionListener() {
                                @Override
                                public void onGranted() {
                                    new ShareFactory(context).showShare(link);
                                }

                                @Override
                                public void onDenied(List<String> deniedPermission) {
                                    showToast("权限被拒绝了");
                                }
                            });

                } else {
                    new ShareFactory(this).showShare(link);
                }

                break;
            case R.id.tv_copy:
                // Copies whatever tv_link shows, which is the built link once loading has
                // succeeded.
                cm.setText(tv_link.getText());
                showToast("复制成功！");
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it can finish its share callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_promotion_view;
    }
}
