/*
 * Holder for a share request's link, title, target and image, passed to FDShare.share; values are
 * stored as given without checks.
 */
package com.bridevan.sdk;

/**
 * 分享参数
 */
public class ShareParams {

	private String url;
	private String title;
	// 1: 好友 2: 朋友圈
	private int platform;
	private String imgUrl;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
