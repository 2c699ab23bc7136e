/*
 * Shows an animated splash screen, then opens the next screen. onCreate starts the image and text
 * animations and a background thread that waits up to _splashTime ms in 100 ms steps while _active
 * stays true; a touch clears _active to end the wait early. When the wait ends, the thread calls
 * startMainScreen unless the activity is already finishing, then finishes the splash. The
 * setting_effect preference, read once in onCreate, chooses which screen opens.
 */
package com.torletor.quiz6_2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

public class SplashActivity extends Activity {
	ImageView img;
	TextView txtsecret, txtbook;
	SharedPreferences settings;
	private boolean isSettingEffect = true;
	/**
	 * volatile because the UI thread writes it in onTouchEvent while the splash thread reads it.
	 */
	protected volatile boolean _active = true;
	protected int _splashTime = 4500; // time to display the splash screen in
										// ms

	InputStream inputStream = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		settings = getSharedPreferences("preferences", MODE_PRIVATE);
		
		isSettingEffect = settings.getBoolean("setting_effect", true);

		img = (ImageView) findViewById(R.id.splash_image);
		txtsecret = (TextView) findViewById(R.id.txt_secret);
		txtbook = (TextView) findViewById(R.id.txt_book);
		animation();

		Thread t = new Thread() {
			public void run() {
				try {
					sleep(200);
					_active = true;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		t.start();

		// thread for displaying the SplashScreen
		Thread splshThread = new Thread() {
			@Override
			public void run() {
				int wainted = 0;
				try {
					// With _active true the loop sleeps 45 times for 4500 ms; once _active is
					// false the count stops growing and the loop exits.
					while (_active && (wainted < _splashTime)) {
						sleep(100);
						if (_active) {
							wainted += 100;
						}
					}
				} catch (InterruptedException e) {
				} finally {
					// This runs even after an interrupt, so the splash always closes. The next screen
					// is started unless the splash was already closed, as by the back key.
					if (!isFinishing()) {
						startMainScreen();
					}
					inputStream = null;
					finish();
				}
			}
		};
		splshThread.start();
	}

	public void startMainScreen() {
		// The preference defaults to true, so when it was never saved the splash opens
		// LoginNameActivity.
		if(isSettingEffect){
			Intent inst = new Intent(SplashActivity.this, LoginNameActivity.class);		

			startActivity(inst);
		}else{
			Intent inst = new Intent(SplashActivity.this, MenuHomeScreenActivity.class);		
			startActivity(inst);	
		}

	}

    /**
     * Processes splash screen touch events
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
            // Only the press ends the splash; returning true consumes the rest of the gesture.
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                    _active = false;
            }
            return true;
    }

	private void animation() {
		// The image shrinks from 5x to normal size while fading in over 1200 ms.
		ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(img, "scaleX",
				5, 1);
		scaleXAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		scaleXAnimation.setDuration(1200);

		ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(img, "scaleY",
				5, 1);
		scaleYAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		scaleYAnimation.setDuration(1200);

		ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(img, "alpha", 0,
				1);
		alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		alphaAnimation.setDuration(1200);

		ObjectAnimator secretanimation = ObjectAnimator.ofFloat(txtsecret,
				"alpha", 0, 1);
		secretanimation.setStartDelay(1700);
		secretanimation.setDuration(500);
		secretanimation.start();

		ObjectAnimator bookanimation = ObjectAnimator.ofFloat(txtbook, "alpha",
				0, 1);
		bookanimation.setStartDelay(1700);
		bookanimation.setDuration(500);
		bookanimation.start();

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(scaleXAnimation).with(scaleYAnimation)
				.with(alphaAnimation).with(secretanimation)
				.with(bookanimation);
		animatorSet.setStartDelay(500);
		animatorSet.start();

	}
}
