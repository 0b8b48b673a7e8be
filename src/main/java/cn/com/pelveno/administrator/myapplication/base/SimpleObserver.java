package cn.com.pelveno.administrator.myapplication.base;

import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import rx.Observer;

/**
 * An Observer whose subclasses override only the events they need: values and completion are
 * ignored, errors are logged.
 */
public class SimpleObserver<T> implements Observer<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.LogShitou("SimpleObserver==onError=" + e.getMessage());
    }
}
