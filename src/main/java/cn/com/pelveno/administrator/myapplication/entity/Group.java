/*
 * Holds one group-buying entry as a Serializable bean with an id, name, image and price.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A group-buying product in the group list.
 */
public class Group implements Serializable {

    private long id;
    private String groupName;
    private String groupImage;
    /**
     * groupPrice is a boxed Double and may be null, so unboxing it for arithmetic or a double
     * parameter without a null check throws NullPointerException.
     */
    private Double groupPrice;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public void setGroupImage(String groupImage) {
        this.groupImage = groupImage;
    }

    public Double getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(Double groupPrice) {
        this.groupPrice = groupPrice;
    }
}
