/*
 * Generic BaseService implementation for an entity type T taken from the subclass's generic
 * superclass, building QueryCriteria for the inherited baseDAL and converting QueryResult rows to
 * T. Reads go criteria builder, DAL select, as or asList, then processingData, which with leftjoin
 * set loads each joined table in one query and copies its columns into the entities. BaseEntity
 * inserts get an id from IdWorkerUtil and have their init method called first. Only a subclass
 * with a concrete type argument works, because getClz reads that argument from the direct
 * superclass.
 */
package com.web.view.service.impl;

import cn.uncode.dal.criteria.QueryCriteria;
import cn.uncode.dal.datasource.DBContextHolder;
import cn.uncode.dal.descriptor.QueryResult;
import cn.uncode.dal.descriptor.Table;
import cn.uncode.dal.utils.JsonUtils;

import com.web.view.annotation.AnnotationManager;
import com.web.view.expression.Expression;
import com.web.view.model.BaseEntity;
import com.web.view.model.LeftJoin;
import com.web.view.service.BaseService;
import com.web.view.service.CommonService;
import com.web.view.util.IdWorkerUtil;
import com.web.view.util.NumberUtils;
import com.web.view.util.StringUtils;
import com.web.view.vo.Pager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSourceUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class BaseServiceImpl<T> extends AbstractServiceImpl implements BaseService<T> {

	/**
	 * Filled lazily by getClz; getData reads this field directly, so getClz must run first, as
	 * processingData ensures.
	 */
	private Class<T> clz;

	@Autowired
	private CommonService commonService;

	/**
	 * For a subclass declared as extending BaseServiceImpl<User>, this yields User and caches it.
	 */
	protected Class<T> getClz() {
		if (clz == null) {
			clz = ((Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
		}
		return clz;
	}

	@Override
	public T getById(Object id, String... field) {
		return getById(id, false, field);
	}

	@Override
	public T getById(Object id, boolean leftjoin, String... field) {
		// A null id returns null without querying.
		if (id == null) {
			return null;
		}
		QueryResult result = null;
		if (field != null && field.length > 0) {
			result = baseDAL.selectByPrimaryKey(Arrays.asList(field), getTable(getClz()), id);
		} else {
			result = baseDAL.selectByPrimaryKey(getTable(getClz()), id);
		}
		if (result == null) {
			return null;
		}
		if (!leftjoin) {
			return result.as(getClz());
		}
		// The entity is wrapped in a one-element list so processingData can fill its joined fields
		// in place.
		T temp = result.as(getClz());
		List<T> datas = Arrays.asList(temp);
		processingData(datas, leftjoin);
		return datas.get(0);
	}

	@Override
	public Object save(T t) {
		Assert.notNull(t, "Entity is required");
		try {
			if (t instanceof BaseEntity) {
				Long id = 0L;
				// An id of null or 0 gets a fresh IdWorkerUtil id; the entity's public init(Long)
				// is then called reflectively before insert, and any failure is rethrown as
				// RuntimeException.
				if (((BaseEntity) t).getId() == null || ((BaseEntity) t).getId().equals(0L)) {
					id = IdWorkerUtil.getId();
				} else {
					id = ((BaseEntity) t).getId();
				}
				Method method = t.getClass().getMethod("init", Long.class);
				method.invoke(t, id);
				baseDAL.insert(t);
				return id;
			} else {
				// Entities that are not BaseEntity return whatever the DAL insert returns.
				return baseDAL.insert(t);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void batchSave(List<T> ts) {
		if (CollectionUtils.isEmpty(ts)) {
			return;
		}
		// Builds e.g. "INSERT INTO `t` (id,name) VALUES (:id,:name)"; placeholders follow
		// getFields() key order, which must match getColumns(), and each entity is bound by
		// property name through createBatch.
		DBContextHolder.swithToWrite();
		Table dTable = resolveDataBase.loadTable(getTable(getClz()));
		StringBuffer sql = new StringBuffer("INSERT INTO `");
		sql.append(dTable.getTableName()).append("` (").append(dTable.getColumns()).append(") VALUES (");
		for (String column : dTable.getFields().keySet()) {
			sql.append(":").append(column).append(",");
		}
		// Removes the trailing comma left by the placeholder loop.
		sql.deleteCharAt(sql.length() - 1).append(")");
		SqlParameterSource[] batch = SqlParameterSourceUtils.createBatch(ts.toArray());
		namedJdbcTemplate.batchUpdate(sql.toString(), batch);
		// Batch inserts bypass baseDAL, so the table's DAL cache is cleared afterwards.
		baseDAL.clearCache(dTable.getTableName());
	}

	@Override
	public Object save(Map<String, Object> obj) {
		// These overwrite any createtime or version the caller put in the map.
		obj.put("createtime", new Date());
		obj.put("version", 0);
		Object id = obj.get("id");
		// A missing or empty id is replaced by a generated one; a non-numeric id throws
		// NumberFormatException.
		if (id == null || NumberUtils.isEmpty(Long.valueOf(String.valueOf(id)))) {
			obj.put("id", IdWorkerUtil.getId());
		}
		baseDAL.insert(getTable(getClz()), obj);
		return obj.get("id");
	}

	@Override
	public int updateById(T t) {
		return baseDAL.updateByPrimaryKey(t);
	}

	@Override
	public int updateById(Map<String, Object> map) {
		return baseDAL.updateByPrimaryKey(getTable(getClz()), map);
	}

	@Override
	public int deleteById(Object id) {
		return delete(getClz(), id);
	}

	@Override
	public List<T> list(List<Expression> expressions, Boolean leftjoin, int pageSize, String... fields) {
		return list(expressions, leftjoin, null, pageSize, fields);
	}

	@Override
	public List<T> list(List<Expression> expressions, Boolean leftjoin, String orderby, int pageSize, String... fields) {
		QueryCriteria queryCriteria = new QueryCriteria();
		queryCriteria.setTable(getTable(getClz()));
		queryCriteria.setPageSize(pageSize);
		// A blank orderby leaves the DAL's default ordering.
		if (StringUtils.isNotEmpty(orderby)) {
			queryCriteria.setOrderByClause(orderby);
		}
		createCriteria(queryCriteria, expressions);
		QueryResult result = null;
		if (fields == null || fields.length == 0) {
			result = baseDAL.selectByCriteria(queryCriteria);
		} else {
			result = baseDAL.selectByCriteria(fields, queryCriteria);
		}
		List<T> datas = result.asList(getClz());
		processingData(datas, leftjoin);
		return datas;
	}
	
	@Override
	public List<T> list(Map<String, Object> conditions, int pageSize, Boolean leftjoin, String... fields){
		QueryCriteria queryCriteria = new QueryCriteria();
		queryCriteria.setTable(getTable(getClz()));
		queryCriteria.setPageSize(pageSize);
		createCriteria(queryCriteria, conditions);
		QueryResult result = null;
		if (fields == null || fields.length == 0) {
			result = baseDAL.selectByCriteria(queryCriteria);
		} else {
			result = baseDAL.selectByCriteria(fields, queryCriteria);
		}
		List<T> datas = result.asList(getClz());
		processingData(datas, leftjoin);
		return datas;
	}

	@Override
	public Pager<T> findByCondition(Map<String, Object> conditions, Boolean leftjoin) {
		Pager<T> pager = new Pager<T>();
		// The inherited overload runs the paged query; the pager stays empty when it returns null.
		QueryResult queryResult = findByCondition(getClz(), conditions, pager);
		if (queryResult != null) {
			// Page values go through String.valueOf, so numeric or string values both parse; a
			// missing key becomes "null" and throws.
			pager.setTotal(Long.parseLong(String.valueOf(queryResult.getPage().get("recordTotal"))));
			pager.setPagecount(Integer.valueOf(String.valueOf(queryResult.getPage().get("pageCount"))));
			List<T> datas = queryResult.asList(getClz());
			processingData(datas, leftjoin);
			pager.setDatas(datas);
		}
		return pager;
	}
	
	@Override
	public Pager<Map<String, Object>> findByCondition4Map(Map<String, Object> conditions, Boolean leftjoin) {
		// Delegates to CommonService, so join handling for maps happens there, not in
		// processingData.
		return commonService.findByCondition(getClz(), conditions, leftjoin);
	}
	
	@Override
	public long count(Map<String, Object> conditions) {
		QueryCriteria queryCriteria = new QueryCriteria();
		queryCriteria.setTable(getTable(getClz()));
		createCriteria(queryCriteria, conditions);
		return baseDAL.countByCriteria(queryCriteria);
	}
	
	@Override
	public long count(List<Expression> expressions) {
		QueryCriteria queryCriteria = new QueryCriteria();
		queryCriteria.setTable(getTable(getClz()));
		createCriteria(queryCriteria, expressions);
		return baseDAL.countByCriteria(queryCriteria);

	}

	@Override
	public T getByCriteria(List<Expression> expressions, Boolean leftjoin, String... fields) {
		// Defaults to "id desc", so the match with the highest id is returned.
		return getByCriteria(expressions, "id desc", leftjoin, fields);
	}

	@Override
	public T getByCriteria(List<Expression> expressions, String orderby, Boolean leftjoin, String... fields) {
		QueryCriteria queryCriteria = new QueryCriteria();
		queryCriteria.setSelectOne(true);
		queryCriteria.setTable(getTable(getClz()));
		if (StringUtils.isEmpty(orderby)) {
			queryCriteria.setOrderByClause("id desc");
		} else {
			queryCriteria.setOrderByClause(orderby);
		}
		createCriteria(queryCriteria, expressions);
		QueryResult result = null;
		if (fields == null || fields.length == 0) {
			result = baseDAL.selectByCriteria(queryCriteria);
		} else {
			result = baseDAL.selectByCriteria(fields, queryCriteria);
		}
		T temp = result == null ? null : result.as(getClz());
		// Both a missing row and a failed conversion return null.
		if (result == null || temp == null) {
			return null;
		}
		List<T> datas = Arrays.asList(temp);
		processingData(datas, leftjoin);
		return datas.get(0);
	}

	private void createCriteria(QueryCriteria queryCriteria, List<Expression> expressions) {
		// With no expressions the query has no conditions and selects across the whole table.
		if (CollectionUtils.isEmpty(expressions) || queryCriteria == null) {
			return;
		}
		QueryCriteria.Criteria criteria = queryCriteria.createCriteria();
		// Every expression adds its condition to the same Criteria group.
		for (Expression expression : expressions) {
			expression.addColumn(criteria);
		}
	}

	// Fills the left-joined fields of each entity from the joined tables
	private void processingData(List<T> datas, Boolean leftjoin) {
		// A null leftjoin throws on unboxing here.
		if (!leftjoin || CollectionUtils.isEmpty(datas)) {
			return;
		}
		Map<String, LeftJoin> onMap = AnnotationManager.getLeftJoin(getClz());
		Object val = null;
		for (T data : datas) {
			// First pass: collect each entity's join-key value, nulls included, into that join's
			// onDatas.
			for (Map.Entry<String, LeftJoin> entry : onMap.entrySet()) {
				val = getData(data, entry.getKey());
				
				entry.getValue().getOnDatas().add(val);
			}
		}

		for (Map.Entry<String, LeftJoin> entry : onMap.entrySet()) {
			LeftJoin leftJoin = entry.getValue();
			// One listMapsByIds query per join, matched on the joined table's primary key column.
			leftJoin.setDatas(listMapsByIds(leftJoin.getOnDatas(), getTable(leftJoin.getTable()), leftJoin.getPrimarykey()));
		}

		// Per-call cache keyed by target type name plus "_" plus key value: two rows with key 7
		// and a field type User convert the joined row once and share that object.
		Map<String, Object> cacheMap = new HashMap<String, Object>();
		for (T data : datas) {
			for (Map.Entry<String, LeftJoin> entry : onMap.entrySet()) {
				LeftJoin leftJoin = entry.getValue();
				Map<String, String> columns = leftJoin.getColumns();
				if (columns == null) {
					continue;
				}
				Object keyValue = getData(data, leftJoin.getOn());
				for (Map.Entry<String, String> column : columns.entrySet()) {
					Map<String, Object> map = leftJoin.getDataByOn(keyValue);
					// Entities whose key has no loaded row keep their fields unchanged.
					if (map == null || map.isEmpty()) {
						continue;
					}
					Field field = leftJoin.getField(column.getKey());
					
					// A field whose type carries @Table receives the whole joined row as an
					// object; otherwise only the column named by the entry's value is copied.
					if (field.getType().getAnnotation(com.web.view.annotation.Table.class) != null) {
						String cacheName = field.getType().getName() + "_" + keyValue;
						if (!cacheMap.containsKey(cacheName)) {
							cacheMap.put(cacheName, JsonUtils.mapToObj(map, field.getType()));
						}
						setData(data, cacheMap.get(cacheName), field);
						continue;
					}
					val = map.get(column.getValue());
					setData(data, val, field);
				}
			}
		}
	}

	/**
	 * Only calls getters declared on clz itself, as "get" plus the capitalised name; any
	 * reflection failure is printed and null is returned.
	 */
	private Object getData(T t, String field) {
		Object val = null;
		try {
			Method method = clz.getDeclaredMethod("get" + StringUtils.toUpperCaseFirstOne(field));
			val = method.invoke(t);
		} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			e.printStackTrace();
		}
		return val;
	}

	private void setData(T t, Object val, Field field) {
		// Writes the field directly, bypassing setters, so private fields are set too.
		field.setAccessible(true);
		try {
			field.set(t, val);
		} catch (IllegalArgumentException | IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public List<T> listByIds(Collection<?> ids, String key, String... fields) {
		return listByIds(ids, key, false, fields);
	}

	@Override
	public List<T> listByIds(Collection<?> ids, String key, Boolean leftjoin, String... fields) {
		// An empty or null id collection returns an empty list without querying.
		if (CollectionUtils.isEmpty(ids)) {
			return new ArrayList<T>(0);
		}
		QueryResult result = listByIds(ids, getTable(getClz()), key, fields);
		List<T> datas = result.asList(getClz());
		processingData(datas, leftjoin);
		return datas;
	}

	@Override
	public List<Map<String, Object>> listMapsByIds(Collection<?> ids, String table, String key, String... fields) {
		if (CollectionUtils.isEmpty(ids)) {
			return new ArrayList<Map<String, Object>>(0);
		}
		QueryResult result = listByIds(ids, table, key, fields);
		// Returns raw column maps with no conversion or join handling.
		return result.getList();
	}
}
