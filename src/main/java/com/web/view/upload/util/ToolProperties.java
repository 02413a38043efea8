/*
 * Properties subclass whose one static instance loads conf.properties from the classpath root when
 * the class loads. The static getString methods read from that instance. A load failure is only
 * logged, leaving the instance empty, so every lookup falls back to its default.
 */
package com.web.view.upload.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName:  Tool  
 * @Description: 用来读取配置文件的属性值
 */
public class ToolProperties extends Properties {

	private static final long serialVersionUID = 8677007364538968282L;
	
	private static final Logger logger = LoggerFactory
			.getLogger(ToolProperties.class);

	/** 获得实例化对像 */
	private static final ToolProperties tool = new ToolProperties("conf.properties");
	
	/**
	 * 从类路径根目录加载指定的属性文件
	 */
	public ToolProperties(String name) {
		FileInputStream fis = null;
		try {
			// Turns the classpath-root resource URL into a file-system path. Any exception,
			// including a null URL, is caught and logged below.
			String realPath = ToolProperties.class.getClassLoader().getResource("").toURI().getPath();
			fis = new FileInputStream(new File(realPath + name));
			load(fis); // 将属性文件流装载到Properties对象中
		} catch (Exception ex) {
			logger.error("上传文件读取配置文件失败", ex);
		} finally {
			if(fis != null){
				// A failure to close the stream is ignored, so it never hides a successful load.
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @Title: getString
	 * @Description: 根据关键字获得属性配置文件里相应的属性值
	 * @param key
	 * @return String
	 */
	public static String getString(String key) {
		logger.debug(key);
		if (tool.getProperty(key) != null) {
			return tool.getProperty(key);
		}
		// Returns an empty string rather than null when the key is absent.
		return "";
	}
	
	/**
	 * @Title: getString
	 * @Description: 根据关键字获得属性配置文件里相应的属性值
	 * @param key
	 * @param defaultValue 默认返回值
	 * @return String
	 */
	public static String getString(String key, String defaultValue) {
		logger.debug(key);
		if (tool.getProperty(key) != null) {
			return tool.getProperty(key);
		}
		return defaultValue;
	}
}
