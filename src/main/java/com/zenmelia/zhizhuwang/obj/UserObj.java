/*
 * The signed-in member as stored by PreferencesUtil under "user" and read back by getUserData with
 * a cast. Its accessors store and return strings unchanged.
 */
package com.zenmelia.zhizhuwang.obj;

import java.io.Serializable;

/**
 * 一个会员（登录、注册返回）。所有字段都是字符串。
 */
public class UserObj implements Serializable {

	/**
	 * Sent as userid and used at the start of the MD5 sign in the tabs' requests, so it must be
	 * set before any of them runs.
	 */
	private String id;
	private String phone;
	/**
	 * After a head upload IFragment copies the stored value into the returned member before saving
	 * it, so this carries over from the previous stored member.
	 */
	private String password;
	private String role;
	private String communityid;
	private String communityname;
	private String username;
	/**
	 * IFragment puts server_url in front of this to load the head and skips loading when it is
	 * null or empty.
	 */
	private String photo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getCommunityid() {
		return communityid;
	}

	public void setCommunityid(String communityid) {
		this.communityid = communityid;
	}

	public String getCommunityname() {
		return communityname;
	}

	public void setCommunityname(String communityname) {
		this.communityname = communityname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

}
