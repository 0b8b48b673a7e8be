/*
 * Shows the results of a news search for a keyword given through start(). The keyword is shown as
 * a heading, and a NewsSearchFragment for that keyword is placed in the container.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsSearchFragment;

public class NewSearchResultActivity extends BaseSuperActivity{

    public static void start(Context context, String keyword) {
        Intent starter = new Intent(context, NewSearchResultActivity.class);
        // The extra key "String" must match the key read in onCreate.
        starter.putExtra("String", keyword);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_searchres);

        String keyword = getIntent().getStringExtra("String");
        TextView textView = (TextView) findViewById(R.id.text_keyword);
        textView.setText(keyword);
        // The fragment is added only on first creation. On recreation the fragment manager
        // restores the existing one, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentTransaction().add(R.id.fm_container, NewsSearchFragment.newInstance(keyword, 0)).commit();
        }
    }
}
