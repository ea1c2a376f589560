/*
 * Holds one advertising banner's image path, read and set through accessors.
 */
package com.fenrevio.aimama.entity;

public class Banner {

	// 广告位图片地址
	public String Img_url;

	public String getImg_url() {
		return Img_url;
	}

	public void setImg_url(String img_url) {
		Img_url = img_url;
	}

}
