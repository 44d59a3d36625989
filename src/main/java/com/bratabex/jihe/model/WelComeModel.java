/*
 * Top-level welcome payload that pairs a DataLinkModel of links with an AdvertisementModel of
 * promotion entries; both stay null until set.
 */
package com.bratabex.jihe.model;

public class WelComeModel {
	private DataLinkModel dataLinks;

	private AdvertisementModel advertisement;

	public AdvertisementModel getAdvertisement() {
		return advertisement;
	}

	public void setAdvertisement(AdvertisementModel advertisement) {
		this.advertisement = advertisement;
	}

	public DataLinkModel getDataLinks() {
		return dataLinks;
	}

	public void setDataLinks(DataLinkModel dataLinks) {
		this.dataLinks = dataLinks;
	}

}
