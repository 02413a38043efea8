/*
 * Builds the File for an upload under root/type/yyyy/MM/dd, creating missing directories; root
 * comes from UploadConfig, else the servlet context's real path of "upload".
 */
package com.web.view.upload.util;

import com.web.view.upload.UploadConfig;
import com.web.view.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class UploadFileUtil {

	/**
	 * 上传文件：根目录/类型/年/月/日/文件名，目录不存在时创建
	 */
	public static File getFile(String fileName, String type, HttpServletRequest request) {
		String root = UploadConfig.getInstance().getFilepath();
		if (StringUtils.isEmpty(root)) {
			root = request.getServletContext().getRealPath("upload");
		}
		File dir = new File(new File(root, type), new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
		dir.mkdirs();
		return new File(dir, fileName);
	}
}
