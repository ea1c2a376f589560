// Part of the stand-in for the store's backend: the user's money, coupons, income, points and notices.
package com.fenrevio.aimama.backend;

final class MeApi {

	static void register(Backend b) {
		// To come: recharge, coupons, profit, pcode, points, account and notices.
	}
}
