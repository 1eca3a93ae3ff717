/*
 * NewsFragment shows the unread dot only when confirm equals "true" exactly; null or other text
 * hides it.
 */
package com.zenmelia.zhizhuwang.obj;

import java.io.Serializable;

/**
 * 是否有未读通知，confirm 为 "true" / "false"。所有字段都是字符串。
 */
public class IsReadObj implements Serializable {

	private String confirm;

	public String getConfirm() {
		return confirm;
	}

	public void setConfirm(String confirm) {
		this.confirm = confirm;
	}

}
