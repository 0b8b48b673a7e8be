/*
 * Screen where a user writes a new product review or adds a follow-up to an earlier one, chosen by
 * the "addComment" intent extra. Picture slots in a horizontal RecyclerView open a camera or album
 * picker through CropHelper. Each cropped image is uploaded at once, and the returned URL is kept
 * in urlList. Deleting a slot removes it on the server first, then from urlList. On submit,
 * saveComment validates the text and scores and fills the shared hashMap. It then calls
 * submitComment for a new review or addNewComment for a follow-up, and a success response closes
 * the activity.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.UploadPicAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.crop.CropHelper;
import cn.com.pelveno.administrator.myapplication.entity.ProductEvaluateDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.UserCommentsDto;
import cn.com.pelveno.administrator.myapplication.interfaces.OnAdapterListener;
import cn.com.pelveno.administrator.myapplication.interfaces.OnRecyclerViewItemClickListener;
import cn.com.pelveno.administrator.myapplication.interfaces.PermissionListener;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.OSUtils;
import cn.com.pelveno.administrator.myapplication.utils.ScreenUtil;
import cn.com.pelveno.administrator.myapplication.utils.SelectPhotoDialog;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发表评论
 */
public class EditCommentActivity extends BaseActivity implements OnRecyclerViewItemClickListener,OnAdapterListener{

    private TextView tv_addTime,tv_comment,tvProdName,tv_name;
    private RatingBar rbStar,logictist_star,shop_star;
    private ImageView tvProdImg;
    private EditText etComment;
    private CheckBox ivAnonymousComment;
    private Button btnSubmitComment;
    private Context mContext;
    private SelectPhotoDialog mSelectPhotoDialog;
    private RecyclerView recyclerview;
    private UserCommentsDto userCommentsDto;
    /**
     * Server URLs of uploaded pictures. The adapter holds this same list instance, so code here
     * changes it in place and then calls notifyDataSetChanged. saveComment joins it into the
     * "photos" parameter.
     */
    private List<String> urlList = new ArrayList<>();
    private List<String> temp = new ArrayList<>();
    /**
     * URLs of the earlier comment's pictures shown in follow-up mode. Every thumbnail click
     * handler reads this list together with its own captured index.
     */
    private ArrayList<String> photoList=new ArrayList<>();
    /**
     * Request parameters shared by saveComment and the two submit calls. It is cleared at the
     * start of each save, so keys from an earlier attempt, such as "photos", don't carry over.
     */
    private HashMap<String,String> hashMap = new HashMap<>();
    private CropHelper mCropHelper;
    /**
     * 0 means a new review and 1 means a follow-up comment. Read once in initData, it then decides
     * the visible widgets, the parameters and the endpoint.
     */
    private int addComment = 0;
    private UploadPicAdapter adapter;
    /**
     * All three scores start at 5, so a user who never touches a rating bar still passes the score
     * check in saveComment.
     */
    private int score = 5,logictistScore = 5,shopScore = 5;
    /**
     * Side length in pixels of each thumbnail of an earlier comment: a fifth of the screen width
     * minus 20. For example, a 1080 px screen gives 216 - 20 = 196.
     */
    private int width = ScreenUtil.getScreenWidth() / 5 - 20;
    private LinearLayout ll_comment,ll_image,ll_shopScore,ll_commodity_score;
    @Override
    public void initView() {
        mContext = this;
        tv_addTime = (TextView) findView(R.id.tv_addTime);
        tv_comment = (TextView) findView(R.id.tv_comment);
        rbStar = (RatingBar) findView(R.id.rbStar);
        logictist_star = (RatingBar) findView(R.id.logictist_star);
        shop_star =  (RatingBar) findView(R.id.shop_star);
        ll_comment = (LinearLayout) findView(R.id.ll_comment);
        ll_image =(LinearLayout) findView(R.id.ll_image);
        ll_shopScore=(LinearLayout) findView(R.id.ll_shopScore);
        ll_commodity_score=(LinearLayout) findView(R.id.ll_commodity_score);
        tvProdName = (TextView) findView(R.id.tvProdName);
        tv_name = (TextView) findView(R.id.tv_name);
        tvProdImg = (ImageView) findView(R.id.tvProdImg);
        etComment = (EditText) findView(R.id.etComment);
        ivAnonymousComment =  (CheckBox) findView(R.id.ivAnonymousComment);
        btnSubmitComment = (Button) findView(R.id.btnSubmitComment);
        recyclerview = (RecyclerView) findView(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(manager);
        // The adapter gets urlList itself, not a copy, which is why uploadPic and deletePic only
        // change the list and then notify.
        adapter = new UploadPicAdapter(this, urlList, 5);
        adapter.setAdapterListener(this);
        recyclerview.setAdapter(adapter);
        // Gives the crop helper this activity for its callbacks and a fixed file path under the SD
        // card directory.
        mCropHelper = new CropHelper(this,
                OSUtils.getSdCardDirectory() + "/comment.png");
    }

    @Override
    public void initListener() {
        rbStar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // The float rating is cut down to an int. For example, 3.5 stars becomes 3, and
                // that whole number is stored as the score.
                int g = (int) rating;

                //由于系统星星满分为5，所以透明度取值在0~255之间，你可以按照自己的实际情况自己定。
                //透明度变化等级由RatinBar的最大值决定，我这里设置星星的最高分为5，所以透明度分5个等级
                int alaph = g * 255 / 5;

                ratingBar.setAlpha(alaph / 255f);

                //透明度不能为0
                if (alaph <= 255 / 5) {
                    ratingBar.setAlpha((float) 1);
                }
                // Only the whole-star value is kept. saveComment sends it as "prodScore".
                score = g;
            }
        });

        // Same alpha rule as the product bar. The result goes to shopScore and is sent as
        // "shopScore".
        shop_star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                int g = (int) rating;

                //由于系统星星满分为5，所以透明度取值在0~255之间，你可以按照自己的实际情况自己定。
                //透明度变化等级由RatinBar的最大值决定，我这里设置星星的最高分为5，所以透明度分5个等级
                int alaph = g * 255 / 5;

                ratingBar.setAlpha(alaph / 255f);

                //透明度不能为0
                if (alaph <= 255 / 5) {
                    ratingBar.setAlpha((float) 1);
                }
                shopScore = g;
            }
        });

        // Same alpha rule again. The result goes to logictistScore and is sent as
        // "logisticsScore".
        logictist_star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                int g = (int) rating;

                //由于系统星星满分为5，所以透明度取值在0~255之间，你可以按照自己的实际情况自己定。
                //透明度变化等级由RatinBar的最大值决定，我这里设置星星的最高分为5，所以透明度分5个等级
                int alaph = g * 255 / 5;

                ratingBar.setAlpha(alaph / 255f);

                //透明度不能为0
                if (alaph <= 255 / 5) {
                    ratingBar.setAlpha((float) 1);
                }
                 logictistScore = g;
            }
        });

        adapter.setAdapterListener(this);
        // Item clicks come to onItemClick, which adds a picture. Adapter callbacks come to
        // adapterClick, which deletes one.
        adapter.setOnRecyclerViewItemClickListener(this);
    }

    @Override
    public void initData() {
        // Needs a UserCommentsDto under the "bean" extra. Without it, the setText on the next
        // lines fails on a null reference.
        userCommentsDto = (UserCommentsDto) getIntent().getSerializableExtra("bean");
        addComment = getIntent().getIntExtra("addComment",0);
        tvProdName.setText(userCommentsDto.getProdName());
        ImageUtils.getInstance().disPlayUrl(this,userCommentsDto.getPic(), tvProdImg);
        // In follow-up mode the anonymous option, the name and the shop and product score rows are
        // hidden. The original comment is then loaded for display.
        if(addComment==1){
            ivAnonymousComment.setVisibility(View.GONE);
            tv_name.setVisibility(View.GONE);
            getCommentDetail(userCommentsDto.getId()+"".replace(".0", ""));
            setTitle("追加评论");
            btnSubmitComment.setText("发表追加评论");
            //隐藏服务的评分和商品的评分
            ll_shopScore.setVisibility(View.GONE);
            ll_commodity_score.setVisibility(View.GONE);
        }else {
            setTitle("发表评论");
        }

    }
    int count = 0;
    /**
     * Loads the earlier comment by id and shows it read-only in follow-up mode. A failed request
     * is only logged, and the comment area stays as it was.
     */
    private void getCommentDetail(String id){
        RetrofitHelper.getInstance(this).getPServer().commentDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=detaliCom=err="+e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=detaliCom=onNex="+resultDto);
                        if (resultDto.getStatus() == 1) {

                            ProductEvaluateDto bean = resultDto.getResult(ProductEvaluateDto.class);
                            ll_comment.setVisibility(View.VISIBLE);
                            // Locks the product rating bar so it only shows the earlier score. A
                            // user can no longer change score in this mode.
                            rbStar.setIsIndicator(true);
                            rbStar.setRating(bean.getScore());
                            if (AppUtils.isNotBlank(bean.getContent())) {
                                ll_comment.setVisibility(View.VISIBLE);
                                tv_comment.setText(bean.getContent());
                            }
                            if (AppUtils.isNotBlank(bean.getPhotos())) {
                                // The server sends photo URLs as one comma-separated string. For
                                // example, "a.png,b.png" becomes two thumbnails.
                                final String[] photos = bean.getPhotos().split("[,]");
                                photoList.clear();
                                // Clears the old thumbnails and photoList before rebuilding, so a
                                // repeated response does not double the images.
                                ll_image.removeAllViews();
                                for(int j = 0;j<photos.length;j++){
                                    photoList.add(photos[j]);
                                    // Copied into a final local, because the click listener needs
                                    // a fixed index for each image.
                                    final int final_j = j;
                                    ImageView imageView = new ImageView(EditCommentActivity.this);
                                    imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                                    imageView.setPadding(10, 10, 10, 10);
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    ImageUtils.getInstance().disPlayUrl(mContext, photos[j], imageView);
                                    ll_image.addView(imageView);
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            imageBrower(final_j, photoList);
                                        }
                                    });
                                }

                            }

                        }
                    }
                });
    }

    @Override
    public void onClick(View v, int id) {
        // Of the clicks routed here, only the submit button is handled.
        switch (v.getId()) {
            case R.id.btnSubmitComment:
                saveComment();
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult",requestCode+"**"+resultCode);
        // A cancelled picker or crop does nothing. Only RESULT_OK results are handled after this
        // point.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case CropHelper.REQUEST_ALBUM://调用相册
                    // Album and camera results are passed to mCropHelper. Only a crop result leads
                    // to an upload here.
                    mCropHelper.getDataFromAlbum(data);
                    Log.e("onActivityResult","接收到图库图片");
                    break;
                case CropHelper.REQUEST_CAMERA://调用相机拍照
                    mCropHelper.getDataFromCamera(data);
                    Log.e("onActivityResult","接收到拍照图片");
                    break;
                case CropHelper.REQUEST_CROP://裁剪
                    // The crop result must carry a "data" parcelable before it can be saved.
                    // Otherwise nothing is saved or uploaded.
                    if (data != null && data.getParcelableExtra("data") != null) {
                        // A timestamp file name gives each cropped picture its own file, so an
                        // earlier crop still being uploaded is not overwritten.
                        String pathUrl = OSUtils.getSdCardDirectory()+"/"+System.currentTimeMillis()+".png";
                        mCropHelper.savePhoto(data, pathUrl);
                        uploadPic(pathUrl);
                    }
                    break;
            }

        }
    }
    @Override
    public void adapterClick(int position, int flag) {
        // Position urlList.size() is the slot after the last picture, which onItemClick treats as
        // "add". A callback there is ignored rather than read past the end of the list.
        if (position != urlList.size()) {
            deletePic(urlList.get(position),position);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the trailing add slot opens the picker. Clicks on existing pictures do nothing
        // here.
        if(position==urlList.size()){
            // From Android M on, camera and storage permissions are requested at runtime first.
            // Older versions go straight to the dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BaseActivity.requestRunTimePermission(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,},
                        new PermissionListener() {
                            @Override
                            public void onGranted() {
                                showTips();
                            }

                            @Override
                            public void onDenied(List<String> deniedPermission) {
                                // One toast appears for each denied permission, so denying both
                                // shows two messages and the dialog does not open.
                                for (String permission : deniedPermission) {
                                    if (permission.equals(Manifest.permission.CAMERA)) {
                                        showToast("相机权限被拒绝，无法拍照！如需拍照，请在设置中开启");
                                    } else {
                                        showToast("读写存储权限被拒绝，无法拍照！如需拍照，请在设置中开启");
                                    }
                                }

                            }
                        });
            }else{
                showTips();
            }
        }
    }
    /**
     * The dialog is built on first use and then reused. Its buttons open the camera or the album
     * through mCropHelper.
     */
    public void showTips() {
        if (mSelectPhotoDialog == null) {
            mSelectPhotoDialog = new SelectPhotoDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_camera:
                            clickInCamera();
                            break;
                        case R.id.tv_photo:
                            clickInAlbum();
                            break;
                    }

                }
            });
        }
        mSelectPhotoDialog.show();

    }

    public void clickInCamera() {
        mCropHelper.startCamera();
    }

    public void clickInAlbum() {
        mCropHelper.startAlbum();
    }


    /**
     * Sends one local image file as the multipart field "files". On failure a toast asks the user
     * to retry, and urlList is unchanged.
     */
    private void uploadPic(String pathUrl) {
        //图片编码
        File file = new File(pathUrl);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), requestFile);
        // parts is a new list on each call, so only the newly cropped file is sent, and the list
        // the server returns is appended to urlList.
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(part);
        RetrofitHelper.getInstance(this).getPServer().uploadImage(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=commentIMG=err="+e.getMessage());
                        showToast("图片上传失败，请重试");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=commentIMG=onNex="+resultDto);
                        if (resultDto.getStatus() == 1) {
                            // On status 1 the returned URL list is appended to the picture list; any
                            // other status leaves urlList unchanged and shows the server message.
                            temp = resultDto.getResultList(String.class);
                            urlList.addAll(temp);
                            adapter.notifyDataSetChanged();
                        }else{
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }
    /**
     * Deletes the picture on the server first. The local entry at the captured position is removed
     * only when the status is 1.
     */
    private void deletePic(final String url, final int position){
        RetrofitHelper.getInstance(this).getPServer().deleImage(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=shareAc=e="+e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=shareAc=onNex="+resultDto);
                        if(resultDto.getStatus()==1){
                            // Removes by the index captured when the user clicked. The list must
                            // not be reordered while the request is in flight.
                            urlList.remove(position);
                            adapter.notifyDataSetChanged();
                        }else{
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }
    /**
     * Checks run in order: blank, emoji, length over 250 and score. The first failure shows a
     * toast and returns before any request is built.
     */
    private void saveComment() {
        // 验证
        String comment = etComment.getText().toString().trim();
        if (AppUtils.isBlank(comment)) {
            Utils.showToast(this, "评论不能为空");
            return;
        }
        if (AppUtils.hasEmoji(comment)) {
            Utils.showToast(this, "评论不支持表情符号");
            return;
        }
        if(comment.length()>250){
            Utils.showToast(this, "评论字数不得超过250字");
            return;
        }
        // Scores come from whole-star ratings, so this rejects a bar set to 0 stars. It does not
        // reject a low score.
        if (score <= 0 || shopScore <=0 ||  logictistScore<=0) {
            Utils.showToast(this, "评分不能低于0");
            return;
        }

        hashMap.clear();

        // 输入图片路径
        if(urlList.size()>0){
            // Builds "url1,url2," and then drops the last comma. For example, ["a","b"] becomes
            // "a,b". The "photos" key is left out when there are no pictures.
            String str = "";
            Iterator<String> iterator = urlList.iterator();
            while (iterator.hasNext()){
                str+=iterator.next()+",";
            }
            hashMap.put("photos", str.substring(0,str.length()-1));
        }

        hashMap.put("content", comment);
        // 判断是新增评论还是追加评论
        if (addComment == 0) {
            hashMap.put("prodId", userCommentsDto.getProdId()+"".replace(".0", ""));
            hashMap.put("subItemId", userCommentsDto.getSubItemId()+"".replace(".0", ""));
            hashMap.put("prodScore", score+"");
            hashMap.put("shopScore", shopScore+"");
            hashMap.put("logisticsScore", logictistScore+"");
            // The anonymous flag is sent as the string "true" or "false", not as a boolean.
            if (ivAnonymousComment.isChecked()) {
                hashMap.put("isAnonymous", "true");
            } else {
                hashMap.put("isAnonymous", "false");
            }
        } else {
            hashMap.put("prodCommId", userCommentsDto.getId()+"".replace(".0", ""));
        }
        if (addComment == 0) {
            submitComment();
        } else {
            addNewComment();
        }
    }
    /**
     * Posts the hashMap filled by saveComment, so it must only be called after that method. A
     * network error is only logged, and the screen stays open with no message.
     */
    private void submitComment(){
        RetrofitHelper.getInstance(this).getPServer().submitComment(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=sub=err="+e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=sub=comm="+resultDto);
                        if (resultDto.getStatus() == 1) {

                            showToast("发表成功");
                            // On success the screen closes, so a second submission cannot happen
                            // from this instance.
                            finishAnimationActivity();
                        }else{
                            showToast(resultDto.getMsg());
                        }

                    }
                });
    }

    /**
     * Same flow as submitComment, but for the follow-up endpoint. It expects "prodCommId" and
     * "content" in hashMap.
     */
    private void addNewComment(){
        RetrofitHelper.getInstance(this).getPServer().addComment(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=add=err="+e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=add=comm="+resultDto);
                        if (resultDto.getStatus() == 1) {
                            showToast("追加成功");
                            finishAnimationActivity();
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }


    /***
     *
     * 查看评论大图 imageBrower
     */
    private void imageBrower(int position, ArrayList<String> urls2) {

    }

    @Override
    public int getLayoutResID() {
        // The layout must hold every view id looked up in initView. A missing id gives a null view
        // and a failure on first use.
        return R.layout.edit_comment_view;
    }
}
