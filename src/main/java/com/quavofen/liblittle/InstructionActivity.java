package com.quavofen.liblittle;

import android.app.Activity;
import android.os.Bundle;

import com.quavofen.mylib.android.AppUtil;

/**
 * Shows the fixed instruction layout. It holds no state and reads no extras.
 */
public class InstructionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtil.log("start..");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);
        AppUtil.log("done.");
    }
}
