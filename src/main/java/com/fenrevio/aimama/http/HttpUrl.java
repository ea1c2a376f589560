package com.fenrevio.aimama.http;

public class HttpUrl {
	public static final String url_b = "http://api.backend.example/jiekou";
	public static final String url = "http://api.backend.example/ecmobile/?url=";
}
