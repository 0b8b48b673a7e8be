/*
 * Holds the user's account details as six String fields with accessors. Any of them can be null
 * when the data lacks it, and no value is checked or changed on the way in.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * The user's account details.
 */
public class UserDetailDto implements Serializable {

    private String userName;
    private String nickName;
    private String portraitPic;
    /**
     * A free String rather than a fixed set of values, so any text is accepted and stored
     * unchanged.
     */
    private String sex;
    private String mobile;
    private String commonAddr;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortraitPic() {
        return portraitPic;
    }

    public void setPortraitPic(String portraitPic) {
        this.portraitPic = portraitPic;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCommonAddr() {
        return commonAddr;
    }

    public void setCommonAddr(String commonAddr) {
        this.commonAddr = commonAddr;
    }
}
