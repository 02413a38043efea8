/*
 * Immutable reply sent as the JSON body of saveOrUpdate and delete; the tests expect statusCode
 * "200" on success and "300", with the error in message, on failure.
 */
package com.web.view.vo;

public class AjaxStatus {

	private String statusCode;
	private String message;
	private String navTabId;
	private String callbackType;

	public AjaxStatus(String statusCode, String message, String navTabId, String callbackType) {
		this.statusCode = statusCode;
		this.message = message;
		this.navTabId = navTabId;
		this.callbackType = callbackType;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getMessage() {
		return message;
	}

	public String getNavTabId() {
		return navTabId;
	}

	public String getCallbackType() {
		return callbackType;
	}
}
