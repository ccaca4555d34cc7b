// Stand-in for the pull-to-refresh layout's interface.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * Holds only four of the real interface's many methods.
 */
public interface RefreshLayout {
    void setOnMultiPurposeListener(OnMultiPurposeListener listener);

    boolean autoRefresh();

    void finishRefresh(int delayed);

    void finishLoadMore(int delayed);
}
