package com.mibelix.ibike.view;

/**
 * What an XListView asks its screen for: a refresh after a pull down (or initLoad), the next page
 * after a pull up at the end or a tap on the footer.
 */
public interface IXListViewListener {

    void onRefresh();

    void onLoadMore();
}
