/*
 * Generic list, edit, save, delete, export and suggest actions for admin pages, all driven by the
 * table name carried in CommonRequest. The name is resolved to a model class through BackCache,
 * the class's annotations supply list, search and edit columns, and CommonService does the data
 * work. Each public action reads request parameters with request2Map, calls an overridable
 * before-hook, does the work, then (for list and edit) calls an after-hook before filling the
 * Spring Model or returning an AjaxStatus. Subclasses customise behaviour by overriding the empty
 * hooks.
 */
package com.web.view.resource;

import com.web.view.annotation.AnnotationManager;
import com.web.view.annotation.Table;
import com.web.view.cache.BackCache;
import com.web.view.context.CommonRequest;
import com.web.view.service.CommonService;
import com.web.view.util.NumberUtils;
import com.web.view.util.StringUtils;
import com.web.view.vo.AjaxStatus;
import com.web.view.vo.Pager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.ui.Model;
import org.springframework.util.CollectionUtils;

public abstract class BaseResource {
	private static final Logger LOG = LoggerFactory.getLogger(BaseResource.class);

	protected static final String ADD_BUT = "addBut";
	protected static final String DELETE_BUT = "deleteBut";
	protected static final String EDIT_BUT = "editBut";
	protected static final String EXPROT_BUT = "exprotBut";
	protected static final String DEFAULT_SEARCH = "defaultSearch";
	/**
	 * Model key for the edit dialog height, which the default listAfter sets to "300".
	 */
	protected static final String EDIT_DIALOG_H = "editdialogh";

	protected static final String TABLE = "table";
	protected static final String PATH = "path";
	protected static final String EDITPATH = "editpath";
	protected static final String FIELDS = "fields";
	protected static final String SEARCHS = "searchs";
	protected static final String PAGER = "pager";
	protected static final String SEARCHMAP = "searchMap";
	protected static final String ID = "id";
	

	@Autowired
	protected CommonService commonService;

	/**
	 * The view name is path plus "/" plus method, e.g. path "user" and method "list" give
	 * "user/list"; listBefore may alter the search map before the paged query runs.
	 */
	public String list(CommonRequest request) {
		Map<String, Object> searchMap = request2Map(request.getRequest());
		listBefore(request, searchMap);
		Model model = request.getModel();
		model.addAttribute(TABLE, request.getTable());
		model.addAttribute(PATH, request.getPath());
		model.addAttribute(EDITPATH, request.getEditpath());

		// An unknown table yields an empty map here, so the fields and searchs attributes become
		// null.
		Map<String, Map<String, Object>> result = getFields(request.getTable());
		model.addAttribute(FIELDS, result.get("listField"));
		model.addAttribute(SEARCHS, result.get("search"));

		Pager<Map<String, Object>> pager = commonService.findByCondition(getModelByName(request.getTable()), searchMap);

		listAfter(request, pager);
		model.addAttribute(PAGER, pager);
		model.addAttribute(SEARCHMAP, searchMap);
		// Set after listAfter, so a hook cannot turn the export button on through this key.
		model.addAttribute(EXPROT_BUT, false);
		return request.getPath() + "/" + request.getMethod();
	}

	protected void listBefore(CommonRequest request, Map<String, Object> searchMap) {

	}

	/**
	 * Subclasses overriding this without calling super lose the 300 dialog height.
	 */
	protected void listAfter(CommonRequest request, Pager<Map<String, Object>> pager) {
		request.getModel().addAttribute(EDIT_DIALOG_H, "300");
	}

	public String edit(CommonRequest request) {
		editBefore(request);
		Model model = request.getModel();
		model.addAttribute(TABLE, request.getTable());
		model.addAttribute(PATH, request.getPath());

		Map<String, Map<String, Object>> result = getFields(request.getTable());
		Map<String, Object> fields = result.get("editeField");
		// An id of 0 means a new record, so no row is loaded and the form gets a null modal.
		Map<String, Object> data = null;
		if (request.getId() != 0) {
			data = commonService.getById(getModelByName(request.getTable()), request.getId());
		}
		// Both overloads run in this order; the three-argument one can change the field map before
		// it reaches the model.
		editAfter(request, data);
		editAfter(request, data, fields);
		model.addAttribute(FIELDS, fields);
		model.addAttribute("modal", data);
		return request.getPath() + "/" + request.getMethod();
	}

	protected void editBefore(CommonRequest request) {

	}

	protected void editAfter(CommonRequest request, Map<String, Object> data) {

	}

	protected void editAfter(CommonRequest request, Map<String, Object> data, Map<String, Object> fields) {

	}

	public AjaxStatus saveOrUpdate(CommonRequest request) {
		try {
			Map<String, Object> map = request2Map(request.getRequest());
			// The id is read before the hook, so a hook changing map's id does not change the
			// insert-or-update choice.
			Object id = map.get(ID);
			saveOrUpdateBefore(request, map);
			// A non-numeric id throws NumberFormatException, which the catch turns into a failure
			// status.
			if (id != null && NumberUtils.isNotEmpty(Long.valueOf(String.valueOf(id)))) {
				commonService.update(getModelByName(request.getTable()), map);
			} else {
				commonService.save(getModelByName(request.getTable()), map);
			}
		} catch (Exception e) {
			LOG.info("保持失败", e);
			return failure(e.getMessage());
		}
		return success(request.getTable(), "closeCurrent");
	}

	protected void saveOrUpdateBefore(CommonRequest request, Map<String, Object> data) {

	}

	public AjaxStatus delete(CommonRequest request) {
		try {
			deleteBefore(request);
			Class<?> clz = getModelByName(request.getTable());
			Table table = clz.getAnnotation(Table.class);
			// With deleteStatus 2 and statusField "status", deleting id 5 sends the update map
			// {id: 5, status: 2}; a model without @Table or an unknown table name throws inside
			// the try and returns a failure status.
			if (table.deleteStatus() == 0) {
				commonService.deleteById(clz, request.getId());
			} else {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(ID, request.getId());
				map.put(table.statusField(), table.deleteStatus());
				commonService.update(clz, map);
			}
		} catch (Exception e) {
			LOG.info("删除失败", e);
			return failure(e.getMessage());
		}
		return success(request.getTable());
	}

	protected void deleteBefore(CommonRequest request) {

	}

	/**
	 * Returns a file name, the model class and every matching row, unpaged, for the export view to
	 * render.
	 */
	public Map<String, Object> export(CommonRequest request) {
		Map<String, Object> searchMap = request2Map(request.getRequest());
		exportBefore(request, searchMap);
		Map<String, Object> result = new HashMap<String, Object>();
		Class<?> clz = getModelByName(request.getTable());
		result.put("filename", "导出列表.xls");
		result.put("clz", clz);
		result.put("data", commonService.listByCondition(clz, searchMap));
		return result;
	}

	protected void exportBefore(CommonRequest request, Map<String, Object> searchMap) {

	}

	/**
	 * Optional "fields" (comma list) picks output keys and "alias" pairs "out-source" rename them,
	 * e.g. fields=id,text and alias=text-name give {id: row.id, text: row.name}; both parameters
	 * also stay in the condition map passed to listByCondition.
	 */
	public List<Map<String, Object>> suggest(CommonRequest request) {
		Map<String, Object> condition = request2Map(request.getRequest());
		List<Map<String, Object>> list = commonService.listByCondition(getModelByName(request.getTable()), condition);
		if (CollectionUtils.isEmpty(list)) {
			return new ArrayList<Map<String, Object>>(0);
		}
		if (condition.get("fields") == null) {
			return list;
		}
		String[] fields = condition.get("fields").toString().split(",");
		Map<String, Object> aliasMap = new HashMap<String, Object>();
		if (condition.get("alias") != null) {
			String[] alias = condition.get("alias").toString().split(",");
			for (String aliasPair : alias) {
				// An alias entry without "-" leaves temp with one element, so temp[1] throws and
				// the call fails.
				String[] temp = aliasPair.split("-");
				aliasMap.put(temp[0], temp[1]);
			}
		}
		List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>(list.size());
		Map<String, Object> data = null;
		for (Map<String, Object> map : list) {
			data = new HashMap<String, Object>();
			for (String field : fields) {
				if (aliasMap.containsKey(field)) {
					data.put(field, map.get(aliasMap.get(field)));
				}else{
					data.put(field, map.get(field));
				}
			}
			dataList.add(data);
		}
		list = null;
		return dataList;
	}

	protected Map<String, Map<String, Object>> getFields(String table) {
		Class<?> clz = getModelByName(table);
		if (clz == null) {
			return new HashMap<String, Map<String, Object>>(0);
		}
		return AnnotationManager.getFields(clz);
	}

	protected Class<?> getModelByName(String table) {
		return BackCache.getModelByName(table);
	}

	protected Class<?> getResourceByName(String table) {
		return BackCache.getResourceByName(table);
	}

	protected AjaxStatus success(String navTabId, String callbackType) {
		return new AjaxStatus("200", "保存成功", navTabId, callbackType);
	}

	protected AjaxStatus success(String navTabId) {
		return new AjaxStatus("200", "操作成功", navTabId, "");
	}

	protected AjaxStatus failure(String message) {
		return new AjaxStatus("300", message, "", "");
	}

	/**
	 * getParameter gives only the first value of each name; values StringUtils.isNotEmpty rejects
	 * are left out, and kept values are trimmed.
	 */
	protected Map<String, Object> request2Map(HttpServletRequest request) {
		Map<String, Object> map = new HashMap<String, Object>();
		Enumeration<String> params = request.getParameterNames();
		while (params.hasMoreElements()) {
			String name = params.nextElement();
			String value = request.getParameter(name);
			if (StringUtils.isNotEmpty(value)) {
				map.put(name, value.trim());
			}
		}
		return map;
	}

}
