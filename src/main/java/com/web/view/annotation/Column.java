/*
 * Runtime-retained so AnnotationManager can read it by reflection: a required title, shown in list
 * and edit by default, in search only when asked.
 */
package com.web.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//字段标题及在列表、编辑、搜索中是否显示
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String title();

	boolean list() default true;

	boolean edit() default true;

	boolean search() default false;
}
