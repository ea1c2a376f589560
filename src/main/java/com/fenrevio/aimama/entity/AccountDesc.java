/*
 * Serializable record of one account change: its description, its time and the remaining frozen
 * money, all kept as strings.
 */
package com.fenrevio.aimama.entity;

import java.io.Serializable;

public class AccountDesc implements Serializable{
	
	//序列版本号
	private static final long serialVersionUID = 508141935513544803L;
	//账户变动内容
	public String change_desc;
	//账户变动时间
	public String change_time;
	
	
	//冻结剩余资金
	public String user_money;
	

	


	public String getUser_money() {
		return user_money;
	}


	public void setUser_money(String user_money) {
		this.user_money = user_money;
	}


	/**
	 * Static accessor returning the fixed serialization version id declared above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	public String getChange_desc() {
		return change_desc;
	}


	public void setChange_desc(String change_desc) {
		this.change_desc = change_desc;
	}


	public String getChange_time() {
		return change_time;
	}


	public void setChange_time(String change_time) {
		this.change_time = change_time;
	}

	
	

}
