/*
 * Shows the customer-service conversation list under a titled action bar with a white status bar,
 * and opens a chat when a conversation is tapped. The chat screen receives the conversation id as
 * userId, along with the stored nickname, or an empty string when none is stored.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.fragment.EasuiMessageFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.easeui.utils.AppPrefsUtils;

public class EasuiMsgActivity extends BaseSuperActivity {

    private EasuiMessageFragment easuiMessageFragment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorRes(R.color.white);
        setContentView(R.layout.activity_frament_layout);
        setSupportActionBar(R.id.action_bar);
        setText(R.id.tv_title,"客服消息");
        easuiMessageFragment = new EasuiMessageFragment();
        easuiMessageFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                Intent intent = new Intent(EasuiMsgActivity.this, ChatActivity.class);
                intent.putExtra("userId", conversation.conversationId());
                String nickNameById = AppPrefsUtils.getENameById(EasuiMsgActivity.this, conversation.conversationId());
                // TextUtils.isEmpty treats null as empty, so nickName is always a non-null string.
                intent.putExtra("nickName", TextUtils.isEmpty(nickNameById) ? "" : nickNameById);
                startActivity(intent);
            }
        });
        // commitAllowingStateLoss does not throw if state was already saved, but the transaction
        // may be lost when the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_layout, easuiMessageFragment).commitAllowingStateLoss();
    }


}
