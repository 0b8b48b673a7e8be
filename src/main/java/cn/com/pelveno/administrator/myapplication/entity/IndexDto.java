/*
 * Holds a message count, a phone string and a history flag, each private behind a getter and
 * setter.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class IndexDto implements Serializable{
	private static final long serialVersionUID = -4634013345653223942L;
	/** 信息条数 */
	private int msgCount;
	/** 客服电话 */
	private String telephone;
	/** 是否有历史记录条 */
	private boolean ishistory;
	
	public int getMsgCount() {
		return msgCount;
	}
	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	/**
	 * The getter is named ishistory() while the setter is setIshistory, so callers use these exact
	 * names.
	 */
	public boolean ishistory() {
		return ishistory;
	}
	public void setIshistory(boolean ishistory) {
		this.ishistory = ishistory;
	}
}
