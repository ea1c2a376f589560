/*
 * Plain data holder with six public String fields and a getter and setter for each. Nothing is
 * validated, parsed or defaulted, so every field stays null until it is set, and weight or addtime
 * is kept as whatever text was given.
 */
package com.fenrevio.aimama.entity;

//快递
public class Express {
	public String file;
	public String weight;
	public String mobile;
	public String address;
	public String status;
	public String addtime;
	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
