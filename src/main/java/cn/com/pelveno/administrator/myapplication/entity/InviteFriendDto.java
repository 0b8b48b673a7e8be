/*
 * Holds a user name, domain name and share url as public strings.
 */
package cn.com.pelveno.administrator.myapplication.entity;

public class InviteFriendDto {
    public String userName;
    public String domainName;
    public String shareUrl;

}
