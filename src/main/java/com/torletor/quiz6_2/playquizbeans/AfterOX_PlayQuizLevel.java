/*
 * Adds nothing to OX_PlayQuizLevel; it draws and stores its questions in exactly the same way.
 */
package com.torletor.quiz6_2.playquizbeans;

import android.content.Context;

/**
 * The questions of one face-to-face OX game; drawn like a challenge round.
 */
public class AfterOX_PlayQuizLevel extends OX_PlayQuizLevel {

	public AfterOX_PlayQuizLevel(int levelNo, int noOfQuestion, Context context) {
		super(levelNo, noOfQuestion, context);
	}
}
