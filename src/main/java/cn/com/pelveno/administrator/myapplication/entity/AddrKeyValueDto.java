package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * One region of the province/city/area pickers: key is its id, value its name.
 */
public class AddrKeyValueDto implements Serializable {

    private int key;
    private String value;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
