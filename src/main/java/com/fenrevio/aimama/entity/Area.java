/*
 * A residential area as an id and a name, both strings, exposed as public fields and through
 * accessors that add no checks.
 */
package com.fenrevio.aimama.entity;

//小区
public class Area {
	public String id;
	public String name;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
