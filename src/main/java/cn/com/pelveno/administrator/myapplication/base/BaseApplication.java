package cn.com.pelveno.administrator.myapplication.base;

import android.app.Application;
import android.content.Context;

import cn.com.pelveno.administrator.myapplication.greenDao.DaoMaster;
import cn.com.pelveno.administrator.myapplication.greenDao.DaoSession;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.LocationData;
import cn.com.pelveno.administrator.myapplication.utils.ActivityCollectUtils;
import cn.com.pelveno.administrator.myapplication.utils.ToastTipUtil;

/**
 * The application: holds the app context and the greenDAO session of the app's database.
 * locationData is the user's last known place, null while none is known.
 */
public class BaseApplication extends Application {

    private static Context sContext;
    private static DaoSession sDaoSession;
    public static LocationData locationData;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        sDaoSession = DaoMaster.newDevSession(this, "zhaotoys.db");
        ActivityCollectUtils.init(this);
        ToastTipUtil.init(this);
    }

    public static Context getContext() {
        return sContext;
    }

    public static DaoSession getDaoSession() {
        return sDaoSession;
    }
}
