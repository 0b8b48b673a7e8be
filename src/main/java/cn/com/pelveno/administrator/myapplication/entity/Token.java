/*
 * Holds the signed-in user's token and account values as plain fields. Unlike the other entities
 * here it does not implement Serializable, so it cannot be put in an Intent or Bundle as a
 * Serializable. It has an empty constructor and an all-fields constructor, and no method checks or
 * derives any value.
 */
package cn.com.pelveno.administrator.myapplication.entity;

/**
 * The signed-in user's token, kept in the TOKEN table by TokenDao; filled from the sign-in answer.
 */
public class Token {

    /**
     * A primitive, so a Token built with the empty constructor has id 0 until it is set.
     */
    private long id;
    private String userId;
    private String accessToken;
    private String verId;
    private String userName;
    private String password;
    /**
     * A primitive long whose unit is not fixed by this class; it is 0 when unset.
     */
    private long time;
    private String sign;
    private String securiyCode;
    private String loginAccount;
    private String loginName;

    /**
     * Leaves every String null and both longs 0; the caller fills the fields through the setters.
     */
    public Token() {
    }

    /**
     * Parameters follow field order. userId, accessToken, verId, userName and password are five
     * Strings in a row, and sign through loginName are four more, so swapped arguments still
     * compile and the values simply land in the wrong fields.
     */
    public Token(long id, String userId, String accessToken, String verId, String userName, String password, long time, String sign, String securiyCode, String loginAccount, String loginName) {
        this.id = id;
        this.userId = userId;
        this.accessToken = accessToken;
        this.verId = verId;
        this.userName = userName;
        this.password = password;
        this.time = time;
        this.sign = sign;
        this.securiyCode = securiyCode;
        this.loginAccount = loginAccount;
        this.loginName = loginName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getVerId() {
        return verId;
    }

    public void setVerId(String verId) {
        this.verId = verId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSecuriyCode() {
        return securiyCode;
    }

    public void setSecuriyCode(String securiyCode) {
        this.securiyCode = securiyCode;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
