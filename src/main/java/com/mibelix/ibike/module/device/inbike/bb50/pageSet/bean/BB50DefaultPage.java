package com.mibelix.ibike.module.device.inbike.bb50.pageSet.bean;

import com.mibelix.ibike.module.device.inbike.bb35.pageSet.bean.PageCode;
import java.util.List;

/** A BB50 page of the default configuration: page number, layout template and its cells. */
public class BB50DefaultPage {
	private int page;
	private int templateId;
	private List<PageCode> codeList;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTemplateId() {
		return templateId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public List<PageCode> getCodeList() {
		return codeList;
	}

	public void setCodeList(List<PageCode> codeList) {
		this.codeList = codeList;
	}
}
