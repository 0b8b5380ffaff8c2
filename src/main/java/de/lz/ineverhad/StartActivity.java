/*
 * Splash screen that fades in four text lines one after another, starts downloading the three
 * statement lists, and then moves on to the main menu. Text sizes come from the physical screen
 * diagonal. The download base address is read from the default shared preferences, with a string
 * resource as fallback, and each file name is appended to it. One Handler shows the later lines at
 * 2, 3 and 4 seconds. A second Handler opens MainActivity after 7 seconds and finishes this
 * activity.
 */
package de.lz.ineverhad;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class StartActivity extends ActionBarActivity {
	
	// key of the download address in the default shared preferences
	static final String PREF_URL = "url";
	
	/**
	 * in2 to in4 are only created inside the delayed runnables.
	 */
	Animation in, in2, in3, in4;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		
		Display display = getWindowManager().getDefaultDisplay(); 
	    int width = display.getWidth();
	    int height = display.getHeight(); 
	    
	    // text size derived from the screen diagonal in inches
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // widthPixels is divided by the float xdpi, so the result is in inches rather than
	    // truncated by integer division.
	    double x = Math.pow(dm.widthPixels/dm.xdpi,2);
	    double y = Math.pow(dm.heightPixels/dm.ydpi,2);
	    double screenInches = Math.sqrt(x+y);
	    
	    // The result is ten text units per inch. For 720 by 1280 pixels at 320 dpi the sides are
	    // 2.25 and 4 inches, giving a diagonal of about 4.59. So sp is 45, and the four lines get
	    // sizes 54, 45, 36 and 27.
	    int sp = (int) (screenInches*10);
	    TextView tv = (TextView) findViewById(R.id.textView1);
	    tv.setTextSize((float) (sp*1.2));
	    
	    final TextView tv2 = (TextView) findViewById(R.id.textView2);
	    tv2.setTextSize(sp*1);
	    
	    // setAlpha exists only from Honeycomb on. Before that, a zero-length animation from 0 to 0
	    // with fill-after keeps the view invisible.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			AlphaAnimation alpha = new AlphaAnimation(0f, 0f);
			alpha.setDuration(0); // Make animation instant
			alpha.setFillAfter(true); // Tell it to persist after the animation ends
			tv2.startAnimation(alpha);
		}
	    
	     else
	    	tv2.setAlpha(0f);
	    
	    final TextView tv3 = (TextView) findViewById(R.id.textView3);
	    tv3.setTextSize((float) (sp*0.8));
	    
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			AlphaAnimation alpha = new AlphaAnimation(0f, 0f);
			alpha.setDuration(0); // Make animation instant
			alpha.setFillAfter(true); // Tell it to persist after the animation ends
			tv3.startAnimation(alpha);
		}
	    
	     else
	    	tv3.setAlpha(0f);
	     
	    
	    final TextView tv4 = (TextView) findViewById(R.id.textView4);
	    tv4.setTextSize((float) (sp*0.6));
	    
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			AlphaAnimation alpha = new AlphaAnimation(0f, 0f);
			alpha.setDuration(0); // Make animation instant
			alpha.setFillAfter(true); // Tell it to persist after the animation ends
			tv4.startAnimation(alpha);
		} else
	     
	    tv4.setAlpha(0f);
	    
	    in = new AlphaAnimation(0.0f, 1.0f);
        // The first line starts fading in at once and takes five seconds.
        in.setDuration(5000);
        tv.setAnimation(in);
	    
	    // the download address is a setting, set on the options screen
	    String url = PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_URL, getString(R.string.url));
	    
	    DownloadTask downloadTaskRabbit = new DownloadTask("rabbit.txt");
	    // Each task writes its own file, so the three downloads never share a target.
	    downloadTaskRabbit.execute(url + "rabbit.txt");
	    
	    
	    DownloadTask downloadTaskLewd = new DownloadTask("lewd.txt");
	    downloadTaskLewd.execute(url + "lewd.txt");
	    
	    DownloadTask downloadTaskDirty = new DownloadTask("dirty.txt");
	    downloadTaskDirty.execute(url + "dirty.txt");
	    
	    Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
	
	        public void run() {
	        	
	            in2 = new AlphaAnimation(0.0f, 1.0f);
	            in2.setDuration(5000);
	            
	            final Animation outAnimation = new AlphaAnimation(1f, 1f);
	            outAnimation.setDuration(0);
	            
	            // On older versions, replacing the fill-after animation with a constant opaque one
	            // ends the hidden state.
	            tv2.setAnimation(outAnimation);
	            // On newer versions the view alpha is still 0, and animation alpha is multiplied
	            // by it. It is set back to 1 here so the fade-in can show.
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) tv2.setAlpha(1f);
	            tv2.setAnimation(in2);
	            
	        }
	    }, 2000);
		
		// Each later line starts one second after the one before: 2, 3 and 4 seconds after
		// onCreate.
		handler.postDelayed(new Runnable() {
	        public void run() {
	        	
	            in3 = new AlphaAnimation(0.0f, 1.0f);
	            in3.setDuration(5000);
	            
	            final Animation outAnimation = new AlphaAnimation(1f, 1f);
	            outAnimation.setDuration(0);
	            
	            tv3.setAnimation(outAnimation);
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) tv3.setAlpha(1f);
	            tv3.setAnimation(in3);
	        }
	    }, 3000);
		
		handler.postDelayed(new Runnable() {
	        public void run() {
	        	
	            in4 = new AlphaAnimation(0.0f, 1.0f);
	            in4.setDuration(5000);
	            
	            final Animation outAnimation = new AlphaAnimation(1f, 1f);
	            outAnimation.setDuration(0);
	            
	            tv4.setAnimation(outAnimation);
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) tv4.setAlpha(1f);
	            tv4.setAnimation(in4);
	        }
	    }, 4000);
		
		
		// At 7 seconds the menu opens, and finish removes the splash so back does not return to
		// it.
		final Intent i = new Intent(this, MainActivity.class);
		Handler handler2 = new Handler();
		handler2.postDelayed(new Runnable() {
	
	        public void run() {
	        	
	        	
	    		startActivity(i);
	    		finish();
	            }
	    	}, 7000);
		
		
	}


}
