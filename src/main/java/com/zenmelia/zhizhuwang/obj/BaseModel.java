package com.zenmelia.zhizhuwang.obj;

/**
 * One answer of the server: status "1" when it did what was asked, a message to show otherwise,
 * and the result. infCode is the request code of the task that got it, not part of the answer.
 */
public class BaseModel<T> {

	private String status;
	private String message;
	private T resultObject;
	private transient int infCode;

	public BaseModel() {
	}

	public BaseModel(int infCode, String message) {
		this.infCode = infCode;
		this.message = message;
	}

	public boolean isSuccess() {
		return "1".equals(status);
	}

	public String getMessage() {
		return message;
	}

	public T getResultObject() {
		return resultObject;
	}

	public int getInfCode() {
		return infCode;
	}

	public void setInfCode(int infCode) {
		this.infCode = infCode;
	}
}
