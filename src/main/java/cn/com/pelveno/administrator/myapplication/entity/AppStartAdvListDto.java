/*
 * Carries a list of start-up advert entries with a change flag and a version string, each behind a
 * plain getter and setter with no checks or copying.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class AppStartAdvListDto implements Serializable {
	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 8008194649513962171L;

	/** the appStartAdvDtos */
	List<AppStartAdvDto> appStartAdvList;

	boolean isChange;
	
	String version;

	public List<AppStartAdvDto> getAppStartAdvList() {
		return appStartAdvList;
	}

	public void setAppStartAdvList(List<AppStartAdvDto> appStartAdvList) {
		this.appStartAdvList = appStartAdvList;
	}

	/**
	 * The boolean pair is named isChange() and setChange().
	 */
	public boolean isChange() {
		return isChange;
	}

	public void setChange(boolean isChange) {
		this.isChange = isChange;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	

}
