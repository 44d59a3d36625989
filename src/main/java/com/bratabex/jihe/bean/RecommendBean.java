/*
 * Holds one recommendation entry that mixes hotel, brand, promotion and display data such as
 * dates, price, links, grade and like counts. Every field is a String with a matching getter and
 * setter, so numbers and dates stay as text and callers must parse them. No accessor checks, trims
 * or converts the value it stores or returns.
 */
package com.bratabex.jihe.bean;

public class RecommendBean {

	/**
	 * Kept as text together with endDate; the bean does not check that the begin date comes before
	 * the end date.
	 */
	private String beginDate;
	private String brandDetailLink;
	private String brandIcon;
	private String brandIconLink;
	private String brandId;
	/**
	 * conditionTitle, gradeTitle, timeTitle and title are four independent strings; the bean
	 * builds none of them from the others.
	 */
	private String conditionTitle;
	private String countDay;
	private String detailLink;
	private String dist;
	private String endDate;
	private String grade;
	private String gradeTitle;
	private String hotelId;
	private String hotelName;
	private String imageUrl;
	private String imgIds;
	/**
	 * Stored as a string, so any arithmetic on the count needs parsing first.
	 */
	private String likeCount;
	/**
	 * The price string and priceUnit are stored apart, and nothing here joins them for display.
	 */
	private String price;
	private String priceUnit;
	private String proId;
	/**
	 * Separate from recom_title below. Each has its own getter and setter, so setting one leaves
	 * the other unchanged.
	 */
	private String recomTitle;
	/**
	 * Accessed through getRecom_title and setRecom_title, whose names keep the underscore.
	 */
	private String recom_title;
	private String recommendGuid;
	/**
	 * Kept apart from beginDate and endDate; the bean never relates or orders these four date
	 * strings.
	 */
	private String reserveBeginDate;
	private String reserveEndDate;
	private String sellStatus;
	private String shareLink;
	private String systemRecommend;
	private String timeTitle;
	private String title;
	private String type;
	private String userLikeStatus;

	/**
	 * Accessors for priceUnit, sellStatus and recom_title come first, and the rest follow in the
	 * order of the field declarations.
	 */
	public String getPriceUnit() {
		return priceUnit;
	}

	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}

	public String getSellStatus() {
		return sellStatus;
	}

	public void setSellStatus(String sellStatus) {
		this.sellStatus = sellStatus;
	}

	public String getRecom_title() {
		return recom_title;
	}

	public void setRecom_title(String recom_title) {
		this.recom_title = recom_title;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getBrandDetailLink() {
		return brandDetailLink;
	}

	public void setBrandDetailLink(String brandDetailLink) {
		this.brandDetailLink = brandDetailLink;
	}

	public String getBrandIcon() {
		return brandIcon;
	}

	public void setBrandIcon(String brandIcon) {
		this.brandIcon = brandIcon;
	}

	public String getBrandIconLink() {
		return brandIconLink;
	}

	public void setBrandIconLink(String brandIconLink) {
		this.brandIconLink = brandIconLink;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getConditionTitle() {
		return conditionTitle;
	}

	public void setConditionTitle(String conditionTitle) {
		this.conditionTitle = conditionTitle;
	}

	public String getCountDay() {
		return countDay;
	}

	public void setCountDay(String countDay) {
		this.countDay = countDay;
	}

	public String getDetailLink() {
		return detailLink;
	}

	public void setDetailLink(String detailLink) {
		this.detailLink = detailLink;
	}

	public String getDist() {
		return dist;
	}

	public void setDist(String dist) {
		this.dist = dist;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getGradeTitle() {
		return gradeTitle;
	}

	public void setGradeTitle(String gradeTitle) {
		this.gradeTitle = gradeTitle;
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImgIds() {
		return imgIds;
	}

	public void setImgIds(String imgIds) {
		this.imgIds = imgIds;
	}

	/**
	 * Returned exactly as stored, which may be null if it was never set.
	 */
	public String getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getRecomTitle() {
		return recomTitle;
	}

	public void setRecomTitle(String recomTitle) {
		this.recomTitle = recomTitle;
	}

	public String getRecommendGuid() {
		return recommendGuid;
	}

	public void setRecommendGuid(String recommendGuid) {
		this.recommendGuid = recommendGuid;
	}

	public String getReserveBeginDate() {
		return reserveBeginDate;
	}

	public void setReserveBeginDate(String reserveBeginDate) {
		this.reserveBeginDate = reserveBeginDate;
	}

	public String getReserveEndDate() {
		return reserveEndDate;
	}

	public void setReserveEndDate(String reserveEndDate) {
		this.reserveEndDate = reserveEndDate;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public String getSystemRecommend() {
		return systemRecommend;
	}

	public void setSystemRecommend(String systemRecommend) {
		this.systemRecommend = systemRecommend;
	}

	public String getTimeTitle() {
		return timeTitle;
	}

	public void setTimeTitle(String timeTitle) {
		this.timeTitle = timeTitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserLikeStatus() {
		return userLikeStatus;
	}

	/**
	 * Stores any status string given; the bean defines no allowed values for it.
	 */
	public void setUserLikeStatus(String userLikeStatus) {
		this.userLikeStatus = userLikeStatus;
	}

}
