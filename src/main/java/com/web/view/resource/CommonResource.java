/*
 * Single Spring MVC controller for every /common/{table} action. Each handler builds a
 * CommonRequest naming its action and passes it to the resource chosen by resource: the bean
 * registered for that table, or this controller's own inherited BaseResource behaviour when none
 * is. list and edit return view names, saveOrUpdate and delete return an AjaxStatus as the
 * response body, export renders the returned model through ExportView, and suggest returns rows as
 * the body.
 */
package com.web.view.resource;

import com.web.view.context.CommonRequest;
import com.web.view.util.StringUtils;
import com.web.view.vo.AjaxStatus;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 通用入口：/common/{table}/{method}，交给该表自己的资源类，没有则用本类
 */
@Controller
@RequestMapping("/common/{table}")
public class CommonResource extends BaseResource {

	@Autowired
	private ApplicationContext applicationContext;

	@GetMapping("/list")
	public String list(@PathVariable String table, HttpServletRequest request, Model model) {
		return resource(table).list(commonRequest(table, "list", request, model));
	}

	@GetMapping("/edit")
	public String edit(@PathVariable String table, HttpServletRequest request, Model model) {
		return resource(table).edit(commonRequest(table, "edit", request, model));
	}

	@PostMapping("/saveOrUpdate")
	@ResponseBody
	public AjaxStatus saveOrUpdate(@PathVariable String table, HttpServletRequest request, Model model) {
		return resource(table).saveOrUpdate(commonRequest(table, "saveOrUpdate", request, model));
	}

	@PostMapping("/delete")
	@ResponseBody
	public AjaxStatus delete(@PathVariable String table, HttpServletRequest request, Model model) {
		return resource(table).delete(commonRequest(table, "delete", request, model));
	}

	@GetMapping("/export")
	public ModelAndView export(@PathVariable String table, HttpServletRequest request, Model model) {
		// ExportView reads "clz", "data" and "filename" from this model, so the export result has
		// to supply them.
		return new ModelAndView(new ExportView(), resource(table).export(commonRequest(table, "export", request, model)));
	}

	@GetMapping("/suggest")
	@ResponseBody
	public List<Map<String, Object>> suggest(@PathVariable String table, HttpServletRequest request, Model model) {
		return resource(table).suggest(commonRequest(table, "suggest", request, model));
	}

	private BaseResource resource(String table) {
		Class<?> clz = getResourceByName(table);
		// getBean by class needs the resource class to be a Spring bean, as DeptResource is
		// through Component.
		return clz == null ? this : (BaseResource) applicationContext.getBean(clz);
	}

	private CommonRequest commonRequest(String table, String method, HttpServletRequest request, Model model) {
		CommonRequest commonRequest = new CommonRequest();
		commonRequest.setPath("common");
		commonRequest.setTable(table);
		commonRequest.setMethod(method);
		// For table "staff" this gives "common/staff/edit".
		commonRequest.setEditpath("common/" + table + "/edit");
		String id = request.getParameter(ID);
		// A missing or empty id gives 0; any other non-numeric value makes Long.parseLong throw
		// NumberFormatException.
		commonRequest.setId(StringUtils.isEmpty(id) ? 0 : Long.parseLong(id));
		commonRequest.setRequest(request);
		commonRequest.setModel(model);
		return commonRequest;
	}
}
