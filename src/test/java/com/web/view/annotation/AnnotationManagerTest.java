/*
 * Checks AnnotationManager against the Staff example: the list, edit and search maps, and how
 * joins are grouped and matched.
 */
package com.web.view.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.web.view.example.Dept;
import com.web.view.example.Staff;
import com.web.view.model.LeftJoin;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class AnnotationManagerTest {

	@Test
	public void fieldsByListEditAndSearchInDeclarationOrder() {
		Map<String, Map<String, Object>> fields = AnnotationManager.getFields(Staff.class);
		// deptname is listed but not editable since its Column sets edit false; dept has no Column
		// and BaseEntity's fields none, so neither appears.
		assertEquals(Arrays.asList("name", "deptid", "status", "deptname"), Arrays.asList(fields.get("listField").keySet().toArray()));
		assertEquals(Arrays.asList("name", "deptid", "status"), Arrays.asList(fields.get("editeField").keySet().toArray()));
		assertEquals(Collections.singletonMap("name", "姓名"), fields.get("search"));
	}

	@Test
	public void joinsGroupedByOnFieldAndMatchedAsStrings() {
		Map<String, LeftJoin> joins = AnnotationManager.getLeftJoin(Staff.class);
		assertEquals(1, joins.size());
		LeftJoin join = joins.get("deptid");
		assertEquals(Dept.class, join.getTable());
		// Both join fields share on "deptid", giving one entry; dept keeps Join's empty default
		// column.
		assertEquals("{deptname=name, dept=}", join.getColumns().toString());
		// Each call builds new LeftJoin objects, so data set here cannot reach other callers.
		assertNotSame(join, AnnotationManager.getLeftJoin(Staff.class).get("deptid"));

		Map<String, Object> row = Collections.<String, Object>singletonMap("id", 7L);
		join.setDatas(Collections.singletonList(row));
		// The Long 7 in the row matches "7" because getDataByOn compares string forms.
		assertEquals(row, join.getDataByOn("7"));
		assertNull(join.getDataByOn(8L));
	}
}
