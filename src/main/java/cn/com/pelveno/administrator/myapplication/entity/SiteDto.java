package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A service site. No screen reads its values yet.
 */
public class SiteDto implements Serializable {
}
