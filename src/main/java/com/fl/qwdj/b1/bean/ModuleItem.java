package com.fl.qwdj.b1.bean;

import java.util.List;

/**
 * One row of pictures. Style 0 shows small tiles, any other style large images.
 */
public class ModuleItem {

    /**
     * 0 gives 320×180 tiles in the tests, and any other value gives 1080×720 images.
     */
    private int style;
    private List<Picture> picList;

    public int getStyle() {
        return style;
    }

    public List<Picture> getPicList() {
        return picList;
    }
}
