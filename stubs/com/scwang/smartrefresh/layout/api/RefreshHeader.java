package com.scwang.smartrefresh.layout.api;

// Stand-in for the pull-to-refresh layout's header handle.
public interface RefreshHeader {
}
