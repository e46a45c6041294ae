// Stand-in for BaseRecyclerViewAdapterHelper 2.x SectionEntity: only the members this app uses, written from its callers.
package com.chad.library.adapter.base.entity;

/** A row of a BaseSectionQuickAdapter: either a header (isHeader, header text) or a content row wrapping t. */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
