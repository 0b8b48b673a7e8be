/*
 * Full profile of one shop as a flat serializable record: site and domain settings, front-end and
 * back-end language, style and template names, contact details, picture paths, location ids,
 * postage settings, counts, audit and status codes, and dates. Every numeric field is a double,
 * including ids, dates and counts, so whole numbers come back as values like 12.0. Each field has
 * a plain getter and setter with no checks and no derived values.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class ShopDetail implements Serializable {

    /**
     * Location ids are doubles; whole numbers up to 2^53 are held exactly, so == works for integer
     * ids, but printing one shows a trailing .0, e.g. 110.0.
     */
    private double areaid;
    /**
     * Free text, null until set, as is every String field here.
     */
    private String auditOpinion;
    private String backEndLanguage;
    private String backEndStyle;
    private String backEndTemplet;
    private String bannerPic;
    private String briefDesc;
    /**
     * Stored as given with no rounding; a value like 0.1 keeps the usual binary floating-point
     * approximation.
     */
    private double capital;
    private double cityid;
    /**
     * Counts are doubles too, so a count of 3 reads back as 3.0 and needs a cast before it is used
     * as an index or size.
     */
    private double commNum;
    private String contactMail;
    private String contactMobile;
    private String contactName;
    private String contactQQ;
    private String contactTel;
    /**
     * Stored unchanged; no range is enforced, so negative or fractional values pass through.
     */
    private double credit;
    private String detailDesc;
    private String domainName;
    private String frontEndLanguage;
    private String frontEndStyle;
    private String frontEndTemplet;
    private double gradeId;
    /**
     * Two id-like fields, id and shopId, each with its own accessors; setting one leaves the other
     * unchanged.
     */
    private double id;
    private String logoPic;
    /**
     * The three postage fields are stored independently; no code here combines them into a fee.
     */
    private double mailfeeCon;
    private double mailfeeSts;
    private double mailfeeType;
    /**
     * Dates are plain doubles with no conversion; whatever numeric form arrives is stored
     * unchanged, and a caller must turn it into a date.
     */
    private double modifyDate;
    private double offProductNum;
    /**
     * Kept apart from status; each has its own accessors and neither is derived from the other.
     */
    private double opStatus;
    private double productNum;
    private double provinceid;
    private double recDate;
    /**
     * Paired with secDomainRegDate only by name; setting one does not touch the other.
     */
    private String secDomainName;
    private double secDomainRegDate;
    private String shopAddr;
    private double shopId;
    /**
     * Two separate picture paths; shopPic2 is not filled from shopPic when absent.
     */
    private String shopPic;
    private String shopPic2;
    private double shopType;
    private String siteName;
    private double status;
    /**
     * A double like the other codes, so a flag-like value is compared numerically rather than as a
     * boolean.
     */
    private double switchInvoice;
    private double type;
    /**
     * userId is a String while the shop ids are doubles, so ids of the two kinds cannot be
     * compared directly.
     */
    private String userId;
    private String userName;
    /**
     * Double count; a cast such as (long) getVisitTimes() drops any fraction.
     */
    private double visitTimes;

    public double getAreaid() {
        return areaid;
    }

    public void setAreaid(double areaid) {
        this.areaid = areaid;
    }

    public String getAuditOpinion() {
        return auditOpinion;
    }

    public void setAuditOpinion(String auditOpinion) {
        this.auditOpinion = auditOpinion;
    }

    public String getBackEndLanguage() {
        return backEndLanguage;
    }

    public void setBackEndLanguage(String backEndLanguage) {
        this.backEndLanguage = backEndLanguage;
    }

    public String getBackEndStyle() {
        return backEndStyle;
    }

    public void setBackEndStyle(String backEndStyle) {
        this.backEndStyle = backEndStyle;
    }

    public String getBackEndTemplet() {
        return backEndTemplet;
    }

    public void setBackEndTemplet(String backEndTemplet) {
        this.backEndTemplet = backEndTemplet;
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }

    public String getBriefDesc() {
        return briefDesc;
    }

    public void setBriefDesc(String briefDesc) {
        this.briefDesc = briefDesc;
    }

    public double getCapital() {
        return capital;
    }

    public void setCapital(double capital) {
        this.capital = capital;
    }

    public double getCityid() {
        return cityid;
    }

    public void setCityid(double cityid) {
        this.cityid = cityid;
    }

    public double getCommNum() {
        return commNum;
    }

    public void setCommNum(double commNum) {
        this.commNum = commNum;
    }

    public String getContactMail() {
        return contactMail;
    }

    public void setContactMail(String contactMail) {
        this.contactMail = contactMail;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactQQ() {
        return contactQQ;
    }

    public void setContactQQ(String contactQQ) {
        this.contactQQ = contactQQ;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getFrontEndLanguage() {
        return frontEndLanguage;
    }

    public void setFrontEndLanguage(String frontEndLanguage) {
        this.frontEndLanguage = frontEndLanguage;
    }

    public String getFrontEndStyle() {
        return frontEndStyle;
    }

    public void setFrontEndStyle(String frontEndStyle) {
        this.frontEndStyle = frontEndStyle;
    }

    public String getFrontEndTemplet() {
        return frontEndTemplet;
    }

    public void setFrontEndTemplet(String frontEndTemplet) {
        this.frontEndTemplet = frontEndTemplet;
    }

    public double getGradeId() {
        return gradeId;
    }

    public void setGradeId(double gradeId) {
        this.gradeId = gradeId;
    }

    /**
     * Returns a double; (long) getId() drops any fraction, so 42.0 gives 42.
     */
    public double getId() {
        return id;
    }

    public void setId(double id) {
        this.id = id;
    }

    public String getLogoPic() {
        return logoPic;
    }

    public void setLogoPic(String logoPic) {
        this.logoPic = logoPic;
    }

    public double getMailfeeCon() {
        return mailfeeCon;
    }

    public void setMailfeeCon(double mailfeeCon) {
        this.mailfeeCon = mailfeeCon;
    }

    public double getMailfeeSts() {
        return mailfeeSts;
    }

    public void setMailfeeSts(double mailfeeSts) {
        this.mailfeeSts = mailfeeSts;
    }

    public double getMailfeeType() {
        return mailfeeType;
    }

    public void setMailfeeType(double mailfeeType) {
        this.mailfeeType = mailfeeType;
    }

    public double getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(double modifyDate) {
        this.modifyDate = modifyDate;
    }

    public double getOffProductNum() {
        return offProductNum;
    }

    public void setOffProductNum(double offProductNum) {
        this.offProductNum = offProductNum;
    }

    public double getOpStatus() {
        return opStatus;
    }

    public void setOpStatus(double opStatus) {
        this.opStatus = opStatus;
    }

    public double getProductNum() {
        return productNum;
    }

    public void setProductNum(double productNum) {
        this.productNum = productNum;
    }

    public double getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(double provinceid) {
        this.provinceid = provinceid;
    }

    public double getRecDate() {
        return recDate;
    }

    public void setRecDate(double recDate) {
        this.recDate = recDate;
    }

    public String getSecDomainName() {
        return secDomainName;
    }

    public void setSecDomainName(String secDomainName) {
        this.secDomainName = secDomainName;
    }

    public double getSecDomainRegDate() {
        return secDomainRegDate;
    }

    public void setSecDomainRegDate(double secDomainRegDate) {
        this.secDomainRegDate = secDomainRegDate;
    }

    public String getShopAddr() {
        return shopAddr;
    }

    public void setShopAddr(String shopAddr) {
        this.shopAddr = shopAddr;
    }

    /**
     * Same conversion as getId: (long) getShopId() turns 7.0 into 7, and a value past 2^53 may
     * already have lost its low digits.
     */
    public double getShopId() {
        return shopId;
    }

    public void setShopId(double shopId) {
        this.shopId = shopId;
    }

    public String getShopPic() {
        return shopPic;
    }

    public void setShopPic(String shopPic) {
        this.shopPic = shopPic;
    }

    public String getShopPic2() {
        return shopPic2;
    }

    public void setShopPic2(String shopPic2) {
        this.shopPic2 = shopPic2;
    }

    public double getShopType() {
        return shopType;
    }

    public void setShopType(double shopType) {
        this.shopType = shopType;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    /**
     * Returns the raw numeric status; callers compare it as a double, e.g. getStatus() == 1 widens
     * the 1 to 1.0.
     */
    public double getStatus() {
        return status;
    }

    public void setStatus(double status) {
        this.status = status;
    }

    public double getSwitchInvoice() {
        return switchInvoice;
    }

    public void setSwitchInvoice(double switchInvoice) {
        this.switchInvoice = switchInvoice;
    }

    public double getType() {
        return type;
    }

    public void setType(double type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public double getVisitTimes() {
        return visitTimes;
    }

    public void setVisitTimes(double visitTimes) {
        this.visitTimes = visitTimes;
    }
}
