/*
 * Reuses After_LevelsAdapter's cell binding unchanged and only swaps the key that decides the
 * lock, so a cell opens when its KEY_OPEN value is "1".
 */
package com.torletor.quiz6_2;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The OX grid's adapter: a topic is open when its OX challenge is passed (le_open is "1").
 */
public class After_OXLevelsAdapter extends After_LevelsAdapter {

	public After_OXLevelsAdapter(Activity host, ArrayList<HashMap<String, String>> items) {
		super(host, items, After_OxLevelsActivity.KEY_OPEN);
	}
}
