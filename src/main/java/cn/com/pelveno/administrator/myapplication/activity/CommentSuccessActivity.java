/*
 * Confirmation screen shown after a comment is submitted, with a title and three tappable views.
 * One opens ProductActivity with the fixed id "210", one opens _ZhaotoysActivity with tag 0, and
 * the back button only closes the screen.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;

public class CommentSuccessActivity extends BaseSuperActivity implements View.OnClickListener{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_success);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_home).setOnClickListener(this);
        findViewById(R.id.tv_remark).setOnClickListener(this);
        setText(R.id.tv_title,"评价成功");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Every branch, including the default, calls finish, so this screen leaves the back stack
        // whichever view is tapped. The two navigation branches start their target activity first.
        switch (v.getId()){
            case R.id.tv_remark:
                intent = new Intent();
                intent.setClass(this,ProductActivity.class);
                intent.putExtra("id","210");
                startActivity(intent);
                finish();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_home:
                intent = new Intent(this, _ZhaotoysActivity.class);
                intent.putExtra("tag", 0);
                startActivity(intent);
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}
