/*
 * A product category entry made of a numeric ID, a name and an icon string. It is filled either
 * all at once by the three-argument constructor or field by field after the empty one, which
 * leaves typeid at 0 and both strings null.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class RecommendType implements Serializable{
    /**
     * typeid : 14
     * typename : 女装
     */

    public long typeid;
    public String typename;
    public String icon;

    public RecommendType(long typeid, String typename, String icon) {
        this.typeid = typeid;
        this.typename = typename;
        this.icon = icon;
    }

    public RecommendType() {
    }
}
