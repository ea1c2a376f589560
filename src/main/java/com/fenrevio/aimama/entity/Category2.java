/*
 * A third-level category made of an id, a name and an image. It is Serializable so that a list of
 * them can travel in an Intent extra between screens.
 */
package com.fenrevio.aimama.entity;

import java.io.Serializable;

//三级分类
public class Category2 implements Serializable {
	public String id;
	public String name;
	public String cat_img;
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
	public String getCat_img() {
		return cat_img;
	}
	public void setCat_img(String cat_img) {
		this.cat_img = cat_img;
	}
}
