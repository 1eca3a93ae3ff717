/*
 * Holder for nine strings, each with a plain getter and setter, nothing checked or derived.
 * NewsFragment parses a list of these from the answer to request 15 and hands it to
 * NotificationAdapter together with the member's id; a new page is appended to the same list the
 * adapter shows.
 */
package com.zenmelia.zhizhuwang.obj;

import java.io.Serializable;

/**
 * 一条通知。所有字段都是字符串。
 */
public class NotificationObj implements Serializable {

	private String content;
	private String createdate;
	private String photo;
	/**
	 * Text rather than a boolean, so readers must compare it as a string and expect null.
	 */
	private String isread;
	private String friendsid;
	private String username;
	private String userphoto;
	private String friendsname;
	/**
	 * Like photo and userphoto, a plain string; nothing here adds a server prefix to it.
	 */
	private String friendsphoto;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public String getFriendsid() {
		return friendsid;
	}

	public void setFriendsid(String friendsid) {
		this.friendsid = friendsid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserphoto() {
		return userphoto;
	}

	public void setUserphoto(String userphoto) {
		this.userphoto = userphoto;
	}

	public String getFriendsname() {
		return friendsname;
	}

	public void setFriendsname(String friendsname) {
		this.friendsname = friendsname;
	}

	public String getFriendsphoto() {
		return friendsphoto;
	}

	public void setFriendsphoto(String friendsphoto) {
		this.friendsphoto = friendsphoto;
	}

}
