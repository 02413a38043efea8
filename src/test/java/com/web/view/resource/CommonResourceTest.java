/*
 * Drives CommonResource through MockMvc against the full application context and its database.
 * Before each test one new dept and three staff in it are saved; the staff name ends with the new
 * dept id so searches match only rows from this run, and staffId keeps the last one saved. Each
 * test then calls one /common route and checks the view, model values, the JSON body or the
 * exported sheet.
 */
package com.web.view.resource;

import static com.web.view.service.CommonServiceTest.row;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.web.view.example.Dept;
import com.web.view.example.Staff;
import com.web.view.service.CommonService;
import com.web.view.vo.Pager;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public class CommonResourceTest {

	@Autowired
	private WebApplicationContext context;

	@Autowired
	private CommonService commonService;

	private MockMvc mvc;
	private String deptId;
	private String name;
	private String staffId;

	@Before
	public void saveThreeStaffOfOneDept() {
		// Rebuilt for each test from the web application context, so routes and beans are those of
		// the running app.
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
		Dept dept = new Dept();
		dept.setName("研发");
		deptId = String.valueOf(commonService.save(dept));
		name = "王五" + deptId;
		for (int i = 0; i < 3; i++) {
			Map<String, Object> staff = row("name", name, "deptid", deptId, "status", 0);
			// save writes the generated id into the map, which is where staffId is read from.
			commonService.save(Staff.class, staff);
			staffId = String.valueOf(staff.get("id"));
		}
	}

	@Test
	public void listSearchesAndPagesWithJoinedValues() throws Exception {
		// With 3 matches and pageSize 2, the 1-based page 2 holds only the third row; "300" is the
		// height staff gets without a resource of its own.
		Map<String, Object> model = mvc.perform(get("/common/staff/list").param("name", name).param("pageIndex", "2").param("pageSize", "2"))
				.andExpect(view().name("common/list")).andExpect(model().attribute("editdialogh", "300")).andReturn().getModelAndView().getModel();
		Pager<?> pager = (Pager<?>) model.get("pager");
		assertEquals(3, pager.getTotal());
		assertEquals(1, pager.getDatas().size());
		// deptname is expected filled through the join on deptid.
		assertEquals("研发", ((Map<?, ?>) pager.getDatas().get(0)).get("deptname"));
	}

	@Test
	public void tableOwnResourceIsCalled() throws Exception {
		// Only DeptResource's listAfter sets "500", so this shows the dispatch reached it.
		mvc.perform(get("/common/dept/list")).andExpect(model().attribute("editdialogh", "500"));
	}

	@Test
	public void editFillsModalForAnIdOnly() throws Exception {
		Map<String, Object> model = mvc.perform(get("/common/staff/edit").param("id", staffId)).andExpect(view().name("common/edit"))
				.andReturn().getModelAndView().getModel();
		assertEquals(name, ((Map<?, ?>) model.get("modal")).get("name"));
		// Without an id the request id is 0 and modal is expected to be null.
		mvc.perform(get("/common/staff/edit")).andExpect(model().attribute("modal", (Object) null));
	}

	@Test
	public void saveOrUpdateInsertsUpdatesAndReportsRefusal() throws Exception {
		// No id means an insert; the new row is then found by its unique name to get its id.
		mvc.perform(post("/common/staff/saveOrUpdate").param("name", "新" + name).param("deptid", deptId))
				.andExpect(content().string(containsString("\"statusCode\":\"200\"")));
		Object id = commonService.listMaps("staff", false, row("name", "新" + name)).get(0).get("id");
		mvc.perform(post("/common/staff/saveOrUpdate").param("id", String.valueOf(id)).param("name", "改" + name));
		assertEquals("改" + name, commonService.getById(Staff.class, id).get("name"));
		// A 60-character string of zeros is expected to be refused by the database, reported with
		// status "300" and the database's error text.
		mvc.perform(post("/common/staff/saveOrUpdate").param("name", String.format("%060d", 0)))
				.andExpect(content().string(containsString("\"statusCode\":\"300\""))).andExpect(content().string(containsString("Data too long")));
	}

	@Test
	public void deleteRemovesOrSetsStatus() throws Exception {
		// A dept row is removed outright, while a staff delete is expected to keep the row with
		// status 1.
		mvc.perform(post("/common/dept/delete").param("id", deptId)).andExpect(content().string(containsString("\"statusCode\":\"200\"")));
		assertNull(commonService.getById(Dept.class, deptId));
		mvc.perform(post("/common/staff/delete").param("id", staffId));
		assertEquals(1, commonService.getById(Staff.class, staffId).get("status"));
	}

	@Test
	public void exportWritesTitleRowAndRows() throws Exception {
		byte[] body = mvc.perform(get("/common/staff/export").param("name", name))
				.andExpect(header().string("Content-Disposition", containsString("%E5%AF%BC%E5%87%BA%E5%88%97%E8%A1%A8.xls")))
				.andReturn().getResponse().getContentAsByteArray();
		Sheet sheet = new HSSFWorkbook(new ByteArrayInputStream(body)).getSheetAt(0);
		assertEquals("姓名", sheet.getRow(0).getCell(0).getStringCellValue());
		// getLastRowNum is 0-based, so 3 means the title row plus three staff rows; cell 3 is
		// deptname, the fourth list field after name, deptid and status.
		assertEquals(3, sheet.getLastRowNum());
		assertEquals("研发", sheet.getRow(3).getCell(3).getStringCellValue());
	}

	@Test
	public void suggestKeepsAskedFieldsRenamedByAlias() throws Exception {
		// fields keeps only id and dept, and alias "dept-deptid" is expected to fill dept with the
		// deptid value, so the body carries the dept id and no status.
		mvc.perform(get("/common/staff/suggest").param("name", name).param("fields", "id,dept").param("alias", "dept-deptid"))
				.andExpect(content().string(containsString("\"dept\":" + deptId))).andExpect(content().string(not(containsString("status"))));
	}
}
