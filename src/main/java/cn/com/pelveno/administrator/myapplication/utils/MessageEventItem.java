/*
 * Int codes for MessageEvent.item: 0 to 3 select the four home tabs, and 4 to 9 each request a
 * refresh of the screen or list that its comment names.
 */
package cn.com.pelveno.administrator.myapplication.utils;

public class MessageEventItem {
    public static final int  HOME_ITEM=0;//首页
    public static final int  CLASSY_ITEM=1;//分类
    public static final int  SHOP_CAR_ITEM=2;//购物车
    public static final int  USER_CENTER_ITEM=3;//我的

    public static final int  REFRESH_PHOTO=4;//更新头像
    public static final int  REFRESH_SUBMIT_ORDER=5;//刷新待付款
    public static final int  REFRESH_ADDRESS=6;//刷新地址
    public static final int  REFRESH_COMMENT=7;//刷新评论列表
    public static final int  REFRESH_USERINFO=8;//刷新userinfo
    public static final int  REFRESH_REFOUN_ADDRESS=9;//刷新退单地址
}
