/*
 * Serializable holder that wraps a single PageObj, exposed through a plain getter and setter.
 */
package com.zenmelia.zhizhuwang.obj;

import java.io.Serializable;

public class InfoObj implements Serializable {
    protected PageObj page;

    public PageObj getPage() {
        return page;
    }

    public void setPage(PageObj page) {
        this.page = page;
    }
}
