/*
 * Holder for two strings with plain getters and setters; nothing is checked or derived, so callers
 * must expect null in either field.
 */
package com.zenmelia.zhizhuwang.obj;

import java.io.Serializable;

/**
 * 好友列表中的一项。所有字段都是字符串。
 */
public class FriendListObj implements Serializable {

	private String friendname;
	private String friendpicture;

	public String getFriendname() {
		return friendname;
	}

	public void setFriendname(String friendname) {
		this.friendname = friendname;
	}

	public String getFriendpicture() {
		return friendpicture;
	}

	public void setFriendpicture(String friendpicture) {
		this.friendpicture = friendpicture;
	}

}
