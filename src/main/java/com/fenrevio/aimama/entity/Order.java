/*
 * Holds one order: nine String fields plus goods_list, a list of Order2 rows that each have their
 * own order_id, goods and subtotal fields. The status fields (order_status, shipping_status) and
 * pay_code are opaque text here, and nothing maps them to meanings.
 */
package com.fenrevio.aimama.entity;

import java.util.ArrayList;

//订单
public class Order {
	public String order_id;
	public String order_sn;
	public String order_time;
	public String order_status;
	public String shipping_status;
	/**
	 * total_fee and order_amount are two separate amounts kept as text. This class computes
	 * neither from the goods_list subtotals, so nothing here keeps them in step with each other or
	 * with the rows.
	 */
	public String total_fee;
	public String order_amount;
	public String order_subject;
	public String pay_code;
	/**
	 * The getter hands back the stored list itself, so adding to what it returns changes this
	 * Order.
	 */
	public ArrayList<Order2> goods_list;
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getOrder_time() {
		return order_time;
	}
	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getShipping_status() {
		return shipping_status;
	}
	public void setShipping_status(String shipping_status) {
		this.shipping_status = shipping_status;
	}
	public String getTotal_fee() {
		return total_fee;
	}
	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}
	public String getOrder_amount() {
		return order_amount;
	}
	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}
	public String getOrder_subject() {
		return order_subject;
	}
	public void setOrder_subject(String order_subject) {
		this.order_subject = order_subject;
	}
	public String getPay_code() {
		return pay_code;
	}
	public void setPay_code(String pay_code) {
		this.pay_code = pay_code;
	}
	public ArrayList<Order2> getGoods_list() {
		return goods_list;
	}
	public void setGoods_list(ArrayList<Order2> goods_list) {
		this.goods_list = goods_list;
	}
}
