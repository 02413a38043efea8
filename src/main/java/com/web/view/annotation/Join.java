/*
 * Runtime-retained; AnnotationManager groups fields by on into one LeftJoin each, column defaults
 * to empty and primarykey to "id".
 */
package com.web.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//左连接：on字段的值对应table的primarykey，取其column列
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Join {
	Class<?> table();

	String on();

	String column() default "";

	String primarykey() default "id";
}
