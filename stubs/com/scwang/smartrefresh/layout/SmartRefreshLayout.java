// Stand-in for SmartRefreshLayout (not served by any registry here): holds the app-wide default header and footer creators.
package com.scwang.smartrefresh.layout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;

public class SmartRefreshLayout {

    static DefaultRefreshHeaderCreater headerCreater;
    static DefaultRefreshFooterCreater footerCreater;

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }
}
