/*
 * Wraps a single Result object under the field name result.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.Result;

public class ResultData {
    public Result result;
}
