/*
 * Holds one points-shop order as a Serializable bean that nests its item list and a delivery
 * address. Both nested types, IntegralOrderItemDto and AddressDto, also implement Serializable,
 * which lets the whole order be written in one pass; a nested type without it would make
 * serialization throw NotSerializableException.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An order of the points shop.
 */
public class IntegralOrderDto implements Serializable {

    private String orderSn;
    private int orderStatus;
    /**
     * integralTotal and productNums are stored as given and not derived from orderItemDtos, so
     * changing the list leaves them as they were.
     */
    private int integralTotal;
    private int productNums;
    private List<IntegralOrderItemDto> orderItemDtos;
    private AddressDto usrAddrSubDto;

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getIntegralTotal() {
        return integralTotal;
    }

    public void setIntegralTotal(int integralTotal) {
        this.integralTotal = integralTotal;
    }

    public int getProductNums() {
        return productNums;
    }

    public void setProductNums(int productNums) {
        this.productNums = productNums;
    }

    public List<IntegralOrderItemDto> getOrderItemDtos() {
        return orderItemDtos;
    }

    public void setOrderItemDtos(List<IntegralOrderItemDto> orderItemDtos) {
        this.orderItemDtos = orderItemDtos;
    }

    public AddressDto getUsrAddrSubDto() {
        return usrAddrSubDto;
    }

    public void setUsrAddrSubDto(AddressDto usrAddrSubDto) {
        this.usrAddrSubDto = usrAddrSubDto;
    }
}
