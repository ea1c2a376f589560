/*
 * Holds a user's account figures as strings: balance, frozen amount and available funds. It also
 * carries a list of AccountDesc change records. The fields are public and are also reachable
 * through plain getters and setters.
 */
package com.fenrevio.aimama.entity;

import java.util.ArrayList;

//用户账户信息
public class Account {
	
	
	// 账户余额
	public String user_money;
	// 冻结资金
	public String user_number;
	//可用资金
	public String user_left;
	//详情
	public ArrayList<AccountDesc> desc;
	
	


	public String getUser_money() {
		return user_money;
	}




	public void setUser_money(String user_money) {
		this.user_money = user_money;
	}




	public String getUser_number() {
		return user_number;
	}




	public void setUser_number(String user_number) {
		this.user_number = user_number;
	}




	public String getUser_left() {
		return user_left;
	}




	public void setUser_left(String user_left) {
		this.user_left = user_left;
	}




	public ArrayList<AccountDesc> getDesc() {
		return desc;
	}




	public void setDesc(ArrayList<AccountDesc> desc) {
		this.desc = desc;
	}




	






}
