/*
 * Holder for three strings with plain getters and setters; letter is kept as whatever text is set,
 * with no check that it is one character.
 */
package com.zenmelia.zhizhuwang.obj;

import java.io.Serializable;

/**
 * 通讯录中的一个好友。所有字段都是字符串。
 */
public class FriendObj implements Serializable {

	private String letter;
	private String name;
	private String head;

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

}
