// Part of the stand-in for the store's backend: the cart, checkout, orders and goods comments.
package com.fenrevio.aimama.backend;

final class CartApi {

	static void register(Backend b) {
		// To come: cart list/update/delete, flow (checkOrder, done), orders and goods_comment.
	}
}
