// Part of the stand-in for the store's backend: the parcel service.
package com.fenrevio.aimama.backend;

final class ExpressApi {

	static void register(Backend b) {
		// To come: /jiekou/express.php.
	}
}
