/*
 * Checks the help centre reached from settings. The stub backend answers the help route with two
 * categories: the first holds two entries and the second holds one. The test taps the question row
 * in settings, launches the intent that tap started, and waits for the expandable list to get its
 * adapter. It then opens the first group and clicks its second entry, which must start the HTML
 * viewer with that entry's content.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.HelpActivity;
import cn.com.pelveno.administrator.myapplication.activity.SettingActivity;
import cn.com.pelveno.administrator.myapplication.activity.WebViewLoadHtmlActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpCentreTest {

    @Test
    public void anOpenedGroupListsItsEntriesAndAnEntryOpensItsText() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        backend.answer("p/help", "{\"status\":1,\"msg\":\"ok\",\"result\":["
                + "{\"newsCategoryId\":1,\"newsCategoryName\":\"购物\",\"subNews\":[{\"newsTitle\":\"如何下单\",\"newsContent\":\"<p>a</p>\"},"
                + "{\"newsTitle\":\"如何退货\",\"newsContent\":\"<p>b</p>\"}]},"
                + "{\"newsCategoryId\":2,\"newsCategoryName\":\"支付\",\"subNews\":[{\"newsTitle\":\"余额\",\"newsContent\":\"<p>c</p>\"}]}]}");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.mtv_question).performClick();
        HelpActivity help = (HelpActivity) AppRun.launch(AppRun.nextStarted(settings)).get();
        ExpandableListView list = help.findViewById(R.id.newsListView);
        assertTrue(AppRun.waitFor(() -> list.getExpandableListAdapter() != null, 5000));

        list.expandGroup(0);
        View second = list.getExpandableListAdapter().getChildView(0, 1, true, null, list);
        assertEquals("如何退货", ((TextView) second.findViewById(R.id.tvNewsName)).getText().toString());
        // Position 2 is the flat position of child 1 once group 0 is expanded: group 0 sits at 0
        // and its children at 1 and 2.
        list.performItemClick(second, 2, list.getExpandableListAdapter().getChildId(0, 1));
        Intent entry = AppRun.nextStarted(help);
        assertEquals(WebViewLoadHtmlActivity.class.getName(), entry.getComponent().getClassName());
        // The extra named url carries the entry's HTML itself, not an address.
        assertEquals("<p>b</p>", entry.getStringExtra("url"));
    }
}
