/*
 * Two-string holder with plain accessors; values are stored as given, null included, and it is
 * Serializable so it can be written out whole.
 */
package com.zenmelia.zhizhuwang.obj;

import java.io.Serializable;

/**
 * 一个社区。所有字段都是字符串。
 */
public class CommunityObj implements Serializable {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
