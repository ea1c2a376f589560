/*
 * Holds a notice as five public Strings with a getter and setter each. content and add_time are
 * stored verbatim, so any markup or date format is left to whoever displays them, and unset fields
 * stay null.
 */
package com.fenrevio.aimama.entity;

//公告
public class Notice {
	public String id;
	public String title;
	public String user_name;
	public String content;
	public String add_time;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
