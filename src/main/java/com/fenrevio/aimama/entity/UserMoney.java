/*
 * Balance and points are both kept as text, with a getter and setter each; nothing converts or
 * validates them.
 */
package com.fenrevio.aimama.entity;

//用户积分和余额
public class UserMoney {
	public String user_money;
	public String pay_points;
	public String getUser_money() {
		return user_money;
	}
	public void setUser_money(String user_money) {
		this.user_money = user_money;
	}
	public String getPay_points() {
		return pay_points;
	}
	public void setPay_points(String pay_points) {
		this.pay_points = pay_points;
	}
}
