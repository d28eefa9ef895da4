/*
 * Carries one banner's image URL and the action string that its click handler splits on a dollar
 * sign; it is Serializable so a fragment can keep it in saved state.
 */
package com.example.timemarket.bean;

import java.io.Serializable;

/**
 * Banner的单个广告项目
 */
public class BannerItem implements Serializable {

	private String imageUrl; // 图片URL
	private String action; // 对应的Action,可以是超链接,也可以是商品信息,或者其他

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
