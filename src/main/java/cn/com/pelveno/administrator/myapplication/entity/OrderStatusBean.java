package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * An order count by status of the user centre. No screen reads its values yet.
 */
public class OrderStatusBean implements Serializable {
}
