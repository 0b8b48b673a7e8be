/*
 * FoucsData is a holder for one followed user. isCheck is a local selection flag for lists and is
 * not among the profile data.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class FoucsData {

    public String head;
    public String nickname;
    public String followuid;
    public String shopname;
    public int zannum;
    public int fansnum;
    public int follownum;
    public int state;//0 免费用户 1 vip用户
    public int userType;//1 已关注 0 未关注 自己正常显示

    /**
     * isCheck starts false by Java default, so every entry begins unselected.
     */
    public boolean isCheck;// 为true说明被选中
}
