// Stand-in for the pull-to-refresh layout's footer handle.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
