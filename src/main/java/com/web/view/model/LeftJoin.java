/*
 * Describes one left join for an on field: the joined class, its key column, which model field
 * takes which joined column, the key values to fetch and the fetched rows used for lookup.
 */
package com.web.view.model;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 一个on字段的左连接：连接表、主键、要取的列及取到的数据
 */
public class LeftJoin {

	private Class<?> table;
	private String on;
	private String primarykey;
	/**
	 * Model field name to joined column, in insertion order; an empty column comes from Join's
	 * default.
	 */
	private Map<String, String> columns = new LinkedHashMap<String, String>();
	private Map<String, Field> fields = new HashMap<String, Field>();
	/**
	 * A set, so a key repeated over many rows is gathered once.
	 */
	private Set<Object> onDatas = new HashSet<Object>();
	private List<Map<String, Object>> datas;

	public LeftJoin(Class<?> table, String on, String primarykey) {
		this.table = table;
		this.on = on;
		this.primarykey = primarykey;
	}

	public void addColumn(Field field, String column) {
		columns.put(field.getName(), column);
		fields.put(field.getName(), field);
	}

	/**
	 * Compares both sides as strings, so a row holding Long 7 matches the key "7"; returns the
	 * first match, or null before setDatas or when nothing matches.
	 */
	public Map<String, Object> getDataByOn(Object key) {
		if (datas == null) {
			return null;
		}
		for (Map<String, Object> data : datas) {
			if (String.valueOf(data.get(primarykey)).equals(String.valueOf(key))) {
				return data;
			}
		}
		return null;
	}

	public Class<?> getTable() {
		return table;
	}

	public String getOn() {
		return on;
	}

	public String getPrimarykey() {
		return primarykey;
	}

	public Map<String, String> getColumns() {
		return columns;
	}

	public Field getField(String name) {
		return fields.get(name);
	}

	public Set<Object> getOnDatas() {
		return onDatas;
	}

	public void setDatas(List<Map<String, Object>> datas) {
		this.datas = datas;
	}
}
