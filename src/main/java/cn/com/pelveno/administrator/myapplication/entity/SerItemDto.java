package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A service item of a reservation. No screen reads its values yet.
 */
public class SerItemDto implements Serializable {
}
