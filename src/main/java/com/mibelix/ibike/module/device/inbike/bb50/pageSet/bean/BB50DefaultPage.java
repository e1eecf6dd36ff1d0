package com.mibelix.ibike.module.device.inbike.bb50.pageSet.bean;

import com.mibelix.ibike.module.device.inbike.bb35.pageSet.bean.PageCode;
import java.util.List;

public class BB50DefaultPage {
	private List<PageCode> codeList;
	private int page;
	private int templateId;

	public List<PageCode> getCodeList() {
		return codeList;
	}

	public void setCodeList(List<PageCode> codeList) {
		this.codeList = codeList;
	}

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
}
