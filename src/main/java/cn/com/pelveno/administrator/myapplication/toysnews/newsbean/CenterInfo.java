/*
 * CenterInfo is a holder for a user's profile counters and attestation flag.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class CenterInfo {
    public String Id ;
    public String nickname;
    public String head;
    public int follownum;
    public int fansnum;
    public int collectnum;
    public int wtoutiaonum;
    public int isAttestation; //是否是批发商和品牌商   1是0否


    /**
     * Only Id, nickname, follownum, collectnum and wtoutiaonum are printed. head, fansnum and
     * isAttestation are left out of the string.
     */
    @Override
    public String toString() {
        return "CenterInfo{" +
                "Id=" + Id +
                ", nickname='" + nickname + '\'' +
                ", follownum=" + follownum +
                ", collectnum=" + collectnum +
                ", wtoutiaonum=" + wtoutiaonum +
                '}';
    }
}
