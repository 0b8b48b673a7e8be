package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import java.util.List;

/**
 * 小视频详情返回的json结构体
 */

public class SmallVideo {
    /**
     * Either list below stays null when not filled, so check it before iterating.
     */
    public long Id;//文章ID
    public int type;//视频小类型
    public String source;//发布人
    public String user_id;//发布人ID
    public String title;//视频标题
    public int readnum;//阅读数量
    public int reviewnum;//评论数量
    public String crtime;//视频发布时间
    public int zannum;//点赞数量
    public String filename;//视频封面
    public String filephoto;//视频文件地址
    public String timer;//视频时长
    public String shareUrl;
    public String shareTitle;
    public String sharePhoto;
    public String shareContent;
    public List<Review> reviewlist;//评论列表
    public List<RecList> list;//相关视频
    /**
     * Both flags are ints rather than booleans, and their values come from the returned data.
     */
    public int iscollect;//是否收藏
    public int iszan;//是否赞过

    public static class Review {
        public long review_id;//评论文章ID
        public String review_uid;//评论人ID
        public String review_nickname;//评论人昵称
        public String review_content;//评论内容
        public String review_crtime;//评论时间
        public String review_head;//评论人头像地址
        public int review_zan;//评论点赞数
        public int review_iszan;//是否赞过
    }

    /**
     * Related video entry. The list_ prefix keeps these fields apart from the parent's.
     */
    public static class RecList {
        public long list_id;//相关视频ID
        public String list_title;//相关视频标题
        public int list_reviewnum;//相关视频评论数量
        public int list_readnum;
        public String list_filename;
        public String list_timer;
        public String list_source;
        public String list_filephoto;
    }
}
