/*
 * As a BaseResource with Table "dept", BackCache files it as the resource for "dept", and
 * CommonResource routes /common/dept requests here; listAfter sets the edit dialog height the
 * controller test checks.
 */
package com.web.view.example;

import com.web.view.annotation.Table;
import com.web.view.context.CommonRequest;
import com.web.view.resource.BaseResource;
import com.web.view.vo.Pager;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * A table's own resource: CommonResource calls it for "dept".
 */
@Component
@Table(name = "dept")
public class DeptResource extends BaseResource {

	@Override
	protected void listAfter(CommonRequest request, Pager<Map<String, Object>> pager) {
		request.getModel().addAttribute(EDIT_DIALOG_H, "500");
	}
}
