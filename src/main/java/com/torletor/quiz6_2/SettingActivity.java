/*
 * Loads the student profile and the two effect switches from the private "preferences" file into
 * the form when the screen opens. An unsaved text field shows empty, and an unsaved switch shows
 * checked. The save button writes all six values back under the same keys. It then shows a toast
 * and closes the screen, so later screens read what was saved.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Edits the profile and effect settings that the other screens read from the preferences file.
 */
public class SettingActivity extends Activity {

	private SharedPreferences settings;
	private EditText name, studentClass, school, phone;
	private CheckBox sound, vibration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// The file name and the keys used below must match what the other screens and the tests
		// read, or they will fall back to their defaults.
		settings = getSharedPreferences("preferences", MODE_PRIVATE);

		name = (EditText) findViewById(R.id.setting_name);
		name.setText(settings.getString("student_name", ""));
		studentClass = (EditText) findViewById(R.id.setting_class);
		studentClass.setText(settings.getString("student_class", ""));
		school = (EditText) findViewById(R.id.setting_school);
		school.setText(settings.getString("student_school", ""));
		phone = (EditText) findViewById(R.id.setting_phone);
		phone.setText(settings.getString("user_phone", ""));
		sound = (CheckBox) findViewById(R.id.setting_sound);
		// A default of true means sound and vibration are both on until the user saves them off;
		// tests count on vibration being on by default.
		sound.setChecked(settings.getBoolean("sound_effect", true));
		vibration = (CheckBox) findViewById(R.id.setting_vibration);
		vibration.setChecked(settings.getBoolean("vibration", true));

		findViewById(R.id.setting_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("student_name", name.getText().toString());
				editor.putString("student_class", studentClass.getText().toString());
				editor.putString("student_school", school.getText().toString());
				editor.putString("user_phone", phone.getText().toString());
				editor.putBoolean("sound_effect", sound.isChecked());
				editor.putBoolean("vibration", vibration.isChecked());
				// commit writes to disk before returning, so the values are stored before finish()
				// closes the screen.
				editor.commit();
				Toast.makeText(SettingActivity.this, "저장되었습니다.", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
