/*
 * Holder for three strings with plain accessors; score is text, so any sum or comparison needs
 * parsing by the caller.
 */
package com.zenmelia.zhizhuwang.obj;

import java.io.Serializable;

/**
 * 一条积分记录。所有字段都是字符串。
 */
public class ScoreList implements Serializable {

	private String stype;
	private String score;
	private String createdate;

	public String getStype() {
		return stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

}
