/*
 * Per-request bundle that CommonResource fills and hands to a resource method: the servlet
 * request, the Spring Model for view data, the table name, view path, edit path, action name and
 * record id.
 */
package com.web.view.context;

import javax.servlet.http.HttpServletRequest;

import org.springframework.ui.Model;

/**
 * 一次请求交给BaseResource的内容
 */
public class CommonRequest {

	private HttpServletRequest request;
	private Model model;
	private String table;
	private String path;
	private String editpath;
	private String method;
	/**
	 * 0 when the request has no id parameter or an empty one.
	 */
	private long id;

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public Model getModel() {
		return model;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getEditpath() {
		return editpath;
	}

	public void setEditpath(String editpath) {
		this.editpath = editpath;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
