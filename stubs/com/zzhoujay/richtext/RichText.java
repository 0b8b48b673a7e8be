// Replacement for the rich-text library com.zzhoujay.richtext, written for this app:
// only the members the app calls.
package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

/** Renders an HTML string into a TextView: {@code RichText.fromHtml(html).into(textView)}. */
public class RichText {

    private final String mHtml;

    private RichText(String html) {
        mHtml = html;
    }

    public static RichText fromHtml(String html) {
        return new RichText(html);
    }

    @SuppressWarnings("deprecation")
    public void into(TextView textView) {
        textView.setText(mHtml == null ? "" : Html.fromHtml(mHtml));
    }
}
