/*
 * Describes one change of pay points: the points value, a description of the change and when it
 * happened. All three are strings, with public fields and plain accessors.
 */
package com.fenrevio.aimama.entity;

public class JiFenDesc {
	
	//积分
	public String pay_points;
	//积分变动内容
	public String change_desc;
	//变动时间
	public String change_time;
	

	public String getPay_points() {
		return pay_points;
	}


	public void setPay_points(String pay_points) {
		this.pay_points = pay_points;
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
