/*
 * Appends location fixes as text lines to a timestamped file and can rename, list or delete such
 * files. The constructor sets the directory and builds the file name. Write reopens that file in
 * append mode on each call. Clos renames it with a second timestamp. getLogFiles and ClearLogs
 * scan FILE_DIR, which is static, so the last constructor call sets it for all instances.
 */
package com.mibelix.ibike.mgr;

import android.location.Location;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class LocLogFile {
	public static String FILE_DIR = "/sdcard/";
	private String TAG = LocLogFile.class.getName();
	String filename = null;

	SimpleDateFormat sdf  = new SimpleDateFormat("yyyyMMddHHmmss");
	DecimalFormat df = new DecimalFormat("#.00000");
	DecimalFormat df1 = new DecimalFormat("#.0");
	public LocLogFile(String filePath) {
		this.FILE_DIR = filePath;
		// The path is concatenated directly, so filePath needs a trailing separator to name a file
		// inside that directory.
		filename = FILE_DIR + "location_" + sdf.format(new Date()) + ".txt";
		boolean flag = createFile(null);
		if (flag) 
	    {   Log.i(TAG, "createFile"); }  
	}
	
	/**
	 * Returns true only when a new file was created; an existing file or a failed creation gives
	 * false.
	 */
	public boolean createFile(String _filename) {
		if (_filename != null) {
			filename = _filename;
		}
		File file = new File(filename);
		if (!(file.exists())) {
			try {
				file.createNewFile();
				Log.i(TAG, "create File:"+filename);
				return true;
			} catch (IOException e) {
				Log.e(TAG, "create file error", e);
			}
		}
		return false;
	}

	public void Write(Location location) {
		
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(filename, true);
			// Latitude and longitude get five decimals, altitude and accuracy one, then the fix
			// time; each record ends with ";\r\n".
			String str = new Date().toLocaleString() + ",lat:"
					+ df.format(location.getLatitude()) + ",lng:"
					+ df.format(location.getLongitude()) + ",alt:"
					+ df1.format(location.getAltitude()) + ",acc:"
					+ df1.format(location.getAccuracy()) + ","+"time:"+ location.getTime()+";\r\n";

			out.write(str.getBytes());
		} catch (FileNotFoundException e) {
			Log.e(TAG, "FileNotFound:", e);
		} catch (IOException e) {
			Log.e(TAG, "IO error:", e);
		}
		finally
		{
			// the stream stays null when the file could not be opened
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					Log.e(TAG, "IO error:", e);
				}
			}
		}
	}

	public void Clos() {
		File file = new File(filename);
		if (file.exists()) 
		{
			// For example, "location_A.txt" becomes "location_A.txt_B.txt", where A and B are
			// timestamps.
			file.renameTo(new File(filename + "_"+ sdf.format(new Date())+".txt"));
		}
	}

	public List<File> getLogFiles() {
		File logFileDir = new File(FILE_DIR);
		File[] files = logFileDir.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// An active file splits on "_" into two parts and a renamed one into three, so
				// only files renamed by Clos are listed.
				return name.contains("location")
						&& name.split("_").length == 3;

			}
		});
		if (files == null) {
			files = new File[0];
		}
		return Arrays.asList(files);
	}
	
	public void ClearLogs()
	{
		File logFileDir = new File(FILE_DIR);
		File[] files = logFileDir.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// Matches every name containing "location", including a file still being written.
				return name.contains("location");

			}
		});
		if (files == null) {
			return;
		}
		for(File file:files)
		{
			if (file.exists()) 
			{
				file.delete();
			}
		}
	}
}
