/*
 * Paging input and one page of results; pageIndex is 1-based and pageSize defaults to 20, so index
 * 2 with size 2 over 3 rows holds only the third row. total counts every match, datas only this
 * page.
 */
package com.web.view.vo;

import java.util.List;

public class Pager<T> {

	private int pageIndex = 1;
	private int pageSize = 20;
	private long total;
	private int pagecount;
	private List<T> datas;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public List<T> getDatas() {
		return datas;
	}

	public void setDatas(List<T> datas) {
		this.datas = datas;
	}
}
