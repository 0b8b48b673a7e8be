/*
 * Wraps a single AppiontItemDto in the serviceReserveDetail field, exposed only through a plain
 * getter and setter.
 */
package cn.com.pelveno.administrator.myapplication.entity;

public class SuccessResult {
    AppiontItemDto serviceReserveDetail ;

    public AppiontItemDto getServiceReserveDetail() {
        return serviceReserveDetail;
    }

    public void setServiceReserveDetail(AppiontItemDto serviceReserveDetail) {
        this.serviceReserveDetail = serviceReserveDetail;
    }
}
