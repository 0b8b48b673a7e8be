/*
 * Carries an int tag, an optional string id and an arbitrary payload object.
 */
package cn.com.pelveno.administrator.myapplication.entity;

public class EventCommonBean {
    public int tag;
    public String id;
    /**
     * Typed as Object, so readers must cast it before use.
     */
    public Object obj;

    public EventCommonBean(int tag) {
        this.tag = tag;
    }

    public EventCommonBean(int tag, Object obj) {
        this.tag = tag;
        this.obj = obj;
    }

    public void setId(String id) {
        this.id = id;
    }
}
