/*
 * Holds network endpoint strings; baseUrl can be overridden with the backend.url system property.
 */
package cn.com.pelveno.administrator.myapplication.netUtils;

public class Constants {

    public static String baseUrl = System.getProperty("backend.url", "http://203.0.113.10:8083/");
    /**
     * Built once when the class loads, so later assignments to baseUrl do not change it.
     */
    public static final String REGISTER_AGREEMENT = baseUrl + "registerAgreement";

    public static final String URL = "http://m.market.example/userShowWaiterTracks/";

    public static String baseDomain = "http://m.portal.example//aibuyer/ucenter/index?location=1";

    //name card
    public static String baseMycard = "http://m.portal.example/aicard/aicard/cardIndex?location=1&isPic=2";


    public static String available = "0";


}
