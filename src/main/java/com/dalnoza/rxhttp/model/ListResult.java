package com.dalnoza.rxhttp.model;

import java.util.List;

/**
 * A page of a list: the items under the data name and the number of the next page, -1 on the
 * last one.
 */
public class ListResult<T> extends BaseResult<List<T>> {
    public int next;

    public boolean isLast() {
        return next == -1;
    }
}
