/*
 * Shows the game's rules in a fullscreen screen, using only the activity_how_to layout.
 */
package de.lz.ineverhad;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.WindowManager;

public class HowToActivity extends ActionBarActivity {
	
	// showing the rules of the game
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fullscreen flag is set before the layout is inflated.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_how_to);
	}

}
