// Stand-in for the pull-to-refresh layout's header handle.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
