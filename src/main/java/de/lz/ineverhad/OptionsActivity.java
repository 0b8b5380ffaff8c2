/*
 * Lets the user edit the download address kept in the default shared preferences. Saving stores
 * the address and starts a DownloadTask for each of the three list files fetched from it.
 */
package de.lz.ineverhad;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

public class OptionsActivity extends ActionBarActivity {
	
	// defining variables
	
	SharedPreferences prefs;
	EditText et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_options);
		
		// showing the download address that StartActivity uses
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		et = (EditText) findViewById(R.id.editText1);
		// Falls back to the R.string.url resource when no address has been saved yet.
		et.setText(prefs.getString(StartActivity.PREF_URL, getString(R.string.url)));
	}
	
	// saving the download address and loading the three textfiles again from it
	
	public void save(View v){
		
		String url = et.getText().toString();
		// commit writes the preference synchronously, so it is stored before any download starts.
		prefs.edit().putString(StartActivity.PREF_URL, url).commit();
		
		for (String fileName : new String[] {"rabbit.txt", "lewd.txt", "dirty.txt"}) {
			new DownloadTask(fileName).execute(url + fileName);
		}
	}

}
