// Stand-in for SmartRefreshLayout (not served by any registry here): marker type.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
