// Stand-in for SmartRefreshLayout 1.x, which Maven Central does not serve: only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/** The layout as the listeners see it: they end the refresh or the load when their work is done. */
public interface RefreshLayout {
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore(int delayed);
}
