/*
 * Subclass of the banner library's view pager that only passes its plain and XML-inflation
 * constructors through to the parent, adding no behaviour.
 */
package cn.com.pelveno.administrator.myapplication.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.view.BannerViewPager;

public class CustomViewPager extends BannerViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
