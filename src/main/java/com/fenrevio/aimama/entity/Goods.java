/*
 * Holds one goods entry as eight public Strings, with a getter and setter each. SearchActivity
 * keeps these in its result list and, when a row is added to the cart, sends that row's
 * getGoods_id. Nothing here checks or converts the values.
 */
package com.fenrevio.aimama.entity;

//商品
public class Goods {
	public String goods_id;
	public String goods_name;
	/**
	 * Prices are text, not numbers: any arithmetic needs a parse, and Double.parseDouble throws on
	 * a null or empty value.
	 */
	public String shop_price;
	public String promote_price;
	public String unit_price;
	public String goods_thumb;
	public String goods_brief;
	public String goods_sale;
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getShop_price() {
		return shop_price;
	}
	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}
	public String getPromote_price() {
		return promote_price;
	}
	public void setPromote_price(String promote_price) {
		this.promote_price = promote_price;
	}
	public String getUnit_price() {
		return unit_price;
	}
	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}
	public String getGoods_thumb() {
		return goods_thumb;
	}
	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}
	public String getGoods_brief() {
		return goods_brief;
	}
	public void setGoods_brief(String goods_brief) {
		this.goods_brief = goods_brief;
	}
	public String getGoods_sale() {
		return goods_sale;
	}
	public void setGoods_sale(String goods_sale) {
		this.goods_sale = goods_sale;
	}
}
