/*
 * Typed data access contract for one entity type T: lookups by id, by expression lists or
 * condition maps and by id collections, plus inserts, updates, deletes, paging and counts. The
 * leftjoin flags ask for joined fields to be filled, and varargs field lists narrow the selected
 * columns.
 */
package com.web.view.service;

import com.web.view.expression.Expression;
import com.web.view.vo.Pager;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface BaseService<T> {


	public T getById(Object id, String... field);

	public T getById(Object id, boolean leftjoin, String... field);

	public Object save(T t);
	
	public Object save(Map<String, Object> obj);
	
	public void batchSave(List<T> ts);

	public int updateById(T t);
	
	public int updateById(Map<String, Object> obj);

	public int deleteById(Object id);

	public List<T> list(List<Expression> expressions, Boolean leftjoin, int pageSize, String... fields);

	public List<T> list(List<Expression> expressions, Boolean leftjoin, String orderby, int pageSize, String... fields);
	
	public List<T> list(Map<String, Object> conditions, int pageSize, Boolean leftjoin, String... fields);

	public T getByCriteria(List<Expression> expressions, Boolean leftjoin, String... fields);
	
	public T getByCriteria(List<Expression> expressions, String orderby, Boolean leftjoin, String... fields);
	
	/**
	 * Works on an explicit table name and key column and returns raw rows as maps.
	 */
	public List<Map<String, Object>> listMapsByIds(Collection<?> ids, String table, String key, String... fields);

	public List<T> listByIds(Collection<?> ids, String key, String... fields);
	
	public List<T> listByIds(Collection<?> ids, String key, Boolean leftjoin, String... fields);

	public Pager<T> findByCondition(Map<String, Object> conditions, Boolean leftjoin);

	/**
	 * Same paging as findByCondition but rows stay as column maps.
	 */
	public Pager<Map<String, Object>> findByCondition4Map(Map<String, Object> conditions, Boolean leftjoin);
	
	public long count(Map<String, Object> conditions);

	public long count(List<Expression> expressions);

}
