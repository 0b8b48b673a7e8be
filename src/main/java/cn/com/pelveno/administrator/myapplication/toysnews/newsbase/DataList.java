package cn.com.pelveno.administrator.myapplication.toysnews.newsbase;

import java.util.List;

/**
 * News API answer holding a list of objects.
 */
public class DataList<T> {
    public Result result;
    public List<T> data;
}
