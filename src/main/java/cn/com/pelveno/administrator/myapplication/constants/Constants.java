package cn.com.pelveno.administrator.myapplication.constants;

public class Constants {
    public static String ipconfig = System.getProperty("backend.host", "userapp.example");
    /**
     * Reads the same backend.host property as ipconfig, so when it is set both hosts hold the same
     * value and the photo paths follow the API host; the two differ only when the property is
     * unset.
     */
    public static String photoserver = System.getProperty("backend.host", "192.168.0.110:1818");
    /**
     * Depends on ipconfig being initialized first, which the declaration order above provides. It
     * is not final, yet URLDef copies its current value into final strings, so reassigning it
     * after URLDef has loaded has no effect on them.
     */
    public static String baseURL = "http://" + ipconfig;
    /**
     * Its fields are not compile-time constants, because baseURL and photoserver are not final;
     * they are computed once, top to bottom, when URLDef is first used, and stay fixed afterwards.
     */
    public static final class URLDef {

        /**
         * The one non-final String in URLDef and the only one not derived from a host, so its
         * value is whatever code last assigned to it.
         */
        public static String SHRAE_PATH = "";

        /**
         * Built from photoserver rather than baseURL, so it does not change with ipconfig or
         * baseURL.
         */
        public static final String PHOTO_PATH = "http://" + photoserver + "/photoserver/photo";

        /**
         * Shares the /photoserver prefix with PHOTO_PATH and differs only in the last segment.
         */
        public static final String IMAGE_PATH = "http://" + photoserver + "/photoserver/images";



        public final static String SET_PASSWRD = baseURL + "/p/updatePaymentPassword";

        /**
         * Ends with a slash, so a value concatenated onto it becomes the next path segment:
         * appending 12 gives baseURL + /p/returnGoods/12. The same holds for every URLDef string
         * ending in a slash, and not for those without one.
         */
        public final static String SUBMIT_RETURN_INFO = baseURL + "/p/returnGoods/";
        /**
         * 店铺商品搜索
         */
        public final static String SHOP_PRODCTSEARCH = baseURL + "/store/prodList";

        /**
         * 发送注册信息验证码
         */
        public final static String SEND_REG_MSG = baseURL + "/sendRegSMSCode";

        /**
         * 通联支付回调函数
         */
        public final static String NOTIFY_TONGLIAN = baseURL + "/pay/tonglian/notify";

        /**
         * 标识验证库存的URL
         */
        public final static String CHECK_STORE = baseURL + "/p/veryBuyNum/";

        /**
         * 发送忘记 密码的验证码
         */
        public final static String SEND_FORGET_MSG = baseURL + "/p/sendForgetSMSCode";
        /**
         * 用余额进行支付的接口
         */
        public final static String PAY_BY_YUE = baseURL + "/p/payByPredeposit";

        /**
         * 产品搜索URL
         */
        public final static String PRODCTSEARCH = baseURL + "/appSearch/prodList";

        /**
         * 发送验证码的地址
         */
        public final static String SEND_MSG = baseURL + "/sendSMSCode";

        /**
         * 登录URL
         */
        public final static String LOGIN = baseURL + "/login";

        /**
         * 用户注册
         */
        public final static String USER_REG = baseURL + "/userReg";


        /**
         * 获取信息详情
         */
        public final static String DETAIL_MESSAGE = baseURL + "/p/msg/load/";

        /**
         * 获取图片
         */
        public final static String GET_IMAGE = baseURL + "/appStartAdv/list";
        /**
         * 店铺搜索
         */
        public final static String SHOPSEARCH = baseURL + "/appSearch/shopList";

        /**
         * 第三方登录配置
         */
        public final static String THIRD_CONFIG = baseURL + "/third/config";

        /**
         * 判断是否第三方登录登录
         */
        public final static String THIRD_LOGIN_CHECKING = baseURL + "/app/landing";


        /**
         * 获取手机验证码
         */
        public final static String THIRD_LOGIN_CODE = baseURL + "/app/getValidationCode";

        /**
         * 第三方登录 绑定 手机
         */
        public final static String THIRD_LOGIN_BIND = baseURL + "/app/landingBindings";

        /**
         * Sits directly under the root, not under /p/, unlike the coupon and points paths after
         * it.
         */
        public final static String IMAGE_CONFIG = baseURL + "/images/config";
        /**
         * 优惠券详情
         */
        public final static String COUPON_DETAIL = baseURL + "/p/coupon/detail";

        /**
         * 获取用户积分
         */
        public final static String GET_USER_INTEGRAL = baseURL + "/p/userIntegral";

        /**
         * 忘记密码
         */
        public final static String FORGET_PWD = baseURL + "/forgetPwd";

        /**
         * 获取优惠券
         */
        public final static String MY_COUPON = baseURL + "/p/myCoupon";

        /**
         * 删除积分商城订单
         */
        public final static String DELETE_INTEGRAL_ORDER = baseURL + "/p/integral/app/orderDel/";

        /**
         * 获取用户手机号
         */
        public final static String USER_MOBLIE = baseURL + "/p/getUserMobile";

        /**
         * 获取用户预存款信息以及支持充值的接口
         */
        public final static String PREPAY_INFO = baseURL + "/p/app/predeposit";

        /**
         * 预付款充值协议
         */
        public final static String PREPAY_CHARGE_INFO = baseURL + "/p/app/predeposit/recharge/";

        /**
         * 预存款充值
         */
        public final static String PREPAY_CHARGE = baseURL + "/p/app/predeposit/recharge";

        /**
         * 充值明细查询
         */
        public final static String ACCOUNT_DETAIL = baseURL + "/p/app/predeposit//rechargeDetailed";

        /**
         * 提现明细查询
         */
        public final static String GET_CASH_DETAIL = baseURL + "/p/app/predeposit/withdrawalsDetailed";


        /**
         * 提现申请
         */
        public final static String GET_CASH = baseURL + "/p/app/predeposit/withdrawalsSave";

        /**
         * 获取用户积分预存款
         */
        public static double UserBalanceNumber = 0;

        /**
         * 提现申请页面
         */
        public final static String GET_CASH_INFO = baseURL + "/p/app/predeposit/withdrawals";

        /**
         * 提现页面免费获取验证码
         */
        public final static String SEND_CASH_CODE = baseURL + "/p/app/predeposit/sendSmsCode";

        /**
         * 查询用户优惠券列表
         */
        public final static String COUPON_LIST = baseURL + "/p/app/coupon/orderCouponsPage";

        /**
         * 获取分享内容
         */
        public final static String SHARE = baseURL + "/app/share";

        /**
         * 选择优惠券
         */
        public final static String COUPON_SELECT = baseURL + "/p/app/coupon/selectCoupon/";

        /**
         * 激活优惠券
         */
        public final static String ACTIVATE_COUPON = baseURL + "/p/checkMyCoupon";


        /**
         * 退货详情
         */
        public final static String RETURN_AMOUNT_DETAIL = baseURL + "/p/return/apply/";

        /**
         * 退款详情
         */
        public final static String REFUND_AMOUNT_DETAIL = baseURL + "/p/refund/apply/";


        /**
         * Differs from QUERRY_BANK_INFO further down only by the trailing s in getRefundBanks, so
         * the two are distinct endpoints despite the near-identical paths.
         */
        public final static String QUERRY_REFUND_INFO = baseURL + "/p/getRefundBanks";

        /**
         * 更新银行卡信息
         */
        public final static String UPDATE_BANK_INFO = baseURL + "/p/saveRefundBank";

        /**
         * 删除银行卡信息
         */
        public final static String DELETE_BANK_INFO = baseURL + "/p/delRefundBank";

        /**
         * 查询银行卡信息
         */
        public final static String QUERRY_BANK_INFO = baseURL + "/p/getRefundBank";



        /**
         * 修改密码
         */
        public final static String UPDATE_PWD = baseURL + "/p/changePwd";

        /**
         * 全选
         */
        public final static String SELECT_ALL = baseURL + "/p/batchChgBasketSts";

        /**
         * 我的红包
         */
        public final static String MY_REDP = baseURL + "/p/myRedPack";

        /**
         * 红包详情
         */
        public final static String REDPACKET_DETAIL = baseURL + "/p/redPacket/detail";



        /**
         * 请求联系客服
         */
        public final static String REQUEST_SERVICE = baseURL + "/p/payTo";

        /**
         * BROADCAST_QUERY and the three entries after it all sit under /p/msg/system; the detail
         * entry is that prefix alone plus a slash, so appending 7 gives baseURL + /p/msg/system/7.
         */
        public final static String BROADCAST_QUERY = baseURL + "/p/msg/system/new";

        public final static String BROADCAST_LIST = baseURL + "/p/msg/system/list";

        public final static String DELETE_BROADCAST_MESSAGE = baseURL + "/p/msg/system/delete";

        public final static String DETAIL_BROADCAST_MESSAGE = baseURL + "/p/msg/system/";

        /**
         * Like PRODUCT, PROD_CONTENT and PROD_EVALUATE below, this path has no /p/ prefix, unlike
         * the cart and order paths further down.
         */
        public final static String CATEGORY = baseURL + "/category";

        /**
         * Directly under the root, while THIRD_LOGIN_CHECKING, THIRD_LOGIN_CODE and
         * THIRD_LOGIN_BIND above all use the /app prefix.
         */
        public final static String THIRD_LOGIN = baseURL + "/loginCallback";

        /**
         * PRODUCT and PROD_CONTENT end in a slash and PROD_EVALUATE does not, so concatenating 5
         * onto the latter would give /productComments5 rather than a new segment.
         */
        public final static String PRODUCT = baseURL + "/productDetail/";

        public final static String PROD_CONTENT = baseURL + "/productContent/";

        public final static String PROD_EVALUATE = baseURL + "/productComments";

        public final static String WAITTING_REFUND = baseURL + "/p/waittingRefund";

        /**
         * SHOP_CART, ADD_TO_CART, DEL_CART and CHANGE_CART_NUM are separate paths under /p, and
         * GET_SHOPCART_NUMB further down uses yet another one, /p/count.
         */
        public final static String SHOP_CART = baseURL + "/p/shopCart";

        public final static String AGREE = baseURL + "/p/updateUsefulCounts";

        public final static String COMMENT_REPLY_LIST = baseURL + "/commentReplyList";

        public final static String GET_REDPACKET = baseURL + "/p/getRedPack";

        /**
         * GET_COUPON and GET_REDPACKET are directly under /p, whereas COUPON_LIST and
         * COUPON_SELECT above use /p/app/coupon.
         */
        public final static String GET_COUPON = baseURL + "/p/getCoupon";

        public final static String REPLY_COMMENT = baseURL + "/p/replyComment";

        public final static String ADD_REPLY = baseURL + "/p/comments/addComm";

        public final static String COMMENT_DEATIL = baseURL + "/p/comments/detail";

        public final static String REPLY_OTHERS_COMMENT = baseURL + "/p/replyParent";

        public final static String ADD_TO_CART = baseURL + "/p/addShopBuy";

        /**
         * Among the order paths from here to CONFIRM_ORDER only this one ends in a slash, so a
         * value appended to the others merges into their last segment.
         */
        public final static String DELETE_ORDER = baseURL + "/p/order/removeOrder/";

        public final static String DEL_CART = baseURL + "/p/deleteShopCart";

        public final static String CHANGE_CART_NUM = baseURL + "/p/changeShopCartNum";

        public final static String ORDER_DETAILS = baseURL + "/p/orderDetails";

        public final static String SUBMIT_ORDER = baseURL + "/p/submitOrder";

        public final static String CANCLE_ORDER = baseURL + "/p/cancleOrder";

        public final static String ACCESS_LOGISTICS = baseURL + "/p/orderLogistics";

        public final static String CONFIRM_ORDER = baseURL + "/p/orderReceive";

        public final static String USER_CENTER = baseURL + "/p/userCenter";

        /**
         * Ends in a slash like DELETE_ORDER, unlike the user paths that follow.
         */
        public final static String REMINDER_DELIVERY = baseURL + "/p/sendSiteMsg/";

        public final static String USER_INFO = baseURL + "/p/userInfo";

        public final static String ACCESS_POSITLOGS = baseURL + "/p/expensesRecord";

        public final static String CHARGE_POSITLOGS = baseURL + "/p/prodepositRecharge";

        /**
         * The five address paths from here to DEFAULT_ADDRESS are siblings directly under /p with
         * no trailing slash.
         */
        public final static String ADDRESS_LIST = baseURL + "/p/addressList";

        public final static String SAVE_ADDRESS = baseURL + "/p/saveAddress";

        public final static String LOAD_ADDRESS = baseURL + "/p/loadAddress";

        public final static String DEL_ADDRESS = baseURL + "/p/deladdress";

        public final static String DEFAULT_ADDRESS = baseURL + "/p/defaultaddress";

        public final static String COMMENTS_LIST = baseURL + "/p/comments/query";

        public final static String SAVE_COMMENT = baseURL + "/p/comments/save";

        /**
         * Also the prefix of ORDER_DETAIL further down, /p/myorder/detail, which is distinct from
         * ORDER_DETAILS at /p/orderDetails.
         */
        public final static String ORDER_LIST = baseURL + "/p/myorder";

        /**
         * Shares the /p/store/ prefix with ADD_FAVORITE_SHOP further down, whereas
         * CANCLE_FAVORITE_SHOP uses /p/favoriteshop/delete, so the two cancel constants point at
         * different paths.
         */
        public final static String CANCEL_COLLECTION_STORE = baseURL + "/p/store/cancelFavoriteShop/";

        public final static String NEWS_LIST = baseURL + "/p/help";

        public final static String FEED_BACK = baseURL + "/p/submitFeedback";

        public final static String MY_FAVORITE = baseURL + "/p/favorite/query";

        /**
         * LOAD_CITIES and LOAD_AREAS end in a slash and LOAD_PROVINCE does not, so only the latter
         * two form a new segment when a value is appended.
         */
        public final static String LOAD_PROVINCE = baseURL + "/common/loadProvinces";

        public final static String LOAD_CITIES = baseURL + "/common/loadCities/";

        public final static String LOAD_AREAS = baseURL + "/common/loadAreas/";

        public final static String SAVE_INVOICE = baseURL + "/p/app/invoice/save";

        public final static String ISEXISTS_FAVORITE = baseURL + "/p/isExistsFavorite";

        /**
         * COLLECT_PRODUCT, CANCLE_FAV and CANCEL_COLLECTION are three different paths under
         * /p/favorite: save, cancel and delete.
         */
        public final static String COLLECT_PRODUCT = baseURL + "/p/favorite/save";

        public final static String CANCLE_FAV = baseURL + "/p/favorite/cancel";

        public final static String CANCEL_COLLECTION = baseURL + "/p/favorite/delete";

        public final static String REGISTER_AGREEMENT = baseURL + "/registerAgreement";

        /**
         * Both FAVORITE_SHOP and MY_FAVORITE end in /query, but under /p/favoriteshop and
         * /p/favorite respectively.
         */
        public final static String FAVORITE_SHOP = baseURL + "/p/favoriteshop/query";

        public final static String MESSAGE_LIST = baseURL + "/p/msg/query";

        public final static String UPDATE_NICKNAME = baseURL + "/p/updateNickName";

        /**
         * One of the root-level paths, like LOGIN and CATEGORY.
         */
        public final static String INDEX = baseURL + "/index";

        public final static String UPDATE_SEX = baseURL + "/p/updateSex";

        /**
         * UPDATE_NICKNAME, UPDATE_SEX and UPDATE_PORTRAIT each have their own segment under /p
         * with no trailing slash.
         */
        public final static String UPDATE_PORTRAIT = baseURL + "/p/updatePortrait";

        /**
         * 获取物流信息
         */
        public final static String REFUND_ORDER_LOGISTICS = baseURL + "/p/refundOrder/logistics/";

        /**
         * 商家发送退款订单
         */
        public final static String ORDER_REFUND = baseURL + "/p/refundOrder/save";

        /**
         * 退款详情
         */
        public final static String ORDER_REFUND_DETAIL = baseURL + "/p/refundDetail/";

        /**
         * 退货详情
         */
        public final static String ORDER_RETURN_DETAIL = baseURL + "/p/returnDetail/";

        /**
         * 退款申请
         */
        public final static String ORDER_ITEM_REFUND = baseURL + "/p/itemRefund/save";

        /**
         * 退货申请
         */
        public final static String ORDER_RETURN = baseURL + "/p/returnItem/save";

        /**
         * 删除消息
         */
        public final static String DELETE_MESSAGE = baseURL + "/p/msg/delete";


        /**
         * 获取订单详情
         */
        public final static String ORDER_DETAIL = baseURL + "/p/myorder/detail";

        /**
         * //获取店铺首页信息
         */
        public final static String SHOP_INDEX = baseURL + "/store/storeIndex/";

        /**
         * 获取热销商品
         */
        public final static String SHOP_HOT = baseURL + "/store/hotProd/";

        /**
         * 收藏店铺
         */
        public final static String ADD_FAVORITE_SHOP = baseURL + "/p/store/addFavoriteShop/";

        /**
         * //获取退货订单列表
         */
        public final static String RETURN_LIST = baseURL + "/p/returnList";


        /**
         * 获得新的退款列表
         */
        public final static String NEW_REFUND_LIST = baseURL + "/p/refundList";

        /**
         * 获取最新商品
         */
        public final static String SHOP_NEWEST = baseURL + "/store/newProdList/";

        /**
         * 获取购物车数量
         */
        public final static String GET_SHOPCART_NUMB = baseURL + "/p/count";

        /**
         * 获取商品参数
         */
        public final static String GET_PROD_PRARAMS = baseURL + "/getProdParams/";

        /**
         * 取消收藏的店铺
         */
        public final static String CANCLE_FAVORITE_SHOP = baseURL + "/p/favoriteshop/delete";

        /**
         * 获取环信用户
         */
        public final static String EASEUIU = baseURL + "/p/getShopIMId/";

        /**
         * //获取积分商品列表
         */
        public final static String INTEGRAL_SHOP_PRODUCT = baseURL + "/p/integral/app/productList";

        /**
         * //获取商品详情
         */
        public final static String INTEGRAL_SHOP_PRODUCT_DETAIL = baseURL + "/p/integral/app/view/";

        /**
         * //积分礼品兑换
         */
        public final static String EXCHANGE = baseURL + "/p/integral/app/goExchange/";

        /**
         * //提交积分商品订单
         */
        public final static String SUBMIT_INTEGRAL_ORDER = baseURL + "/p/integral/app/submitOrder/";

        /**
         * //获取积分商城订单
         */
        public final static String INTEGRAL_ORDER_LIST = baseURL + "/p/integral/app/orderList";

        /**
         * 取消积分订单
         */
        public final static String CANCEL_INTEGRAL_ORDER = baseURL + "/p/integral/app/orderCancel/";


        /**
         * 确认收货
         */
        public final static String RECEIVE_INTEGRAL_ORDER = baseURL + "/p/integral/app/integralOrderReceive/";

        /**
         * 获取团购商品列表
         */
        public final static String GROUP_GOODS_LIST = baseURL + "/p/appGroup/groupList";


        /**
         * 获取团购详情
         */
        public final static String GROUP_GOODS_DETAIL = baseURL + "/p/appGroup/views/";

        /**
         * 参与团购
         */
        public final static String BUY_GROUP = baseURL + "/p/appGroup/joinGroup/";

        /**
         * 提交团购订单
         */
        public final static String SUBMIT_GROUP_ORDER = baseURL + "/p/appGroup/submitOrder/";

        /**
         * 申请成为推销员
         */
        public final static String APPLY_FOR_PROMOTER = baseURL + "/p/appPromoter/applyPromoter";

        /**
         * 提交申请
         */
        public final static String SUBMIT_APPLY = baseURL + "/p/appPromoter/submitPromoter";

        /**
         * 我的推广
         */
        public final static String MY_PROMOTE = baseURL + "/p/appPromoter/myPromoter";

        /**
         * 提现申请页面
         */
        public final static String TO_APPLY_CASH = baseURL + "/p/appPromoter/toApplyCash";

        /**
         * 申请提现
         */
        public final static String APPLY_FOR_CASH = baseURL + "/p/appPromoter/applyCash";

        /**
         * 获取提现历史
         */
        public final static String HISTORY_OF_GET_CASH = baseURL + "/p/appPromoter/withdrawList";

        /**
         * 专题
         */
        public final static String SUBJECT_LIST = baseURL + "/p/allThemes";

        /**
         *获取版本信息
         */
        public final static String GET_VERSION_CODE = baseURL + "/version";

        /**
         *获取未读取的信息的条数
         */
        public final static String GET_UNRED_MESS = baseURL + "/p/unreadMsgCount";
    }

    /**
     * Key names only, independent of backend.host; code that stores a value and code that reads it
     * back must use the same constant. The values do not follow one style: CATEGORY_ID maps to
     * camelCase categoryId while the others use snake_case, so a value cannot be inferred from the
     * constant's name.
     */
    public final static class INTENT_KEY {

        /**
         * 用于传递分类id的key
         */
        public final static String CATEGORY_ID = "categoryId";


        /**
         * 用于传递地址id的key
         */
        public final static String ADDRESS_ID = "address_id";

        /**
         * 用于传递性商品id的key
         */
        public final static String PRODUCT_ID = "product_id";

        /**
         * 用于管理订单的页面之间传递数据
         */
        public final static String ORDER_STATUS = "order_status";
        /**
         * 用于购物车中存放的id
         */
        public final static String BASKET_ID = "basket_id";

        /**
         * 用于订单与订单相关信息
         */
        public final static String ORDER_DTO = "order_dto";

        /**
         * 用于评论时的CommentId
         */
        public final static String COMMENT_ID = "comment_id";

        /**
         * 用于品牌分类的id
         */
        public static final String BRAND_ID = "brand_id";

        /**
         * The one key whose value is a single lower-case word with no underscore.
         */
        public static final String KEYWORD = "keyword";

    }

    /**
     * Declared outside the nested classes and not final, so any code can reassign it and every
     * later reader sees the new value; it starts at 3.
     */
    public static int PAGE_TO_TOP_BUTTON = 3;
}
