/*
 * Holder for eight strings, each with a getter and setter that store and return the value
 * unchanged. No field is checked or derived from another, so callers must handle null in any of
 * them.
 */
package com.zenmelia.zhizhuwang.obj;

import java.io.Serializable;

/**
 * 一条私信。所有字段都是字符串。
 */
public class MsgInfoObj implements Serializable {

	private String friendsid;
	/**
	 * Kept as text, not an enum, so any value set is kept and callers compare it as a string.
	 */
	private String type;
	private String content;
	private String friendsphoto;
	private String poststitle;
	private String postscontent;
	private String postsphoto;
	/**
	 * Stored as text with no parsing here, so its format is whatever was set.
	 */
	private String createdate;

	public String getFriendsid() {
		return friendsid;
	}

	public void setFriendsid(String friendsid) {
		this.friendsid = friendsid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFriendsphoto() {
		return friendsphoto;
	}

	public void setFriendsphoto(String friendsphoto) {
		this.friendsphoto = friendsphoto;
	}

	public String getPoststitle() {
		return poststitle;
	}

	public void setPoststitle(String poststitle) {
		this.poststitle = poststitle;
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

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

}
