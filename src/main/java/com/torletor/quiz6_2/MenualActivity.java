/*
 * Only inflates activity_menual; all of its content comes from that layout.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows how to use the app.
 */
public class MenualActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menual);
	}
}
