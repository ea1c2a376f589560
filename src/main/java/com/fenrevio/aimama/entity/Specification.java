/*
 * One named group of Attrs options; list is null until set, and getList returns that same list.
 */
package com.fenrevio.aimama.entity;

import java.util.ArrayList;

//商品规格
public class Specification {
	public String name;
	public ArrayList<Attrs> list;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ArrayList<Attrs> getList() {
		return list;
	}
	public void setList(ArrayList<Attrs> list) {
		this.list = list;
	}
}
