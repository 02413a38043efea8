/*
 * Base for model classes with id, creation time and version; init prepares all three before an
 * insert, taking the current time and version 0.
 */
package com.web.view.model;

import java.util.Date;

public class BaseEntity {

	private Long id;
	private Date createtime;
	private Integer version;

	/**
	 * 插入前初始化：主键、创建时间、版本
	 */
	public void init(Long id) {
		this.id = id;
		this.createtime = new Date();
		this.version = 0;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}
}
