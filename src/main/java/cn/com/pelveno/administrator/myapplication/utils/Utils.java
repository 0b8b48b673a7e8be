/*
 * Gathers stateless helpers that the screens call directly. They cover toasts shown through the
 * application context, dp and screen-size conversions from display metrics, and text setup for
 * emoji, tappable "@name" prefixes and space-free input. They also cover a shared tab-strip style
 * and small file, package, drawable and layout helpers. No fields are kept, so calls do not affect
 * one another.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.toysnews.newslistener.OnChildItemClicklistener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;

import com.rockerhieu.emojicon.EmojiconHandler;

import java.io.File;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Toasts, sizes, text helpers and small device queries used across the screens.
 */
public class Utils {

    /**
     * Uses the app-wide context from BaseApplication, so this can be called where no Context is at
     * hand.
     */
    public static void showToast(String msg) {
        showToast(BaseApplication.getContext(), msg);
    }

    public static void showToast(Context context, String msg) {
        // The application context keeps the toast from holding on to the calling activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28, and at density 1.5 gives 15.5, cast to 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Shows text in textView with its emoji codes drawn as emoji images of the text's size. */
    public static void setTextView(Context context, TextView textView, String text) {
        if (text == null) {
            textView.setText("");
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The emoji images take the view's current text size in pixels, so a text size set later
        // does not rescale them.
        int size = (int) textView.getTextSize();
        EmojiconHandler.addEmojis(context, builder, size, size);
        textView.setText(builder);
    }

    /**
     * Shows text ("@name:content") in textView with the "@name" part tinted and tappable; a tap on
     * it is passed to listener (position 0).
     */
    public static void setTextViewSpannable(Context context, TextView textView, String text,
                                            final OnChildItemClicklistener listener) {
        SpannableString spannable = new SpannableString(text);
        // Only the part from the first "@" up to, but not including, the first ":" is styled, so
        // "@abc:hi" tints "@abc". Without such a pair, the text is shown plain.
        int start = text.indexOf("@");
        int end = text.indexOf(":");
        if (start >= 0 && end > start) {
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClicklistener(widget, 0);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#15b2e7")), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        // LinkMovementMethod lets the ClickableSpan receive taps; without it the span would only
        // be colored.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** The app's look of a tab strip; with shouldExpand the tabs share the strip's width. */
    public static void setUpMaterialTab(Context context, PagerSlidingTabStrip tabs, boolean shouldExpand) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The 2.5 dp indicator height and the 16 sp text size are turned into pixels with the
        // screen's display metrics.
        tabs.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
        tabs.setIndicatorColorResource(R.color.colorPrimary);
        tabs.setIndicatorinFollowerTv(true);
        tabs.setTextColorResource(R.color.font_99);
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, dm));
        tabs.setSelectedTextColorResource(R.color.colorPrimary);
        tabs.setUnderlineHeight(0);
        tabs.setUnderlineColorResource(R.color.common_bg);
        tabs.setTabBackground(0);
        tabs.setShouldExpand(shouldExpand);
    }

    /** text, or "" when it is null. */
    public static String getNoEmptyText(String text) {
        // TextUtils.isEmpty treats both null and "" as empty, so both give "". Whitespace-only
        // text is returned unchanged.
        return TextUtils.isEmpty(text) ? "" : text;
    }

    /** Keeps spaces from being typed into editText. */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = (source, start, end, dest, dstart, dend) ->
                source.toString().contains(" ") ? source.toString().replace(" ", "") : null;
        InputFilter[] old = editText.getFilters();
        // Filters already on the field, such as a length limit, are kept, and this one is appended
        // last.
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false without deleting when the path is missing or is a directory.
        return file.isFile() && file.delete();
    }

    /** The installed versionName, or "" when unknown. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** A rounded rectangle filled with fillColor and edged strokeWidth px of strokeColor. */
    public static GradientDrawable getShape(int shape, int fillColor, int strokeWidth, int strokeColor,
                                            float radius) {
        GradientDrawable drawable = new GradientDrawable();
        // The corner radius only shows when shape is GradientDrawable.RECTANGLE.
        drawable.setShape(shape);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static void setViewSize(View view, int width, int height) {
        // The view must already have layout params, for example from being inflated or added to a
        // parent. They are changed in place and set again so that a new layout is requested.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /** The first run of digits in text (e.g. an order number), or "" without one. */
    public static String getNumByStr(String text) {
        Matcher matcher = Pattern.compile("\\d+").matcher(text);
        // find takes the leftmost run of digits, so "ID 4721 x5" gives "4721".
        return matcher.find() ? matcher.group() : "";
    }

    /** The app's own folder under root (root ends with a separator). */
    public static String getAppPath(String root) {
        // Root "/storage/" gives "/storage/myapplication/". OSUtils.getSdCardDirectory has no
        // trailing separator, so one has to be appended before passing its result here.
        return root + "myapplication" + File.separator;
    }

    public static boolean checkCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}
