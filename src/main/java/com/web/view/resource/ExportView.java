/*
 * Renders a list as an xls sheet: row 0 holds the titles of the model class's list fields, and
 * each data map becomes the next row with cells in the same field order.
 */
package com.web.view.resource;

import com.web.view.annotation.AnnotationManager;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.web.servlet.view.document.AbstractXlsView;

/**
 * 导出xls：标题行为列表字段的标题，每条数据一行
 */
public class ExportView extends AbstractXlsView {

	@Override
	@SuppressWarnings("unchecked")
	protected void buildExcelDocument(Map<String, Object> model, Workbook workbook, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map<String, Object> fields = AnnotationManager.getFields((Class<?>) model.get("clz")).get("listField");
		Sheet sheet = workbook.createSheet();
		Row row = sheet.createRow(0);
		int column = 0;
		for (Object title : fields.values()) {
			row.createCell(column++).setCellValue(String.valueOf(title));
		}
		List<Map<String, Object>> datas = (List<Map<String, Object>>) model.get("data");
		// A null data list leaves only the title row; a missing or null value becomes an empty
		// cell.
		for (int i = 0; datas != null && i < datas.size(); i++) {
			row = sheet.createRow(i + 1);
			column = 0;
			for (String field : fields.keySet()) {
				Object value = datas.get(i).get(field);
				row.createCell(column++).setCellValue(value == null ? "" : String.valueOf(value));
			}
		}
		// Setting the header last still works because AbstractXlsView writes the workbook to the
		// response only after this method returns; URLEncoder turns the name into UTF-8 percent
		// codes, spaces into plus signs.
		response.setHeader("Content-Disposition", "attachment; filename=" + URLEncoder.encode((String) model.get("filename"), "UTF-8"));
	}
}
