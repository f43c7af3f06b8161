/*
 * A debug settings screen: two checkboxes mirror AppUtils' debug and verbose switches and write
 * each change straight back.
 */
package com.quavofen.liblittle;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quavofen.mylib.android.AppUtils;

public class TestActivity
	extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_debug);

		CheckBox checkBox;

		checkBox = (CheckBox)findViewById(R.id.cb_enableDebug);
		// The current value is applied before the listener is attached, so this initial setChecked
		// does not call a setter.
		checkBox.setChecked(AppUtils.isDebugEnabled());
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
				AppUtils.setDebugEnabled(isChecked);
			}
		});

		checkBox = (CheckBox)findViewById(R.id.cb_enableVerbose);
		checkBox.setChecked(AppUtils.isVerbose());
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
				AppUtils.setVerbose(isChecked);
			}
		});
	}
}
