/*
 * Hosts two message tabs in a ViewPager: system messages and customer-service chat conversations.
 * onCreate builds both fragments, wires the chat list so that a tap opens ChatActivity for that
 * conversation, and hands them to a titled pager adapter bound to the tab strip.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.TitleFragmentPagerAdapter;
import cn.com.pelveno.administrator.myapplication.fragment.EasuiMessageFragment;
import cn.com.pelveno.administrator.myapplication.fragment.SystemMessageFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.easeui.utils.AppPrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseSuperActivity {
    private ViewPager viewpager;
    private PagerSlidingTabStrip tab;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout named activity_collect_manager must contain the action_bar, view_pager and
        // pager_tab ids read below.
        setContentView(R.layout.activity_collect_manager);
        setSupportActionBar(R.id.action_bar);
        viewpager = (ViewPager) findViewById(R.id.view_pager);
        tab = (PagerSlidingTabStrip) findViewById(R.id.pager_tab);

        setText(R.id.tv_title, "我的消息");
        List<Fragment> fragments = new ArrayList<>();
                systemMessageFragment = new SystemMessageFragment();
				 easuiMessageFragment = new EasuiMessageFragment();
                // A tapped conversation opens ChatActivity with its conversation id as userId and
                // the name stored for that id as nickName, or an empty string when no name is
                // stored.
                easuiMessageFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
					@Override
                    public void onListItemClicked(EMConversation conversation) {
						Intent intent = new Intent(MessageActivity.this, ChatActivity.class);
						intent.putExtra("userId", conversation.conversationId());
                        String ename = AppPrefsUtils.getENameById(MessageActivity.this, conversation.conversationId());
                        intent.putExtra("nickName", TextUtils.isEmpty(ename) ? "" : ename);
                        startActivity(intent);
                    }
                });
            // Order matters: the first fragment takes the first title, 系统消息, and the second takes
            // 客服消息.
            fragments.add(systemMessageFragment);
			fragments.add(easuiMessageFragment);
        TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"系统消息","客服消息"});
        viewpager.setAdapter(adapter);
        // The limit equals the fragment count, 2, so neither page is destroyed when the user
        // swipes away from it.
        viewpager.setOffscreenPageLimit(fragments.size());
        // The strip is bound only after the adapter is set, since it reads its tab titles from the
        // pager's adapter.
        tab.setViewPager(viewpager);
        Utils.setUpMaterialTab(this, tab, true);
    }
/**
 * Both fragments are created once in onCreate and stay referenced by the activity.
 */
SystemMessageFragment systemMessageFragment;
      EasuiMessageFragment easuiMessageFragment;
}
