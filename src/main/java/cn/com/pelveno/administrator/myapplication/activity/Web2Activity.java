package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.com.pelveno.administrator.myapplication.utils.WebHost;

/**
 * The web screen whose page may also pay, sign in and go back through {@link WebHost}: the
 * "backType" extra tells WebHost where the page's back call goes (4 and 5: close this screen).
 */
public class Web2Activity extends Web1Activity {

    public static Intent starter(Context context, String url) {
        Intent intent = new Intent(context, Web2Activity.class);
        intent.putExtra("key", url);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WebHost takes over the page's "js" object; it answers the same share call.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("js", new WebHost(this, this,
                mAgentWeb.getWebCreator().getWebView(), getIntent().getStringExtra("key"),
                getIntent().getIntExtra("backType", 0)));
    }
}
