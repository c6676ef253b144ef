// Stand-in for SmartRefreshLayout (not served by any registry here): the classic footer's settings.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter implements RefreshFooter {

    SpinnerStyle spinnerStyle;
    int primaryColorId;

    public ClassicsFooter(Context context) {
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    public ClassicsFooter setPrimaryColorId(int colorRes) {
        primaryColorId = colorRes;
        return this;
    }
}
