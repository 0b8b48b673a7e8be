/*
 * Public-field holder for a promoter state code, a count of successful invites and a list of
 * invite notice strings.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class PromoterStatus implements Serializable{

    /**
     * promoterStatus : 0
     */

    public int promoterStatus;
    public int successInviteNum;
    public List<String> inviteNoticeList;


}
