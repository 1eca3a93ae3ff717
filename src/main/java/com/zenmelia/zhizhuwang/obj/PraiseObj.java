/*
 * Holder for six strings with plain getters and setters; no value is checked or converted, so null
 * and any text are kept as set.
 */
package com.zenmelia.zhizhuwang.obj;

import java.io.Serializable;

/**
 * 一条赞。所有字段都是字符串。
 */
public class PraiseObj implements Serializable {

	private String username;
	private String userphoto;
	private String createdate;
	private String postscontent;
	private String postsphoto;
	/**
	 * A string, not a flag; callers compare its text.
	 */
	private String attention;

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

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getPostscontent() {
		return postscontent;
	}

	public void setPostscontent(String postscontent) {
		this.postscontent = postscontent;
	}

	public String getPostsphoto() {
		return postsphoto;
	}

	public void setPostsphoto(String postsphoto) {
		this.postsphoto = postsphoto;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

}
