/*
 * Hands out one shared LauncherSession, created on the first request with an empty string and
 * cached under a fixed key; because getInstance is synchronized, concurrent first calls cannot
 * create two.
 */
package com.android.lockscreen2345.network;

import java.util.WeakHashMap;

public final class LauncherRegistry {

	private static String cacheKey = "launcher";
	
	static WeakHashMap<String, LauncherSession> cache = new WeakHashMap<String, LauncherSession>(
			1);
	
	public synchronized static LauncherSession getInstance(){
		LauncherSession session = cache.get(cacheKey);
		if (session == null) {
			session = LauncherSession.create("");
			cache.put(cacheKey, session);
		}
		return session;
	}
}
