/*
 * Two calls in millisecond t give t*4096 then t*4096+1; a clock going back still yields last+1.
 */
package com.web.view.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 主键生成：毫秒时间左移12位，同一毫秒内递增
 */
public class IdWorkerUtil {

	private static final AtomicLong LAST_ID = new AtomicLong();

	public static Long getId() {
		long now = System.currentTimeMillis() << 12;
		return LAST_ID.updateAndGet(last -> Math.max(last + 1, now));
	}
}
