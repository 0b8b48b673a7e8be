/*
 * Describes one order by its number, id, settlement text, product name and a list of ServerDto
 * items, each behind a getter and setter.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class WaitAppointDto implements Serializable{
    /**
     * Fields are package-private, so code in the same package can also read them without the
     * accessors.
     */
    String subNum;
    String subId;
    String subSettlement;
    String prodName;
    /**
     * No default list, so reads before setServiceSubOrderItemDtos return null.
     */
    List<ServerDto>  serviceSubOrderItemDtos;

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getSubNum() {
        return subNum;
    }

    public void setSubNum(String subNum) {
        this.subNum = subNum;
    }

    public String getSubSettlement() {
        return subSettlement;
    }

    public void setSubSettlement(String subSettlement) {
        this.subSettlement = subSettlement;
    }

    public List<ServerDto> getServiceSubOrderItemDtos() {
        return serviceSubOrderItemDtos;
    }

    public void setServiceSubOrderItemDtos(List<ServerDto> serviceSubOrderItemDtos) {
        this.serviceSubOrderItemDtos = serviceSubOrderItemDtos;
    }
}
