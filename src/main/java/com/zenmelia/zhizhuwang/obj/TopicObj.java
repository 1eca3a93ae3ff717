/*
 * Holder for seven strings with plain getters and setters; status, isjoin and postsnum are all
 * text, so callers compare or parse them and must expect null.
 */
package com.zenmelia.zhizhuwang.obj;

import java.io.Serializable;

/**
 * 首页列表中的一个话题或活动。所有字段都是字符串。
 */
public class TopicObj implements Serializable {

	private String id;
	private String title;
	private String type;
	/**
	 * Text rather than an int, so showing it needs no conversion but arithmetic does.
	 */
	private String postsnum;
	private String status;
	private String isjoin;
	private String picture;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPostsnum() {
		return postsnum;
	}

	public void setPostsnum(String postsnum) {
		this.postsnum = postsnum;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsjoin() {
		return isjoin;
	}

	public void setIsjoin(String isjoin) {
		this.isjoin = isjoin;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

}
