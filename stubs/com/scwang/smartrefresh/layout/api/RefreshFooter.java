package com.scwang.smartrefresh.layout.api;

// Stand-in for the pull-to-refresh layout's footer handle.
public interface RefreshFooter {
}
