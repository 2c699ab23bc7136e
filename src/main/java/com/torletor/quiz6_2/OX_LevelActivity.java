/*
 * Keeps LevelActivity's topic list and changes only the screen that a tapped topic opens.
 */
package com.torletor.quiz6_2;

/**
 * Topic list of the OX preview; a topic opens OX_SingleAnsQuizActivity.
 */
public class OX_LevelActivity extends LevelActivity {

	@Override
	protected Class<?> previewScreen() {
		return OX_SingleAnsQuizActivity.class;
	}
}
