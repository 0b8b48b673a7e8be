/*
 * Sends one chat message from ChatActivity and checks that MessageActivity then lists one
 * conversation for that peer. The test signs in to the chat SDK (EMClient) itself, types into the
 * first EditText in the chat content and taps the first Button found there. It then opens the
 * message screen's second page and reads the conversation list fragment. first finds views inside
 * library layouts by type rather than by id.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.pelveno.administrator.myapplication.activity.ChatActivity;
import cn.com.pelveno.administrator.myapplication.activity.MessageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Depth-first in pre-order: the view itself is returned if it matches, otherwise each child is
     * searched in index order; null when nothing in the tree matches.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSentMessageIsListedUnderItsConversation() throws Exception {
        AppRun.backend();
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", "seller9").putExtra("nickName", "Toy shop");
        ChatActivity chatScreen = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        // The app signs the user in to chat after its own sign-in.
        chatScreen.easeRegisterOrLogin("toyfan");
        // Chat sign-in comes before anything is sent, and this waits until the SDK holds toyfan as
        // its current user.
        assertTrue(AppRun.waitFor(() -> "toyfan".equals(EMClient.getInstance().getCurrentUser()), 5000));

        // The title shows nickName, not the userId seller9.
        assertEquals("Toy shop", ((TextView) chatScreen.findViewById(R.id.tv_title)).getText().toString());
        View content = chatScreen.findViewById(R.id.fl_layout);
        first(content, EditText.class).setText("Is the robot in stock?");
        first(content, Button.class).performClick();
        ListView sent = first(content, ListView.class);
        assertEquals(1, sent.getAdapter().getCount());

        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ((ViewPager) messages.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Never-true condition, used as a 300 ms pause so the page switch can create its
        // fragments.
        AppRun.waitFor(() -> false, 300);
        ListView conversations = null;
        for (android.support.v4.app.Fragment f : messages.getSupportFragmentManager().getFragments()) {
            // The conversation list fragment is found by type among the activity's fragments, and
            // its first ListView holds the rows.
            if (f instanceof com.hyphenate.easeui.ui.EaseConversationListFragment) {
                conversations = first(f.getView(), ListView.class);
            }
        }
        assertEquals(1, conversations.getAdapter().getCount());
        View row = conversations.getAdapter().getView(0, null, conversations);
        // text1 holds the peer's user id, not its nickname, and text2 includes the last message.
        assertEquals("seller9", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertTrue(((TextView) row.findViewById(android.R.id.text2)).getText().toString().contains("Is the robot in stock?"));
    }
}
