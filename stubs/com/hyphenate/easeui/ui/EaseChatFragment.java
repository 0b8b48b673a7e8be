// Stand-in for the chat UI kit's chat screen (the chat service can't be reached here).
// Built in code: the messages of the chat named by the EaseConstant.EXTRA_USER_ID argument, a text
// field and a send button. A sent text is kept in the signed-in account's conversation in memory.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseCommonUtils;

public class EaseChatFragment extends Fragment {
    protected String toChatUsername;
    protected ListView mListView;
    protected EditText mInput;
    private ArrayAdapter<String> mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        toChatUsername = getArguments() == null ? null : getArguments().getString(EaseConstant.EXTRA_USER_ID);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mListView = new ListView(getContext());
        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        mListView.setAdapter(mAdapter);
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(getContext());
        mInput = new EditText(getContext());
        bar.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = mInput.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                sendTextMessage(text);
                mInput.setText("");
            }
        });
        bar.addView(send);
        root.addView(bar);
        refresh();
        return root;
    }

    protected void sendTextMessage(String content) {
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
        refresh();
    }

    /**
     * The list is filled only when the view is built and after this screen's own sends. The kit's
     * chat screen also reloads from a message listener, and this stub registers none.
     */
    private void refresh() {
        mAdapter.clear();
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EMConversation.EMConversationType.Chat, false);
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                // Each row is only the plain text of a message. The kit's message list also shows
                // bubbles, avatars and times.
                mAdapter.add(EaseCommonUtils.getMessageDigest(message, getContext()));
            }
        }
    }
}
