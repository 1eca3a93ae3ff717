/*
 * Serializable holder for one checked_at value, kept as an unparsed String with plain accessors.
 */
package com.zenmelia.zhizhuwang.obj;

import java.io.Serializable;

public class PageObj implements Serializable {
    protected String checked_at;

	public String getChecked_at() {
		return checked_at;
	}

	public void setChecked_at(String checked_at) {
		this.checked_at = checked_at;
	}
}
