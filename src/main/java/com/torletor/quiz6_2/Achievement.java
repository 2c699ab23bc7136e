/*
 * Builds an achievement card from three sources: per-level pass counts from the DAO database,
 * scores and win/loss counts from the "preferences" SharedPreferences, and today's date. onCreate
 * sums the level rows, reads the stored values into fields, fills the text views, then checks
 * storage permissions. A button opens an image chooser, and onActivityResult decodes the chosen
 * image into the card's photo view.
 */
package com.torletor.quiz6_2;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletor.quiz6_2.message.DAO;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class Achievement extends Activity{
	/**
	 * These are the column names read from the getLevels cursor; they are also the keys of each
	 * row's map in levelsArray.
	 */
	static final String KEY_TIMES = "le_times";
	static final String KEY_OX_TIMES = "le_ox_times";
	
	private TextView achievement_level;
	private TextView achievement_ox_level;
	private TextView user_name;
	private TextView user_school;
	private TextView card_date;
	SharedPreferences settings;
	
	int winScore = 0;
	int wrongcount = 0;
	int multiPlayerWinCount = 0; //몇 번 이겼는지 체크해주는 부분 입니당.
	int multiPlayerLoseCount = 0;//몇 번 졌는지 체크해주는 부분 입니당.
	
	int ox_winScore = 0;
	int ox_multiPlayerWinCount = 0; //몇 번 이겼는지 체크해주는 부분 입니당.
	int ox_multiPlayerLoseCount = 0; //몇 번 졌는지 체크해주는 부분 입니당.
	
	int ox_level_complete = 0;
	int level_complete= 0;
	
	int total_pass_times = 0;
	int total_oxpass_times = 0;
	
	String sdcard;
	String loImageFile;
	String path;
	Bitmap bm;
	Bitmap mBackground;
	String sAux;
	Button capture_button;
	Button twitter_button;
	Button profile_photo_selector;
	Cursor c;
	DAO db;
	HashMap<String, String> map;
	Canvas mCanvas;
	Uri uri;
	LinearLayout achievescrollview;
	ArrayList<HashMap<String, String>> levelsArray;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_achievement);
		
		db = new DAO(this);
		// open must come before getLevels, and the cursor is closed before the database is closed.
		db.open();

		c = db.getLevels();

		// The do-while reads the current row before calling moveToNext, so it requires the cursor
		// from getLevels to already sit on its first row whenever it has any.
		if (c.getCount() != 0){
			levelsArray = new ArrayList<HashMap<String, String>>();
			
			do{ //레벨 데이터를 가져와서 성공 횟수를 집어넣어주는 부분입니다.
				// Totals add up across rows: rows with le_times 2, 0 and 3 give total_pass_times
				// 5.
				total_pass_times = total_pass_times + c.getInt(c.getColumnIndex(KEY_TIMES));
				total_oxpass_times = total_oxpass_times + c.getInt(c.getColumnIndex(KEY_OX_TIMES));
				
				// creating new HashMap
			    map = new HashMap<String, String>();
				map.put(KEY_TIMES, String.valueOf(c.getInt(c.getColumnIndex(KEY_TIMES))));
				map.put(KEY_OX_TIMES, String.valueOf(c.getInt(c.getColumnIndex(KEY_OX_TIMES))));
				levelsArray.add(map);
				
			}while(c.moveToNext());
		}	
		c.close();
		db.closeDatabase();
		
        //Current Date Capture
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA);
		Date currentTime = new Date();
		String dTime = formatter.format ( currentTime );
		System.out.println(dTime);
		
	    card_date = (TextView) findViewById(R.id.card_colock);
	    card_date.setText(dTime);
		
		//해당 액티비티 정보 성공 점수, 레벨 들을 가져오는 부분입니다.
		settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
		
		ox_winScore = settings.getInt("ox_multi_player_true_score", 0);
		ox_multiPlayerLoseCount = settings.getInt("ox_multi_player_lose_count", 0);
		ox_multiPlayerWinCount = settings.getInt("ox_multi_player_win_count", 0);
		
		winScore = settings.getInt("multi_player_true_score", 0);
		multiPlayerLoseCount = settings.getInt("multi_player_lose_count", 0);
		multiPlayerWinCount = settings.getInt("multi_player_win_count", 0);
		
		ox_level_complete = settings.getInt("ox_level_completed", 0);
		level_complete = settings.getInt("level_completed", 0);
		
		//프로필 사진 선택을 위한 설정 부분
		profile_photo_selector = (Button) findViewById(R.id.profile_photo_select);
		profile_photo_selector.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {


				Intent intent = new Intent();
				// Show only images, no videos or anything else
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// Always show the chooser (if there are multiple options available)
				startActivityForResult(Intent.createChooser(intent, "이미지 선택하기"), PICK_IMAGE_REQUEST);

			}
		});

		user_name = (TextView) findViewById(R.id.achievement_name);
	    // Missing keys fall back to the defaults given here, so with nothing stored this shows
	    // "0학년0반" followed by two spaces and an empty name.
	    user_name.setText(settings.getString("student_class", "0학년0반") + "  " + settings.getString("student_name", ""));
	    
	    user_school = (TextView) findViewById(R.id.card_schoolname);
	    user_school.setText(settings.getString("student_school", "OO초등학교"));

		achievement_ox_level = (TextView) findViewById(R.id.achievement_ox_level);
	    // With 5 OX passes, ox_total_score 40, 2 wins, 1 loss and ox_winScore 30, this reads "5회
	    // 성공(40점), 2승/1패(30점)".
	    achievement_ox_level.setText(String.valueOf(total_oxpass_times) + "회 성공("+ settings.getInt("ox_total_score", 0) +"점), "+ox_multiPlayerWinCount+"승/"+ox_multiPlayerLoseCount+"패(" + ox_winScore + "점)");
	    
	    achievement_level = (TextView) findViewById(R.id.achievement_level);
	    achievement_level.setText(String.valueOf(total_pass_times) + "회 성공("+ settings.getInt("total_score", 0) +"점), "+multiPlayerWinCount+"승/"+multiPlayerLoseCount+"패(" + winScore + "점)");
	    
	    checkVerify();
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	public void checkVerify(){
		int perWrite = checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE);
		int perRead = checkSelfPermission(permission.READ_EXTERNAL_STORAGE);
		
		// If either storage permission is not granted, both are requested together with request
		// code 2.
		if (perWrite != PackageManager.PERMISSION_GRANTED || perRead != PackageManager.PERMISSION_GRANTED) {
    		shouldShowRequestPermissionRationale(permission.WRITE_EXTERNAL_STORAGE);
    		requestPermissions(new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE}, 2);
    	}
	}
 
	//profile select
	private int PICK_IMAGE_REQUEST = 1;
 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Runs only for PICK_IMAGE_REQUEST (1), a successful result and a non-null content URI;
	    // any other result leaves the photo unchanged.
	    if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null )
	    {
			 Uri uri = data.getData();
	
			 try {
				 // getBitmap decodes the full image through the content resolver; on IOException
				 // the trace is printed and the view keeps its previous image.
				 Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
				 ImageView imageView = (ImageView) findViewById(R.id.card_photo);
				 imageView.setScaleType(ImageView.ScaleType.FIT_XY);				
				 imageView.setImageBitmap(bitmap);
			 }catch (IOException e) {
				 e.printStackTrace();
			 }
   	   }
 
  }
	
}
