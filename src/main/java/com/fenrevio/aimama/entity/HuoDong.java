/*
 * Holds one event record as ten public String fields, each with a plain getter and setter. The
 * times and dates (join_time, join_day, add_time) keep the text they were given, with no parsing
 * or format check, and any field that is never set stays null.
 */
package com.fenrevio.aimama.entity;

//活动
public class HuoDong {
	public String id;
	public String theme;
	public String body;
	/**
	 * join_time and join_day are separate strings; nothing here ties them together or checks that
	 * they agree.
	 */
	public String join_time;
	public String join_day;
	public String place;
	public String pub_person;
	public String add_time;
	public String face;
	public String nickname;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getJoin_time() {
		return join_time;
	}
	public void setJoin_time(String join_time) {
		this.join_time = join_time;
	}
	public String getJoin_day() {
		return join_day;
	}
	public void setJoin_day(String join_day) {
		this.join_day = join_day;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public String getPub_person() {
		return pub_person;
	}
	public void setPub_person(String pub_person) {
		this.pub_person = pub_person;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getFace() {
		return face;
	}
	public void setFace(String face) {
		this.face = face;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
