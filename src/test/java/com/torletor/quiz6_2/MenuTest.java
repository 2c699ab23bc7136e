/*
 * Walks the home menu as a user would: each button opens a dialog whose buttons start particular
 * screens, back asks before closing, saved settings show when the menu resumes, and the
 * achievement card sums passes and takes a picked photo. install builds a fresh menu over a newly
 * copied database and holds AsyncTasks in a paused executor, so the menu's background work never
 * runs during these tests. Every started screen is checked and then built from the exact intent
 * the app sent, via startNext, which also empties the started-activity queue for the next step.
 */
package com.torletor.quiz6_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletor.quiz6_2.message.DAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The menu as a user uses it, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Built fresh for each test; choose taps its buttons.
	 */
	private MenuHomeScreenActivity menu;
	private SharedPreferences settings;

	@Before
	public void install() {
		menu = QuizTestSupport.freshMenu();
		settings = QuizTestSupport.app().getSharedPreferences("preferences", 0);
		// Held tasks never run here, since no test in this class calls runTasks.
		QuizTestSupport.holdTasks();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps a menu button, then the given button of the dialog it shows, and starts the screen. */
	private <T extends Activity> T choose(int menuButton, int dialogButton, Class<T> screen) {
		menu.findViewById(menuButton).performClick();
		// The dialog button comes from the latest alert, so it must belong to the dialog this menu
		// button has just shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(dialogButton).performClick();
		return QuizTestSupport.startNext(screen);
	}

	@Test
	public void everyMenuChoiceOpensItsScreen() {
		// Each menu dialog has up to three buttons; the second, third and fourth menu buttons use
		// only positive and negative.
		choose(R.id.mainplaybtn01, DialogInterface.BUTTON_POSITIVE, Achievement.class);
		choose(R.id.mainplaybtn01, DialogInterface.BUTTON_NEUTRAL, SettingActivity.class);
		choose(R.id.mainplaybtn01, DialogInterface.BUTTON_NEGATIVE, MenualActivity.class);
		choose(R.id.mainplaybtn02, DialogInterface.BUTTON_POSITIVE, LevelActivity.class);
		choose(R.id.mainplaybtn02, DialogInterface.BUTTON_NEGATIVE, OX_LevelActivity.class);
		choose(R.id.mainplaybtn03, DialogInterface.BUTTON_POSITIVE, Before_LevelsActivity.class);
		choose(R.id.mainplaybtn03, DialogInterface.BUTTON_NEGATIVE, Before_OxLevelsActivity.class);
		choose(R.id.mainplaybtn04, DialogInterface.BUTTON_POSITIVE, After_LevelsActivity.class);
		choose(R.id.mainplaybtn04, DialogInterface.BUTTON_NEGATIVE, After_OxLevelsActivity.class);
		choose(R.id.mainplaybtn05, DialogInterface.BUTTON_NEUTRAL, SocialActivity.class);
		choose(R.id.mainplaybtn05, DialogInterface.BUTTON_NEGATIVE, NoticeActivity.class);

		// The discussion board shows the address it is given.
		Open_Monitor board = choose(R.id.mainplaybtn05, DialogInterface.BUTTON_POSITIVE, Open_Monitor.class);
		// The WebView is expected to be the content view itself, the first child of
		// android.R.id.content.
		WebView web = (WebView) ((ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0);
		// The loaded address must be exactly the community_site extra the menu passed, and begin
		// with the expected board prefix.
		assertEquals(board.getIntent().getStringExtra("community_site"), shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://board.example/"));

		// The user image and achievement views on the menu lead to the same screens as the first
		// dialog's positive and negative buttons.
		menu.findViewById(R.id.main_user_image).performClick();
		QuizTestSupport.startNext(Achievement.class);
		menu.findViewById(R.id.main_user_achievement).performClick();
		QuizTestSupport.startNext(MenualActivity.class);
	}

	@Test
	public void backAsksAndOnlyConfirmCloses() {
		menu.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("앱을 종료하시겠습니까?", shadowOf(ask).getMessage().toString());
		// Negative dismisses and leaves the menu running; only positive finishes it. idle lets
		// posted work run before isFinishing is read.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		QuizTestSupport.idle();
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		QuizTestSupport.idle();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void savedSettingsShowOnTheMenuOnReturn() {
		// Built with its own controller so the test can pause and resume it around the settings
		// screen.
		ActivityController<MenuHomeScreenActivity> controller = Robolectric.buildActivity(MenuHomeScreenActivity.class).setup();
		menu = controller.get();
		// Before any name is saved, the name view shows the placeholder text.
		assertEquals("<미설정(클릭)>", text(menu, R.id.main_user_name));
		menu.findViewById(R.id.main_user_setting).performClick();
		// Pausing mimics the menu going behind the settings screen; the new name is expected once
		// it resumes.
		controller.pause();
		SettingActivity setting = QuizTestSupport.startNext(SettingActivity.class);
		((EditText) setting.findViewById(R.id.setting_name)).setText("이바다");
		((EditText) setting.findViewById(R.id.setting_school)).setText("바다초등학교");
		((CheckBox) setting.findViewById(R.id.setting_vibration)).setChecked(false);
		setting.findViewById(R.id.setting_save).performClick();
		// Saving must write every field and finish the settings screen.
		assertTrue(setting.isFinishing());
		assertEquals("바다초등학교", settings.getString("student_school", ""));
		assertFalse(settings.getBoolean("vibration", true));
		// The default here is false, so true shows that saving stored the sound checkbox, which
		// the test never touched.
		assertTrue(settings.getBoolean("sound_effect", false));
		controller.resume();
		assertEquals("이바다", text(menu, R.id.main_user_name));
	}

	@Test
	public void achievementCardSumsPassesAndShowsThePickedPhoto() throws Exception {
		DAO db = new DAO(QuizTestSupport.app());
		db.open();
		// The card sums the third arguments: 2 + 3 = 5 multiple-choice passes and 4 OX passes.
		// Scores come from preferences (150 and 40), not from 200, 300 or 400.
		db.setQuizPlayCompleted(1, 1, 2, 200);
		db.setQuizPlayCompleted(3, 1, 3, 300);
		db.setOXQuizPlayCompleted(2, 1, 4, 400);
		settings.edit().putInt("total_score", 150).putInt("ox_total_score", 40).putInt("multi_player_win_count", 2)
				.putInt("multi_player_lose_count", 1).putInt("multi_player_true_score", 20).commit();

		Achievement card = QuizTestSupport.start(Achievement.class, new Intent());
		// Wins, losses and their points come from the multi-player keys; the OX line has none set,
		// so it shows 0 wins, 0 losses and 0 points.
		assertEquals("5회 성공(150점), 2승/1패(20점)", text(card, R.id.achievement_level));
		assertEquals("4회 성공(40점), 0승/0패(0점)", text(card, R.id.achievement_ox_level));
		// The card shows today's date formatted yyyy.MM.dd in the Korean locale.
		assertEquals(new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(new Date()), text(card, R.id.card_colock));

		card.findViewById(R.id.profile_photo_select).performClick();
		// The photo picker is started for a result; its intent is answered below.
		Intent chooser = shadowOf(card).getNextStartedActivityForResult().intent;
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// Backs the content uri with an asset image so the card can decode a real bitmap from it.
		shadowOf(card.getContentResolver()).registerInputStream(photo, card.getAssets().open("images/level3.png"));
		shadowOf(card).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
		ImageView cardPhoto = (ImageView) card.findViewById(R.id.card_photo);
		// The card must show a decoded bitmap stretched to fill the view.
		assertTrue(cardPhoto.getDrawable() instanceof BitmapDrawable);
		assertEquals(ImageView.ScaleType.FIT_XY, cardPhoto.getScaleType());
	}
}
