package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A service order item waiting for a reservation. No screen reads its values yet.
 */
public class ServerDto implements Serializable {
}
