/*
 * Describes one product property by id and name and carries two separate lists of
 * ProductPropertyValueDto values. Each list has its own accessors, and neither list is derived
 * from the other.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class ProductPropertyDto implements Serializable{
	
	private static final long serialVersionUID = -6991917665604921238L;
	
	/**
	 * The id is a boxed Long, so an unset id reads null rather than 0.
	 */
	private Long propId;
	
	
	private String propName;
	
	private List<ProductPropertyValueDto> productPropertyValueList;
	
	private List<ProductPropertyValueDto> prodPropValList;
	
	public Long getPropId() {
		return propId;
	}
	public void setPropId(Long propId) {
		this.propId = propId;
	}
	/**
	 * Returns the stored list reference itself, so changes made through it show in this object.
	 * The setters likewise keep the caller's list rather than a copy.
	 */
	public List<ProductPropertyValueDto> getProductPropertyValueList() {
		return productPropertyValueList;
	}
	public void setProductPropertyValueList(
			List<ProductPropertyValueDto> productPropertyValueList) {
		this.productPropertyValueList = productPropertyValueList;
	}
	public String getPropName() {
		return propName;
	}
	public void setPropName(String propName) {
		this.propName = propName;
	}
	public List<ProductPropertyValueDto> getProdPropValList() {
		return prodPropValList;
	}
	public void setProdPropValList(List<ProductPropertyValueDto> prodPropValList) {
		this.prodPropValList = prodPropValList;
	}

}
