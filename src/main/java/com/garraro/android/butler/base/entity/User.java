/*
 * Plain chat-contact bean holding a username and a display nickname, with getters and setters and
 * no checks.
 */
package com.garraro.android.butler.base.entity;

/**
 * 聊天联系人
 */
public class User {
	private String username;
	private String nick;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
