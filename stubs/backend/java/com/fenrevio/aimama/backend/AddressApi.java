// Part of the stand-in for the store's backend: regions and the user's addresses.
package com.fenrevio.aimama.backend;

final class AddressApi {

	static void register(Backend b) {
		// To come: the region and address endpoints.
	}
}
