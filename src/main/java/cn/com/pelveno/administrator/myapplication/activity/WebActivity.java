package cn.com.pelveno.administrator.myapplication.activity;

/**
 * The plain web screen under its other name: WebActivity.starter/start are Web1Activity's and
 * open Web1Activity with the url.
 */
public class WebActivity extends Web1Activity {
}
