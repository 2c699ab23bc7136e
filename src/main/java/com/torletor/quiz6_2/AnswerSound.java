/*
 * Plays the answer feedback for the play screens. The two settings are read once in the
 * constructor, so a change made while a screen is open applies only to a new instance. The players
 * are created lazily in play and kept for reuse until release, which the owning screen calls from
 * onDestroy. The notification volume is checked on every call.
 */
package com.torletor.quiz6_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

/**
 * The right and wrong answer feedback of the multiple-choice play screens: a sound when the sound
 * setting is on and the notification volume is above zero, and a vibration on a wrong answer when
 * vibration is on.
 */
class AnswerSound {

	private final Context context;
	private final boolean isSoundEffect, isVibration;
	/**
	 * Each player stays null until its first use, and release frees only the players that were
	 * created.
	 */
	private MediaPlayer rightAnsware, wrongeAnsware;

	AnswerSound(Context context, SharedPreferences settings) {
		this.context = context;
		isSoundEffect = settings.getBoolean("sound_effect", true);
		isVibration = settings.getBoolean("vibration", true);
	}

	void play(boolean right) {
		AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// A zero notification volume mutes the sound even when the setting is on. Vibration is
		// decided separately below, so a muted wrong answer still vibrates.
		if (isSoundEffect && mgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
			// Each player is created once, on first use; create() can return null.
			if (right && rightAnsware == null) {
				rightAnsware = MediaPlayer.create(context, R.raw.right_ans);
			}
			if (!right && wrongeAnsware == null) {
				wrongeAnsware = MediaPlayer.create(context, R.raw.wronge_ans);
			}
			MediaPlayer player = right ? rightAnsware : wrongeAnsware;
			if (player != null) {
				player.start();
			}
		}
		if (!right && isVibration) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// A single 200 ms buzz, given only for a wrong answer.
			vibrator.vibrate(200L);
		}
	}

	/** Frees the players when their screen is destroyed. */
	void release() {
		if (rightAnsware != null) {
			rightAnsware.release();
		}
		if (wrongeAnsware != null) {
			wrongeAnsware.release();
		}
	}
}
