/*
 * Staff model for table "staff" used by the tests. name is searchable, deptid holds the department
 * id, and deptname and dept are filled by a left join on deptid: deptname takes the department's
 * name column, dept the joined department as a whole. The controller test expects deleting a staff
 * row to set status to 1, matching deleteStatus.
 */
package com.web.view.example;

import com.web.view.annotation.Column;
import com.web.view.annotation.Join;
import com.web.view.annotation.Table;
import com.web.view.model.BaseEntity;

@Table(name = "staff", deleteStatus = 1)
public class Staff extends BaseEntity {

	@Column(title = "姓名", search = true)
	private String name;

	@Column(title = "部门")
	private Long deptid;

	@Column(title = "状态")
	private Integer status;

	@Column(title = "部门名称", edit = false)
	@Join(table = Dept.class, on = "deptid", column = "name")
	private String deptname;

	@Join(table = Dept.class, on = "deptid")
	private Dept dept;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getDeptid() {
		return deptid;
	}

	public void setDeptid(Long deptid) {
		this.deptid = deptid;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getDeptname() {
		return deptname;
	}

	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}

	public Dept getDept() {
		return dept;
	}

	public void setDept(Dept dept) {
		this.dept = dept;
	}
}
