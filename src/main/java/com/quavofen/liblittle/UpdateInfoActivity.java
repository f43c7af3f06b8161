/*
 * Shows the update notes from the update_info string resource as HTML, with a checkbox bound to
 * the boolean preference preferenceKeyUpdateInfoDoNotShow.
 */
package com.quavofen.liblittle;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quavofen.mylib.android.PrefUtils;

/**
 * 更新情報アクティビティ。更新情報と「次回から表示しない」の設定を表示する。
 * 
 */
public class UpdateInfoActivity
	extends Activity {

	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_update_info);

		// Kept so the listener can pass the activity to PrefUtils.
		activity = this;

		// Defaults to false, so the box starts unchecked until the user has changed it.
		final boolean checked =
			PrefUtils.getBoolean(activity, "preferenceKeyUpdateInfoDoNotShow", false);

		TextView infoTextView = (TextView)findViewById(R.id.updateInfo_textView);
		if(infoTextView != null){
			infoTextView.setText(Html.fromHtml(getResources().getText(R.string.update_info).toString()));
		}

		CheckBox doNotCheckBox = (CheckBox)findViewById(R.id.updateInfo_donotshow);
		// Set before the listener is attached, so loading the saved value does not write it back;
		// each later toggle is saved at once.
		doNotCheckBox.setChecked(checked);
		doNotCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
				PrefUtils.putBoolean(
					activity, "preferenceKeyUpdateInfoDoNotShow", isChecked);
			}
		});
	}
}
