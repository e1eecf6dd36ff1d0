/*
 * Keeps a plain-text log of Location fixes. The constructor names a file from a path prefix plus a
 * timestamp and creates it, writeLocation appends one line per fix, and close renames the file
 * with a second timestamp. getLogFiles tells renamed logs from the open one by how many
 * underscore-separated parts the name has.
 */
package com.mibelix.ibike.util;

import android.location.Location;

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

/**
 * 记录位置信息的log文件
 * 
 */
public class LocLogFile {
	private static final String TAG = "LocLogFile";

	String filename = null;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	DecimalFormat df = new DecimalFormat("#.00000");
	DecimalFormat df1 = new DecimalFormat("#.0");
	
	public LocLogFile(String loc) {
		 // loc is joined as plain text, so a directory prefix needs its trailing separator; the
		 // name has the form location_<stamp>.txt, which is two parts when split on '_'.
		 filename = loc + "location_"  + sdf.format(new Date()) + ".txt";
		 if (createFile(null)) {
			 LogUtil.i(TAG, "createFile");
		 }
	}
	
	/**
	 * Returns true only when a new file was made; an existing file or an IOException gives false,
	 * so the constructor logs only on real creation.
	 */
	public boolean createFile(String filePath) {
		if (null != filePath) {
			this.filename = filePath;
		}
		File file = new File(this.filename);		
		if (!file.exists()) {
			try {
				file.createNewFile();
				return true;
			} catch (IOException e) {			
				LogUtil.e(TAG, "create file error", e);
			}
		}
		return false;
	}
	
	@SuppressWarnings("deprecation")
	public void writeLocation(Location loc) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filename, true);			
			StringBuilder builder = new StringBuilder();
			builder.append(new Date().toLocaleString())
			  .append(",lat:")
			  .append(df.format(loc.getLatitude()))
			  .append(",lng:")
			  .append(df.format(loc.getLongitude()))
			  .append(",alt:")
			  .append(df1.format(loc.getAltitude()))
			  .append(",acc:")
			  .append(df1.format(loc.getAccuracy()))
			  .append(",time:")
			  .append(loc.getTime())
			  .append(";\r\n");
				    
		    fos.write(builder.toString().getBytes());
		} catch (FileNotFoundException e) {
			LogUtil.e(TAG, "FileNotFound:", e);
		} catch (IOException e) {
			LogUtil.e(TAG, "IO error:", e);
		}  finally {
			if (null != fos) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {				
					LogUtil.e(TAG, "IO error:", e);
				}
			}			
		}
	}
	
	public void close() {
		File file = new File(filename);
		if (file.exists()) {
			// The name gains a third '_' part, e.g. location_<t1>.txt becomes
			// location_<t1>.txt_<t2>.txt, which is the form getLogFiles selects.
			String newFileName = filename + "_" + sdf.format(new Date()) + ".txt";
			File renameFile = new File(newFileName);
			file.renameTo(renameFile);
		}
	}

	public List<File> getLogFiles(String path) {
		File dir = new File(path);
		// Exactly three parts matches renamed logs only; the open log has two.
		FilenameFilter filter = (dir1, name) -> name.contains("location") && (name.split("_").length == 3);
		File[] files = dir.listFiles(filter);
		if (files == null) {
			files = new File[0];
		}
		List<File> fileList;
		fileList = Arrays.asList(files);
		return fileList;
	}

	public void clearLocationLog(String path) {
		File dir = new File(path);
		// Unlike getLogFiles, this also deletes the open log, since any name containing location
		// matches.
		File[] files = dir.listFiles((dir1, name) -> {
			if (name.contains("location")) {
				return true;
			}
			return false;
		});
		if (files == null) {
			return;
		}

		for(File f : files) {
			if (f.exists()) {
				f.delete();
			}
		}
	}
}
