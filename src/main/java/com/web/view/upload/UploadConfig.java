/*
 * Eagerly created singleton holding upload settings. Both getters read conf.properties through
 * ToolProperties, so the set filepath is only the fallback for a missing key.
 */
package com.web.view.upload;

import com.web.view.upload.util.ToolProperties;

import org.apache.commons.lang3.StringUtils;

/**
 * @Title: Upload Config
 */
public class UploadConfig {
	private UploadConfig(){}
	
	private static UploadConfig config = new UploadConfig(); 
	
	public static UploadConfig getInstance(){
		return config;
	}
	
	private String filepath;
	private String[] extFilters;

	public String getFilepath() {
		return ToolProperties.getString("filepath", filepath);
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	/**
	 * A missing or empty "extFilters" gives an empty array. Otherwise the value is split on commas
	 * without trimming, so "jpg, png" yields "jpg" and " png".
	 */
	public String[] getExtFilters() {
		String extFilterString = ToolProperties.getString("extFilters");
		if(StringUtils.isEmpty(extFilterString)){
			extFilters = new String[0];
		} else {
			extFilters = extFilterString.split(",");
		}
		return extFilters;
	}

	public void setExtFilters(String[] extFilters) {
		this.extFilters = extFilters;
	}
}
