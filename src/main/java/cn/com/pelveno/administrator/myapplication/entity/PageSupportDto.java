/*
 * Carries one page of results with its counters and two untyped lists. The getters that take a
 * Class convert resultList or objetcDto into a list of that class through a fastjson round trip,
 * so element fields are matched by name. Each of those getters declares its own T, and no member
 * uses the class's own T.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * 分页 dto
 * 
 */
public class PageSupportDto<T> implements Serializable {
	private static final long serialVersionUID = -6155118151753555724L;
	/**
	 * curPageNO and currPagNO are separate fields with separate accessors, and currPage is a
	 * third. None is copied into another.
	 */
	private int curPageNO;// 当前页码
	private int currPagNO;// 当前页码
	private int currPage;
	private int pageSize;
	/**
	 * Starts at 0 and changes only through setTotalCount.
	 */
	private long totalCount = 0;// 总记录数
	private int pageCount;
	/**
	 * Both lists start null, and their setters store the reference passed.
	 */
	private List<?> resultList = null;
	private List<?> objetcDto = null;
	/**
	 * 自定义参数
	 */
	private String customParam;

	public int getCurrPagNO() {
		return currPagNO;
	}

	public void setCurrPagNO(int currPagNO) {
		this.currPagNO = currPagNO;
	}

	public int getCurPageNO() {
		return curPageNO;
	}


	public void setCurPageNO(int curPageNO) {
		this.curPageNO = curPageNO;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<?> getResultList() {
		return resultList;
	}

	/**
	 * Returns null, not an empty list, when resultList is null or empty. Otherwise the list is
	 * written out as JSON and parsed by fastjson into a new list of c.
	 */
	public <T> List<T> getResultList(Class<T> c) {
		if (resultList != null && resultList.size() != 0) {
			return JSON.parseArray(JSON.toJSONString(resultList), c);
		}
		return null;
	}

	public List<?> getObjetcDto() {
		return objetcDto;
	}

	public void setObjetcDto(List<?> objetcDto) {
		this.objetcDto = objetcDto;
	}

	/**
	 * Runs the same round trip as getResultList(Class), this time over objetcDto. It returns null
	 * for a null or empty list, and otherwise a new list parsed from that list's JSON.
	 */
	public <T> List<T> getObjetcDto(Class<T> c) {
		if (objetcDto != null && objetcDto.size() != 0) {
			return JSON.parseArray(JSON.toJSONString(objetcDto), c);
		}
		return null;
	}

	public void setResultList(List<?> resultList) {
		this.resultList = resultList;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getCurrPage() {
		return currPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public String getCustomParam() {
		return customParam;
	}

	public void setCustomParam(String customParam) {
		this.customParam = customParam;
	}

	/**
	 * Prints only currPage, pageSize, totalCount, pageCount and resultList; curPageNO, currPagNO,
	 * objetcDto and customParam are left out.
	 */
	@Override
	public String toString() {
		return "PageSupportDto [currPage=" + currPage + ", pageSize="
				+ pageSize + ", totalCount=" + totalCount + ", pageCount="
				+ pageCount + ", resultList=" + resultList + "]";
	}



}
