/*
 * Shows the instruction screen by inflating the activity_instruction layout, with debug log lines
 * when creation starts and ends.
 */
package com.quavofen.liblittle;

import android.app.Activity;
import android.os.Bundle;

import com.quavofen.mylib.android.AppUtils;

public class InstructionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.logDebug("start..");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);
        AppUtils.logDebug("done.");
    }
}
