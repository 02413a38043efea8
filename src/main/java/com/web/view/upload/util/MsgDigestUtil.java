package com.web.view.upload.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 消息摘要，枚举名即算法名
 */
public enum MsgDigestUtil {
	MD5;

	public String digest2HEX(String data) {
		try {
			byte[] digest = MessageDigest.getInstance(name()).digest(data.getBytes(StandardCharsets.UTF_8));
			return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
