/*
 * Declares the app's HTTP contract with its backend as a Retrofit interface. Each abstract method
 * maps to one relative endpoint path: the token, ids and paging offsets go in the query string,
 * and text, files or JSON go in form, multipart or raw bodies. The single shared proxy built from
 * BASE_URL turns a method call into a retrofit2 Call, and nothing is sent until the caller
 * executes or enqueues it. Gson parses typed results into the bean classes. Methods declared with
 * ResponseBody hand back the raw payload for the caller to parse.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbase;

import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Article;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ArticleChannel;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ArticleReview;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ArticleReviewReply;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.CarouselImage;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.CenterInfo;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Channel;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ChannelTwo;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.CollectData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.FansListData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.FoucsData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.FoucsFenData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.GuessWant;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.HeadReviewData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.HomeTopData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.HomeWTTData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.HomeWeiHead;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.IndexTypeBanner;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Industry;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.MainClass;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.News;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.NewsVideoData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.OtherUserData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Picture;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ReviewDetailData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ReviewDetailList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ReviewDetails;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.SearchImageData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.SearchResult;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.SearchType;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.SearchUserData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.SearchVideoData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.SendCode;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.SmallVideo;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.TTHChannelData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ToysVideoChannel;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.TthHeadlines;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.UpdateHead;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.UploadVideo;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Version;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.VideoChannel;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.WeiHead;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit's create generates the implementation of this interface at runtime from the annotations
 * on each method. The two constants below are implicitly public static final, so they are set
 * once, when the interface is first initialized.
 */
public interface ServiceApi {
    /**
     * Read a single time during interface initialization, so changing the backend.url system
     * property afterwards has no effect on BUILD. Retrofit's Builder.baseUrl rejects a URL whose
     * path does not end in a slash. Every endpoint path here lacks a leading slash, so each one
     * resolves relative to this base and keeps any path segment the base carries.
     */
    String BASE_URL = System.getProperty("backend.url", "http://api.newsapp.example/");

    /**
     * The one proxy all callers share, with one default-configured OkHttpClient behind it. The
     * Gson converter parses typed responses, while Retrofit's built-in handling returns
     * ResponseBody untouched. If BASE_URL is malformed, the builder throws during static
     * initialization, and the first access to this interface fails with an
     * ExceptionInInitializerError.
     */
    ServiceApi BUILD = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(new OkHttpClient())
            .build()
            .create(ServiceApi.class);


    //首页资讯
    @POST("headlines/article.spr")
    Call<DataList<News>> newsArticle(@Query("token") String token, @Query("typeid") long typeid,
                                     @Query("dis") int dis, @Query("start") int start, @Query("mid") int mid);

//    头条号登录
    @FormUrlEncoded
    @POST("login/login.spr")
    Call<Data<Login>> userLogin(@Field("account") String account,
                                @Field("pwd") String pwd, @Query("os") int os);

//    头条号栏目
    @POST("headlines/channel.spr")
    Call<Data<Channel>> newsChannel();

//    新闻 取消收藏
    @POST("headlines/cancelcollect.spr")
    Call<ResultData> newsCancelCollect(@Query("token") String token, @Query("id") long id);

    //新闻 视频取消点赞
    @POST("headlines/cancelarticlezan.spr")
    Call<ResultData> newsVideoCancleZan(@Query("token") String token, @Query("id") long id);

    //    新闻 收藏
    @POST("headlines/collect.spr")
    Call<ResultData> newsAddCollect(@Query("token") String token, @Query("id") long id);


//    搜索
    @FormUrlEncoded
    @POST("headlines/searchv.spr")
    Call<DataList<News>> newsSearch(@Field("keywords") String keywords,@Query("start") int start,@Query("mid") int mid,@Query("token") String token);

//    搜索用户(新)
    @FormUrlEncoded
    @POST("search/v1/userSearchList.spr")
    Call<DataList<SearchUserData>> newSearchUser(@Query("token") String token, @Field(value = "content") String content, @Query("start") int start);

//    搜索图文(新)
    @FormUrlEncoded
    @POST("search/v1/tuwenSearchList.spr")
    Call<DataList<SearchImageData>> newSearchImage(@Query("token") String token,@Field(value = "content")  String content, @Query("start") int start);

    //    搜索微头条(新)
    @FormUrlEncoded
    @POST("search/v1/weitoutiaoSearchList.spr")
    Call<DataList<HomeWTTData>> newSearchWTT(@Query("token") String token, @Field(value = "content") String content, @Query("start") int start);

//    搜索视频(新)
    @FormUrlEncoded
    @POST("search/v1/videoSearchList.spr")
    Call<DataList<SearchVideoData>> newSearchVideo(@Query("token") String token, @Field(value = "content") String content, @Query("start") int start);


    //    头条图集详情
    @POST("headlines/detailsforphoto.spr")
    Call<Data<Picture>> newsPictureDetails(@Query("id") long id);

    //    头条图集详情
    @POST("headlines/detailsforphoto.spr")
    Call<Data<Picture>> newsPictureDetails(@Query("token") String token, @Query("id") long id, @Query("mid") int mid);

    //第三方登陆
    @FormUrlEncoded
    @POST("login/loginforthree.spr")
    Call<Data<Login>> loginForThree(@Query("access_token") String access_token, @Query("head") String head,
                                    @Field("nickname") String nickname, @Query("os") int os, @Query("type") int type);

//    标题配图新闻id
    @POST("headlines/details.spr")
    Call<Data<Article>> newsArticleDetails(@Query("token") String token,@Query("id") long id);

    /**
     * Overload without a token, hitting the same details endpoint as the token version above. Java
     * tells them apart only by parameter list, so passing just a long id selects this one.
     */
    @POST("headlines/details.spr")
    Call<Data<Article>> newsArticleDetails(@Query("id") long id);

//   视频新闻id
    @POST("headlines/details.spr")
    Call<ResponseBody> newsVideoDetails(@Query("id") long id);

    //  视频新闻id
    @POST("headlines/details.spr")
    Call<Data<SmallVideo>> newsVideoDetails(@Query("token") String token, @Query("id") long id);


    //    新闻视频点赞
    @POST("headlines/zan.spr")
    Call<ResultData> newsVideoZan(@Query("token") String token, @Query("id") long id);


    /**
     * Sends a single user id as a string under the query key userid. The cancel call below uses
     * the plural key userids instead, so the two are not symmetric in how ids are passed.
     */
    @POST("userinfo/follow.spr")
    Call<ResultData> addoFllow(@Query("token") String token, @Query("userid") String userId);

    //    我的关注
    @POST("userinfo/follows.spr")
    Call<DataList<FoucsData>> followsData(@Query("token") String token, @Query("start") int start);

    //    我的粉丝
    @POST("userinfo/fans.spr")
    Call<DataList<FoucsFenData>> fansData(@Query("token") String token, @Query("start") int start);

    /**
     * Token-only request whose JSON is parsed into a CenterInfo bean wrapped in Data.
     */
    @POST("userinfo/info.spr")
    Call<Data<CenterInfo>> centerInfo(@Query("token") String token);

    /**
     * Same path and parameters as fansData, but Gson maps the response into FansListData rather
     * than FoucsFenData. The target type is chosen by which method the caller invokes, not by
     * anything the server returns.
     */
    @POST("userinfo/fans.spr")
    Call<DataList<FansListData>> centerFansList(@Query("token") String token, @Query("start") int start);

    @FormUrlEncoded
    @POST("userinfo/updatenickname.spr")
    Call<ResultData> updateNickname(@Query("token") String token, @Field("nickname") String nickname);

    /**
     * Returns the raw ResponseBody, so the caller must read and parse the payload itself and is
     * responsible for closing the body.
     */
    @POST("userinfo/messagelist.spr")
    Call<ResponseBody> centerMessageNotic(@Query("token") String token, @Query("start") int start);

    /**
     * The photo value is sent as a query-string parameter, not as a multipart file part. Retrofit
     * URL-encodes whatever string is passed here.
     */
    @POST("userinfo/updatehead.spr")
    Call<Data<UpdateHead>> updateHead(@Query("token") String token,@Query("photo") String photo);

    /**
     * Takes its ids as one string under the key userids, unlike the single userid sent when
     * following.
     */
    @POST("userinfo/cancelfollow.spr")
    Call<ResultData> cancleFollow(@Query("token") String token, @Query("userids") String userids);

//    微头条模块（老版）
    @POST("microHead/weitoutiao.spr")
    Call<DataList<HomeWTTData>> weiTouTiao(@Query("token") String token, @Query("start") int start);

//    微头条模块（新版）
    @POST("microHead/v1/weitoutiao.spr")
    Call<DataList<HomeWTTData>> weiTouTiao1(@Query("token") String token, @Query("start") int start);


    //    微头条置顶区域
    @POST("microHead/weitoutiaoTop.spr")
    Call<DataList<HomeTopData>> weitoutiaoTop();

    //    微头条取消点赞
    @POST("microHead/cancelzan.spr")
    Call<ResultData> headCancleZan(@Query("token") String token, @Query("id") long id);

    /**
     * Parsed into the same HomeTopData bean as weitoutiaoTop, but from the v1 attentionsTop path,
     * and this request carries the token.
     */
    @POST("microHead/v1/attentionsTop.spr")
    Call<DataList<HomeTopData>> headGZnumber(@Query("token") String token);

    /**
     * Paired with headCancleZan above: both take the same token and long id in the query, so the
     * caller has to choose between them to toggle the state.
     */
    @POST("microHead/zan.spr")
    Call<ResultData> headZan(@Query("token") String token, @Query("id") long id);

    /**
     * Same token and id shape as the like call. It is paired with headCancleCollect below on a
     * separate path.
     */
    @POST("microHead/collect.spr")
    Call<ResultData> headCollect(@Query("token") String token, @Query("id") long id);

    /**
     * Undoes headCollect. The parameter names and types match it, so one id value serves both
     * directions.
     */
    @POST("microHead/cancelcollect.spr")
    Call<ResultData> headCancleCollect(@Query("token") String token, @Query("id") long id);

    /**
     * Mixes encodings: the post id is in the query, while the comment text goes in the form body.
     * This differs from reviewArticle near the end, which sends its content as a query parameter.
     */
    @FormUrlEncoded
    @POST("microHead/review.spr")
    Call<ResultData> headSendReview(@Query("token") String token, @Query("id") long id,
                                   @Field("content") String content);

    //    微头条底部供应模块
    @POST("microHead/v1/gongying.spr")
    Call<DataList<HomeWeiHead>> gongYing(@Query("token") String token, @Query("typeid") int typeid,
                                         @Query("start") int start);

    /**
     * Takes no token, so the request is identified only by the other user's uid string and the
     * paging offset start.
     */
    @POST("headlines/othersHeadlinesList.spr")
    Call<DataList<News>> otherTTHList(@Query("uid") String uid, @Query("start") int start);



    //    微头条评论详情
    @POST("microHead/review_detail.spr")
    Call<Data<ReviewDetailData>> wttReviewDetail(@Query("token") String token, @Query("rid") long rid);
    //    微头条评论  点赞
    @POST("microHead/reviewzan.spr")
    Call<ResultData> wttReviewZan(@Query("token") String token, @Query("id") long id, @Query("replyType") int replyType);
    //    微头条取消评论点赞
    @POST("microHead/cancleReviewzan.spr")
    Call<ResultData> wttReviewCancleZan(@Query("token") String token, @Query("id") long id, @Query("replyType") int replyType);

    //    微头条 子评论列表
    @POST("microHead/review_sub_list.spr")
    Call<DataList<ReviewDetailList>> wttReviewDetailList(@Query("token") String token, @Query("rid") long rid,
                                                         @Query("start") int start);
    //    资讯 子评论列表
    @POST("headlines/commentReviewList.spr")
    Call<DataList<ArticleReviewReply>> commentReviewList(@Query("token") String token, @Query("rid") long rid,
                                                      @Query("start") int start);

    //    微头条 对评论回复
    @POST("microHead/subreview.spr")
    Call<ResultData> wttReviewReply(@Query("token") String token, @Query("commentId") long commentId, @Query("rid") long rid,
                                      @Query("content") String content, @Query("replyType") int ReplyType);


    // 资讯中回复的回复
    @POST("headlines/reviewComment.spr")
    Call<ResultData> reviewComment(@Query("token") String token, @Query("commentId") long commentId,
                                      @Query("rid") long rid, @Query("content") String content, @Query("replyType") int ReplyType);

    //    头条频道资讯列表
    @POST("headlines/article.spr")
    Call<DataList<TTHChannelData>> channelTTH(@Query("token") String token, @Query("typeid") long typeid,
                                              @Query("start") int start);


    //    头条短视频栏目设置
    @POST("headlines/channelRecommend.spr")
    Call<DataList<Channel.Arr>> channelRecommend();

    /**
     * Older path without the v1 segment, returning raw bytes. otherUserList calls the v1 path with
     * the same uid and start and gets a typed DataList of WeiHead instead.
     */
    @POST("microHead/otheruser/list.spr")
    Call<ResponseBody> otherWeiHead(@Query("uid") String uid, @Query("start") int start);

    //    微头条栏目
    @POST("microHead/v1/indextypebanner.spr")
    Call<Data<IndexTypeBanner>> IndexTypeBanner(@Query("typeid") int typeId);

    //    微头条删除
    @POST("microHead/del.spr")
    Call<ResultData> weiTTDelete(@Query("token") String token, @Query("id") long id);

    //    头条资讯删除
    @POST("auth/del.spr")
    Call<ResultData> tthDelete(@Query("token") String token, @Query("id") long id);

    //    版本更新
    @POST("sys/version.spr")
    Call<Data<Version>> updateVersion(@Query("os") String os);
    //    微头条内容详情
    @POST("microHead/v1/detail.spr")
    Call<ResponseBody> headDetail(@Query("token") String token, @Query("id") long id);

    //    微头条内容详情交流区
    @POST("microHead/v1/forwardlist.spr")
    Call<DataList<HeadReviewData>> headDetailForword(@Query("id") long id, @Query("start") int start);

    //    微头条 评论
    @POST("microHead/reviews.spr")
    Call<DataList<HeadReviewData>> HeadReview(@Query("token") String token, @Query("id") long id,
                                              @Query("start") int start);

    //关注将用户列表
    @POST("headlines/followmorelist.spr")
    Call<DataList<SearchUserData>> followMoreList(@Query("token") String token, @Query("start") int start, @Query("mid") int mid);


//    关注新闻
    @POST("headlines/followlist.spr")
    Call<DataList<HomeWTTData>> newsFollowList(@Query("token") String token, @Query("start") int start);

    /**
     * Sent with POST and no parameters. Gson parses the result into ArticleChannel.
     */
    @POST("auth/articleChannel.spr")
    Call<Data<ArticleChannel>> articleChannel();

    /**
     * The same auth/videoChannel.spr path is also called by toysVideoChannel, which uses GET and
     * parses into ToysVideoChannel. The bean chosen depends only on which method the caller uses.
     */
    @POST("auth/videoChannel.spr")
    Call<Data<VideoChannel>> videoChannel();


    //    分享  成功回调
    @POST("microHead/sharecount.spr")
    Call<ResultData> shareSuccess(@Query("id") long id);

    /**
     * A paged list keyed by token and start offset, parsed into TthHeadlines beans.
     */
    @POST("auth/headlinesList.spr")
    Call<DataList<TthHeadlines>> tthHeadlinesList(@Query("token") String token, @Query("start") int start);

    /**
     * Takes the long typeid, like newsArticle and channelTTH, and returns one ChannelTwo wrapped
     * in Data.
     */
    @POST("headlines/getTwoClass.spr")
    Call<Data<ChannelTwo>> getTwoClass(@Query("typeid") long typeid);
//上传视频
    @Multipart
    @POST("auth/uploadvideo.spr")
    Call<Data<UploadVideo>> tthUploadVideo(@Query("token")String token, @Part MultipartBody.Part file);

    /**
     * The caller must build the RequestBody with JSON bytes. Retrofit applies the Content-Type
     * from this Headers annotation to the request in place of the media type the RequestBody
     * carries.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("auth/releasevideo.spr")
    Call<ResultData> tthReleaseVideo(@Body RequestBody body);

    /**
     * Same arrangement as tthReleaseVideo. Only the path differs, so the JSON shape the caller
     * serializes must match what this endpoint expects.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("auth/releaseImgTxt.spr")
    Call<ResultData> tthReleaseImgTxt(@Body RequestBody body);

    /**
     * Splits its inputs: phone and os go in the query string, while pwd and name are form fields.
     * That split is why FormUrlEncoded is needed.
     */
    @FormUrlEncoded
    @POST("login/register_personal.spr")
    Call<Data<Login>> personalRegister(@Query("phone") String phone, @Field("pwd") String pwd,
                                       @Field("name") String name, @Query("os") int os);

    /**
     * Filters the paged list by two integer codes, type and hltype, which are sent unchanged as
     * query values alongside the token and start offset.
     */
    @POST("userinfo/collects.spr")
    Call<DataList<CollectData>> headCollects(@Query("token") String token, @Query("type") int type,
                                             @Query("hltype") int hltype, @Query("start") int start);

//    头条短视频 计数
    @POST("headlines/videoCount.spr")
    Call<ResultData> newsVideoCount(@Query("id") long id, @Query("mid") int mid, @Query("token") String token);

//    玩具视频栏目
    @GET("auth/videoChannel.spr")
    Call<Data<ToysVideoChannel>> toysVideoChannel();

//    头条短视频列表
    @GET("headlines/toysvideolist.spr")
    Call<DataList<NewsVideoData>> toysVideoList(@Query("token") String token,
                                                @Query("start") int start, @Query("typeid") long typeid);

//获取验证码
    @POST("login/register_checkPhone.spr")
    Call<Data<SendCode>> sendCode(@Query("phone") String phone);

//    企业注册
    @FormUrlEncoded
    @POST("login/register_enterprise.spr")
    Call<Data<Login>> CompanyRegister(@Query("phone") String phone, @Field("pwd") String pwd,
                                       @Field("name") String name, @Query("company") String company,
                                       @Query("os") int os);

//    企业完善资料
    @FormUrlEncoded
    @POST("login/setting_enterprise.spr")
    Call<ResultData> settingCompany(@Field("contacts") String contacts, @Query("tradeidentity") String tradeidentity,
                                    @Query("token") String token);


//    转播
    @FormUrlEncoded
    @POST("microHead/v1/forward.spr")
    Call<ResultData> headForwording(@Query("token")String token, @Field(value = "content") String content, @Query("id") long id);

//    提交文章引用
    @FormUrlEncoded
    @POST("auth/releaseacticle.spr")
    Call<ResultData> releaseActicle(@Query("token")String token, @Field(value = "title")String title, @Field(value = "content")String content,@Query(value = "typeid")long typeid, @Query("photos")String photos);

//    提交文章引用
    @FormUrlEncoded
    @POST("auth/releaseacticle.spr")
    Call<ResultData> releaseActicle(@Query("token")String token, @Field(value = "title")String title,@Field(value = "content")String content,@Query(value = "typeid")long typeid, @Query("photos")String photos,@Query(value = "typetwoid")long twotypeid);

//    黄页商品转发
    @POST("yellowPageProdZhuanfa")
    Call<ResultDto> yellowPageShare(@Query("prodId") Long prodId);

//微头条随手拍入口
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("microHead/releasevideo.spr")
    Call<ResponseBody> releaseVideo(@Body RequestBody body);

    //微头条随手拍入口
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("microHead/releaseImgTxt.spr")
    Call<ResponseBody> releaseImgTxt(@Body RequestBody body);

    //    上传视频
    @Multipart
    @POST("microHead/uploadvideo.spr")
    Call<ResponseBody> uploadVideo(@Query("token")String token, @Part MultipartBody.Part file);

//    查询用户 发布的微头条
    @POST("microHead/v1/user/list.spr")
    Call<ResponseBody> userWeiHead(@Query("token")String token, @Query("start")int start);

    /**
     * Typed v1 version of the other-user feed. Gson maps each entry into a WeiHead, unlike the raw
     * otherWeiHead call on the path without v1.
     */
    @POST("microHead/v1/otheruser/list.spr")
    Call<DataList<WeiHead>> otherUserList(@Query("uid")String uid, @Query("start")int start);

    /**
     * Sends both the caller's token and the viewed user's uid as query values. The response is
     * parsed into an OtherUserData bean wrapped in Data.
     */
    @POST("userinfo/otherinfo.spr")
    Call<Data<OtherUserData>> otherInfo(@Query("token")String token, @Query("uid")String uid);

//    点赞自动补全数量
    @POST("microHead/v1/zaxiancount.spr")
    Call<ResponseBody> headLineNumber();
//    官方推荐
    @POST("microHead/gongying.spr")
    Call<DataList<HomeWTTData>> gongYingData(@Query("token") String token, @Query("typeid") int typeid,
                                             @Query("start") int start);
//    商品信息
    @POST("toys/product/detail.spr")
    Call<ResponseBody> productDetail(@Query("id")long id);

//    首页搜索
    @FormUrlEncoded
    @POST("toys/search.spr")
    Call<DataList<SearchResult>> homeSearch(@Field("keyword")String keyword,
                                            @Query("priceSort") String priceSort,
                                            @Query("salesSort") String salesSort,
                                            @Query("start")int start,
                                            @Field("typename") String typename,
                                            @Query("typeClass") int typeClass);

//    热门专区
    @POST("toys/mainClass.spr")
    Call<DataList<MainClass>> mainClass();
//    头一分类
    @POST("toys/typeOneList.spr")
    Call<DataList<SearchType>> typeOneList();
//    分类二
    @POST("toys/typeTwoList.spr")
    Call<DataList<SearchType>> typeTwoList(@Query("typeid")int typeid);
//    分类三
    @POST("toys/typeThreeList.spr")
    Call<DataList<SearchType>> typeThreeList(@Query("typeid")int typeid);

//    首页轮播图
    @POST("toys/lunbotu.spr")
    Call<DataList<CarouselImage>> homeCarouselImage();

//    猜你想要
    @POST("toys/guessWant.spr")
    Call<DataList<GuessWant>> guessWant();


//    个人认证申请
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("auth/subPersonalApply.spr")
    Call<ResultData> subPersonalApply(@Body RequestBody body);

//    企业认证申请
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("auth/subCompanyApply.spr")
    Call<ResultData> subCompanyApply(@Body RequestBody body);

//    行业
    @POST("auth/industryList.spr")
    Call<DataList<Industry>> industryList();

//    认证后忘记密码验证手机号
    @POST("login/forgetPwd.spr")
    Call<Data<SendCode>> forgetPwdVerPhone(@Query("phone")String phone);

//    认证后忘记密码重设密码
    @FormUrlEncoded
    @POST("login/settingPwd.spr")
    Call<ResultData> forgetPwdRetpwd(@Query("phone")String phone,
                                     @Field("pwd")String pwd);

//    头条赞评论
    @POST("headlines/zanReview.spr")
    Call<ResultData> zanReview(@Query("token")String token,@Query("rid")long rid,@Query("rtype")int rtype);

//    头条取消赞评论
    @POST("headlines/cancleZanReview.spr")
    Call<ResultData> cancleZanReview(@Query("token")String token,@Query("rid")long rid,@Query("rtype")int rtype);

//    头条评论详情
    @POST("headlines/reviewdetail.spr")
    Call<Data<ReviewDetails>> reviewdetail(@Query("token")String token,@Query("rid")long rid);

//    头条文章评论
    @POST("headlines/reviewArticle.spr")
    Call<ResultData> reviewArticle(@Query("token")String token,@Query("aid")long aid,@Query("content")String content);

//    头条资讯评论区
    @POST("headlines/articleReviewList.spr")
    Call<DataList<ArticleReview>> articleReviewList(@Query("token")String token,@Query("aid")long aid,@Query("start")int start);

}
