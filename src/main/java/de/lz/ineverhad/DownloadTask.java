/*
 * Downloads one URL into a file of a fixed name in the iNeverHad folder on external storage, on
 * AsyncTask's background thread. The name comes from the constructor and the URL from the first
 * execute argument. Bytes go to a ".part" file, which is renamed to the real name only after the
 * whole body has been written. The result string is null after a finished or cancelled download,
 * and otherwise holds an HTTP status line or an exception text. Progress is published as a
 * percentage.
 */
package de.lz.ineverhad;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask extends AsyncTask<String, Integer, String> {
	
     // defining Variables
	
	String fileName;
	
    // constructor
	
	public DownloadTask(String fileName){
		
		this.fileName = fileName;
	}
	
	// downloading files and store it on external memory
	
    @Override
    protected String doInBackground(String... sUrl) {
    	
    	Log.e("Download:", "startet");
    	
        InputStream input = null;
        OutputStream output = null;
        // Declared outside the try so the finally block can close and disconnect whatever was
        // opened before a failure.
        HttpURLConnection connection = null;
        try {
        	
        	File folder = new File(Environment.getExternalStorageDirectory() + "/iNeverHad");

            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            // getContentLength gives -1 when the server sends no length, which the progress check
            // below relies on.
            int fileLength = connection.getContentLength();

            // download the file
            input = connection.getInputStream();
            
            boolean success = true;
            
            if (!folder.exists()) {
                // Only the iNeverHad folder itself is created here.
                success = folder.mkdir();
            }
            // writing to a ".part" file first, so a broken download keeps the last good file
            File part = new File(folder, fileName + ".part");
            if (success) {
                 output = new FileOutputStream(part);
            }

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                
                // allow canceling
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                total += count;
                // publishing the progress....
                if (fileLength > 0) {// only if total length is known
                	
                    // total is a long, so total * 100 cannot overflow before the division; e.g.
                    // 2048 of 8192 bytes gives 25.
                    publishProgress((int) (total * 100 / fileLength));
                }	
                
                output.write(data, 0, count);
            }
            output.close();
            // The rename comes after the stream is closed, so the final name is not given to a
            // partly written file.
            part.renameTo(new File(folder, fileName));
        } catch (Exception e) {
        	
        	Log.e("Download:", "fail");
            // Any exception ends the download, and its text becomes the task result.
            return e.toString();
        } finally {
            try {
                // Closing the FileOutputStream again after the close above has no effect.
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            
            Log.e("Download:", "fail");
            }
            

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

} // end AsyncTask
