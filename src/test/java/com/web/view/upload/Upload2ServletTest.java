/*
 * Calls Upload2Servlet.doPost directly with Spring mock objects and checks that an allowed
 * extension is stored byte for byte under the configured path, while a refused one gets status 400
 * and adds no file.
 */
package com.web.view.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.web.view.upload.servlet.Upload2Servlet;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class Upload2ServletTest {

	/**
	 * Sends the name as a request parameter and the bytes as the raw body, using a new servlet per
	 * call.
	 */
	private MockHttpServletResponse upload(String filename, byte[] body) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/upload2");
		request.setParameter("filename", filename);
		request.setContent(body);
		MockHttpServletResponse response = new MockHttpServletResponse();
		new Upload2Servlet().doPost(request, response);
		return response;
	}

	@Test
	public void savesAllowedExtensionAndRefusesOthers() throws Exception {
		byte[] body = { 1, 2, 3, (byte) 0x89 };
		String answer = upload("x.png", body).getContentAsString().trim();
		assertTrue(answer.startsWith(File.separator + Calendar.getInstance().get(Calendar.YEAR)));
		// The returned path is relative to the image folder under the configured upload path.
		File saved = new File(UploadConfig.getInstance().getFilepath() + File.separator + "image" + answer);
		assertArrayEquals(body, Files.readAllBytes(saved.toPath()));

		File folder = saved.getParentFile();
		int files = folder.list().length;
		assertEquals(400, upload("x.exe", body).getStatus());
		assertEquals(files, folder.list().length);
	}
}
