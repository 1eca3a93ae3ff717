/*
 * Holder for five strings with plain getters and setters; nothing is checked, so phone and numbers
 * keep whatever text is set.
 */
package com.zenmelia.zhizhuwang.obj;

import java.io.Serializable;

/**
 * 一条报名结果。所有字段都是字符串。
 */
public class SingupResultObj implements Serializable {

	private String userName;
	private String phone;
	/**
	 * Text, not a number; callers parse it if they need to count.
	 */
	private String numbers;
	private String userPicture;
	private String createdate;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNumbers() {
		return numbers;
	}

	public void setNumbers(String numbers) {
		this.numbers = numbers;
	}

	public String getUserPicture() {
		return userPicture;
	}

	public void setUserPicture(String userPicture) {
		this.userPicture = userPicture;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

}
