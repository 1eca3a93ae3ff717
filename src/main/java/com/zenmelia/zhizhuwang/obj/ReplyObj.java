/*
 * Holder for four strings with plain getters and setters; every value is stored and returned
 * unchanged, null included.
 */
package com.zenmelia.zhizhuwang.obj;

import java.io.Serializable;

/**
 * 一条回复。所有字段都是字符串。
 */
public class ReplyObj implements Serializable {

	private String userName;
	private String userPicture;
	private String content;
	/**
	 * Kept as text; no date parsing happens here.
	 */
	private String createdate;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPicture() {
		return userPicture;
	}

	public void setUserPicture(String userPicture) {
		this.userPicture = userPicture;
	}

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

}
