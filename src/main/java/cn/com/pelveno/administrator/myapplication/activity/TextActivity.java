/*
 * Shows one login button that opens LoginActivity when AppUtils.isLogin() reports no login; when a
 * user is logged in, the tap does nothing.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;

public class TextActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logged-in branch is empty, so a tap only has an effect when no user is
                // logged in.
                if (AppUtils.isLogin()) {

                } else {

                    startActivity(new Intent(TextActivity.this, LoginActivity.class));

                }
            }
        });
    }
}
