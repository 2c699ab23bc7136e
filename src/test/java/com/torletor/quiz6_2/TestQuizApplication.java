/*
 * Gives every sound a 500 ms length at start-up, so Robolectric's media player can prepare and
 * play the app's effects.
 */
package com.torletor.quiz6_2;

import android.app.Application;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The device's part for tests: Robolectric plays no media until it is told how long a sound is.
 */
public class TestQuizApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}
}
