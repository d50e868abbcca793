/*
 * Search result pairing a list of group items with a list of categories.
 */
package com.lansara.weitaomi.bean;

import java.util.List;

public class RiceBallSearchInfo {

    public List<RiceBallSearchGroupItemInfo> group;
    public List<RiceBallSearchCategoryInfo> category;

}
