/*
 * Keeps chat contacts in memory in a map keyed by user name, handed out directly for callers to
 * read and fill.
 */
package com.garraro.android.butler.utils.cache;

import android.content.Context;

import com.garraro.android.butler.base.entity.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天联系人的内存缓存，按用户名存放
 */
public class UserCache {
	/**
	 * A plain HashMap without locking; callers share it and change it in place.
	 */
	private final Map<String, User> users = new HashMap<String, User>();
	private Context context;

	public void init(Context context) {
		// Keeps the application context, so an Activity passed in is not held.
		this.context = context.getApplicationContext();
	}

	public Map<String, User> getUsers() {
		return users;
	}
}
