/*
 * Groups a shopping cart's CartList entries with the cart's total price, which is kept as a string
 * rather than a number.
 */
package com.fenrevio.aimama.entity;

import java.util.ArrayList;

public class CartAll {
	
	//购物车列表
	public ArrayList<CartList> mCartLists;
	//购物车总价
	public String mTotal_Price;

	public ArrayList<CartList> getmCartLists() {
		return mCartLists;
	}

	public void setmCartLists(ArrayList<CartList> mCartLists) {
		this.mCartLists = mCartLists;
	}

	public String getmTotal_Price() {
		return mTotal_Price;
	}

	public void setmTotal_Price(String mTotal_Price) {
		this.mTotal_Price = mTotal_Price;
	}

	
	
}
