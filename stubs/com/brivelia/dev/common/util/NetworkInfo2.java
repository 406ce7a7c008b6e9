package com.brivelia.dev.common.util;

/**
 * Stand-in for the common library's server addresses: the content server's addresses under a base
 * address read from the system property "health.server" (by default a loopback address, where
 * com.brivelia.stub.server.ContentServer listens when started with no arguments).
 */
public class NetworkInfo2 {
	private static String base() {
		return System.getProperty("health.server", "http://127.0.0.1:8765");
	}

	/** The home data. */
	public static String getServerUrl() {
		return base() + "/home";
	}

	/** A channel's program list. */
	public static String format(String cid) {
		return base() + "/channel/" + cid;
	}

	/** One page (from 1) of a program's videos. */
	public static String format(String uuid, String page) {
		return base() + "/program/" + uuid + "/" + page;
	}
}
