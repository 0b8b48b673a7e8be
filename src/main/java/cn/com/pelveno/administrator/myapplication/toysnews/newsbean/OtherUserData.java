/*
 * Flat bean for another user's profile: string identity fields plus int state and counters.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class OtherUserData {
    public String Id, nickname, head, city, company_name;
    public int state, type, follownum, fansnum, zannum, productnum, toutiaonum, wtoutiaonum, total;
}
