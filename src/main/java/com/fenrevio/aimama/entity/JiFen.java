/*
 * Pairs a points total, kept as text, with a history list of JiFenDesc entries; the list is null
 * until setHistory is called.
 */
package com.fenrevio.aimama.entity;

import java.util.ArrayList;

//积分
public class JiFen {
	public String points;
	public ArrayList<JiFenDesc> history;
	public String getPoints() {
		return points;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public ArrayList<JiFenDesc> getHistory() {
		return history;
	}
	public void setHistory(ArrayList<JiFenDesc> history) {
		this.history = history;
	}
}
