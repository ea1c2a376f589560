/*
 * Plain holder for the five String values that CheckOrder2Activity reads after an order is
 * submitted. order_subject, order_amount and order_sn are passed unchanged as intent extras to the
 * payment screen, and order_amount stays text, so it arrives there exactly as received, with no
 * rounding.
 */
package com.fenrevio.aimama.entity;

//提交订单结果
public class FlowDone {
	public String pay_id;
	public String order_id;
	public String order_amount;
	public String order_subject;
	public String order_sn;
	public String getPay_id() {
		return pay_id;
	}
	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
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
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
}
