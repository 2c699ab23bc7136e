/*
 * Drives the screens that reach the school server: id check and registration, sending results and
 * searching the ranking, viewing a profile, and listing notices. Each network call is an
 * AsyncTask, so every tap is wrapped in holdTasks and runTasks: the task waits in the paused
 * executor, runs in full, and the main looper idles so its results reach the views and toasts the
 * tests read. Outcomes are read from the latest toast and the preferences file. The notice test
 * reads stubs/notices.tsv relative to the working directory.
 */
package com.torletor.quiz6_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** The screens that talk to the school server, against the stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	// The stand-in keeps members for its whole run, so each test uses ids of its own.
	private final String userId = "t" + Long.toString(System.nanoTime(), 36);
	/**
	 * The app's preferences file, where registration stores the id and name.
	 */
	private SharedPreferences settings;

	@Before
	public void install() {
		QuizTestSupport.freshMenu();
		settings = QuizTestSupport.app().getSharedPreferences("preferences", 0);
	}

	/**
	 * Set by each test before checkId or register use it.
	 */
	private LoginNameActivity login;

	private void checkId(String id) {
		((EditText) login.findViewById(R.id.userid)).setText(id);
		// Held before the click so the check's task waits, then runs in full in runTasks.
		QuizTestSupport.holdTasks();
		login.findViewById(R.id.check_id).performClick();
		QuizTestSupport.runTasks();
	}

	private void register(String name) {
		((EditText) login.findViewById(R.id.usernametext)).setText(name);
		QuizTestSupport.holdTasks();
		login.findViewById(R.id.usernamesetting).performClick();
		QuizTestSupport.runTasks();
	}

	@Test
	public void idCheckAndRegistration() {
		login = QuizTestSupport.start(LoginNameActivity.class, new Intent());
		// Two characters are too short, sixteen too long, and an underscore is refused; each
		// refusal is a toast with no dialog, so no request went out.
		checkId("ab");
		assertEquals("아이디가 너무 짧습니다.", ShadowToast.getTextOfLatestToast());
		assertNull("no request for a refused id", ShadowDialog.getLatestDialog());
		checkId("abcdefghijklmnop");
		assertEquals("아이디가 너무 길어요.", ShadowToast.getTextOfLatestToast());
		assertNull("no request for a refused id", ShadowDialog.getLatestDialog());
		checkId("ab_c");
		assertEquals("아이디는 영어나 숫자여야 합니다.", ShadowToast.getTextOfLatestToast());

		// Registering before a successful check is refused, and an empty id is refused in the same
		// way.
		register("홍길동");
		assertEquals("먼저 아이디 확인을 클릭해 주세요.", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.userid)).setText("");
		register("홍길동");
		assertEquals("an empty id is never checked", "먼저 아이디 확인을 클릭해 주세요.", ShadowToast.getTextOfLatestToast());

		ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network the check stops at a toast; the saved network is put back for the
		// next steps.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		checkId(userId);
		assertEquals("인터넷을 연결하여 주세요.", ShadowToast.getTextOfLatestToast());
		shadowOf(connectivity).setActiveNetworkInfo(network);

		checkId(userId);
		assertEquals("등록 가능한 아이디입니다.", ShadowToast.getTextOfLatestToast());
		// A two-character name is refused; three characters are accepted.
		register("홍길");
		assertEquals("이름이 너무 짧습니다.", ShadowToast.getTextOfLatestToast());
		register("홍길동");
		assertEquals("성공적으로 등록하였습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals("홍길동", settings.getString("student_name", ""));
		assertEquals(userId, settings.getString("student_id", ""));
		// Registration stores setting_effect as false, the flag StartTest sets to send the splash
		// to the menu.
		assertFalse(settings.getBoolean("setting_effect", true));
		// Two seconds on the looper let registration hand over to the menu.
		QuizTestSupport.later(2000);
		QuizTestSupport.startNext(MenuHomeScreenActivity.class);

		// A new login screen checking the same id now gets the duplicate message.
		login = QuizTestSupport.start(LoginNameActivity.class, new Intent());
		checkId(userId);
		assertEquals("중복된 아이디입니다.", ShadowToast.getTextOfLatestToast());
	}

	private static String rowText(ListView list, int position, int id) {
		// Builds a fresh row for the position so its text can be read.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void sentResultsAreRankedFoundAndShownInTheProfile() {
		// A school unique to this run, so a search by it finds exactly one member.
		String school = "시험초등학교" + userId;
		settings.edit().putString("student_id", userId).putString("student_name", "김하늘")
				.putString("student_class", "6학년 2반").putString("student_school", school).commit();
		SocialActivity social = QuizTestSupport.start(SocialActivity.class, new Intent());
		// No store app here: rating does nothing rather than crash.
		shadowOf(QuizTestSupport.app()).checkActivities(true);
		social.findViewById(R.id.btnRateMe).performClick();
		QuizTestSupport.holdTasks();
		social.findViewById(R.id.achieve_send_button).performClick();
		QuizTestSupport.runTasks();
		assertEquals("결과를 보냈습니다.", ShadowToast.getTextOfLatestToast());

		social.findViewById(R.id.achieve_view_button).performClick();
		QuizTestSupport.holdTasks();
		// The ranking screen loads as it is created, so tasks are held before startNext builds it.
		Achieve_ViewActivity ranking = QuizTestSupport.startNext(Achieve_ViewActivity.class);
		QuizTestSupport.runTasks();
		ListView list = (ListView) ranking.findViewById(R.id.listView_main_list);
		boolean listed = false;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Scans every row, since the member's rank is not known.
			listed |= rowText(list, i, R.id.textView_list_school).equals(school);
		}
		assertTrue("the member who sent is ranked", listed);

		EditText searchWord = (EditText) ranking.findViewById(R.id.search_word);
		ranking.findViewById(R.id.button_main_all).performClick();
		// Searching with an empty word toasts and sends nothing.
		assertEquals("검색어를 1글자 이상 입력하세요.", ShadowToast.getTextOfLatestToast());

		// Selects search by school.
		ranking.findViewById(R.id.radioSchool).performClick();
		searchWord.setText(school);
		QuizTestSupport.holdTasks();
		ranking.findViewById(R.id.button_main_all).performClick();
		QuizTestSupport.runTasks();
		// The unique school matches exactly one row.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("김하늘", rowText(list, 0, R.id.textView_list_name));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		QuizTestSupport.holdTasks();
		// Held before the profile is built, since it loads as it is created.
		CheckProfile profile = QuizTestSupport.startNext(CheckProfile.class);
		QuizTestSupport.runTasks();
		String shown = ((TextView) profile.findViewById(R.id.profile_text)).getText().toString();
		assertTrue(shown, shown.contains("김하늘") && shown.contains(school));
		String oxAchieve = ((TextView) social.findViewById(R.id.achievement_ox_level)).getText().toString();
		String achievePlus = ((TextView) social.findViewById(R.id.achievement_pluslevel)).getText().toString();
		// The profile must include the OX achievement and the plus-level line the social screen
		// shows, the latter compared trimmed.
		assertTrue(shown, shown.contains(oxAchieve) && shown.contains(achievePlus.trim()));
	}

	@Test
	public void noticesListTheServersNotices() throws Exception {
		// Held before start since the notice screen begins loading as it is created.
		QuizTestSupport.holdTasks();
		NoticeActivity notices = QuizTestSupport.start(NoticeActivity.class, new Intent());
		QuizTestSupport.runTasks();
		List<String> lines = Files.readAllLines(Paths.get("stubs/notices.tsv"), StandardCharsets.UTF_8);
		ListView list = (ListView) notices.findViewById(R.id.list);
		assertEquals(lines.size(), list.getAdapter().getCount());
		String[] first = lines.get(0).split("\t");
		// Each line is tab-separated: a row's title is column 0 with column 1 in parentheses, and
		// its subtitle is column 3.
		assertEquals(first[0] + " (" + first[1] + ")", rowText(list, 0, android.R.id.text1));
		assertEquals(first[3], rowText(list, 0, android.R.id.text2));
	}
}
