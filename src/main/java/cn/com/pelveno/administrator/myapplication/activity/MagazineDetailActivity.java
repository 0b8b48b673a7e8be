/*
 * Shows one magazine article, loaded by the id passed in the intent, and lets the user like it,
 * post a comment or open its comment list. Every network call goes through requestData, which
 * picks the call by RequestType, runs it on an IO thread and handles the reply on the main thread.
 * The detail reply is kept in the result field so that a later like can raise the shown count
 * locally. requestMap is shared by all requests and is cleared before each one, and only
 * publishComment fills it.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.MagazineDetail;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitService;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.DateTimeUtil;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import com.zzhoujay.richtext.RichText;

import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MagazineDetailActivity extends BaseActivity {


    private TextView tvTitle;
    private TextView tvArtType;
    private TextView tvArtTime;
    private TextView tvArtName;
    private TextView tvContent;
    private TextView tvCommNum;
    private TextView tvDianzanNum;

    private EditText et_content;

    private String artId;

    @Override
    public void initView() {
        setTitle("发表评论");
        // The article id from the intent keys the detail, like and comment requests and is handed
        // on to the comment list; if the extra is absent it stays null.
        artId = getIntent().getStringExtra("id");

        tvTitle = (TextView) findView(R.id.tvTitle);
        tvArtType = (TextView) findView(R.id.tvArtType);
        tvArtTime = (TextView) findView(R.id.tvArtTime);
        tvArtName = (TextView) findView(R.id.tvArtName);
        tvContent = (TextView) findView(R.id.tvContent);
        tvCommNum = (TextView) findView(R.id.tvCommNum);
        tvDianzanNum = (TextView) findView(R.id.tvDianzanNum);
        et_content = (EditText) findView(R.id.et_content);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Clearing first keeps stale comment text out of the map; the detail request goes to the
        // non-P server because isP is false.
        requestMap.clear();
        requestData(RequestType.MagazineDetail,false);
    }

    private void displayData(MagazineDetail result) {
        tvTitle.setText(result.getName());
        // Type 0 shows 转发 and any other value shows 原创.
        tvArtType.setText(result.getType() == 0 ? "转发" : "原创");
        tvArtTime.setText(DateTimeUtil.getSeconds(result.getIssueTime()));
        tvArtName.setText(result.getAuthor());
        // The link movement method is set before the rich text is loaded so that links in the HTML
        // body respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Null or empty content is replaced by the 暂无内容 placeholder before rendering.
        RichText.fromHtml(TextUtils.isEmpty(result.getContent())?"暂无内容":result.getContent()).into(tvContent);
        tvCommNum.setText(result.getCommentsNum());
        tvDianzanNum.setText(String.valueOf(result.getThumbNum()));
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_magazine_detail;
    }

    @Override
    public void onClick(View view, int id) {
        // The switch reads the view's own id and ignores the id parameter.
        switch (view.getId()) {
            case R.id.ll_comm_num:
                startAnimationActivity(new Intent(this,CommentApplyListActivity.class).putExtra("artId",artId),false);
                break;

            case R.id.ll_dianzan_num:
                requestMap.clear();
                // A like sends no body, so the map is only cleared before the request goes to the
                // P server.
                requestData(RequestType.DianZan,true);
                break;

            case R.id.btnCommit:
                publishComment();
                break;
        }
    }

    private void publishComment() {

        // A logged-out user gets a toast and the login screen, and no request is sent.
        if(!AppUtils.isLogin()){
            showToast("您的账户还未登录，不能发表评论！");
            startAnimationActivity(new Intent(this,LoginActivity.class),false);
            return;
        }

        // The text is trimmed before the check, so input made only of spaces counts as empty and
        // is rejected.
        if(TextUtils.isEmpty(et_content.getText().toString().trim())){
            showToast("请先输入内容");
            return;
        }

        requestMap.clear();
        requestMap.put("content",et_content.getText().toString().trim());
        requestData(RequestType.PublishComment,true);
    }

    /**
     * Shared parameter map: the PublishComment request reads its content key, and the detail and
     * like requests ignore it.
     */
    private HashMap<String,String> requestMap = new HashMap<>();

    /**
     * Null until a successful detail reply arrives; the like handler updates the on-screen count
     * only when this is set.
     */
    MagazineDetail result;

    private void requestData(final RequestType type,boolean isP) {
        RetrofitService service;

        // isP chooses the P server from RetrofitHelper; the detail request passes false, and the
        // like and comment requests pass true.
        if(isP)
            service = RetrofitHelper.getInstance(this).getPServer();
        else
            service = RetrofitHelper.getInstance(this).getServer();

        Observable<ResultDto> observable = null;
        // Each RequestType maps to one service call, and all three are keyed by artId.
        if (type == RequestType.MagazineDetail){
            observable = service.magazineDetail(artId);
        }else if(type==RequestType.PublishComment){
            observable=service.magazinePublish(artId,requestMap.get("content"));
        }else if(type==RequestType.DianZan){
            observable=service.magazineDianZan(artId);
        }

        // The request runs on an IO thread and replies arrive on the main thread, which the view
        // updates in onNext need.
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, so the user sees no message.
                        LogUtil.LogShitou("sjz=onError=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        LogUtil.LogShitou("sjz=onNext=" + dto);
                        // Status 1 means success; any other status shows the server's message as a
                        // toast.
                        if (dto.getStatus() == 1) {
                            if (type == RequestType.MagazineDetail) {
                                result = dto.getResult(MagazineDetail.class);
                                displayData(result);
                            }else if(type== RequestType.PublishComment){
                                showToast("发表成功");
                            }else if(type== RequestType.DianZan){
                                showToast("点赞成功");
                                if (result != null) {
                                    // The count is raised by one locally instead of being
                                    // reloaded, so 5 likes become 6.
                                    result.setThumbNum(result.getThumbNum()+1);
                                    tvDianzanNum.setText(String.valueOf(result.getThumbNum()));
                                }
                            }
                        } else {
                            showToast(dto.getMsg());
                        }
                    }
                });
    }

    public enum RequestType {
        MagazineDetail,//杂志详情
        PublishComment,//发布评论
        DianZan//点赞
    }
}
