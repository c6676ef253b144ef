// Stand-in for SmartRefreshLayout (not served by any registry here): how the header or footer moves.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
