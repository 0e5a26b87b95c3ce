/*
 * Extends BaseResponse with one list of template items.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.TemplateObjItem;

import java.util.List;

public class MediaTipsResponse extends BaseResponse {

	public List<TemplateObjItem> getTemplate() {
		return templateObj;
	}

	public void setTemplate(List<TemplateObjItem> template) {
		this.templateObj = template;
	}

	/**
	 * Public, so it can be set directly as well as through setTemplate, and getTemplate and
	 * setTemplate use this same field.
	 */
	public List<TemplateObjItem> templateObj;
}
