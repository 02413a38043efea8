/*
 * Runtime class annotation naming a model's table; a non-zero deleteStatus makes deletes write
 * that value into statusField instead of removing the row.
 */
package com.web.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//设置使用时期和设置目标
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	String name();

	String statusField() default "status";

	int deleteStatus() default 0;
}
