/*
 * Exercises the typed service path with Staff and Dept objects instead of maps: save, joined
 * reads, update, criteria queries, paging, delete and a batch insert.
 */
package com.web.view.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.web.view.example.Dept;
import com.web.view.example.Staff;
import com.web.view.example.StaffService;
import com.web.view.expression.Expression;
import com.web.view.util.IdWorkerUtil;
import com.web.view.vo.Pager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class BaseServiceTest {

	@Autowired
	private CommonService commonService;

	@Autowired
	private StaffService staffService;

	@Test
	public void entitiesSavedJoinedQueriedUpdatedAndDeleted() {
		Dept dept = new Dept();
		dept.setName("市场");
		Long deptId = (Long) commonService.save(dept);
		Staff staff = new Staff();
		staff.setName("李四" + deptId);
		staff.setDeptid(deptId);
		Long id = (Long) staffService.save(staff);
		// save is expected to prepare the object itself, giving it the returned id, a creation
		// time and version 0.
		assertEquals(id, staff.getId());
		assertNotNull(staff.getCreatetime());
		assertEquals(Integer.valueOf(0), staff.getVersion());

		// With true the result is expected to carry both deptname and the nested dept.
		Staff got = staffService.getById(id, true);
		assertEquals("市场", got.getDeptname());
		assertEquals("市场", got.getDept().getName());

		got.setStatus(2);
		assertEquals(1, staffService.updateById(got));
		// A lambda works as Expression because the interface has one method; it narrows to the
		// unique name.
		List<Expression> byName = Arrays.asList(criteria -> criteria.andColumnEqualTo("name", staff.getName()));
		assertEquals(Integer.valueOf(2), staffService.getByCriteria(byName, false).getStatus());
		assertEquals("市场", staffService.list(byName, true, 10).get(0).getDeptname());
		assertEquals(1, staffService.count(byName));
		Pager<Staff> pager = staffService.findByCondition(Collections.<String, Object>singletonMap("name", staff.getName()), true);
		assertEquals(1, pager.getTotal());
		assertEquals(id, pager.getDatas().get(0).getId());

		assertEquals(1, staffService.deleteById(id));
		// After deleteById the same name criteria are expected to count no rows.
		assertEquals(0, staffService.count(byName));
	}

	@Test
	public void batchSavedRowsReadByMoreIdsThanOneDefaultPage() {
		List<Staff> staffs = new ArrayList<Staff>();
		List<Long> ids = new ArrayList<Long>();
		for (int i = 0; i < 16; i++) {
			Staff staff = new Staff();
			// Ids are set before batchSave, and IdWorkerUtil keeps them distinct even when many
			// come in one millisecond.
			staff.init(IdWorkerUtil.getId());
			staffs.add(staff);
			ids.add(staff.getId());
		}
		staffService.batchSave(staffs);
		// All 16 are expected back by id through both the typed and the map lookup.
		assertEquals(16, staffService.listByIds(ids, "id").size());
		assertEquals(16, staffService.listMapsByIds(ids, "staff", "id").size());
	}
}
