/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit generates an
 * implementation in which each method call describes one request, resolved against the base URL
 * configured on that Retrofit instance. Each argument's annotation decides where it goes: the URL
 * path, the query string, a form-encoded body or a multipart body. Most methods return an rx
 * Observable, which needs an RxJava call adapter on the Retrofit instance and sends nothing until
 * subscribed; the Call methods run only when executed or enqueued. The registered converter parses
 * responses into ResultDto or the other entity types, while the ResponseBody methods return the
 * unparsed body.
 */
package cn.com.pelveno.administrator.myapplication.netUtils;

import cn.com.pelveno.administrator.myapplication.entity.Feedback;
import cn.com.pelveno.administrator.myapplication.entity.HallCount;
import cn.com.pelveno.administrator.myapplication.entity.RecommendTypeDto;
import cn.com.pelveno.administrator.myapplication.entity.RemainMinute;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface RetrofitService {
    @FormUrlEncoded
    @POST("login")
    Observable<ResultDto> login(@FieldMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("forgetPwd")
    Observable<ResultDto> forgetPwd(@FieldMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("p/sendForgetSMSCode")
    Observable<ResultDto> forgetSMS(@Field(value = "mobile") String mobile);

    @FormUrlEncoded
    @POST("userReg")
    Observable<ResultDto> register(@FieldMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("sendRegSMSCode")
    Observable<ResultDto> sendRegSMSCode(@FieldMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("sendSMSCode")
    Observable<ResultDto> getCode(@Field(value = "mobile") String mobile);

    @FormUrlEncoded
    @POST("sendSMSCodeByLogin")
    Observable<ResultDto> getLoginCode(@Field(value = "mobile") String mobile);

    /**
     * curPageNO is a primitive int, so it can never be null and is always written to the body. For
     * example, 1 gives curPageNO=1, and 0 gives curPageNO=0 rather than leaving the page out.
     */
    @FormUrlEncoded
    @POST("p/help")
    Observable<ResultDto> help(@Field(value = "curPageNO") int curPageNO);

    @FormUrlEncoded
    @POST("p/msg/query")
    Observable<ResultDto> messageList(@Field(value = "curPageNO") int curPageNO);

    @POST("p/msg/system/list")
    Observable<ResultDto> broadList(@Query("curPageNO") int curPageNO, @Query("type") int type);

    /**
     * Takes no arguments, so the request carries only what the underlying HTTP client adds, such
     * as headers or cookies. It holds no body fields and no query parameters.
     */
    @POST("p/logout")
    Observable<ResultDto> logout();

    @FormUrlEncoded
    @POST("p/myorder")
    Observable<ResultDto> orderList(@FieldMap Map<String, String> queryMap);

    @POST("p/count")
    Observable<ResultDto> shopCarCount();

    @POST("p/userInfo")
    Observable<ResultDto> userInfo();

    @POST("p/getUserMobile")
    Observable<ResultDto> userMobile();

    @FormUrlEncoded
    @POST("p/myorder/detail")
    Observable<ResultDto> orderDetail(@Field(value = "subNumber") String subNumber);

    @FormUrlEncoded
    @POST("p/orderReceive")
    Observable<ResultDto> orderConfirm(@Field(value = "subNumber") String subNumber);

    @POST("p/order/removeOrder/{subNumber}")
    Observable<ResultDto> orderDele(@Path(value = "subNumber") String subNumber);

    /**
     * The path segment and the form field come from separate arguments, so matching values require
     * passing the number twice. For example, ("A1", "A1") posts to p/order/dropOrder/A1 with body
     * subNumber=A1. A null second argument drops the field but keeps the path.
     */
    @FormUrlEncoded
    @POST("p/order/dropOrder/{subNumber}")
    Observable<ResultDto> orderDele(@Path(value = "subNumber") String subNumber,
                                    @Field("subNumber") String subNumber1);

    @FormUrlEncoded
    @POST("p/updatePhone/sendSMSCode")
    Observable<ResultDto> getPhoneCode(@Field(value = "mobile") String mobile);

    @FormUrlEncoded
    @POST("smsLogin")
    Observable<ResultDto> codeLogin(@FieldMap Map<String, String> queryMap);

    /**
     * Uses the same endpoint and form body as login but returns a plain Call. Nothing is sent
     * until execute() runs it on the current thread, blocking it, or enqueue() runs it
     * asynchronously. A Call instance can run only once, so a retry needs clone().
     */
    @FormUrlEncoded
    @POST("login")
    Call<ResultDto> autoLogin(@FieldMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("app/landing")
    Observable<ResultDto> thirdLogin(@FieldMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("app/landingBindings")
    Observable<ResultDto> thirdLoginBind(@FieldMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("app/getValidationCode")
    Observable<ResultDto> thirdLoginCode(@Field("mobile") String mobile);

    /**
     * The id fills the {id} path segment, and the map becomes the form body. The map has the same
     * rule as login: no null keys or values.
     */
    @FormUrlEncoded
    @POST("p/appGroup/views/{id}")
    Observable<ResultDto> groupViews(@Path(value = "id") String id,
                                     @FieldMap Map<String, String> queryMap);

    @POST()
    Observable<ResultDto> appStartAdv(@Url String url);

    @FormUrlEncoded
    @POST("p/msg/delete")
    Observable<ResultDto> deleMsg(@Field(value = "ids") String ids);

    @FormUrlEncoded
    @POST("p/updatePhone")
    Observable<ResultDto> updatePhone(@FieldMap Map<String, String> queryMap);

    /**
     * All three values go as separate form fields. Any that is null is skipped, so a request with
     * only a code and no newPwd still reaches the server.
     */
    @FormUrlEncoded
    @POST("p/changePwd")
    Observable<ResultDto> changePsd(@Field("code") String code, @Field("newPwd") String newPwd,
                                    @Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("p/updatePaymentPassword")
    Observable<ResultDto> changePayPsd(@Field("securityCode") String securityCode,
                                       @Field("paymentPassword") String paymentPassword,
                                       @Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("p/comments/query")
    Observable<ResultDto> commentList(@Field(value = "curPageNO") int curPageNO);

    //评价详情
    @FormUrlEncoded
    @POST("p/comments/detail")
    Observable<ResultDto> commentDetail(@Field(value = "commId") String commId);

    @FormUrlEncoded
    @POST("p/comments/addComm")
    Observable<ResultDto> addComment(@FieldMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("p/updateUsefulCounts")
    Observable<ResultDto> zan(@Field("prodComId") String prodComId);

    @FormUrlEncoded
    @POST("p/submitFeedback")
    Observable<ResultDto> feedBack(@FieldMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("p/myCoupon")
    Observable<ResultDto> couponList(@FieldMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("p/myRedPack")
    Observable<ResultDto> redpackList(@FieldMap Map<String, String> queryMap);

    /**
     * Both values travel in the form body. A null cancelReason leaves the body with just
     * subNumber.
     */
    @FormUrlEncoded
    @POST("p/cancleOrder")
    Observable<ResultDto> cancleOrder(@Field(value = "subNumber") String subNumber,
                                      @Field(value = "cancelReason") String cancelReason);

    @FormUrlEncoded
    @POST("p/app/coupon/orderCouponsPage")
    Observable<ResultDto> coupon(@Field(value = "type") String type);

    /**
     * GET with two path segments plus a query value. For example, ("5", "2", "1") requests
     * p/app/coupon/selectCoupon/5/2?type=1. A null path argument throws, while a null type only
     * drops the query parameter.
     */
    @GET("p/app/coupon/selectCoupon/{userCouponId}/{opType}")
    Observable<ResultDto> couponSelect(@Path(value = "userCouponId") String userCouponId,
                                       @Path(value = "opType") String opType,
                                       @Query(value = "type") String type);

    //通过活动码充值优惠券
    @FormUrlEncoded
    @POST("p/getCoupon")
    Observable<ResultDto> getCoupon(@Field(value = "couponPwd") String couponPwd);

    @FormUrlEncoded
    @POST("p/getRedPack")
    Observable<ResultDto> getRedPacket(@Field(value = "couponPwd") String couponPwd);

    //领取优惠券
    @POST("p/app/receive/{couponId}")
    Observable<ResultDto> receiveCoupon(@Path(value = "couponId") String couponId);

    @FormUrlEncoded
    @POST("p/updateNickName")
    Observable<ResultDto> updateNick(@Field(value = "nickName") String nickName);

    @FormUrlEncoded
    @POST("p/updateSex")
    Observable<ResultDto> updateSex(@Field(value = "sex") String sex);

    @FormUrlEncoded
    @POST("p/addressList")
    Observable<ResultDto> addressList(@Field(value = "curPageNO") int curPageNO);

    @FormUrlEncoded
    @POST("commentReplyList")
    Observable<ResultDto> getProdReply(@FieldMap Map<String, String> queryMap);

    /**
     * curPageNO goes into the URL query of a POST with an empty body, unlike the form-encoded
     * paging methods above.
     */
    @POST("p/myInquiry")
    Observable<ResultDto> myInquiry(@Query(value = "curPageNO") int curPageNO);

    @POST("p/myInquiry/detail")
    Observable<ResultDto> myInquiryDetail(@Query(value = "subNumber") String subNumber);

    /**
     * Returns the raw ResponseBody instead of a converted object, so the subscriber parses it
     * itself and must close it. Otherwise the underlying connection is not released. The primitive
     * long id is always appended, for example ?id=42.
     */
    @POST("p/removeInquiry")
    Observable<ResponseBody> myInquiryRemove(@Query(value = "id") long id);

    /**
     * Also returns a raw ResponseBody, with the same duty to read and close it. A null subNumber
     * leaves the URL without a query string.
     */
    @POST("p/remindInquiryOffered")
    Observable<ResponseBody> myInquiryOffered(@Query(value = "subNumber") String subNumber);

    @FormUrlEncoded
    @POST("p/refundList")
    Observable<ResultDto> refundList(@Field(value = "curPageNO") int curPageNO);

    //我的退货退款情况详情
    @FormUrlEncoded
    @POST("p/refundDetail/{refundId}")
    Observable<ResultDto> refundDetail(@Path(value = "refundId") String refundId,
                                       @Field(value = "refundId") String refundId1);

    /**
     * Like the other {refundId} methods, it takes the id twice: once for the path and once for the
     * form field. Each argument is encoded independently.
     */
    @FormUrlEncoded
    @POST("p/returnDetail/{refundId}")
    Observable<ResultDto> returnDetail(@Path(value = "refundId") String refundId,
                                       @Field(value = "refundId") String refundId1);

    /**
     * Sends the id in the path and the form, and hands back an unconverted ResponseBody that the
     * caller must close after reading.
     */
    @FormUrlEncoded
    @POST("p/revokeReturn/{refundId}")
    Observable<ResponseBody> revokeReturn(@Path(value = "refundId") String refundId,
                                          @Field(value = "refundId") String refundId1);

    //提交物流图片
    @POST("p/refundOrder/logistics/{returnId}")
    Observable<ResultDto> addLogistic(@Path(value = "returnId") String returnId);

    @FormUrlEncoded
    @POST("p/expensesRecord")
    Observable<ResultDto> spendList(@Field(value = "curPageNO") int curPageNO);

    @FormUrlEncoded
    @POST("p/prodepositLogs")
    Observable<ResultDto> accountBalance(@Field(value = "curPageNO") int curPageNO);

    @FormUrlEncoded
    @POST("p/returnAndRefundList")
    Observable<ResultDto> returnAndRefundList(@Field(value = "curPageNO") int curPageNO);

    @FormUrlEncoded
    @POST("p/returnOrRefundDetail/{refundId}")
    Observable<ResultDto> returnOrRefundDetail(@Path(value = "refundId") String refundId,
                                               @Field(value = "refundId") String refundId1);

    @FormUrlEncoded
    @POST("p/getReturnOrRefund/{refundId}")
    Observable<ResultDto> getReturnOrRefund(@Path(value = "refundId") String refundId,
                                            @Field(value = "refundId") String refundId1);

    //实物退货
    @FormUrlEncoded
    @POST("p/returnGoods/{refundId}")
    Observable<ResultDto> subLogistic(@Path(value = "refundId") int refundId,
                                      @FieldMap Map<String, String> queryMap);


    //服务单
    @FormUrlEncoded
    @POST("p/myServiceOrder/detail")
    Observable<ResultDto> serOrderDetail(@Field(value = "subNumber") String subNumber);

    //服务地址
    @FormUrlEncoded
    @POST("p/queryServiceAddr")
    Observable<ResultDto> getSerAddr(@Field(value = "curPageNO") int curPageNO);
    @FormUrlEncoded
    @POST("p/msg/load/{msgId}")
    Observable<ResultDto> msgDetail(@Path(value = "msgId") String msgId,
                                    @Field(value = "msgId") String msgId1);

    /**
     * The subId goes into the path, and the other three values become form fields. Any null among
     * receiveShopId, title and text is omitted from the body.
     */
    @FormUrlEncoded
    @POST("p/sendSiteMsg/{subId}")
    Observable<ResultDto> deliverTip(@Path(value = "subId") String subId,
                                     @Field(value = "receiveShopId") String receiveShopId,
                                     @Field(value = "title") String title,
                                     @Field(value = "text") String text);

    /**
     * Unlike the methods under p/, the token is an explicit form field here. A null token is
     * silently left out rather than sent empty.
     */
    @FormUrlEncoded
    @POST("company/AuthenticationInfo/{id}")
    Observable<ResultDto> authenticationInfo(@Path(value = "id") String id,
                                             @Field(value = "id") String id1,
                                             @Field(value = "token") String token);

    @FormUrlEncoded
    @POST("company/baseInfo/{id}")
    Observable<ResultDto> purchaseBaseInfo(@Path(value = "id") String id,
                                           @Field(value = "id") String id1,
                                           @Field(value = "token") String token);

    @FormUrlEncoded
    @POST("p/itemRefund/save")
    Observable<ResultDto> itemRefundSave(@FieldMap Map<String, String> queryMap);

    /**
     * Combines query parameters with a form body. The boxed Longs are dropped from the query when
     * null, but the primitive refundAmount is always present. For example, ids 1, 2, 3, a null
     * refundId and 12.5 give ?subId=1&subItemId=2&goodsNum=3&refundAmount=12.5 with no refundId.
     */
    @FormUrlEncoded
    @POST("p/returnItem/save")
    Observable<ResultDto> returnItemSave(@Query(value = "subId") Long subId,
                                         @Query(value = "subItemId") Long subItemId,
                                         @Query(value = "goodsNum") Long goodsNum,
                                         @Query(value = "refundId") Long refundId,
                                         @Query(value = "refundAmount") double refundAmount,
                                         @FieldMap Map<String, String> queryMap);

    /**
     * Same endpoint as newIndexRecommendType, but the response is converted into RecommendTypeDto
     * instead of ResultDto. The two methods therefore depend on different target classes matching
     * the same payload.
     */
    @GET("newIndexRecommendType")
    Observable<RecommendTypeDto> getRecommendType();

    /**
     * Returns a Call, so the caller chooses between synchronous execute() and asynchronous
     * enqueue(). Each Call instance can be run once.
     */
    @GET("newIndexRecommendType")
    Call<ResultDto> newIndexRecommendType();

    @GET("newIndexByLunbotu")
    Call<ResultDto> newIndexByLunbotu();

    @GET("indexWhoSearchProduct")
    Observable<ResultDto> indexWhoSearchProduct();

    /**
     * The id is sent as the user_id query parameter. When it is null, the parameter is omitted and
     * the request goes out without any user.
     */
    @GET("newIndexHasToken/indexWeekFollowMan")
    Call<ResultDto> indexWeekFollowMan(@Query("user_id") String id);

    @GET("appSearch/hotSearch")
    Call<ResultDto> hotSearch();

    /**
     * start is a primitive offset that is always sent. For example, id "7" and start 20 give
     * ?user_id=7&start=20.
     */
    @GET("newIndexHasToken/indexSelectedHeadlinesArticle")
    Call<ResultDto> indexSelectedHeadlinesArticle(@Query("user_id") String id, @Query("start") int start);

    @GET("newIndexHasToken/indexFollowHeadlinesArticle")
    Call<ResultDto> indexFollowHeadlinesArticle(@Query("user_id") String id, @Query("start") int start);

    @GET("p/business/load")
    Observable<ResultDto> businessLoad();

    @GET("p/partnership/load")
    Observable<ResultDto> partnerShipLoad();

    @GET("brandManufactor")
    Call<ResultDto> brandManufactorList();

    @GET("mallIndexByLunbotu")
    Observable<ResultDto> zhaoToysLunbo();

    @GET("mallIndexSpecialBackground")
    Observable<ResultDto> zhaoToysSpecialPic();

    @GET("mallIndexSpecial")
    Observable<ResultDto> zhaoToysSpecial();

    @GET("p/wellBrand")
    Call<ResultDto> wellBrand();//精选品牌

    @GET("appSearch/wellBrand")
    Observable<ResultDto> productWellBrand();//精选品牌

    @GET("mallIndexBrands")
    Observable<ResultDto> zhaoToysBrands();

    @GET("mallIndexBrandFactoryBackground")
    Observable<ResultDto> zhaoToysBrandsBackground();

    @GET("mallIndexGuess")
    Observable<ResultDto> zhaoToysGuess();

    @GET("mallIndexRecommendType")
    Observable<ResultDto> zhaoToysType();

    @GET("brandManufactorTop")
    Call<ResultDto> brandManufactorTop();

    /**
     * The three advert methods are parameterless POSTs returning Call. Each differs only in its
     * path.
     */
    @POST("mall/hall/adverts")
    Call<ResultDto> advertList();

    @POST("hallList/hall/adverts")
    Call<ResultDto> hallListAdverts();

    @POST("index/hall/adverts")
    Call<ResultDto> hallAdverts();

    @GET("appSearch/searchPlaceholder")
    Observable<ResultDto> defaultSearchProduct();

    /**
     * type is a primitive int, so it always appears in the query, for example
     * mallSpecialtop?type=3.
     */
    @GET("mallSpecialtop")
    Observable<ResultDto> mallSpecialtop(@Query(value = "type") int type);

    /**
     * Adds a primitive start offset to the same type parameter. For example, (3, 10) gives
     * ?type=3&start=10.
     */
    @GET("mallSpecialBottom")
    Observable<ResultDto> mallSpecialBottom(@Query(value = "type") int type,
                                            @Query(value = "start") int start);

    @GET("p/recommendPro")
    Call<ResultDto> recommendPro();

    /**
     * The photo travels as a single string form field, so it is URL-encoded into the body rather
     * than sent as a multipart file. The raw ResponseBody must be closed by whoever reads it.
     */
    @FormUrlEncoded
    @POST("searchImg/uploadPhoto")
    Observable<ResponseBody> cameraUploadPhoto(@Field("photo") String imgStr);

    @POST("mallIndexServiceType")
    Observable<ResultDto> HomeMenu();

    @POST("indexOther")
    Observable<ResultDto> getIndex();

    @POST("images/config")
    Observable<ResultDto> getImageConfig();

    //商品区域定位根据城市名返回对应的拼音
    @POST("yellowPageSearchArea")
    @FormUrlEncoded
    Observable<ResultDto> CommodityArea(@Field("cityName") String cityName);

    //商品类目
    @POST("yellowPage/category")
    Observable<ResultDto> CommodityType();

    //商品筛选数据
    @POST("appSearch/yellowPage/prodList")
    Observable<ResultDto> getCommodityDate(@Query("proviceId") Long proviceId,
                                           @Query("cityId") Long cityId,
                                           @Query("categoryId") Integer categoryId,
                                           @Query("keyword") String keyword,
                                           @Query("curPageNO") int curPageNO,
                                           @Query("token") String token,
                                           @Query("mid") int mid);

    //企业筛选条件
    @FormUrlEncoded
    @POST("yellowPage/getCompanySearchConditions")
    Observable<ResultDto> getCompanySearchConditions(@Field("cityName") String cityName);

    /**
     * lng, lat, hotCityId and cityId are boxed, so any that is null is skipped. The primitive ints
     * curPageNO and mid are always included. For example, a null lat with lng 120.1 sends lng but
     * no lat.
     */
    @FormUrlEncoded
    @POST("yellowPage/yellowPageCompanyList")
    Observable<ResultDto> yellowPageCompanyList(@Field("token") String token,
                                                @Field("keyword") String keyword,
                                                @Field("lng") Double lng,
                                                @Field("lat") Double lat,
                                                @Field("managementModel") String managementModel,
                                                @Field("hotCityId") Long hotCityId,
                                                @Field("cityId") Long cityId,
                                                @Field("curPageNO") int curPageNO,
                                                @Field("mid") int mid);

    //点击调用日志
    @FormUrlEncoded
    @POST("interface/behavior/click.spr")
    Observable<ResultDto> addClick(@Field("token") String token, @Field("mid") int mid
            , @Field("tid") int tid
            , @Field("ct") String ct);

    //点击动作埋点
    @FormUrlEncoded
    @POST("interface/behavior/pageCount")
    Observable<ResultDto> pageCount(@Field("type") int type
            , @Field("mid") int mid);

    /**
     * Every entry of the map becomes a form field. A null key or value throws when the request is
     * built.
     */
    @FormUrlEncoded
    @POST("yellowPage/saveApplyPage")
    Observable<ResultDto> saveApplyPage(@FieldMap Map<String, String> queryMap);

    //商家入驻
    @FormUrlEncoded
    @POST("yellowPage/toApplyPage")
    Observable<ResultDto> getManageModel(@Field("token") String token, @Field("mid") int mid);

    /**
     * A null shopId is omitted from the body, while mid, a primitive, is always sent.
     */
    @FormUrlEncoded
    @POST("yellowPage/getCompanyDetail")
    Observable<ResultDto> getCompanyDetail(@Field("shopId") Long shopId,
                                           @Field("mid") int mid,
                                           @Field("token") String token);

    //商品详情轮播
    @POST("yellowPageLunbotu")
    Observable<ResultDto> yellowPageLunbotu();

    /**
     * @param token   用户id
     * @param prodId  商品id
     * @param status  1收藏，2阅读，3点赞，0取消点赞
     */
    @FormUrlEncoded
    @POST("yellowPageProdCollect")
    Observable<ResultDto> yellowPageCollection(@Field("prodId") Long prodId, @Field("status") int status
            , @Field("token") String token
            , @Field("mid") int mid);

    //专题商品详情点赞
    @FormUrlEncoded
    @POST("yellowPageProdZan")
    Observable<ResultDto> yellowPageZan(@Field("prodId") Long prodId, @Field("status") int status, @Field("token") String token
            , @Field("mid") int mid);

    //点赞分享
    @FormUrlEncoded
    @POST("yellowPageProdZhuanfa")
    Observable<ResultDto> yellowPageShare(@Field("prodId") Long prodId, @Field("token") String token
            , @Field("mid") int mid);

    //双11类目
    @POST("elevenProd/category")
    Observable<ResultDto> elevenType();

    //双11商品筛选数据
    @POST("elevenProd/prodList")
    Observable<ResultDto> getElevenDate(@Query("proviceId") Long proviceId,
                                        @Query("cityId") Long cityId,
                                        @Query("categoryId") Integer categoryId,
                                        @Query("keyword") String keyword,
                                        @Query("curPageNO") int curPageNO,
                                        @Query("token") String token,
                                        @Query("targetId") int targetId);

    //双11专题商品详情轮播
    @POST("elevenProd/elevenLunbotu")
    Observable<ResultDto> elevenPageLunbotu();


    //双11专题商品详情点赞分享
    @FormUrlEncoded
    @POST("elevenProd/elevenProdZhuanfa")
    Observable<ResultDto> elevenPageShare(@Field("prodId") Long prodId, @Field("token") String token
            , @Field("mid") int mid);

    //双11专题商品详情点赞
    @FormUrlEncoded
    @POST("elevenProd/elevenProdZan")
    Observable<ResultDto> elevenPageZan(@Field("prodId") Long prodId, @Field("status") int status, @Field("token") String token
            , @Field("mid") int mid);

    //双11专题商品详情收藏
    @FormUrlEncoded
    @POST("elevenProd/elevenProdCollect")
    Observable<ResultDto> elevenPageCollection(@Field("prodId") Long prodId, @Field("status") int status
            , @Field("token") String token
            , @Field("mid") int mid);

    //双12类目
    @POST("twelveProd/category")
    Observable<ResultDto> twelveType();

    //双12商品筛选数据
    @POST("twelveProd/prodList")
    Observable<ResultDto> getTwelveDate(@Query("proviceId") Long proviceId,
                                        @Query("cityId") Long cityId,
                                        @Query("categoryId") Integer categoryId,
                                        @Query("keyword") String keyword,
                                        @Query("curPageNO") int curPageNO,
                                        @Query("token") String token,
                                        @Query("targetId") int targetId);

    //双12专题商品详情轮播
    @POST("twelveProd/twelveLunbotu")
    Observable<ResultDto> twelvePageLunbotu();


    //双12专题商品详情点赞分享
    @FormUrlEncoded
    @POST("twelveProd/twelveProdZhuanfa")
    Observable<ResultDto> twelvePageShare(@Field("prodId") Long prodId, @Field("token") String token
            , @Field("mid") int mid);

    //双12专题商品详情点赞
    @FormUrlEncoded
    @POST("twelveProd/twelveProdZan")
    Observable<ResultDto> twelvePageZan(@Field("prodId") Long prodId, @Field("status") int status, @Field("token") String token
            , @Field("mid") int mid);

    //双12专题商品详情收藏
    @FormUrlEncoded
    @POST("twelveProd/twelveProdCollect")
    Observable<ResultDto> twelvePageCollection(@Field("prodId") Long prodId, @Field("status") int status
            , @Field("token") String token
            , @Field("mid") int mid);


    /**
     * The ids string is placed as given into one ids query parameter, URL-encoded. The three
     * searchImg search methods differ only in path.
     */
    @POST("searchImg/searchProductByImg")
    Observable<ResultDto> searchProductByImg(@Query("ids") String ids);

    @POST("searchImg/searchCompanyByImg")
    Observable<ResultDto> searchCompanyByImg(@Query("ids") String ids);

    @POST("searchImg/searchArticleByImg")
    Observable<ResultDto> searchArticleByImg(@Query("ids") String ids);

    @FormUrlEncoded
    @POST("appSearch/prodList")
    Observable<ResultDto> getProdList(@FieldMap Map<String, String> queryMap);

    /**
     * GET whose whole address comes from the argument. An absolute URL bypasses the base URL, and
     * a relative one resolves against it.
     */
    @GET
    Observable<ResultDto> yuePay(@Url String url);

    @POST("p/shopCart")
    Observable<ResultDto> getShopCarList();

    @POST("logisticsCompanyList")
    Observable<ResultDto> logisticsCompanyList();

    @POST("bindCardPage/{psd}")
    @FormUrlEncoded
    Observable<ResultDto> getCard(@Path(value = "psd") String psd, @Field("pwd") String pwd);

    @FormUrlEncoded
    @POST("bindCard")
    Observable<ResultDto> bindCard(@FieldMap Map<String, String> queryMap);

    /**
     * The int payType is converted to text for the path. For example, 2 posts to
     * p/app/userPredeposit/2, with password as a form field.
     */
    @FormUrlEncoded
    @POST("p/app/userPredeposit/{payType}")
    Observable<ResultDto> checkFullPay(@Path(value = "payType") int payType, @Field(value = "password") String password);

    @FormUrlEncoded
    @POST("p/app/payto/{subSettlementType}")
    Observable<ResultDto> fullPay(@Path(value = "subSettlementType") String subSettlementType,
                                  @FieldMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("p/payTo")
    Observable<ResultDto> payTo(@FieldMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("p/submitOrder")
    Observable<ResultDto> submitOrder(@FieldMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("appSearch/shopList")
    Observable<ResultDto> getShopList(@FieldMap Map<String, String> queryMap);

    @POST("appSearch/company/screenConditions")
    Observable<ResultDto> shopCompanyType();

    @FormUrlEncoded
    @POST("appSearch/shopCompanyList")
    Observable<ResultDto> shopCompanyList(@FieldMap Map<String, String> queryMap);

    /**
     * Same endpoint as collShopGoods2, but the id goes in the form body, while the next method
     * sends it and a type in the query string instead.
     */
    @FormUrlEncoded
    @POST("p/favorite/saves")
    Observable<ResultDto> collShopGoods(@Field("selectedProdId") String selectedProdId);

    /**
     * Both values are query parameters on a POST with an empty body. type is primitive and always
     * sent.
     */
    @POST("p/favorite/saves")
    Observable<ResultDto> collShopGoods2(@Query("selectedProdId") String selectedProdId, @Query("type") int type);

    @POST("p/addShopBuy")
    @FormUrlEncoded
    Observable<ResultDto> addCar(@Field("prodId") String prodId, @Field("skus") String skus);

    @POST("p/favoriteSite/query")
    @FormUrlEncoded
    Observable<ResultDto> favSiteList(@Field("curPageNO") int curPageNO);

    @GET("p/app/coupon/cleanCoupon")
    Observable<ResultDto> clearnCoupon();

    @POST("p/favoriteshop/query")
    @FormUrlEncoded
    Observable<ResultDto> favShopList(@Field("curPageNO") int curPageNO);

    @POST("p/favoriteshop/delete")
    @FormUrlEncoded
    Observable<ResultDto> deleFavShop(@Field("id") String id);

    /**
     * This overload and the next share one path. This one posts an empty body, while the
     * two-argument form also sends shopId as a form field, which can differ from the path id.
     */
    @POST("p/store/addFavoriteShop/{shopId}")
    Observable<ResultDto> saveFavShop(@Path(value = "shopId") long shopId);

    /**
     * For example, (10, 10) posts to p/store/addFavoriteShop/10 with body shopId=10. Both longs
     * are primitives, so neither is ever omitted.
     */
    @POST("p/store/addFavoriteShop/{id}")
    @FormUrlEncoded
    Observable<ResultDto> saveFavShop(@Path(value = "id") long id, @Field("shopId") long shopId);

    /**
     * The one-argument overload posts with an empty body. The next one adds a shopId form field to
     * the same path.
     */
    @POST("p/store/cancelFavoriteShop/{id}")
    Observable<ResultDto> cancleFavShop(@Path(value = "id") long id);

    @POST("p/store/cancelFavoriteShop/{id}")
    @FormUrlEncoded
    Observable<ResultDto> cancleFavShop(@Path(value = "id") long id, @Field("shopId") long shopId);

    @POST(" p/integral/app/productList")
    @FormUrlEncoded
    Observable<ResultDto> integralProdList(@FieldMap Map<String, String> queryMap);

    @POST("p/integral/app/view/{id}")
    @FormUrlEncoded
    Observable<ResultDto> integralView(@Path(value = "id") String id, @Field("id") String id1);

    @POST("p/integral/app/submitOrder/{id}")
    @FormUrlEncoded
    Observable<ResultDto> submitInteralOrder(@Path(value = "id") String id, @FieldMap Map<String, String> queryMap);

    @POST("p/integral/app/orderCancel/{refundId}")
    @FormUrlEncoded
    Observable<ResultDto> integralOrderCancle(@Path(value = "refundId") String refundId, @Field("orderSn") String orderSn);

    @POST("  p/integral/app/orderDel/{refundId}")
    @FormUrlEncoded
    Observable<ResultDto> integralOrderDel(@Path(value = "refundId") String refundId, @Field("orderSn") String orderSn);

    @POST("p/integral/app/integralOrderReceive/{refundId}")
    @FormUrlEncoded
    Observable<ResultDto> integralOrderReceive(@Path(value = "refundId") String refundId, @Field("orderSn") String orderSn);

    @POST("p/integral/app/orderList")
    @FormUrlEncoded
    Observable<ResultDto> integralOrderList(@FieldMap Map<String, String> queryMap);

    @POST("p/integral/app/goExchange/{id}")
    @FormUrlEncoded
    Observable<ResultDto> groupExchange(@Path(value = "id") String id, @FieldMap Map<String, String> queryMap);

    @POST("p/appGroup/groupList")
    @FormUrlEncoded
    Observable<ResultDto> groupList(@FieldMap Map<String, String> queryMap);

    /**
     * Four path segments are filled in order. For example, ("1", "2", "3", "4") posts to
     * p/appGroup/orderDetails/1/2/3/4. A null in any of them throws IllegalArgumentException.
     */
    @POST("p/appGroup/orderDetails/{group}/{prod}/{sku}/{num}")
    Observable<ResultDto> getGroup(@Path(value = "group") String group,
                                   @Path(value = "prod") String prod,
                                   @Path(value = "sku") String sku,
                                   @Path(value = "num") String num);

    /**
     * Same three leading segments as getGroup, without the count, plus the map as a form body.
     * Every map key and value must be non-null.
     */
    @POST("p/appGroup/submitOrder/{group}/{prod}/{sku}")
    @FormUrlEncoded
    Observable<ResultDto> subGroup(@Path(value = "group") String group,
                                   @Path(value = "prod") String prod,
                                   @Path(value = "sku") String sku,
                                   @FieldMap Map<String, String> queryMap);

    /**
     * commId is a boxed Long. If it is null the only field is skipped and the form body is empty.
     */
    @POST("p/comments/detail")
    @FormUrlEncoded
    Observable<ResultDto> commentListNew(@Field("commId") Long commId);

    /**
     * Overloads the int-only commentList but targets a different endpoint,
     * article/comment/query/{id}. Adding or removing the String argument changes which server
     * resource is read.
     */
    @POST("article/comment/query/{id}")
    @FormUrlEncoded
    Observable<ResultDto> commentList(@Path(value = "id") String id
            , @Field("curPageNO") int curPageNO);

    @POST("article")
    @FormUrlEncoded
    Observable<ResultDto> magazineList(@Field("curPageNO") int curPageNO);

    @POST("article/info/{id}")
    Observable<ResultDto> magazineDetail(@Path(value = "id") String id);

    @POST("p/article/addThumb")
    @FormUrlEncoded
    Observable<ResultDto> magazineDianZan(@Field("artId") String artId);

    @POST("p/article/saveComment")
    @FormUrlEncoded
    Observable<ResultDto> magazinePublish(@Field("id") String id, @Field("content") String content);

    /**
     * The response is converted into RemainMinute instead of ResultDto. subNumber goes in the
     * query string.
     */
    @POST("p/orderSubDate")
    Observable<RemainMinute> orderSubDate(@Query("subNumber") String subNumber);

    /**
     * Both paging values are primitives and always sent. For example, (20, 1) gives
     * hall/list?pageSize=20&curPageNO=1.
     */
    @POST("hall/list")
    Observable<ResultDto> hallList(@Query("pageSize") int pageSize, @Query("curPageNO") int curPageNO);

    /**
     * The path segment comes from the parameter named path, and the id form field from the
     * parameter named id. They are separate arguments, and only the path one may not be null.
     */
    @POST("hall/detail/{id}")
    @FormUrlEncoded
    Observable<ResultDto> hallDetail(@Path(value = "id") String path,
                                     @Field("id") String id,
                                     @Field("token") String token);

    @POST("p/applyNotice")
    @FormUrlEncoded
    Observable<ResultDto> applyNotice(@FieldMap Map<String, String> queryMap);

    @POST("hall/category")
    Observable<ResultDto> getHallCategray(@Query("id") long id);

    @POST("shop/category")
    Observable<ResultDto> getShopCategray(@Query("id") long id);

    @POST("category")
    Observable<ResultDto> getCategray();

    @POST("hall/source/companylist")
    Observable<ResultDto> hallSourceCompanyList(@Query("id") long id, @Query("pageSize") int pageSize,
                                                @Query("curPageNO") int curPageNO);

    @POST("hall/source/productlist")
    Observable<ResultDto> hallSourceProductList(@Query("id") long id, @Query("pageSize") int pageSize,
                                                @Query("curPageNO") int curPageNO);

    @POST("contact/phone")
    Observable<ResultDto> contactPhone(@Query("type") int type, @Query("id") long id);

    /**
     * Mixes query and form placement: hallId and phone go into the URL, while userName and
     * companyName go into the body. A null phone drops only that query parameter.
     */
    @FormUrlEncoded
    @POST("p/hall/apply/unlock")
    Observable<ResultDto> applyUnlock(@Query("hallId") long hallId, @Field("userName") String userName,
                                      @Query("phone") String phone, @Field("companyName") String companyName);
    /**
     * All five values are query parameters. Because categoryId is a primitive long, it is always
     * sent, for example categoryId=0, while a null keyword is omitted.
     */
    @POST("appSearch/hall/prodList")
    Observable<ResultDto> hallSampleProdList(
            @Query("hallId") long hallId, @Query("categoryId") long categoryId, @Query("keyword") String keyword,
            @Query("pageSize") int pageSize, @Query("curPageNO") int curPageNO);

    @POST("appSearch/hall/shop/prodList")
    Observable<ResultDto> shopSampleProdList(
            @Query("hallId") long hallId, @Query("categoryId") long categoryId, @Query("keyword") String keyword,
            @Query("pageSize") int pageSize, @Query("curPageNO") int curPageNO);

    @POST("hall/outside/companylist")
    Observable<ResultDto> outSideCompanyList(@Query("id") long id, @Query("pageSize") int pageSize,
                                             @Query("curPageNO") int curPageNO);

    /**
     * The response is converted into HallCount instead of ResultDto.
     */
    @POST("index/hall/counts")
    Observable<HallCount> hallCount();

    @POST("p/getShopIMId/{shopId}")
    @FormUrlEncoded
    Observable<ResultDto> checkEasuiInfo(@Path(value = "shopId") String path, @Field("shopId") String shopId);

    @POST("p/invoicePage")
    Observable<ResultDto> invoiceList();

    @POST("p/invoiceDelete")
    @FormUrlEncoded
    Observable<ResultDto> delInvoice(@Field("invoiceId") String invoiceId);

    @POST("p/app/invoice/save")
    @FormUrlEncoded
    Observable<ResultDto> invoiceSave(@FieldMap Map<String, String> queryMap);

    @POST("p/business/save")
    @FormUrlEncoded
    Observable<ResultDto> businessSave(@FieldMap Map<String, String> queryMap);

    @POST("p/partnership/save")
    @FormUrlEncoded
    Observable<ResultDto> partnerShipSave(@FieldMap Map<String, String> queryMap);

    //特卖列表
    @POST("p/hall/inquiry/backet/list")
    Observable<ResultDto> inquiryList();

    //特卖批量删除
    @POST("p/hall/inquiry/backet/del")
    @FormUrlEncoded
    Observable<ResultDto> inquiryDel(@Field("ids") String ids);

    // 特卖加入清单
    @POST("p/hall/inquiry/backet/add")
    @FormUrlEncoded
    Observable<ResponseBody> addInquiry(@Field("prodId") String prodId,
                                        @Field("hallId") Long hallId);

    //特卖购物车数量
    @POST("p/hall/inquiry/backet/count")
    Observable<ResponseBody> inquiryCartCount();


    //特卖生成询价单
    @POST("p/submitInquiryOrder")
    @FormUrlEncoded
    Observable<ResponseBody> inquiryResultAdd(@Field("ids") String ids);

    @POST("store/storeIndex")
    Observable<ResultDto> storeIndex(@Query("shopId") Long shopId, @Query("userId") String userId);

    /**
     * The long id fills {path}, and the map supplies the form fields.
     */
    @POST("store/storeIndex/{path}")
    @FormUrlEncoded
    Observable<ResultDto> shopIndex(@Path("path") long id, @FieldMap Map<String, String> queryMap);

    /**
     * shopProdList and storeProdList send identical requests to store/prodList. They differ only
     * in the Java method name.
     */
    @POST("store/prodList")
    @FormUrlEncoded
    Observable<ResultDto> shopProdList(@FieldMap Map<String, String> map);

    @POST("store/prodList")
    @FormUrlEncoded
    Observable<ResultDto> storeProdList(@FieldMap Map<String, String> map);

    @POST("store/hotProd/{id}")
    @FormUrlEncoded
    Observable<ResultDto> shopHot(@Path("id") long id, @Field("shopId") long shopId);

    @POST("store/newProdList/{id}")
    @FormUrlEncoded
    Observable<ResultDto> shopNews(@Path("id") long id, @Field("shopId") long shopId);


    @POST("zhibo/shopProdListByRoomnum")
    @FormUrlEncoded
    Observable<ResultDto> shopProdListByRoomnum(@FieldMap Map<String, String> queryMap);

    @POST("common/loadProvinces")
    Observable<ResultDto> getProvince();

    /**
     * getCity and getArea turn the int id into a path segment. For example, 31 gives
     * common/loadCities/31.
     */
    @POST("common/loadCities/{id}")
    Observable<ResultDto> getCity(@Path("id") int id);

    @POST("common/loadAreas/{id}")
    Observable<ResultDto> getArea(@Path("id") int id);

    @FormUrlEncoded
    @POST("productDetail/{id}")
    Observable<ResultDto> getProd(@Path("id") String id, @Field("prodId") String prodId);

    @POST("p/changeShopCartNum")
    @FormUrlEncoded
    Observable<ResultDto> changeCount(@FieldMap Map<String, String> queryMap);

    @POST("p/isExistsFavorite")
    @FormUrlEncoded
    Observable<ResultDto> checkFavGoods(@Field("prodId") String prodId);

    @POST("p/favorite/save")
    @FormUrlEncoded
    Observable<ResultDto> saveFavGoods(@Field("prodId") String prodId);

    @POST("p/favorite/cancel")
    @FormUrlEncoded
    Observable<ResultDto> cancelFavGoods(@Field("prodId") String prodId);

    @POST("p/deleteShopCarts")
    @FormUrlEncoded
    Observable<ResultDto> deleteShopGoods(@Field("selectedBasketId") String selectedBasketId);

    @POST("p/favorite/delete")
    @FormUrlEncoded
    Observable<ResultDto> deleFavGoods(@Field("selectedFavs") String selectedFavs);

    @POST("p/batchChgBasketSts")
    @FormUrlEncoded
    Observable<ResultDto> changeState(@Field("changeStr") String changeStr);

    @POST("p/favorite/query")
    @FormUrlEncoded
    Observable<ResultDto> favGoodsList(@Field("curPageNO") int curPageNO);

    /**
     * A null prodId or condition is left out of the body, while curPageNO is always present.
     */
    @POST("productComments")
    @FormUrlEncoded
    Observable<ResultDto> getProdComment(@Field("prodId") String prodId, @Field("curPageNO") int curPageNO, @Field("condition") String condition);

    /**
     * Same endpoint as favGoodsList, with an extra primitive type field that is always sent.
     */
    @POST("p/favorite/query")
    @FormUrlEncoded
    Observable<ResultDto> favGoodsList2(@Field("curPageNO") int curPageNO, @Field("type") int type);

    @POST("p/orderDetails")
    @FormUrlEncoded
    Observable<ResultDto> confirmOrder(@FieldMap Map<String, String> queryMap);

    @POST("p/appPromoter/toApplyCash")
    Observable<ResultDto> toApplyCash();

    @POST("p/userCenter")
    Observable<ResultDto> userCenter();

    @POST("p/userIntegral")
    @FormUrlEncoded
    Observable<ResultDto> integral(@Field("curPageNO") int curPageNO);

    @POST("p/appPromoter/addInviteFriend")
    Observable<ResultDto> addInviteFriend();

    @POST("p/appPromoter/myPromoter")
    Observable<ResultDto> myPromoter();

    @POST("p/ddCardList")
    Observable<ResultDto> ddCount();

    @POST("queryDdCardProd")
    @FormUrlEncoded
    Observable<ResultDto> queryDdCardProd(@Field("curPageNO") int curPageNO);

    /**
     * This overload posts an empty body. The later one with a map sends those entries as form
     * fields to the same path.
     */
    @POST("p/appPromoter/submitPromoter")
    Observable<ResultDto> submitPromoter();

    @POST("p/appPromoter/promoterStatus")
    Observable<ResultDto> promoterStatus();

    @POST("p/appPromoter/promoterInviteFriends")
    Observable<ResultDto> promoterInviteFriends();

    @POST("app/share")
    Observable<ResultDto> shareContent();

    @POST("p/appPromoter/submitPromoter")
    @FormUrlEncoded
    Observable<ResultDto> submitPromoter(@FieldMap Map<String, String> queryMap);

    @POST("p/appPromoter/applyPromoter")
    @FormUrlEncoded
    Observable<ResultDto> applyPromoter(@FieldMap Map<String, String> queryMap);

    @POST("p/appPromoter/withdrawList")
    @FormUrlEncoded
    Observable<ResultDto> withdrawList(@Field("curPageNO") int curPageNO);

    @POST("p/appPromoter/applyCash")
    @FormUrlEncoded
    Observable<ResultDto> applyCash(@FieldMap Map<String, String> queryMap);

    @POST("p/app/predeposit/withdrawals")
    Observable<ResultDto> withdrawals();

    @POST("p/app/predeposit")
    Observable<ResultDto> predePosit();

    @POST("p/app/predeposit/withdrawalsSave")
    @FormUrlEncoded
    Observable<ResultDto> withdrawalsSave(@FieldMap Map<String, String> queryMap);

    @POST("p/app/predeposit/rechargeDetailed")
    @FormUrlEncoded
    Observable<ResultDto> rechargeDetaile(@FieldMap Map<String, String> queryMap);

    @POST("p/app/predeposit/withdrawalsDetailed")
    @FormUrlEncoded
    Observable<ResultDto> getChargeDetaile(@FieldMap Map<String, String> queryMap);

    @POST("p/app/predeposit/recharge")
    @FormUrlEncoded
    Observable<ResultDto> recharge(@Field("amount") String amount);

    @POST("p/app/predeposit/sendSmsCodeForApp")
    @FormUrlEncoded
    Observable<ResultDto> sendSmsCode(@Field("authType") String authType);

    @POST("p/userBills")
    @FormUrlEncoded
    Observable<ResultDto> myBillList(@FieldMap Map<String, String> queryMap);

    /**
     * sn and type travel as query parameters. The primitive type is always included.
     */
    @POST("p/userBill/detail")
    Observable<ResultDto> myBillItem(@Query("sn") String sn, @Query("type") int type);

    @POST("p/refund/apply/{orderId}")
    @FormUrlEncoded
    Observable<ResultDto> refundApply(@Path(value = "orderId") String orderId, @Field("orderId") String orderId1);

    @POST(" p/msg/system/{msgId}")
    @FormUrlEncoded
    Observable<ResultDto> sysMsgDetail(@Path(value = "msgId") String msgId, @Field("msgId") String msgId1);

    @POST("p/app/couponCenter/{type}")
    @FormUrlEncoded
    Observable<ResultDto> couponCenter(@Path(value = "type") String type, @Field("curPageNO") int curPageNO);

    @POST("p/deladdress")
    @FormUrlEncoded
    Observable<ResultDto> addressDele(@Field("addrId") String addrId);

    @POST("p/defaultaddress")
    @FormUrlEncoded
    Observable<ResultDto> defAddr(@Field("addrId") String addrId);

    @POST("p/saveAddress")
    @FormUrlEncoded
    Observable<ResultDto> saveAddr(@FieldMap Map<String, String> queryMap);

    @POST("p/userComments/{subId}")
    Observable<ResultDto> userComments(@Path(value = "subId") String subId);

    @POST("p/comments/save")
    @FormUrlEncoded
    Observable<ResultDto> submitComment(@FieldMap Map<String, String> queryMap);

    @POST("p/updatePortrait")
    @FormUrlEncoded
    Observable<ResultDto> updatePortrait(@Field("photo") String photo, @Field("fileName") String fileName);

    @POST("p/deletePic")
    @FormUrlEncoded
    Observable<ResultDto> deleImage(@Field("picPath") String picPath);

    @POST("p/orderLogistics")
    @FormUrlEncoded
    Observable<ResultDto> logistic(@Field("subNumber") String subNumber);

    @POST("p/replyParent")
    @FormUrlEncoded
    Observable<ResultDto> replyOtherComent(@FieldMap Map<String, String> queryMap);

    @POST("p/replyComment")
    @FormUrlEncoded
    Observable<ResultDto> replyComent(@FieldMap Map<String, String> queryMap);

    @POST("app/feedbacktypes")
    Observable<Feedback> feedBackTypes();

    @POST("p/msg/system/new")
    Observable<ResultDto> messageForSystem();

    @POST("p/upload")
    @Multipart
    Observable<ResultDto> uploadImage(@Part List<MultipartBody.Part> parts);

    //我的退货退款(订单状态)列表
    @POST("p/returnList")
    @FormUrlEncoded
    Observable<ResultDto> returnList(@Field("curPageNO") int curPageNO);

    //我的退货退款(订单状态) 退货申请退货
    @POST("p/return/apply/{orderId}/{orderItemId}")
    @FormUrlEncoded
    Observable<ResultDto> returnApply(@Path(value = "orderId") String orderId,
                                      @Path(value = "orderItemId") String orderItemId,
                                      @Field("orderId") String orderId1,
                                      @Field("orderItemId") String orderItemId1
    );
    //我的退货退款(订单状态) 退货申请退货
    @POST("p/return/apply/{orderId}/{orderItemId}")
    @FormUrlEncoded
    Observable<ResultDto> returnApply1(@Path(value = "orderId") Long orderId,
                                      @Path(value = "orderItemId") Long orderItemId,
                                      @Field("orderId") Long orderId1,
                                      @Field("orderItemId") Long orderItemId1
    );
    //我的退货退款(订单状态) 退货申请保存
    @POST("p/returnItem/save")
    @FormUrlEncoded
    Observable<ResultDto> refundOrderSave(@Field("subId") Long subId,
                                          @Field("subItemId") Long subItemId,
                                          @Field("goodsNum") Long goodsNum,
                                          @Field("refundAmount") Double refundAmount,
                                          @Field("photos") String photos,
                                          @Field("desc") String desc,
                                          @Field("refundReason") String refundReason
                                      );
}
