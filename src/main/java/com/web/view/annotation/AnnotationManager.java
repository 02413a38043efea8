/*
 * Reads the Column and Join annotations on a model class, superclass fields first, into lookup
 * maps for list, edit and search screens and for left joins. getFields and getLeftJoin each walk
 * getAllFields and build new maps on every call, so a caller may change what it gets back without
 * touching other callers.
 */
package com.web.view.annotation;

import com.web.view.model.LeftJoin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AnnotationManager {

	/**
	 * Returns the keys "listField", "editeField" and "search", each mapping field name to title in
	 * field order; a field without Column appears in none of them.
	 */
	public static Map<String, Map<String, Object>> getFields(Class<?> clz) {
		Map<String, Object> listField = new LinkedHashMap<String, Object>();
		Map<String, Object> editeField = new LinkedHashMap<String, Object>();
		Map<String, Object> search = new LinkedHashMap<String, Object>();
		for (Field field : getAllFields(clz)) {
			Column column = field.getAnnotation(Column.class);
			if (column == null) {
				continue;
			}
			if (column.list()) {
				listField.put(field.getName(), column.title());
			}
			if (column.edit()) {
				editeField.put(field.getName(), column.title());
			}
			if (column.search()) {
				search.put(field.getName(), column.title());
			}
		}
		Map<String, Map<String, Object>> result = new HashMap<String, Map<String, Object>>();
		result.put("listField", listField);
		result.put("editeField", editeField);
		result.put("search", search);
		return result;
	}

	public static Map<String, LeftJoin> getLeftJoin(Class<?> clz) {
		Map<String, LeftJoin> onMap = new LinkedHashMap<String, LeftJoin>();
		for (Field field : getAllFields(clz)) {
			Join join = field.getAnnotation(Join.class);
			if (join == null) {
				continue;
			}
			// Fields sharing one on value share one LeftJoin; the first such field fixes table and
			// primarykey, and later ones only add their columns.
			LeftJoin leftJoin = onMap.get(join.on());
			if (leftJoin == null) {
				leftJoin = new LeftJoin(join.table(), join.on(), join.primarykey());
				onMap.put(join.on(), leftJoin);
			}
			leftJoin.addColumn(field, join.column());
		}
		return onMap;
	}

	// 父类字段在前
	private static List<Field> getAllFields(Class<?> clz) {
		List<Field> fields = new ArrayList<Field>();
		if (clz.getSuperclass() != null) {
			fields.addAll(getAllFields(clz.getSuperclass()));
		}
		for (Field field : clz.getDeclaredFields()) {
			fields.add(field);
		}
		return fields;
	}
}
