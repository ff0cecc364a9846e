package com.fl.qwdj.b1.bean;

import java.util.List;

/**
 * One titled section of a page, holding its rows.
 */
public class Module {

    /**
     * Shown as the section heading, e.g. 热门推荐 on the home page.
     */
    private String title;
    private List<ModuleItem> list;

    public String getTitle() {
        return title;
    }

    public List<ModuleItem> getList() {
        return list;
    }
}
