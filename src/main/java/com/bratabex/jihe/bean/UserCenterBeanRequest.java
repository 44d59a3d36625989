package com.bratabex.jihe.bean;

/**
 * Personal centre list request; type "1" been, "2" want, "3" favourite.
 */
public class UserCenterBeanRequest {
	private String pageNo;
	private String pageCnt;
	private String type;

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageCnt(String pageCnt) {
		this.pageCnt = pageCnt;
	}

	public void setType(String type) {
		this.type = type;
	}
}
