/*
 * Exercises CommonService's map-based calls on Staff and Dept end to end: save, joined read,
 * paging, update, count, id lookups, delete, and saving a form map with a blank id. row builds the
 * maps and is shared with the controller test.
 */
package com.web.view.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.web.view.example.Dept;
import com.web.view.example.Staff;
import com.web.view.vo.Pager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class CommonServiceTest {

	@Autowired
	private CommonService commonService;

	/**
	 * Takes keys and values in turn, e.g. row("a", 1, "b", 2); an odd count throws
	 * ArrayIndexOutOfBoundsException, a non-String key ClassCastException, and a repeated key
	 * keeps its last value.
	 */
	public static Map<String, Object> row(Object... keyValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	@Test
	public void mapsSavedJoinedPagedUpdatedAndDeleted() {
		Dept dept = new Dept();
		dept.setName("研发");
		Object deptId = commonService.save(dept);
		String name = "张三" + deptId;
		Map<String, Object> staff = row("name", name, "deptid", deptId, "status", 0);
		commonService.save(Staff.class, staff);
		Object id = staff.get("id");

		Map<String, Object> got = commonService.getById(Staff.class, id);
		assertEquals("研发", got.get("deptname"));
		assertEquals("研发", ((Map<?, ?>) got.get("dept")).get("name"));

		// foo is not a staff column and adds no condition, while pageIndex and pageSize only set
		// paging, hence pageSize 5.
		Pager<Map<String, Object>> pager = commonService.findByCondition(Staff.class, row("name", name, "foo", "x", "pageIndex", "1", "pageSize", "5"));
		assertEquals(1, pager.getTotal());
		assertEquals(5, pager.getPageSize());
		assertEquals(id, pager.getDatas().get(0).get("id"));

		commonService.update(Staff.class, row("id", id, "status", 1));
		assertEquals(1, commonService.getById(Staff.class, id).get("status"));
		assertEquals(1, commonService.count(Staff.class, row("name", name)));
		// getByIds returns a map keyed by id.
		assertEquals(name, commonService.getByIds(Collections.singleton(id), "staff").get(id).get("name"));
		assertTrue(commonService.listMaps("staff").stream().anyMatch(map -> id.equals(map.get("id"))));

		assertEquals(1, commonService.deleteById(Staff.class, id));
		assertNull(commonService.getById(Staff.class, id));

		// A form sends id as an empty string; save is expected to still give the row a new id,
		// written back into the map.
		Map<String, Object> fromForm = row("name", name, "id", "");
		commonService.save(Staff.class, fromForm);
		assertEquals(name, commonService.getById(Staff.class, fromForm.get("id")).get("name"));
	}

	@Test
	public void keysThatAreNoColumnAddNoCondition() {
		// Counting with only keys that are no columns must equal counting with no conditions at
		// all.
		assertEquals(commonService.count(Staff.class, null), commonService.count(Staff.class, row("pageIndex", "1", "fields", "name")));
	}
}
