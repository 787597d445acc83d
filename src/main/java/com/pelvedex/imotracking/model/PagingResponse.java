/*
 * Adds paging data to an ObjectResponse: the page index and size, a total item count and a next
 * value, all read through getters.
 */
package com.pelvedex.imotracking.model;

public class PagingResponse<T> extends ObjectResponse<T> {
    private int pageIndex;
    private int pageSize;
    private int itemCount;
    private String next;

    public int getItemCount() {
        return itemCount;
    }

    public String getNext() {
        return next;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }
}
