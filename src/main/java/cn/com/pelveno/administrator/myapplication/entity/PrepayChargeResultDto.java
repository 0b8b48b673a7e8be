/*
 * Carries the result of a prepaid-balance top-up as five String values (amount, available and
 * frozen balances, serial number and total) behind plain getters and setters, and can be
 * Java-serialized.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class PrepayChargeResultDto implements Serializable{
	/**
	 * Stream version ID; changing it makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 8008194649513962171L;

	/**
	 * Every amount here is kept as text, so callers must parse it before doing any arithmetic.
	 */
	private String amount;        //充值金额
	/**
	 * 可用预存款余额
	 */
	private String availablePredeposit;



	/**
	 * 用户预存款冻结金额
	 */
	private String freezePredeposit;
	
	/**
	 * 支付流水号（充值日志ID）
	 */
	private String subNumber;
	
	/**
	 * 账户总额
	 **/
	private String total;
	

	public String getFreezePredeposit() {
		return freezePredeposit;
	}

	public void setFreezePredeposit(String freezePredeposit) {
		this.freezePredeposit = freezePredeposit;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getAvailablePredeposit() {
		return availablePredeposit;
	}

	public void setAvailablePredeposit(String availablePredeposit) {
		this.availablePredeposit = availablePredeposit;
	}

	public String getSubNumber() {
		return subNumber;
	}

	public void setSubNumber(String subNumber) {
		this.subNumber = subNumber;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	
}
