package cn.com.pelveno.administrator.myapplication.activity;

/**
 * The photo search camera under the name the search screens start it by.
 */
public class CameraActivity1 extends CameraActivity {
}
