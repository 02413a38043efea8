/*
 * Department model for table "dept", adding a titled name to BaseEntity's columns; the tests join
 * Staff to it.
 */
package com.web.view.example;

import com.web.view.annotation.Column;
import com.web.view.annotation.Table;
import com.web.view.model.BaseEntity;

@Table(name = "dept")
public class Dept extends BaseEntity {

	@Column(title = "部门名称")
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
