/*
 * Main menu that loads the statement lists written by the downloads from the iNeverHad folder and
 * starts GameActivity with them. Each category handler reads its text file and stops with a toast
 * if the file could not be read. Otherwise it splits the text at colons and passes the resulting
 * array as the "array" extra. mixed does the same for all three files and joins the arrays. The
 * remaining handlers open the how-to and options screens, and onCreate sizes the six buttons to
 * the display.
 */
package de.lz.ineverhad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.lang3.ArrayUtils;

public class MainActivity extends ActionBarActivity {
	
	// defining variables
	
	String rabbit, lewd, dirty;
	/**
	 * Each pair holds the last loaded text and its split form for one category; every handler
	 * overwrites them before use.
	 */
	String[] rabbitArray, lewdArray, dirtyArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// getting the screen resolution
		Display display = getWindowManager().getDefaultDisplay(); 
	    // Buttons get half the display width and a fifteenth of its height: 720 by 1280 pixels
	    // gives 360 by 85, because integer division drops the remainder.
	    int width = display.getWidth();
	    int height = display.getHeight(); 
	    
	    // first we get all the Buttons and setting their sizes to half of the screenwidth and a fifteenth of the Height
	    Button btn1 = (Button) findViewById(R.id.button1);
	    Button btn2 = (Button) findViewById(R.id.button2);
	    Button btn3 = (Button) findViewById(R.id.button3);
	    Button btn4 = (Button) findViewById(R.id.button4);
	    Button btn5 = (Button) findViewById(R.id.button5);
	    Button btn6 = (Button) findViewById(R.id.button6);
	    
	    btn1.setWidth(width/2);
	    btn2.setWidth(width/2);
	    btn3.setWidth(width/2);
	    btn4.setWidth(width/2);
	    btn5.setWidth(width/2);
	    btn6.setWidth(width/2);
	    
	    btn1.setHeight(height/15);
	    btn2.setHeight(height/15);
	    btn3.setHeight(height/15);
	    btn4.setHeight(height/15);
	    btn5.setHeight(height/15);
	    btn6.setHeight(height/15);
		
	
	}
	
	// method to read data from textfiles on SD-Card
	
	private String readFromFile(String filename) {
		// get file
		File sdcard = Environment.getExternalStorageDirectory();
		File file = new File(sdcard, filename);
		// defining variables to load textfile
		
    	String ordner          = Environment.getExternalStorageDirectory() + "/iNeverHad";
    	// The file is read from the iNeverHad folder, where DownloadTask stores it.
    	String pfad            = ordner + "/" + filename;
    	final String TYPE_UTF8 = "utf8";
        final int BUFFER_SIZE  = 1024 * 8;
        BufferedReader reader = null;
        String line = null, dataNormal = "";
        
        
        try {

            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(pfad), TYPE_UTF8),
                    BUFFER_SIZE);

            // reading line per line till end
            
            while ((line = reader.readLine()) != null) {
            	
            	// Lines are joined without a separator, so a line break does not split entries:
            	// "a:b" followed by "c:d" becomes "a:bc:d". Only colons separate statements.
            	dataNormal += line; //append the current line
            }
        } catch (IOException ex) {
            // A missing file raises FileNotFoundException, which is an IOException, so a list that
            // was never downloaded also yields null.
            return null;
        } finally {
            if (reader != null) {
                try {
                    // Closing happens in finally, so the reader is released on the error path as
                    // well.
                    reader.close();
                } catch (IOException ignored) {}
            }
        }
		return dataNormal; // return textfile as String
		
	}
	
	// telling the player when a textfile is missing, e.g. when the download failed
	
	private boolean missing(String text){
		// Only null shows the long toast and returns true; an empty text counts as present.
		if (text == null)
			Toast.makeText(this, R.string.missing_lists, Toast.LENGTH_LONG).show();
		return text == null;
	}
	
	// these methods should be called by a button with the same name "rabbit()"
	// getting the file containing the text for the "rabbit" game
	public void rabbit(View v){
		
		rabbit = readFromFile("rabbit.txt");
		if (missing(rabbit)) return;
		// split drops trailing empty strings, so "a:b:" gives two entries, and a text made only of
		// colons gives an empty array.
		rabbitArray = rabbit.split(":");
    	
    	// sending the split String to GameActivity to attach it to the game 
    	
    	Intent i = new Intent(this, GameActivity.class);
    	Log.e("test:", rabbit);
    	// The key must match the one GameActivity reads with getStringArray.
    	i.putExtra("array", rabbitArray);
    	startActivity(i);
		
		
	}
	// getting the file containing the text for the "lewd" game
	public void lewd(View v){
		
		lewd = readFromFile("lewd.txt");
		if (missing(lewd)) return;
		lewdArray = lewd.split(":");
    	
    	// sending the split String to GameActivity to attach it to the game 
    	
    	Intent i = new Intent(this, GameActivity.class);
    	Log.e("test:", lewd);
    	i.putExtra("array", lewdArray);
    	startActivity(i);
		
		
	}
	// getting the file containing the text for the "dirty" game
	public void dirty(View v){
		
		dirty = readFromFile("dirty.txt");
		if (missing(dirty)) return;
		dirtyArray = dirty.split(":");
    	
    	// sending the split String to GameActivity to attach it to the game 
    	
    	Intent i = new Intent(this, GameActivity.class);
    	Log.e("test:", dirty);
    	i.putExtra("array", dirtyArray);
    	startActivity(i);
		
		
	}
	// getting ALL file containing the text for the "mixed" game
	public void mixed(View v){
        
		// loading textfiles
		
		 rabbit = readFromFile("rabbit.txt");
		// Returns at the first file that cannot be read, so no game starts unless all three lists
		// load.
		if (missing(rabbit)) return;
		rabbitArray = rabbit.split(":");
		
		lewd = readFromFile("lewd.txt");
		if (missing(lewd)) return;
		lewdArray = lewd.split(":");
		
		dirty = readFromFile("dirty.txt");
		if (missing(dirty)) return;
		dirtyArray = dirty.split(":");
    	
		// adding/merging/concatenating all 3 textfiles 
    	
    	Intent i = new Intent(this, GameActivity.class);
    	// addAll builds a new array with the first array's entries followed by the second's. The
    	// order is rabbit, lewd, dirty, so a pick in GameActivity is uniform over all entries, not
    	// over categories.
    	String[] mixed = ArrayUtils.addAll(rabbitArray, lewdArray);
    	String[] mixed2 = ArrayUtils.addAll(mixed, dirtyArray);
    	
    	// sending the concatenate String to GameActivity to attach it to the game 
    	
    	i.putExtra("array", mixed2);
    	startActivity(i);
		
		
	}
	
	/**
	 * Bound from the layout as a click handler, like the category methods.
	 */
	public void howTo(View v){
		Intent i = new Intent(this, HowToActivity.class);
		startActivity(i);
	}
	
	public void options(View v){
		Intent i = new Intent(this, OptionsActivity.class);
		startActivity(i);
	}

}
