/*
 * Pairs a property value id, kept as a String, with its list of picture strings.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures shown for one property value of a product.
 */
public class AppPropValueImgDto implements Serializable {

    private String valueId;
    /**
     * An unset imgList is null, and the setter keeps the caller's list reference rather than a
     * copy.
     */
    private List<String> imgList;

    public String getValueId() {
        return valueId;
    }

    public void setValueId(String valueId) {
        this.valueId = valueId;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
