/*
 * Shows a screen whose only content set here is a title passed in by the caller; it reuses the
 * system message layout with refresh and load-more both turned off and attaches no adapter to its
 * list.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.widgets.ActionBarView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 *其他
 */
public class OtherMsgActivity extends BaseSuperActivity {
    public static void start(Context mContext, String s) {
        Intent intent = new Intent(mContext, OtherMsgActivity.class);
        // The title travels under the key "String", the same key onCreate reads back for the
        // action bar.
        intent.putExtra("String",s);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg);
        SmartRefreshLayout refreshlayout = findViewById(R.id.refresh_layout);
        refreshlayout.setEnableRefresh(false);
        refreshlayout.setEnableLoadmore(false);
        refreshlayout.setEnableLoadmoreWhenContentNotFull(false);
        ActionBarView actionBarView=findViewById(R.id.action_bar_view);
        actionBarView.setTitle(getIntent().getStringExtra("String"));
    }
}
