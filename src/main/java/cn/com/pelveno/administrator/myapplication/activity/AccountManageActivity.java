/*
 * Shows and edits the signed-in user's account. onCreate binds the rows, registers with EventBus
 * and requests the user info, whose reply fills the avatar, name, sex, phone and address views.
 * Row clicks lead to a nickname dialog, a photo picker that feeds CropHelper, a gender dialog and
 * screens for the address, the phone and the passwords. A cropped photo comes back through
 * onActivityResult, is shown at once and uploaded. The avatar URL kept in PrefUtils is what gets
 * reloaded when needed. Logout clears local login state in clearn only when the server answers
 * with status 1 or 401.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.crop.CropHelper;
import cn.com.pelveno.administrator.myapplication.easuiUtils.PrefUtils;
import cn.com.pelveno.administrator.myapplication.entity.EventCommonBean;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.UserDetailDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsservice.LoginBroadcastReceiver;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ImageBrowser;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.CircleImageView;
import cn.com.pelveno.administrator.myapplication.utils.GenderDilog;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.JSONUtil;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.OSUtils;
import cn.com.pelveno.administrator.myapplication.utils.PhotoUtil;
import cn.com.pelveno.administrator.myapplication.utils.SelectPhotoDialog;
import cn.com.pelveno.administrator.myapplication.utils.SharedPreferencesUtil;
import cn.com.pelveno.administrator.myapplication.utils.TipDialog;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 账户管理
 */
public class AccountManageActivity extends BaseSuperActivity implements View.OnClickListener {

    /**
     * Avatar URLs for the full-screen preview; getUserInfo adds one only when the user has a
     * portrait, so without a portrait the list stays empty.
     */
    private List<String> urls = new ArrayList<>();
    private CircleImageView ivPortraitPic;// 头像
    private TextView tvUserName;// 用户名
    private TextView tvSex;// 性别
    private RelativeLayout rl_avatar;// 头像
    private RelativeLayout rl_sex;// 性别
    private RelativeLayout rl_phone;// 手机号
    private RelativeLayout rl_password;// 修改密码
    private RelativeLayout rl_pay_password;// 支付密码
    private RelativeLayout rlAddressList;
    private RelativeLayout rlMyName;//昵称
    /**
     * Nickname dialog, created lazily. Its listener sets it back to null after a valid submit or
     * after any click that is not the confirm button, so the next open builds a new dialog. A
     * failed check returns first, so the same dialog stays open and is reused.
     */
    private TipDialog tip;

    private Context context;
    private SelectPhotoDialog mSelectPhotoDialog;
    private TextView tv_phone;
    private TextView tv_commAddr;
    private CropHelper mCropHelper;//图片裁剪

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        context = this;
        ivPortraitPic = (CircleImageView) findViewById(R.id.ivPortraitPic);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tv_commAddr = (TextView) findViewById(R.id.tv_commAddr);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        rl_pay_password = (RelativeLayout) findViewById(R.id.rl_pay_password);
        rlAddressList = (RelativeLayout) findViewById(R.id.rlAddressList);
        rlMyName = (RelativeLayout) findViewById(R.id.rlMyName);
        rl_avatar = (RelativeLayout) findViewById(R.id.rl_avatar);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        rl_password = (RelativeLayout) findViewById(R.id.rl_password);
        // CropHelper gets head.png under the SD card directory as its file path; its camera, album
        // and crop requests come back in onActivityResult.
        mCropHelper= new CropHelper(this, OSUtils.getSdCardDirectory() + "/head.png");
        // Needed for resetData to receive events; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        rlAddressList.setOnClickListener(this);
        rlMyName.setOnClickListener(this);
        rl_avatar.setOnClickListener(this);
        rl_password.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        rl_pay_password.setOnClickListener(this);
        ivPortraitPic.setOnClickListener(this);

        // Runs after all views are found, because the reply handler writes into them.
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPortraitPic://头像图片点击预览
                // The local list shadows the field; the field's URLs are passed through ImageUtils
                // before they go to the browser.
                ArrayList<String> urls = ImageUtils.getInstance().getUrls(this.urls);
                ImageBrowser.create(context, urls);
                break;
            case R.id.rlAddressList://地址管理
                startAnimationActivity(new Intent(AccountManageActivity.this, AddressSelectActivity.class),true);
                break;
            case R.id.rlMyName://昵称修改
                if (tip == null) {
                    tip = new TipDialog(AccountManageActivity.this,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the confirm button validates and submits. The checks
                                    // run in order: blank, emoji, then fewer than 2 characters, so
                                    // "A" fails the third check. A failed check returns before tip
                                    // is cleared, which keeps the dialog up.
                                    if (v.getId() == R.id.dialog_btn_sure) {
                                        String names = tip.getEditTextViewContent();
                                        if (AppUtils.isBlank(names)) {
                                            showToast("昵称不能为空");
                                            return;
                                        } else if (AppUtils.hasEmoji(names)) {
                                            showToast("昵称不支持表情符");
                                            return;
                                        } else if (names.length()<2){
                                            showToast("昵称不能少于2个字符");
                                            return;
                                        }

                                        // The 13-character upper limit is checked inside
                                        // updateNickName. A 14-character name passes these checks,
                                        // is rejected there with a toast, and the dialog is still
                                        // dismissed on the next line.
                                        updateNickName(names);
                                        tip.dismiss();
                                    }
                                    tip = null;
                                }
                            });
                }
                // The edit field and title are set on every open because the dialog object may be
                // reused after a failed check.
                tip.showEditTextView();
                tip.setTitle("修改昵称");
                tip.show();
                break;
            case R.id.btnLogout://退出账号
                // logout runs only from the dialog's confirm callback; dismissing the dialog keeps
                // the user logged in.
                new PromptDialog(AccountManageActivity.this).setMessage("确定要退出登录吗？",
                        (dialog, which) -> logout()).show();
                break;
            case R.id.rl_avatar://修改头像
                showTips();
                break;
            case R.id.rl_sex://修改性别
                GenderDilog.showGenderDialog(context, tvSex);
                break;
            case R.id.rl_phone://修改手机号
                startAnimationActivity(new Intent(AccountManageActivity.this, UpdatePhoneActivity.class),true);
                break;
            case R.id.rl_password://修改密码
                // The same UpdatePsdActivity serves both password rows: flag 1 comes from the
                // login-password row and flag 2 from the pay-password row.
                Intent intent8 = new Intent(context, UpdatePsdActivity.class);
                intent8.putExtra("flag", 1);
                startAnimationActivity(intent8,true);
                break;
            case R.id.rl_pay_password://支付密码
                Intent intent9 = new Intent(context, UpdatePsdActivity.class);
                intent9.putExtra("flag", 2);
                startAnimationActivity(intent9,true);
                break;
            default:
                break;
        }
    }


    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        // The request runs on an IO thread and its reply is handled on the main thread, since
        // onNext writes to views. Errors are only logged, so the views keep their layout defaults.
        RetrofitHelper.getInstance(this).getPServer().userInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("dev=user=err=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("dev=user=" + resultDto);
                        // Any status other than 1 is ignored without a message.
                        if (resultDto.getStatus() == 1) {
                            UserDetailDto item = resultDto.getResult(UserDetailDto.class);

                            if (AppUtils.isNotBlank(item.getPortraitPic())) {
                                // The raw portrait value is stored in PrefUtils first because
                                // showStoredPortrait reads it back from there; it is then added to
                                // urls for the preview.
                                String orgin=item.getPortraitPic();
                                PrefUtils.setUserPic(orgin);
                                showStoredPortrait();
                                urls.add(orgin);
                            }else {
                                ivPortraitPic.setImageDrawable(getResources().getDrawable(R.mipmap.head_portrait_account));
                            }

                            // A blank nickname falls back to the account's user name.
                            if (AppUtils.isNotBlank(item.getNickName())) {
                                tvUserName.setText(item.getNickName());
                            } else {
                                tvUserName.setText(item.getUserName());
                            }

                            if (AppUtils.isNotBlank(item.getSex())) {
                                // Any non-blank value other than "M" shows female; a blank value
                                // leaves tvSex unchanged.
                                if ("M".equals(item.getSex())) {
                                    tvSex.setText("男");
                                } else {
                                    tvSex.setText("女");
                                }
                            }

                            if (AppUtils.isNotBlank(item.getMobile())) {
                                tv_phone.setText(item.getMobile());
                            } else {
                                // A blank mobile clears the field rather than leaving the layout
                                // text.
                                tv_phone.setText("");
                            }

                            // A blank address leaves the view as it is, for example with a value
                            // set earlier by a tag-8 event.
                            if (AppUtils.isNotBlank(item.getCommonAddr())) {
                                tv_commAddr.setText(item.getCommonAddr());
                            }
                        }
                    }
                });
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Reached from the confirmation dialog and from a tag-9 event; the second path asks no
        // confirmation.
        RetrofitHelper.getInstance(this).getPServer().logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("退出登录失败，请检查网络");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        // Status 401 is treated like success, so local state is still cleared when
                        // the server session has already ended. Other statuses keep the user
                        // logged in and show the message. A network error shows a message and
                        // also keeps the login.
                        if (resultDto.getStatus() == 1) {
                            clearn();
                        } else if (resultDto.getStatus() == 401) {
                            clearn();
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }

    /**
     * 清空登录信息
     */
    private void clearn() {
        // Local cleanup runs in this order: chat client logout, stored user info, every row of the
        // token table, then this screen is finished.
        EMClient.getInstance().logout(true);
        PrefUtils.clearUserInfo();
        BaseApplication.getDaoSession().getTokenDao().deleteAll();
        // Finishing does not stop this method, so the events and cleanup below still run after it.
        finishAnimationActivity();
        // Tags 0, 3 and 4 go to other subscribers; this class's own resetData reacts only to 8 and
        // 9, so it ignores them.
        EventBus.getDefault().post(new EventCommonBean(0));
        EventBus.getDefault().post(new EventCommonBean(3));
        EventBus.getDefault().post(new EventCommonBean(4));
        //清空搜索记录
        SharedPreferencesUtil.newInstance(context).delSeekPask(context);
        Login.exitClean(this);
        // The helper named for login success is also sent after logout, so its receivers are told
        // the login state changed.
        LoginBroadcastReceiver.sendLoginSuccessReceiver(this);
    }




    /**
     * 选择要上传的图片的方式
     */

    public void showTips(){

        // The picker dialog is built once and reused. Its two choices start the camera or the
        // album through CropHelper, and their results arrive in onActivityResult.
        if (mSelectPhotoDialog == null) {
            mSelectPhotoDialog = new SelectPhotoDialog(this,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_camera://拍照
                            clickInCamera();
                            break;
                        case R.id.tv_photo://相册
                            clickInAlbum();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        mSelectPhotoDialog.show();
    }

    /**
     * 点击开始拍照
     */
    public void clickInCamera() {
        mCropHelper.startCamera();
    }

    /**
     * 点击开始相册
     */
    public void clickInAlbum() {

        mCropHelper.startAlbum();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult",requestCode+"**"+resultCode);
        // A canceled result returns at once; only RESULT_OK is handled, and any other code is
        // ignored.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // REQUEST_ALBUM and REQUEST_CAMERA hand the picked or taken photo to CropHelper;
                // REQUEST_CROP is the crop result.
                case CropHelper.REQUEST_ALBUM://图库
                    mCropHelper.getDataFromAlbum(data);
                    Log.e("onActivityResult","接收到图库图片");
                    break;
                case CropHelper.REQUEST_CAMERA://拍照
                    mCropHelper.getDataFromCamera(data);
                    Log.e("onActivityResult","接收到拍照图片");
                    break;
                case CropHelper.REQUEST_CROP://裁切照片
                    // The crop result must carry a bitmap in the "data" extra; without one,
                    // nothing is shown or uploaded.
                    if (data != null && data.getParcelableExtra("data") != null) {
                        Bitmap bitmap = data.getParcelableExtra("data");
                        // The new avatar is shown before the upload finishes. A network error is
                        // only logged, so the view keeps the new image; a rejected upload restores
                        // the stored portrait.
                        ivPortraitPic.setImageBitmap(bitmap);
                        upLoad(bitmap);
                    }
                    break;
            }
        }
    }

    /** Shows the user picture stored in the preferences as the avatar. */
    private void showStoredPortrait() {
        // Glide loads the URL that ImageUtils builds from the stored value. Both disk caches are
        // used, and user_head_def serves as the placeholder and the error image. dontAnimate turns
        // off Glide's fade-in.
        Glide.with(getContext())
                .load(ImageUtils.getInstance().getUrl(PrefUtils.getUserPic()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(R.mipmap.user_head_def)
                .error(R.mipmap.user_head_def)
                .into(ivPortraitPic);
    }

    private void upLoad(Bitmap bitmap){

        // PhotoUtil turns the bitmap into a Base64 string, which is sent with the fixed name
        // myHead.png.
        String head=PhotoUtil.bitmapToBase64(bitmap,100);
        RetrofitHelper.getInstance(this)
                .getPServer()
                .updatePortrait(head,"myHead.png")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Throwable","Throwable:"+e.toString());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        // A success does not update the picture in PrefUtils, so a later
                        // showStoredPortrait still loads the older stored image.
                        if (resultDto.getStatus() != 1) {
                            showToast(resultDto.getMsg());
                            showStoredPortrait();
                        }
                    }
                });
    }


    /**
     * 修改昵称 接口
     */
    private void updateNickName(final String str) {
        // Names over 13 characters are stopped here before any request. str is final so the
        // observer can write it into tvUserName on success.
        if (str.length() > 13) {
            showToast("昵称过长，最多13个字");
            return;
        }
        RetrofitHelper.getInstance(this)
                .getPServer()
                .updateNick(str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("修改失败，请检查网络");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        // Only a success updates the shown name; network errors change nothing and
                        // show a message.
                        if (resultDto.getStatus()==1){//修改昵称成功
                            showToast("更新成功");
                            tvUserName.setText(str);
                        }else {//修改失败
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }



    /**
     * 图片放大查看
     *
     * @param mImageUrls
     */
    private void imageBrower(List<String> mImageUrls) {
        // The URL list is sent to PhotoViewActivity as one JSON string in the "url" extra.
        Intent intent = new Intent(this, PhotoViewActivity.class);
        intent.putExtra("url", JSONUtil.getJson(mImageUrls));
        startAnimationActivity(intent, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register call in onCreate, so events stop reaching this screen
        // once it is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it writes to views. Tag 8 carries the new address in obj and
     * shows its toString, and a null obj is ignored. Tag 9 starts the same server logout as the
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(EventCommonBean event) {
        if (event.tag == 8) {//接收修改地址的通知
            if (event.obj != null) {
                tv_commAddr.setText(event.obj.toString());
            }
        }else if (event.tag==9){//退出登录
            logout();
        }
    }
}
