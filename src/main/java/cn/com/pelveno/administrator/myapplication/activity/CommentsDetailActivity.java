/*
 * Comment detail screen that sets its title, makes the bottom bar and the remark view visible, and
 * handles two taps. Back closes the screen. tvReceiver opens CommentSuccessActivity and leaves
 * this screen on the back stack.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;

public class CommentsDetailActivity extends BaseSuperActivity implements View.OnClickListener{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        setText(R.id.tv_title,"评价详情");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tvReceiver).setOnClickListener(this);
        findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_remark).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.tvReceiver:
                //评价成功
                startActivity(CommentSuccessActivity.class);
                break;
        }
    }
}
