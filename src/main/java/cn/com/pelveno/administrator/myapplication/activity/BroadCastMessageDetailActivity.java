/*
 * Shows one broadcast message. It reads the MsgDto that the list passed under "MsgDto", builds an
 * id string from it, and requests that message's details. A status-1 reply is shown from the
 * server's copy; any other status, or an error, shows the passed-in copy. The request's
 * Subscription is kept so onDestroy can unsubscribe and no result is delivered to a destroyed
 * screen.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.MsgDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.DateTimeUtil;

import com.zzhoujay.richtext.RichText;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BroadCastMessageDetailActivity extends BaseActivity {
    private TextView content,time,tvTitle;
    private MsgDto msg;
    private String id;
    private Subscription subscription;
    @Override
    public void initView() {
        tvTitle = (TextView) findView(R.id.tvTitle);
        time = (TextView) findView(R.id.tv_time);
        content = (TextView) findView(R.id.tv_content);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v,int flag) {
    }

    @Override
    public void initData() {
        setTitle("广播消息详情");
        // Expects the launching screen to have put a MsgDto under "MsgDto", as
        // BroadCastListActivity does.
        msg = (MsgDto) getIntent().getSerializableExtra("MsgDto");
        // Turns the message id into a string and strips ".0". A floating value such as 12.0 prints
        // as "12.0" and becomes "12", while an integral id prints without ".0".
        id = (msg.getMsgId()+"").replace(".0","");
        getData();
        
    }
    private void getData(){
        // The same id string is passed as both arguments.
        subscription = RetrofitHelper.getInstance(this).getPServer()
                .sysMsgDetail(id,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    /**
                     * 数据获取完成
                     */
                    @Override
                    public void onCompleted() {
                    }

                    /**
                     * 数据错误
                     */
                    @Override
                    public void onError(Throwable e) {
                        // On a network error the passed-in message is shown.
                        displayUI(msg.getRecDate(),msg.getText(),msg.getTitle());
                    }
                    @Override
                    public void onNext(final ResultDto resultDto) {
                        if(resultDto.getStatus() == 1){
                            // This local shadows the field, so the server's copy is the one
                            // displayed.
                            MsgDto msg = resultDto.getResult(MsgDto.class);
                            displayUI(msg.getRecDate(),msg.getText(),msg.getTitle());
                        }else{
                            // fall back to the message passed in by the list
                            displayUI(msg.getRecDate(),msg.getText(),msg.getTitle());
                        }
                    }
                });
    }

    private void displayUI(long recDate,String text,String title){
        time.setText("发件时间 :"+ DateTimeUtil.getSeconds(recDate));

        // The movement method makes links inside the rendered HTML respond to taps. RichText then
        // renders the HTML text into the view.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        RichText.fromHtml(text).into(content);
        tvTitle.setText(title);

    }

    @Override
    public int getLayoutResID() {
        return R.layout.message_detail_activity;
    }

    @Override
    protected void onDestroy() {
        // Null check because the subscription is only assigned once getData runs.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
    
   
}
