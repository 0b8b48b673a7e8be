/*
 * Shows one message's send time, body and title, first taking them from the MsgDto passed in the
 * intent and then refreshing them from the server. initData must read the intent before getData
 * runs, because both the request id and the fallback values come from that object. Tapping the
 * body of a return, shipping or refund notice opens the order detail for the order number found in
 * the text.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.MsgDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.DateTimeUtil;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageDetailActivity extends BaseActivity {


    private TextView time;
    private TextView content;
    private TextView tvTitle;
    /**
     * The MsgDto from the intent, kept as the fallback when the server request fails or returns a
     * non-success status.
     */
    private MsgDto msg;
    /**
     * String form of the message id that is sent to the server.
     */
    private String id;

    @Override
    public void initView() {
        tvTitle= (TextView) findView(R.id.tvTitle);
        time= (TextView) findView(R.id.tv_time);
        content= (TextView) findView(R.id.tv_content);
    }

    @Override
    public void initListener() {
        // Registering the body for clicks is what routes taps to the tv_content case in onClick.
        content.setOnClickListener(this);

    }

    private void getData() {
        // The same id is passed for both parameters of msgDetail.
        RetrofitHelper.getInstance(this).getPServer().msgDetail(id,id).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==messageDetail=e=" + e.getMessage());
                        // On failure the screen still fills from the intent's MsgDto, so the user
                        // sees the message even when the request fails.
                        time.setText("发件时间 :"+DateTimeUtil.getSeconds(MessageDetailActivity.this.msg.getRecDate()));
                        content.setText(MessageDetailActivity.this.msg.getText());
                        tvTitle.setText(MessageDetailActivity.this.msg.getTitle());
                    }

                    @Override
                    public void onNext(ResultDto result) {
                        LogUtil.LogShitou("sjz==messageDetail=" + result);
                        if (result.getStatus() == 1) {
                            // A status of 1 shows the server's copy of the message in place of the
                            // intent's.
                            MsgDto msg = result.getResult(MsgDto.class);
                            time.setText("发件时间 :"+DateTimeUtil.getSeconds(msg.getRecDate()));
                            content.setText(msg.getText());
                            tvTitle.setText(msg.getTitle());
                        }else{
                            // On a non-success status, the fields fall back to the MsgDto passed
                            // in the intent. Errors fall back the same way.
                            time.setText("发件时间 :"+DateTimeUtil.getSeconds(MessageDetailActivity.this.msg.getRecDate()));
                            content.setText(MessageDetailActivity.this.msg.getText());
                            tvTitle.setText(MessageDetailActivity.this.msg.getTitle());
                        }
                    }
                });

    }

    @Override
    public void initData() {
        // A missing MsgDto extra would make the next line throw, so callers must always pass it.
        msg = (MsgDto) getIntent().getSerializableExtra("MsgDto");
        // The id is turned into a string and every .0 is removed, so an id that prints as 25.0
        // becomes 25.
        id = (msg.getMsgId() + "").replace(".0", "");
        setTitle("消息详情");
        getData();
    }

    @Override
    public void onClick(View view, int viewId) {

        switch (view.getId()){
            case R.id.tv_content:
                String title = tvTitle.getText().toString().trim();
                // Only these three notice titles link to an order; taps on other messages do
                // nothing.
                if(title.equals("退货通知")||title.equals("发货通知")||title.equals("退款通知")){
                    Intent intent=new Intent(this,OrderDetailsActivity.class);
                    // The order number is pulled from the displayed body text by
                    // Utils.getNumByStr.
                    intent.putExtra("orderNum", Utils.getNumByStr(content.getText().toString().trim()));
                    startActivity(intent);
                }
                break;
        }

    }

    @Override
    public int getLayoutResID() {
        return R.layout.message_detail_activity;
    }
}
