/*
 * Maps a Table name to its model class and to its resource class, filled once by a classpath scan
 * in the static initializer and read through two lookups that return null for an unknown name.
 */
package com.web.view.cache;

import com.web.view.annotation.Table;
import com.web.view.resource.BaseResource;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.util.ClassUtils;

/**
 * 表名对应的模型类和资源类，启动时扫描com.web.view下带@Table的类
 */
public class BackCache {

	private static final Map<String, Class<?>> MODELS = new HashMap<String, Class<?>>();
	private static final Map<String, Class<?>> RESOURCES = new HashMap<String, Class<?>>();

	static {
		// false drops the default component filters, so only classes carrying Table are picked up.
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
		scanner.addIncludeFilter(new AnnotationTypeFilter(Table.class));
		for (BeanDefinition definition : scanner.findCandidateComponents("com.web.view")) {
			Class<?> clz = ClassUtils.resolveClassName(definition.getBeanClassName(), BackCache.class.getClassLoader());
			String name = clz.getAnnotation(Table.class).name();
			// A model and a resource may share a name, as Dept and DeptResource share "dept",
			// since they go to separate maps; two of one kind under one name keep the later
			// scanned.
			if (BaseResource.class.isAssignableFrom(clz)) {
				RESOURCES.put(name, clz);
			} else {
				MODELS.put(name, clz);
			}
		}
	}

	public static Class<?> getModelByName(String table) {
		return MODELS.get(table);
	}

	public static Class<?> getResourceByName(String table) {
		return RESOURCES.get(table);
	}
}
