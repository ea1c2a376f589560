// Part of the stand-in for the store's backend: the category tree.
package com.fenrevio.aimama.backend;

final class CategoryApi {

	static void register(Backend b) {
		// To come: /jiekou/category.php.
	}
}
