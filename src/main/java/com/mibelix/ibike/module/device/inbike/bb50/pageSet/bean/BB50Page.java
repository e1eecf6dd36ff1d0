/*
 * Holds one display page's configuration as a mutable bean with plain getters and setters and no
 * checks between fields. The enabled and main-page flags are stored as ints rather than booleans.
 * shownCount is stored apart from codeList, and nothing here keeps the two in step.
 */
package com.mibelix.ibike.module.device.inbike.bb50.pageSet.bean;

import com.mibelix.ibike.module.device.inbike.bb35.pageSet.bean.PageCode;

import java.util.List;

public class BB50Page {
    private int pageId; //页面编号
    /* 是否被启用 */
    private int enabled;
    /* 是否为主页 */
    private int mainPage;
    /* 本页面显示多少个数据块 */
    private int shownCount;
    /* 版面布局编号 */
    private int templateId;
    /**
     * Data codes shown on the page. The setter stores the given list and the getter returns that
     * same list, so a change made through either side is seen by the other.
     */
    private List<PageCode> codeList;

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getMainPage() {
        return mainPage;
    }

    public void setMainPage(int mainPage) {
        this.mainPage = mainPage;
    }

    public int getShownCount() {
        return shownCount;
    }

    public void setShownCount(int shownCount) {
        this.shownCount = shownCount;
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
