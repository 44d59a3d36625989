/*
 * Holds paging values for an order list, the page count and the current page number, both kept as
 * strings.
 */
package com.bratabex.jihe.bean;

/**
 * 订单列表Bean
 */
public class OrderListBean {

	private String pageCnt;
	private String pageNo;


	public String getPageCnt() {
		return pageCnt;
	}

	public void setPageCnt(String pageCnt) {
		this.pageCnt = pageCnt;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}


}
