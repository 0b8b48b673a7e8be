// Stand-in for the chat UI kit's conversation list (the chat service can't be reached here).
// A title bar over a plain list, built in code, of the signed-in account's conversations that hold
// messages, newest first: id on the first line, last message and its time on the second.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EaseConversationListFragment extends Fragment {

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    protected LinearLayout mRoot;
    protected TextView mTitleBar;
    protected ListView mListView;
    private final List<EMConversation> mConversations = new ArrayList<>();
    private ArrayAdapter<EMConversation> mAdapter;
    private EaseConversationListItemClickListener mItemClickListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRoot = new LinearLayout(getContext());
        mRoot.setOrientation(LinearLayout.VERTICAL);
        initView();
        return mRoot;
    }

    protected void initView() {
        mTitleBar = new TextView(getContext());
        mTitleBar.setText("会话");
        mTitleBar.setPadding(24, 24, 24, 24);
        mRoot.addView(mTitleBar);
        mListView = new ListView(getContext());
        mAdapter = new ArrayAdapter<EMConversation>(getContext(), android.R.layout.simple_list_item_2,
                android.R.id.text1, mConversations) {
            // Rows show the raw conversation id with no avatar and no unread badge. The kit's rows
            // show a display name and an unread count.
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                EMConversation conversation = getItem(position);
                EMMessage last = conversation.getLastMessage();
                ((TextView) view.findViewById(android.R.id.text1)).setText(conversation.conversationId());
                ((TextView) view.findViewById(android.R.id.text2)).setText(
                        EaseCommonUtils.getMessageDigest(last, getContext()) + "  "
                                + DateUtils.getTimestampString(new Date(last.getMsgTime())));
                return view;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (mItemClickListener != null) {
                mItemClickListener.onListItemClicked(mConversations.get(position));
            }
        });
        mRoot.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void hideTitleBar() {
        mTitleBar.setVisibility(View.GONE);
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void refresh() {
        mConversations.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getAllMsgCount() != 0) {
                mConversations.add(conversation);
            }
        }
        Collections.sort(mConversations, (a, b) -> Long.compare(b.getLastMessage().getMsgTime(),
                a.getLastMessage().getMsgTime()));
        mAdapter.notifyDataSetChanged();
    }
}
