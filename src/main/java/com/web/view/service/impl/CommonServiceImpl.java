/*
 * Generic database operations driven by a model class, whose table name comes from getTable, over
 * the inherited baseDAL, with rows returned as column-name maps. When left-join handling is on,
 * processingData does three passes. It gathers each join's key values from all rows, fetches the
 * referenced rows with one getByIds call per join, then writes the matched values back into the
 * same row maps. The map form of save fills createtime, version and, when needed, a generated id
 * before inserting.
 */
package com.web.view.service.impl;

import cn.uncode.dal.criteria.QueryCriteria;
import cn.uncode.dal.descriptor.QueryResult;

import com.web.view.annotation.AnnotationManager;
import com.web.view.annotation.Table;
import com.web.view.cache.BackCache;
import com.web.view.model.BaseEntity;
import com.web.view.model.LeftJoin;
import com.web.view.service.CommonService;
import com.web.view.util.IdWorkerUtil;
import com.web.view.util.NumberUtils;
import com.web.view.util.StringUtils;
import com.web.view.vo.Pager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 公用数据库操作方法
 */
@Service
public class CommonServiceImpl extends AbstractServiceImpl implements CommonService {

	public int deleteById(Class<?> clz, Object id) {
		return delete(clz, id);
	}


	/**
	 * Mutates the caller's map. A new id replaces one that is null or not all digits, for example
	 * "abc", or one that NumberUtils.isEmpty rejects. The digit check runs first, so Long.valueOf
	 * is never reached with non-numeric text, though a digit string beyond the long range throws
	 * NumberFormatException.
	 */
	public void save(Class<?> clz, Map<String, Object> map) {
		map.put("createtime", new Date());
		map.put("version", 0);
		Object id = map.get("id");
		if (id == null || !String.valueOf(id).matches("\\d+") || NumberUtils.isEmpty(Long.valueOf(String.valueOf(id)))) {
			map.put("id", IdWorkerUtil.getId());
		}
		baseDAL.insert(getTable(clz), map);
	}

    /**
     * For a BaseEntity, a null or 0 id is replaced by a generated one, passed to the entity's
     * public init(Long) by reflection, and returned instead of the insert result. Any exception,
     * including a missing init method, is rethrown as RuntimeException.
     */
    public <T>  Object save(final T t) {
		Assert.notNull(t, "Entity is required");
		try {
		    if (t instanceof BaseEntity) {
		        Long id = 0L;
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
		        return baseDAL.insert(t);
		    }
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void update(Class<?> clz, Map<String, Object> map) {
		baseDAL.updateByPrimaryKey(getTable(clz), map);
	}

	public Map<String, Object> getById(Class<?> clz, Object id) {
		QueryResult result = baseDAL.selectByPrimaryKey(getTable(clz), id);
		if (result != null) {
			Map<String, Object> data = result.get();
			if (data != null) {
				// The row is wrapped in a one-element list so processingData can enrich it in
				// place; datas.get(0) is that same, now joined, map.
				List<Map<String, Object>> datas = Arrays.asList(data);
				processingData(datas, clz);
				return datas.get(0);
			} else {
				return data;
			}
		}
		return null;
	}

	/**
	 * Takes a raw table name and applies no left-join processing.
	 */
	public Map<String, Object> getById(String table, Object id) {
		QueryResult result = baseDAL.selectByPrimaryKey(table, id);
		if (result != null) {
			return result.get();
		} else {
			return null;
		}
	}

	public Pager<Map<String, Object>> findByCondition(Class<?> clz, Map<String, Object> conditions) {
		return findByCondition(clz, conditions, true);
	}

	public Pager<Map<String, Object>> findByCondition(Class<?> clz, Map<String, Object> conditions, Boolean leftjoin) {
		Pager<Map<String, Object>> pager = new Pager<Map<String, Object>>();
		QueryResult queryResult = findByCondition(clz, conditions, pager);
		if(queryResult != null){
			// The page map's "recordTotal" is turned into text and parsed, so it must hold numeric
			// text.
			pager.setTotal(Long.parseLong(String.valueOf(queryResult.getPage().get("recordTotal"))));
			List<Map<String,Object>>  datas = queryResult.getList();
			if(leftjoin){
				processingData(datas, clz);
			}
			pager.setDatas(datas);
		}
		return pager;
	}

	public List<Map<String, Object>> listByCondition(Class<?> clz, Map<String, Object> conditions) {
		return listByCondition(clz, conditions, true, null);
	}

	public List<Map<String, Object>> listByCondition(Class<?> clz, Map<String, Object> conditions, Boolean leftjoin, String orderby) {
		QueryCriteria queryCriteria = new QueryCriteria();
		queryCriteria.setTable(getTable(clz));
		// A single query with page size 10000, so the whole list comes from one page.
		queryCriteria.setPageSize(10000);
		if(StringUtils.isNotEmpty(orderby)){
			queryCriteria.setOrderByClause(orderby);
		}
		QueryResult queryResult = null;
		createCriteria(queryCriteria, conditions);
		queryResult = baseDAL.selectByCriteria(queryCriteria);
		List<Map<String, Object>> datas = queryResult.getList();
		if(leftjoin){
			processingData(datas, clz);
		}
		return datas;
	}
	
	public int count(Class<?> clz, Map<String, Object> conditions) {
		QueryCriteria queryCriteria = new QueryCriteria();
		queryCriteria.setTable(getTable(clz));
		createCriteria(queryCriteria, conditions);
		return baseDAL.countByCriteria(queryCriteria);
	}
	

	public List<Map<String, Object>> listMaps(String table) {
		// The table name is resolved to a model class through BackCache, and null conditions are
		// passed straight on.
		Class<?> clz = BackCache.getModelByName(table);
		return listByCondition(clz, null);
	}
	
	public List<Map<String, Object>> listMaps(String table, boolean leftjoin, Map<String, Object> conditions) {
		Class<?> clz = BackCache.getModelByName(table);
		return listByCondition(clz, conditions, leftjoin, null);
	}
	
	private void processingData(List<Map<String, Object>> datas, Class<?> clz){
		if(CollectionUtils.isEmpty(datas)){
			return;
		}
		// Keys of onMap are row columns whose values are collected into each LeftJoin's onDatas.
		Map<String, LeftJoin> onMap = AnnotationManager.getLeftJoin(clz);
		for(Map<String, Object> data : datas){
			for(Entry<String,LeftJoin> entry : onMap.entrySet()){
				entry.getValue().getOnDatas().add(data.get(entry.getKey()));
			}
		}
		for(Entry<String,LeftJoin> entry : onMap.entrySet()){
			LeftJoin leftJoin = entry.getValue();
			// Referenced rows are looked up by the join's primarykey column.
			leftJoin.setDatas(getByIds(leftJoin.getOnDatas(), getTable(leftJoin.getTable()), leftJoin.getPrimarykey()));
		}
		for(Map<String, Object> data : datas){
			for(Entry<String,LeftJoin> entry : onMap.entrySet()){
				LeftJoin leftJoin = entry.getValue();
				Map<String, String> columns = leftJoin.getColumns();
				Object keyVal = data.get(leftJoin.getOn());
				// Each column entry maps a target key in the row to a column of the referenced
				// row. For example, "deptName"→"name" copies the referenced "name" value into the
				// row as "deptName". Rows without a match are left unchanged.
				for(Entry<String, String> column : columns.entrySet()){
					Map<String, Object> map = leftJoin.getDataByOn(keyVal);
					if(map != null && !map.isEmpty()){
						Field field = leftJoin.getField(column.getKey());
						//为联表的时候设置对象
						if(field.getType().getAnnotation(Table.class) != null){
							data.put(column.getKey(), map);
						} else {
							data.put(column.getKey(), map.get(column.getValue()));
						}
					}
				}
			}
		}
	}
	
	/**
	 * A null query result becomes an empty list, so callers never receive null.
	 */
	private List<Map<String, Object>> getByIds(Collection<?> ids, String table, String key, String... fields) {
		QueryResult result = listByIds(ids, table, key, fields);
		return  result == null ? new ArrayList<Map<String, Object>>(0) : result.getList();
	}


	@Override
	public Map<Object, Map<String, Object>> getByIds(Collection<?> ids, String table) {
		QueryResult result = listByIds(ids, table, "id");
		List<Map<String, Object>> datas = result == null ? new ArrayList<Map<String, Object>>(0) : result.getList();
		Map<Object, Map<String, Object>> returnMap = new HashMap<Object, Map<String,Object>>();
		for(Map<String, Object> map : datas){
			returnMap.put(map.get("id"), map);
		}
		return returnMap;
	}


}
