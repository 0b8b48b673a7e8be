/*
 * Holds one property value: its property id, value id and name, plus a selected flag that a picker
 * can toggle.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A value of a product property (e.g. one colour).
 */
public class ProductPropertyValueDto implements Serializable {

    /**
     * Both ids are boxed Longs and may be null. Compare them with equals, because == on Long
     * compares references outside the small cached range.
     */
    private Long propId;
    private Long valueId;
    private String name;
    private boolean selected;

    public Long getPropId() {
        return propId;
    }

    public void setPropId(Long propId) {
        this.propId = propId;
    }

    public Long getValueId() {
        return valueId;
    }

    public void setValueId(Long valueId) {
        this.valueId = valueId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean IsSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
