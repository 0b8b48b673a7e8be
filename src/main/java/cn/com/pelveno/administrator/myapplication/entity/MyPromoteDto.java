/*
 * Holds counts and commission figures for the first, second and third levels, plus total, settled
 * and unsettled commission, all as strings. The fixed serialVersionUID keeps the stream id stable
 * when the class changes.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/** 我的推广实体 */
public class MyPromoteDto implements Serializable {
	private static final long serialVersionUID = 1L;
    public String firstCount;
    public String firstDistCommis;
    public String secondCount;
    public String secondDistCommis;
    public String settledDistCommis;
    public String thirdCount;
    public String thirdDistCommis;
    public String totalDistCommis;
    public String unsettleDistCommis;
}
