/*
 * Holds a promoter application: name, mail, mobile and address strings, a province, city and area
 * id triple, and an int flag beside each of the four contact fields.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class ApplyForPromoterDto implements Serializable {

    /**
     * Changing this value breaks reading instances serialized with the old one.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 真实姓名
     */
    public String realName;

    /**
     * 联系邮件
     */
    public String userMail;

    /**
     * 备注客服表达1有0无
     */
    public int chkRealName;

    /**
     * 联系电话
     */
    public String userMobile;

    /**
     * 备注客服表达1有0无
     */
    public int chkMail;


    /**
     * 联系地址
     */
    public String userAdds;

    /**
     * 备注客服表达1有0无
     */
    public int chkMobile;


    /**
     * 中国的省
     */
    public long provinceid;

    /**
     * 中国的市
     */
    public long cityid;

    /**
     * 区
     */
    public long areaid;

    /**
     * 备注客服表达1有 0无
     */
    public int chkAddr;



}
