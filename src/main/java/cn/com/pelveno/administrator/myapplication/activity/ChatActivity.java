package cn.com.pelveno.administrator.myapplication.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;

import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * Customer-service chat with one account: "userId" names the chat, "nickName" is its title.
 */
public class ChatActivity extends BaseSuperActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorRes(R.color.white);
        setContentView(R.layout.activity_chat);
        setSupportActionBar(R.id.action_bar);
        setText(R.id.tv_title, getIntent().getStringExtra("nickName"));
        // The chat fragment reads "userId" from its arguments.
        EaseChatFragment chatFragment = new EaseChatFragment();
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_layout, chatFragment).commit();
    }
}
