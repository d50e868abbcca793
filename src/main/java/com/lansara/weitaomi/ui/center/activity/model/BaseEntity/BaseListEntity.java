/*
 * Holds one page of items of any type, with the page index, the page size and the total count.
 */
package com.lansara.weitaomi.ui.center.activity.model.BaseEntity;

import java.util.List;

/**
 * description  BaseListEntity
 */
public class BaseListEntity<Y> {
    public List<Y> list;
    public int pageIndex;
    public int pageSize;
    public int total;
}
