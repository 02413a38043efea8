/*
 * Untyped data access where a model class or table name picks the table and rows travel as column
 * maps. BaseResource uses findByCondition for paged lists, getById for edit forms, save or update
 * for form posts, deleteById or update for deletes, and listByCondition for exports and
 * suggestions.
 */
package com.web.view.service;

import com.web.view.vo.Pager;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface CommonService {

	public Pager<Map<String, Object>> findByCondition(Class<?> clz, Map<String, Object> conditions);

	public Pager<Map<String, Object>> findByCondition(Class<?> clz, Map<String, Object> conditions, Boolean leftjoin);

	public Map<String, Object> getById(Class<?> clz, Object id);

	public Map<String, Object> getById(String clz, Object id);

	public List<Map<String, Object>> listByCondition(Class<?> clz, Map<String, Object> conditions);

	public List<Map<String, Object>> listByCondition(Class<?> clz, Map<String, Object> condition, Boolean leftjoin, String orderby);

	public List<Map<String, Object>> listMaps(String table);

	public List<Map<String, Object>> listMaps(String table, boolean leftjoin, Map<String, Object> condition);

	public void update(Class<?> clz, Map<String, Object> data);

	public void save(Class<?> clz, Map<String, Object> data);
	
	public <T> Object save(T entity);

	public int deleteById(Class<?> clz, Object id);
	
	public Map<Object, Map<String ,Object>> getByIds(Collection<?> ids, String table);

	public int count(Class<?> clz, Map<String, Object> condition);


}
