/*
 * Stores a raw request body as one uploaded file. The name comes from the "filename" parameter,
 * and its extension must pass the configured filters. The body is written under an MD5-hex name,
 * and the reply is the stored path starting at the current-year segment.
 */
package com.web.view.upload.servlet;

import com.web.view.upload.UploadConfig;
import com.web.view.upload.util.MsgDigestUtil;
import com.web.view.upload.util.UploadFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Calendar;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * FROM流文件上传
 */
public class Upload2Servlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	public void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		response.setContentType("text/plain;charset=utf-8");
		PrintWriter writer = response.getWriter();
		ServletInputStream inputStream = request.getInputStream();
		String filename = request.getParameter("filename");
		// The name is URL-encoded before the extension is taken, lowercased and with its dot, so
		// "Photo.JPG" gives ".jpg". A missing parameter makes encode throw NullPointerException.
		filename = URLEncoder.encode(filename, "utf-8");
		int dot = filename.lastIndexOf(".");
		String ext = dot < 0 ? "" : filename.substring(dot,filename.length()).toLowerCase();
		if (!isAllowedExtension(ext)) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
		// The same filename always hashes to the same saved name.
		String saveFileName = MsgDigestUtil.MD5.digest2HEX(filename + "upload.example") + ext;
		File f = UploadFileUtil.getFile(saveFileName, "image", request);
	    try (FileOutputStream fout = new FileOutputStream(f)) {
	    byte[] b = new byte[1024];
		int n = 0;
		while( (n = inputStream.read(b))!= -1){
		      fout.write(b, 0, n); //将文件写入磁盘的动作
		}
	    }
		inputStream.close();
		String strTemp = f.getPath();
		Calendar clr = Calendar.getInstance();
		// Cuts the path at the first occurrence of the current year, so base/<year>/a.jpg becomes
		// /<year>/a.jpg. If the year is absent, indexOf gives -1 and substring throws.
		String path = File.separator
				+ strTemp.substring(strTemp
						.indexOf(String.valueOf(clr.get(Calendar.YEAR))));
		writer.println(path);
		writer.close();


	}

	/**
	 * An empty filter list allows every extension. Leading dots are stripped on both sides and the
	 * comparison ignores case, so a filter ".PNG" matches ".png".
	 */
	private static boolean isAllowedExtension(String ext) {
		String[] filters = UploadConfig.getInstance().getExtFilters();
		if (filters.length == 0) {
			return true;
		}
		String name = ext.startsWith(".") ? ext.substring(1) : ext;
		for (String filter : filters) {
			String f = filter.trim();
			if (f.startsWith(".")) {
				f = f.substring(1);
			}
			if (f.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}
}
