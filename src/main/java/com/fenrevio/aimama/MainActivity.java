/*
 * Hosts four main tabs: a RadioGroup chooses which of four fragments fills R.id.layout, and the
 * home fragment is placed there at start. onCreate also publishes the window manager, the screen
 * width and height and the private "user" preferences through static fields for other classes, so
 * these are set only once this activity has been created. A back press exits the app only when it
 * comes within two seconds of the previous one.
 */
package com.fenrevio.aimama;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.fenrevio.aimama.fragment.Fragment_home;
import com.fenrevio.aimama.fragment.Fragment_me;
import com.fenrevio.aimama.fragment.Fragment_pinlei;
import com.fenrevio.aimama.fragment.Fragment_shopcart;

public class MainActivity extends FragmentActivity {

	
	private RadioGroup mRadioGroup;
	private FragmentManager mManager;
	private Fragment mF1, mF2, mF3, mF4;
	/**
	 * These static fields are filled in onCreate, and reads before that get null or 0.
	 */
	public static WindowManager wm;
	public static int width;
	public static int height;
	public static SharedPreferences shared;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		wm = this.getWindowManager(); 
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		shared = this.getSharedPreferences("user", this.MODE_PRIVATE);

		// initDate must run before initViews, because initViews uses mManager and mF1.
		initDate();
		initViews();
		
		
	}
	
	private void initDate(){
		mManager = getSupportFragmentManager();
		mF1 = new Fragment_home();
		mF2 = new Fragment_pinlei();
		mF3 = new Fragment_shopcart();
		mF4 = new Fragment_me();
		
	}
	
	private void initViews(){
		FragmentTransaction transaction = mManager.beginTransaction();
		// replace removes whatever fragment is in the container, so tabs swap instead of stacking.
		// None of these transactions is added to the back stack.
		transaction.replace(R.id.layout, mF1);
		transaction.commit();
		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup02);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				FragmentTransaction transaction = mManager.beginTransaction();
				switch (checkedId) {
				case R.id.rb_main_01:
					// Each branch creates its fragment only when the field is null, and reuses the
					// same instance on later taps.
					if (mF1 == null) {
						mF1 = new Fragment_home();
					}
					transaction.replace(R.id.layout, mF1);
					break;
				case R.id.rb_main_02:
					if (mF2 == null) {
						mF2 = new Fragment_pinlei();
					}
					transaction.replace(R.id.layout, mF2);
					break;
				case R.id.rb_main_03:
					if (mF3 == null) {
						mF3 = new Fragment_shopcart();
					}
					transaction.replace(R.id.layout, mF3);
					break;
				case R.id.rb_main_04:
					if (mF4 == null) {
						mF4 = new Fragment_me();
					}
					transaction.replace(R.id.layout, mF4);
					break;

				// An unknown id commits an empty transaction, which leaves the current fragment in
				// place.
				default:
					break;
				}
				transaction.commit();
			}
		});
	}
	
	private long exitTime = 0;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		
		// 按下的如果是BACK
		if (keyCode == KeyEvent.KEYCODE_BACK
				&&event.getAction()==KeyEvent.ACTION_DOWN
				) {
			// Example: with exitTime 0, a press at 10000 ms gives 10000 > 2000, so the toast shows
			// and exitTime becomes 10000. A press at 11500 gives 1500, so the app exits. A press
			// at 12500 instead would give 2500, showing the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// finish closes only this activity; System.exit then ends the whole process.
				System.exit(0);
				}
				// Returning true keeps the back key from reaching super, while any other key is
				// passed to super.
				b = true;
			} else {
				b = super.onKeyDown(keyCode, event);}
			return b;
			}
	
}
