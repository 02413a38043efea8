/*
 * Single-constant enum whose digest2HEX returns the MD5 of a string's UTF-8 bytes in hex.
 */
package com.web.view.upload.util;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

/**
 * 消息摘要
 */
public enum MsgDigestUtil {
	MD5;

	public String digest2HEX(String data) {
		return DigestUtils.md5DigestAsHex(data.getBytes(StandardCharsets.UTF_8));
	}
}
