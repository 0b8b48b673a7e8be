package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * The sign-in answer's user name, which is also the chat account.
 */
public class AppToken implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
