/*
 * Public-field holder for a purchaser company's profile, location, scale figures and business
 * license details, plus a list of photo entries. It has no methods, and both it and the nested
 * PhotoList are Serializable.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class PurchaseDetailDto implements Serializable{

    /**
     * id : 2243
     * province : 广东省
     * city : 佛山市
     * brandName :
     * mainProduct :
     * contacts :
     * legalName :
     * annualTurnover :
     * manageModel :
     * productNum : 0
     * monthProductNum :
     * establishYears : 0
     * companyAcreage :
     * companyNum :
     * strengthPhotos : [null]
     * mainMarket :
     * isLicenseLongDate : 0
     * licenseStartDate :
     * licenseEndDate :
     * licenseNumber :
     * licenseAddr :
     * licenseEstablishDate :
     * licenseBusinessScope :
     */

    public long id;
    public String province;
    public String city;
    public String brandName;
    public String mainProduct;
    public String contacts;
    public String legalName;
    public String annualTurnover;
    public String manageModel;
    /**
     * productNum, establishYears and isLicenseLongDate are ints and read 0 when absent. The other
     * figures, such as monthProductNum, are Strings and read null.
     */
    public int productNum;
    public String monthProductNum;
    public int establishYears;
    public String companyAcreage;
    public String companyNum;
    public String mainMarket;
    public int isLicenseLongDate;
    public String licenseStartDate;
    public String licenseEndDate;
    public String licenseNumber;
    public String licenseAddr;
    public String licenseEstablishDate;
    public String licenseBusinessScope;
    public String companyName;
    public String companyAddress;
    public String area;
    public String companyType;
    /**
     * Each PhotoList entry pairs a title string with a photo string. The field stays null until it
     * is assigned.
     */
    public List<PhotoList> strengthPhotos;

    public static class PhotoList implements  Serializable{
        public String title;
        public String photo;
    }
}
