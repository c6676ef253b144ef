// Stand-in for SmartRefreshLayout (not served by any registry here): the classic header's settings.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsHeader implements RefreshHeader {

    SpinnerStyle spinnerStyle;
    int primaryColorId;

    public ClassicsHeader(Context context) {
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    public ClassicsHeader setPrimaryColorId(int colorRes) {
        primaryColorId = colorRes;
        return this;
    }
}
