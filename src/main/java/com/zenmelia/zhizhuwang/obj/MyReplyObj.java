/*
 * Holder for a single string with a plain getter and setter; null is kept as is.
 */
package com.zenmelia.zhizhuwang.obj;

import java.io.Serializable;

/**
 * 我的一条回复。所有字段都是字符串。
 */
public class MyReplyObj implements Serializable {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
