/*
 * Shows a dialog saying the online showroom is open only to trader accounts. In the fixed message,
 * two phrases and the site address are tinted with the accent colour, and the address is also
 * underlined and clickable, opening the site in WebActivity. The close button calls an optional
 * listener and then dismisses the dialog. setOnCloseListener returns the dialog so it can be
 * chained.
 */
package cn.com.pelveno.administrator.myapplication.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.WebActivity;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

public class EhallTipsDialog extends Dialog implements View.OnClickListener {

    private final String mContent = "抱歉,线上展厅系统只有贸易商身份才能进入，您可以在电脑端登陆示例商城官网：www.shop-portal" +
            ".example入驻申请成为贸易商身份，完成升级即可查询海量样品！";

    public EhallTipsDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ehall_tips);


        // 背景
        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        // The background is built by Utils.getShape from the rectangle type, white, and 5 dp
        // converted to pixels.
        container.setBackground(Utils.getShape(GradientDrawable.RECTANGLE, Color.WHITE, 0, 0, Utils.dp2px(getContext(), 5)));

        // 关闭
        findViewById(R.id.ibtn_close).setOnClickListener(this);

        final TextView tvContent = (TextView) findViewById(R.id.tv_content);
        SpannableString spStr = new SpannableString(mContent);
        // 高亮贸易商身份
        String title = "贸易商身份";
        // indexOf returns only the first match. "贸易商身份" occurs twice in mContent, so only the
        // first one is tinted. The end is start + 5.
        int titleStart = mContent.indexOf(title);
        int titleEnd = titleStart + title.length();
        setForegroundColorSpan(spStr, titleStart, titleEnd);

        String tips = "即可查询海量样品";
        int tipsStart = mContent.indexOf(tips);
        int tipsEnd = tipsStart + tips.length();
        setForegroundColorSpan(spStr, tipsStart, tipsEnd);

        // 链接
        String url = "www.shop-portal.example";
        int urlStart = mContent.indexOf(url);
        int urlEnd = urlStart + url.length();
        setForegroundColorSpan(spStr, urlStart, urlEnd);

        // A click opens the full http address, even though the visible text omits the scheme.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.start(getContext(), "http://www.shop-portal.example/");
            }
        };
        // The underline and click spans cover the same range as the address colour span.
        spStr.setSpan(new UnderlineSpan(), urlStart, urlEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spStr.setSpan(clickableSpan, urlStart, urlEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spStr);
    }

    /**
     * A new span object is made for each call, because setting an existing span again moves it
     * instead of adding a second one.
     */
    private void setForegroundColorSpan(SpannableString sp, int start, int end) {
        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorAccent)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View view) {
        // The caller's listener runs first, then the dialog is dismissed whether or not a listener
        // was set.
        if(mOnClickListener != null) {
            mOnClickListener.onClick(view);
        }
        dismiss();
    }

    private View.OnClickListener mOnClickListener;
    /**
     * Must be called before the close button is tapped to take effect. It returns this for
     * chaining.
     */
    public EhallTipsDialog setOnCloseListener(View.OnClickListener onCloseListener) {
        mOnClickListener = onCloseListener;
        return this;
    }
}
