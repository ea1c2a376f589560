/*
 * Holds a list of CommentList entries together with a total count, which is stored as a string.
 */
package com.fenrevio.aimama.entity;

import java.util.ArrayList;

public class Comments {

	public ArrayList<CommentList> mLists;

	// 总条数
	public String count;

	public ArrayList<CommentList> getmLists() {
		return mLists;
	}

	public void setmLists(ArrayList<CommentList> mLists) {
		this.mLists = mLists;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

}
