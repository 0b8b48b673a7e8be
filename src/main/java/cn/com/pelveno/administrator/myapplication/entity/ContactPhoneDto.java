/*
 * Wraps a single phone number string in a serializable object.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ContactPhoneDto implements Serializable {

    /**
     * 电话号码
     */
    public String phone;

}
