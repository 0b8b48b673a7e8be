package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A bill of the wallet. The screens keep a reference to it but read none of its values.
 */
public class BillDto implements Serializable {
}
