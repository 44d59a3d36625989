package com.bratabex.jihe.bean;

/**
 * Personal centre list request; type "1" been, "2" want, "3" favourite.
 */
public class UserCenterBeanRequest {
	private String pageNo;
	private String pageCnt;
	private String type;

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getPageCnt() {
		return pageCnt;
	}

	public void setPageCnt(String pageCnt) {
		this.pageCnt = pageCnt;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
