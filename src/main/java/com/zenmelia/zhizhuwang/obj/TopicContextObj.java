/*
 * Serializable bean carrying the fields of one topic entry. Every field is a String with a
 * matching getter and setter that store and return the value unchanged. No field is validated,
 * defaulted or parsed, so a fresh instance returns null from every getter until a setter runs.
 * Because all fields are Strings, Java serialization can write the whole object without any other
 * class having to be Serializable.
 */
package com.zenmelia.zhizhuwang.obj;

import java.io.Serializable;

public class TopicContextObj implements Serializable {

	private String role;
	private String type;
	private String title;
	private String tatitle;
	/**
	 * isattentionta, isattention and isregister are held as text rather than boolean, so whatever
	 * reads them must compare against the exact string the source supplied.
	 */
	private String isattentionta;
	private String taid;
	private String id;
	private String createstaffid;
	private String content;
	private String attention;
	private String isattention;
	private String picture;
	private String createstaff;
	private String isregister;
	private String createrphoto;
	private String createdate;
	/**
	 * replyNum is also text, so the caller must parse it before any arithmetic or numeric sorting,
	 * and a non-numeric value fails at that point, not here.
	 */
	private String replyNum;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTatitle() {
		return tatitle;
	}

	public void setTatitle(String tatitle) {
		this.tatitle = tatitle;
	}

	public String getIsattentionta() {
		return isattentionta;
	}

	public void setIsattentionta(String isattentionta) {
		this.isattentionta = isattentionta;
	}

	public String getTaid() {
		return taid;
	}

	public void setTaid(String taid) {
		this.taid = taid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public String getCreatestaffid() {
		return createstaffid;
	}

	public void setCreatestaffid(String createstaffid) {
		this.createstaffid = createstaffid;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getCreaterphoto() {
		return createrphoto;
	}

	public void setCreaterphoto(String createrphoto) {
		this.createrphoto = createrphoto;
	}

	public String getIsattention() {
		return isattention;
	}

	public void setIsattention(String isattention) {
		this.isattention = isattention;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getCreatestaff() {
		return createstaff;
	}

	public void setCreatestaff(String createstaff) {
		this.createstaff = createstaff;
	}

	public String getIsregister() {
		return isregister;
	}

	public void setIsregister(String isregister) {
		this.isregister = isregister;
	}

	public String getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(String replyNum) {
		this.replyNum = replyNum;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

}
