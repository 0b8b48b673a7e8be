package cn.com.pelveno.administrator.myapplication.toysnews.newsbase;

/**
 * News API answer holding a single object.
 */
public class Data<T> {
    public Result result;
    public T data;
}
