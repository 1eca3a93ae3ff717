/*
 * Plain holder for four strings, each with a getter and setter and no checks, so null or any text
 * passes through as given; being Serializable, it can be written out whole.
 */
package com.zenmelia.zhizhuwang.obj;

import java.io.Serializable;

/**
 * 关注列表中的一项。所有字段都是字符串。
 */
public class AttentionObj implements Serializable {

	private String id;
	private String taid;
	private String title;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTaid() {
		return taid;
	}

	public void setTaid(String taid) {
		this.taid = taid;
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

}
