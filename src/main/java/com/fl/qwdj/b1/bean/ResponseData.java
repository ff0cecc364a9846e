package com.fl.qwdj.b1.bean;

import java.util.List;

/**
 * A page reply: {"data": [module, ...]}.
 */
public class ResponseData {

    /**
     * One module per page section; the sample home reply gives two.
     */
    private List<Module> data;

    public List<Module> getData() {
        return data;
    }
}
