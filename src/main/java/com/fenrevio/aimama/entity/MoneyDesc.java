/*
 * Serializable summary of an account's total balance as a string, together with its AccountDesc
 * change list. AccountDesc is also Serializable, so the details can be serialized along with the
 * summary.
 */
package com.fenrevio.aimama.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MoneyDesc implements Serializable {
	
	//序列化ID
	private static final long serialVersionUID = 6152813746172766218L;
	//账户总余额
	public String money;
	//详情
	public ArrayList<AccountDesc> desc;
	

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public ArrayList<AccountDesc> getDesc() {
		return desc;
	}

	public void setDesc(ArrayList<AccountDesc> desc) {
		this.desc = desc;
	}

}
