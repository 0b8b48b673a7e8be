/*
 * Holds one category node as a Serializable bean: childrenList holds more CategoryDto objects, so
 * one value can carry a whole tree, and serializing it walks every level.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A product category with its children. identfy, parent and blank are set by the
 * category grid for its own rows.
 */
public class CategoryDto implements Serializable {

    private long id;
    private String name;
    private String pic;
    /**
     * An unset childrenList is null, so code descending the tree must check for null as well as
     * empty before iterating.
     */
    private List<CategoryDto> childrenList;
    private long identfy;
    private String parent;
    /**
     * blank is a primitive boolean and starts false; identfy starts at 0 and parent at null until
     * set.
     */
    private boolean blank;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public List<CategoryDto> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<CategoryDto> childrenList) {
        this.childrenList = childrenList;
    }

    public long getIdentfy() {
        return identfy;
    }

    public void setIdentfy(long identfy) {
        this.identfy = identfy;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public boolean isBlank() {
        return blank;
    }

    public void setBlank(boolean blank) {
        this.blank = blank;
    }
}
