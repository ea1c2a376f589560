/*
 * Holds the two base addresses that the request classes prefix to Interface paths.
 */
package com.fenrevio.aimama.http;

public class HttpUrl {
	public static final String url_b = "https://api.backend.example/jiekou";
	public static final String url = "https://api.backend.example/ecmobile/?url=";
}
