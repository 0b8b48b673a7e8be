/*
 * Fills a themed dialog from a Version, putting its name in the title and its content in the body.
 * Cancel only dismisses. Confirm dismisses and then opens version.url with an ACTION_VIEW intent.
 */
package cn.com.pelveno.administrator.myapplication.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Version;

/**
 * Offers a newer app version: shows its name and notes; "update" opens its download address.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context, Version version) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.update_tv_title)).setText("发现新版本 " + version.name);
        ((TextView) findViewById(R.id.update_tv_content)).setText(version.content);
        findViewById(R.id.update_btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.update_btn_sure).setOnClickListener(v -> {
            // Dismissing first closes the dialog however startActivity turns out.
            dismiss();
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url)));
        });
    }
}
