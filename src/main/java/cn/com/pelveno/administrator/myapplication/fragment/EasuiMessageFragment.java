/*
 * Shows the EaseUI conversation list and hides its title bar after the base view setup.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import com.hyphenate.easeui.ui.EaseConversationListFragment;

/**
 * 聊天列表页面
 */
public class EasuiMessageFragment extends EaseConversationListFragment {

    @Override
    protected void initView() {
        super.initView();
        hideTitleBar();
    }
}
