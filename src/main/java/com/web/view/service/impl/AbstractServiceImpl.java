/*
 * Database helpers for service classes on top of the injected DAL, table metadata resolver and
 * named JDBC template. A model class maps to its table through Table's name; findByCondition moves
 * paging values from the condition map into the pager, then createCriteria turns the keys that are
 * real columns into equality tests; listByIds fetches every row whose key is in a given
 * collection.
 */
package com.web.view.service.impl;

import cn.uncode.dal.core.BaseDAL;
import cn.uncode.dal.criteria.QueryCriteria;
import cn.uncode.dal.descriptor.Column;
import cn.uncode.dal.descriptor.QueryResult;
import cn.uncode.dal.descriptor.db.ResolveDataBase;

import com.web.view.annotation.Table;
import com.web.view.vo.Pager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * 两个服务共用的数据库操作
 */
public abstract class AbstractServiceImpl {

	@Autowired
	protected BaseDAL baseDAL;

	@Autowired
	protected ResolveDataBase resolveDataBase;

	@Autowired
	protected NamedParameterJdbcTemplate namedJdbcTemplate;

	protected String getTable(Class<?> clz) {
		return clz.getAnnotation(Table.class).name();
	}

	protected int delete(Class<?> clz, Object id) {
		return baseDAL.deleteByPrimaryKey(getTable(clz), id);
	}

	// 只取表中有的列作为相等条件
	protected void createCriteria(QueryCriteria queryCriteria, Map<String, Object> conditions) {
		// The criteria is created only at the first key that is a column, so a map holding only
		// keys like pageIndex or foo leaves the query unfiltered; all matches are ANDed in that
		// one criteria.
		if (conditions == null) {
			return;
		}
		Map<String, Column> columns = resolveDataBase.loadTable(queryCriteria.getTable()).getFields();
		QueryCriteria.Criteria criteria = null;
		for (Entry<String, Object> entry : conditions.entrySet()) {
			if (columns.containsKey(entry.getKey())) {
				if (criteria == null) {
					criteria = queryCriteria.createCriteria();
				}
				criteria.andColumnEqualTo(entry.getKey(), entry.getValue());
			}
		}
	}

	protected QueryResult findByCondition(Class<?> clz, Map<String, Object> conditions, Pager<?> pager) {
		// Form values arrive as strings, hence String.valueOf then Integer.parseInt, which throws
		// on non-numbers; the caller's pager is overwritten, so pageSize "5" leaves getPageSize()
		// at 5.
		if (conditions != null && conditions.get("pageIndex") != null) {
			pager.setPageIndex(Integer.parseInt(String.valueOf(conditions.get("pageIndex"))));
		}
		if (conditions != null && conditions.get("pageSize") != null) {
			pager.setPageSize(Integer.parseInt(String.valueOf(conditions.get("pageSize"))));
		}
		QueryCriteria queryCriteria = new QueryCriteria();
		queryCriteria.setTable(getTable(clz));
		queryCriteria.setPageIndex(pager.getPageIndex());
		queryCriteria.setPageSize(pager.getPageSize());
		createCriteria(queryCriteria, conditions);
		return baseDAL.selectPageByCriteria(queryCriteria);
	}

	protected QueryResult listByIds(Collection<?> ids, String table, String key, String... fields) {
		if (CollectionUtils.isEmpty(ids)) {
			// Null or empty ids give null, not an empty result.
			return null;
		}
		QueryCriteria queryCriteria = new QueryCriteria();
		queryCriteria.setTable(table);
		// Page size equals the id count so one page can hold every matching row.
		queryCriteria.setPageSize(ids.size());
		queryCriteria.createCriteria().andColumnIn(key, new ArrayList<Object>(ids));
		if (fields != null && fields.length > 0) {
			return baseDAL.selectByCriteria(fields, queryCriteria);
		}
		return baseDAL.selectByCriteria(queryCriteria);
	}
}
