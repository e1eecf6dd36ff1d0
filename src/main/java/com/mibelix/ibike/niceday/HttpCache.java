/*
 * Caches text responses as files and reads them back. URL responses go to the caches directory
 * under a name built by getCacheDecodeString. getUrlCache rejects a file by its age since last
 * modification, with the limit chosen from IBikeApp.mNetWorkState. The TTS text lives in one fixed
 * file on external storage. Medal data is keyed by the hash of a name and written to the app's
 * default path, and also to external storage when an SD card is present; reads prefer the external
 * copy.
 */
package com.mibelix.ibike.niceday;

import android.os.Environment;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.util.FileUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.util.Ylog;

import java.io.File;
import java.io.IOException;

public class HttpCache {

	// 1. 对于WIFI，使用缓存间隔
	public static final int CONFIG_CACHE_WIFI_TIMEOUT = 1000 * 60 * 15;
	// 2. 对于MOBILE，使用缓存间隔
	public static final int CONFIG_CACHE_MOBILE_TIMEOUT = 60 * 60 * 1000;
	private static final String TAG = HttpCache.class.getName();

	/**
	 * 根据URL得到已经缓存的数据
	 * 
	 * @param url
	 * @return
	 */
	public static String getUrlCache(String url) {
		if (url == null)
			return null;
		String data = null;
		// Uses the same naming rule as setUrlCache, so a URL written there is found here.
		File file = new File(Constants.getBlackBirdDir(Constants.BlackBirdDirType.CACHES) + "/" + getCacheDecodeString(url));
		if (!file.exists() || !file.isFile()) {
			return data;
		}
		// Age of the file in ms; it is negative when the file's modification time lies ahead of
		// the current clock.
		long expiredTime = System.currentTimeMillis() - file.lastModified();
		Ylog.d(TAG, "" + file.getAbsolutePath() + " expiredTime:" + expiredTime / (1000 * 60) + "min");
		// At state -1 no age check applies; at any other state a negative age is rejected.
		// Example: a file 20 minutes old gives 1,200,000, which is over the wifi limit of 900,000,
		// so state 1 returns null; it is under 3,600,000, so state 0 reads the file.
		if (IBikeApp.mNetWorkState != -1 && expiredTime < 0) {
			return null;
		} else if (IBikeApp.mNetWorkState == 1 && expiredTime > CONFIG_CACHE_WIFI_TIMEOUT) {
			return null;
		} else if (IBikeApp.mNetWorkState == 0 && expiredTime > CONFIG_CACHE_MOBILE_TIMEOUT) {
			return null;
		}

		try {
			// On a read failure the trace is printed and null is returned.
			data = FileUtil.readTextFile(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 通过url缓存数据
	 * 
	 * @param data
	 * @param url
	 */
	public static void setUrlCache(String data, String url) {

		File file = new File(Constants.getBlackBirdDir(Constants.BlackBirdDirType.CACHES) + "/" + getCacheDecodeString(url));
		try {
			// A failed write is only logged, so callers cannot tell that it failed.
			FileUtil.writeTextFile(file, data);
		} catch (IOException e) {
			Ylog.d(TAG, "write " + file.getAbsolutePath() + " data failed!");
		}

	}

	
	/**
	 * 保存tts的缓存
	 * 
	 * @param data
	 */
	public static void saveTTSUrlCache(String data) {
		String ttsPath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "blackbird" + File.separator+"TTS" + File.separator
				+ "tts.json";
		Ylog.i(TAG, "ttsPath=" + ttsPath);
		String ttsFile = Environment.getExternalStorageDirectory().getPath()+ File.separator + "blackbird" + File.separator+"TTS";
		// The directory must exist before the file can be written.
		if (!new File(ttsFile).exists()) {
			new File(ttsFile).mkdirs();
		}
		File file = new File(ttsPath);
		// Any earlier file is removed so the new data replaces it.
		if (file.exists()) {
			file.delete();
		}

		try {
			FileUtil.writeTextFile(file, data);
		} catch (IOException e) {
			Ylog.d(TAG, "write " + file.getAbsolutePath() + " data failed!");
		}
	}

	/**
	 * 获取tts的缓存
	 */
	public static String getTTSUrlCache() {
		String ttsPath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "blackbird" + File.separator+"TTS" + File.separator
				+ "tts.json";
		File file = new File(ttsPath);
		String data = null;
		try {
			// Returns null when the file is missing or reading fails.
			if (!file.exists()) {
				return data;
			} else {
				data = FileUtil.readTextFile(file);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Ylog.e(TAG, "获取tts文件异常");
		}
		return data;
	}
	
	
	/**
	 * 保存奖牌的缓存
	 * @param data
	 * @param fileName
	 */
	public static void saveMedalsUrlCache(String data,String fileName) {
		
			// The file name is "m" plus the name's hashCode, so it may be negative, e.g. "m-42",
			// and names with equal hashes share one file.
			String innnerMedalsPath = IBikeApp.getInstance().getDefaultPath()
					+ File.separator + "blackbird" + File.separator+"M" + File.separator
					+ "m"+fileName.hashCode();
			String innerMedalFile = IBikeApp.getInstance().getDefaultPath()+ File.separator + "blackbird" + File.separator+"M";
			if (!new File(innerMedalFile).exists()) {
				new File(innerMedalFile).mkdirs();
			}
			File innerFile = new File(innnerMedalsPath);
			if (innerFile.exists()) {
				innerFile.delete();
			}

			try {
				// The internal copy is always written; if it fails, the failure is logged and the
				// external write still runs.
				FileUtil.writeTextFile(innerFile, data);
			} catch (IOException e) {
				Ylog.d(TAG, "write " + innerFile.getAbsolutePath() + " data failed!");
			}
			if(Utils.ExistSDCard()){
				String medalsPath = Environment.getExternalStorageDirectory().getPath()
						+ File.separator + "blackbird" + File.separator+"M" + File.separator
						+ "m"+fileName.hashCode();
				Ylog.i(TAG, "medalsPath=" + medalsPath);
				String medalFile = Environment.getExternalStorageDirectory().getPath()+ File.separator + "blackbird" + File.separator+"M";
				if (!new File(medalFile).exists()) {
					new File(medalFile).mkdirs();
				}
				File file = new File(medalsPath);
				if (file.exists()) {
					file.delete();
				}

				try {
					FileUtil.writeTextFile(file, data);
				} catch (IOException e) {
					Ylog.d(TAG, "write " + file.getAbsolutePath() + " data failed!");
				}
			
			}
	}
	
	
	/**
	 * 清除medal的缓存
	 * @param fileName
	 * @return
	 */
	public static boolean clearMealsUrlCache(String fileName){
		
		// Starts as the internal path, identical to innerMedalsPath, and is replaced by the
		// external path only when an SD card is present.
		String medalsPath = IBikeApp.getInstance().getDefaultPath()
				+ File.separator + "blackbird" + File.separator+"M" + File.separator
				+ "m"+fileName.hashCode();
		String innerMedalsPath = IBikeApp.getInstance().getDefaultPath()
				+ File.separator + "blackbird" + File.separator+"M" + File.separator
				+ "m"+fileName.hashCode();
		File innerfile = new File(innerMedalsPath);
		boolean ret=false;
		if (innerfile.exists())  {
			ret=innerfile.delete();
		}
		if(Utils.ExistSDCard()){
		medalsPath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "blackbird" + File.separator+"M" + File.separator
				+ "m"+fileName.hashCode();
		}
		// Without an SD card this is the internal file already handled above, so ret keeps its
		// first value.
		File file = new File(medalsPath);
		if (file.exists())  {
			// ret reports the last delete attempted, so the external result overrides the internal
			// one; it stays false when neither file existed.
			ret=file.delete();
		}
		return ret;
	}
	
	/**
	 * 获取medal的缓存
	 * @param fileName
	 * @return
	 */
	public static String getMedalsUrlCache(String fileName) {
		String medalsPath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "blackbird" + File.separator+"M" + File.separator
				+ "m"+fileName.hashCode();
		String innerMedalsPath = IBikeApp.getInstance().getDefaultPath()
				+ File.separator + "blackbird" + File.separator+"M" + File.separator
				+ "m"+fileName.hashCode();
		File file = new File(medalsPath);
		File innerFile = new File(innerMedalsPath);
		String data = null;
		try {
			// The external copy wins; the internal one is read only when the external file is
			// missing.
			if (!file.exists()) {
				if (!innerFile.exists()) {
					return data;
				}else{
					data = FileUtil.readTextFile(innerFile);
				}
			} else {
				data = FileUtil.readTextFile(file);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Ylog.e(TAG, "获取medals文件异常");
		}
		return data;
	}
	
	
	public static String getCacheDecodeString(String url) {
		return url != null ? url.replaceAll("[.:/,%?&=]", "+").replaceAll(
				"[+]+", "+") : null;
	}

}
