/*
 * Pairs a hall id with a picture string.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;

import java.io.Serializable;

public class HallAdvertDto implements Serializable {
    public long hallId;
    public String pic;

    /**
     * Returns ImageUtils.getInstance().getUrl(pic) rather than the fields' values.
     */
    @Override
    public String toString() {
        return ImageUtils.getInstance().getUrl(pic);
    }
}
