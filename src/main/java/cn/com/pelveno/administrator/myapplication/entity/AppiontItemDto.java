package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A service reservation. No screen reads its values yet.
 */
public class AppiontItemDto implements Serializable {
}
