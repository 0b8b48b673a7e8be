/*
 * Pairs an int custom parameter with a page result object, both private behind a getter and
 * setter.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * 积分列表的实体
 */
public class IntegralPageDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private int customParam;

    /**
     * Null until setResult is called; getResult returns the same reference.
     */
    private PageSupportDto result;

    public int getCustomParam() {
        return customParam;
    }

    public void setCustomParam(int customParam) {
        this.customParam = customParam;
    }

    public PageSupportDto getResult() {
        return result;
    }

    public void setResult(PageSupportDto result) {
        this.result = result;
    }

}
