// Stand-in for the common library's ICP screen (not served by any registry here): shows the ICP filing number.
package com.dotools.dtcommon.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ICPActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(16);
        text.setText("ICP备案\n\n京ICP备18060885号-30A");
        setContentView(text);
    }
}
