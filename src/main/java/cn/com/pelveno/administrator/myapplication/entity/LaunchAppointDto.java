/*
 * Bundles four parts of one appointment behind plain getters and setters: its reserve record,
 * service sub-item, site and service address. The setters store the references passed and the
 * getters return them as stored. Java serialization writes all four objects, so each of their
 * classes must itself be serializable.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/** 预约对象 */
public class LaunchAppointDto implements Serializable {
	AppiontItemDto serviceReserve;
	SerItemDto serviceSubItem;
	SiteDto site;
	AddressDto userServiceAddrSub;

	public AppiontItemDto getServiceReserve() {
		return serviceReserve;
	}

	public void setServiceReserve(AppiontItemDto serviceReserve) {
		this.serviceReserve = serviceReserve;
	}

	public SerItemDto getServiceSubItem() {
		return serviceSubItem;
	}

	public void setServiceSubItem(SerItemDto serviceSubItem) {
		this.serviceSubItem = serviceSubItem;
	}

	public SiteDto getSite() {
		return site;
	}

	public void setSite(SiteDto site) {
		this.site = site;
	}

	public AddressDto getUserServiceAddrSub() {
		return userServiceAddrSub;
	}

	public void setUserServiceAddrSub(AddressDto userServiceAddrSub) {
		this.userServiceAddrSub = userServiceAddrSub;
	}

}
