/*
 * Shows a random statement from the string array passed in the "array" extra, behind a fixed
 * prefix, and draws another one on each button press. onCreate must store the array and its length
 * and find the text view before firstQuestion runs, because both draw methods read those fields.
 */
package de.lz.ineverhad;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class GameActivity extends ActionBarActivity {
	
	// defining variables
	
	String[] stringArray;
	/**
	 * Length of stringArray, the exclusive upper bound for the random index.
	 */
	int iCounter;
	TextView tv;
	
	// sizing the layout depending on the resolution

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The window flags are set before setContentView, so the layout is shown full screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                       WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		
		AdView mAdView = (AdView) findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
		
		// getting the screen resolution
        
		Display display = getWindowManager().getDefaultDisplay(); 
	    // A 1080-pixel-wide display gives the button a width of 540 pixels.
	    int width = display.getWidth();
	    int height = display.getHeight(); 
	    
	    // getting the button
	    
	    Button btn1 = (Button) findViewById(R.id.button1);
	    
	    // using just half of the screenwidth for the button, so the button ist just so big, 
	    // that you can touch it with ur thumbs ;)
	    
	    btn1.setWidth(width/2); 
	    
	    // getting the String Array from MainActivity where the player selected a category
	    
		Bundle extras = getIntent().getExtras();
		stringArray = extras.getStringArray("array");
		
		// getting lenght of array be i can use it later as limit for a random generator 
		
		iCounter = stringArray.length;
		
		// call the first statement, that had to be shown
		tv = (TextView) findViewById(R.id.textView1);
		
		firstQuestion();
		
	}
	
	// a statement from the selected category is shown to the player
	
	public void firstQuestion(){
		
		Random r = new Random();
		// nextInt returns 0 to iCounter-1 and throws IllegalArgumentException when iCounter is 0,
		// so the array needs at least one entry. Picks are independent, so the same statement can
		// come twice in a row.
		int i = r.nextInt(iCounter);
		
		tv.setText("Ich hab noch nie " + stringArray[i]);
		
	}
	
	// get 2nd, 3rd, 4th and so on stetment...
	
	public void nextQuestion(View v){
		
		// Takes a View so the layout can bind it as a click handler; it draws exactly like
		// firstQuestion.
		Random r = new Random();
		int i = r.nextInt(iCounter);
		
		tv.setText("Ich hab noch nie " + stringArray[i]);
		
	}

}
