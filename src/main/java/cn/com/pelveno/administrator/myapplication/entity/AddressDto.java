/*
 * Holds one delivery address as a plain Serializable bean, so it can travel in a Bundle or Intent
 * extra or be nested in other Serializable objects such as IntegralOrderDto. Each getter returns
 * its field and each setter overwrites it; nothing is checked or derived. No serialVersionUID is
 * declared, so the runtime computes one from the class's members, and adding or renaming a field
 * makes earlier serialized copies fail to read back with InvalidClassException.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A delivery address of the user.
 */
public class AddressDto implements Serializable {

    private String addrId;
    private String receiver;
    private String mobile;
    private String userName;
    private String province;
    /**
     * Region names and their int ids are separate fields: setting province does not touch
     * provinceId, so code filling an address from a region picker must set both, for example from
     * an AddrKeyValueDto's value and key.
     */
    private int provinceId;
    private String city;
    private int cityId;
    private String area;
    /**
     * Ids left unset read as 0, while unset names and texts read as null.
     */
    private int areaId;
    private String subAdds;
    private String detailAddress;
    private int commonAddr;

    public String getAddrId() {
        return addrId;
    }

    public void setAddrId(String addrId) {
        this.addrId = addrId;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getSubAdds() {
        return subAdds;
    }

    public void setSubAdds(String subAdds) {
        this.subAdds = subAdds;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public int getCommonAddr() {
        return commonAddr;
    }

    public void setCommonAddr(int commonAddr) {
        this.commonAddr = commonAddr;
    }
}
