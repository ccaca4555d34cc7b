// Stand-in for the pull-to-refresh layout's states.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, Refreshing, RefreshFinish, Loading, LoadFinish
}
