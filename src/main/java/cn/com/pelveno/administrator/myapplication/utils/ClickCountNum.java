package cn.com.pelveno.administrator.myapplication.utils;

import android.content.Context;

import cn.com.pelveno.administrator.myapplication.base.SimpleObserver;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;

import rx.schedulers.Schedulers;

/**
 * Reports a click (a view of an article, product, page...) to the backend's click log.
 */
public class ClickCountNum {

    /**
     * @param mid module id
     * @param tid type of the thing clicked in the module
     * @param ct  the id or address of what was clicked
     */
    public static void addClickNum(Context context, String token, int mid, int tid, String ct) {
        RetrofitHelper.getInstance(context).getServer().addClick(token, mid, tid, ct)
                .subscribeOn(Schedulers.io())
                .subscribe(new SimpleObserver<ResultDto>() {
                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("ClickCountNum==addClick=" + resultDto);
                    }
                });
    }
}
