/*
 * Static helpers for formatting durations and distances, converting and comparing map coordinates,
 * and reading device properties and manifest meta-data. Others manage a persisted install
 * identifier and detect Huawei-family phones. Most are pure functions of their arguments. The
 * identifier and system-info helpers go through the IBikeApp application context.
 */
package com.mibelix.ibike.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.mibelix.ibike.IBikeApp;

import java.util.List;
import java.util.UUID;

public class PublicUtils {
	
	public static boolean isNumber(String num){
		// An empty string matches too, since the pattern allows zero digits. A null argument
		// throws NullPointerException.
		return num.matches("[0-9]*");
	}

	/**时间(s)转换**/
	public static String secondToString(long totalSecond) {
		// Hours are not wrapped at 24, e.g. 3725 gives "01:02:05" and 360000 gives "100:00:00".
		long second = totalSecond % 60;
		long totalMinute = totalSecond/60;
		long minute = totalMinute % 60;
		long hour = totalMinute / 60;

		String newSecond = (second < 10 ? "0" : "") + second;  
	    String newMinute = (minute < 10 ? "0" : "") + minute + ":" + newSecond;  
	    String newHour = (hour < 10 ? "0" : "") + hour + ":" + newMinute;

		return newHour;
	}
	
	public static String secondToMinuteSecondString(long time){
		// Minutes are not folded into hours, e.g. 3725 gives "62:05".
		long minute = time / 60;  
		long sorec = time % 60;  
		String minStr = (minute < 10 ? "0" : "") + minute;  
		String secStr = (sorec < 10 ? "0" : "") + sorec;  
		return minStr + ":" + secStr;  
	}
	
	/**
	 * 秒转换成时间(**'**")
	 * 如：12'30"，1h3'3"等
	 * */
	public static String secondToString2(long totalSecond) {
		// Below one hour, seconds are shown. From one hour, seconds are dropped and minutes are
		// rounded half up. From 1000 hours, minutes are dropped and hours are rounded. E.g. 750
		// gives 12'30", 3690 gives 1h02', and 7170 carries to 2h00'.
		long second = totalSecond % 60;
		long totalMinute = totalSecond/60;
		long minute = totalMinute % 60;
		long hour = totalMinute / 60;

		String secondString = "";
		if(hour < 1){
			if(second < 10){
				secondString = "0"+String.valueOf(second)+"\"";
			}else{
				secondString = String.valueOf(second)+"\"";
			}
		}else{
			if(second >= 30){
				minute = minute + 1;
				// Rounding 59 minutes up carries into the hour.
				if(minute == 60){
					minute = 0;
					hour = hour + 1;
				}
			}
		}
		
		String minuteString = "";
		if(hour < 1000){
			if(minute < 10){
				minuteString = "0"+String.valueOf(minute)+"'"+secondString;
			}else{
				minuteString = String.valueOf(minute)+"'"+secondString;
			}
		}else{
			// From 1000 hours minuteString stays empty, so the result holds only the hours, e.g.
			// 1000h.
			if(minute >= 30){
				hour = hour + 1;
			}
		}
		
		String hourString = "";
		if(hour > 0){
			hourString = String.valueOf(hour)+"h"+minuteString;
		}else{
			hourString = minuteString;
		}
		return hourString;
	}
	
	/**
	 * 秒转换成时间(**'**")，秒符号带转义
	 * 如：12'30\"，1h3'3\"等
	 * */
	public static String secondToHtmlString2(long totalSecond) {
		// Same rules as secondToString2, but the seconds mark is written as a backslash followed
		// by a quote, e.g. 750 gives 12'30\".
		long second = totalSecond % 60;
		long totalMinute = totalSecond/60;
		long minute = totalMinute % 60;
		long hour = totalMinute / 60;

		String secondString = "";
		if(hour < 1){
			if(second < 10){
				secondString = "0"+String.valueOf(second)+"\\\"";
			}else{
				secondString = String.valueOf(second)+"\\\"";
			}
		}else{
			if(second >= 30){
				minute = minute + 1;
				if(minute == 60){
					minute = 0;
					hour = hour + 1;
				}
			}
		}
		
		String minuteString = "";
		if(hour < 1000){
			if(minute < 10){
				minuteString = "0"+String.valueOf(minute)+"'"+secondString;
			}else{
				minuteString = String.valueOf(minute)+"'"+secondString;
			}
		}else{
			if(minute >= 30){
				hour = hour + 1;
			}
		}
		
		String hourString = "";
		if(hour > 0){
			hourString = String.valueOf(hour)+"h"+minuteString;
		}else{
			hourString = minuteString;
		}
		return hourString;
	}
	
	public static String secondToStringUpMinute(long totalSecond){
		// Minutes are not folded into hours, e.g. 3725 gives 62'05".
		long second = totalSecond % 60;
		long minute = totalSecond/60;

	    String newSecond = (second < 10 ? "0"+String.valueOf(second) : String.valueOf(second));  
	    
	    String text = String.valueOf(minute) + "'" + newSecond +"\"";
	    
	    return text;
	}

	public static double doubleRound(double value, int places) {
	    // Rounds half up through Math.round, e.g. 1.2345 with 2 places becomes 123.45, then 123,
	    // then 1.23.
	    double factor = Math.pow(10, places);
	    return Math.round(value * factor) / factor;
	}

	public static String getDistanceString(long distance, boolean isShowUnit) {
		String unit = "";
		if(isShowUnit){
			unit = "km";
		}
		// Converts metres to kilometres with at most two decimals and no zero padding, e.g. 1500
		// gives "1.5km".
		return doubleRound(((double)distance)/1000, 2)+unit;
	}
	
	public static boolean isServiceRunning(Context context,String className) {

		ActivityManager myManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares the full class name of each running service the system returns against
		// className.
		List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(Integer.MAX_VALUE);

		if (runningService.size() <= 0)
			return false;

		for (int i = 0; i < runningService.size(); i++) {
			
			if (runningService.get(i).service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
	
	public static String GetDirection(long distance, double longitude1, double latitude1,double longitude2,double latitude2){
		double deltaLongitude = longitude2-longitude1;
		double deltaLatitude = latitude2-latitude1;
		if(distance < 0){
			return "";
		}
		// Within 10 metres the result is "Z" regardless of the coordinates.
		if(distance <= 10){
			return "Z";
		}
		// A zero latitude change avoids dividing by zero below. A positive longitude change then
		// gives "N", otherwise "S".
		if(deltaLatitude == 0){
			if(deltaLongitude > 0){
				return "N";
			}
			return "S";
		}
		// The angle of the longitude change against the latitude change picks the label: 15
		// degrees or less gives E or W, 75 or more gives N or S, otherwise a diagonal. E.g.
		// changes of 1 and 1 give 45 degrees and "NE", while 1 and 0.1 give about 84 degrees and
		// "N".
		double jiaodu = Math.toDegrees(Math.atan(Math.abs(deltaLongitude/deltaLatitude)));
		if(deltaLongitude >= 0 && deltaLatitude >= 0){ //NE
			if(jiaodu <= 15){
				return "E";
			}else if(jiaodu >= 75){
				return "N";
			}
			return "NE";
		}
		if(deltaLongitude >= 0 && deltaLatitude < 0){ //NW
			if(jiaodu <= 15){
				return "W";
			}else if(jiaodu >= 75){
				return "N";
			}
			return "NW";
		}
		if(deltaLongitude < 0 && deltaLatitude < 0){ //SW
			if(jiaodu <= 15){
				return "W";
			}else if(jiaodu >= 75){
				return "S";
			}
			return "SW";
		}
		if(deltaLongitude < 0 && deltaLatitude >=0){  //SE
			if(jiaodu <= 15){
				return "E";
			}else if(jiaodu >= 75){
				return "S";
			}
			return "SE";
		}

		return "";
	}
	/**
	 * Great-circle distance in kilometres by the spherical law of cosines. The central angle in
	 * degrees is multiplied by 60, by 1.1515 and by 1.609344, so one degree of arc is about 111.19
	 * km.
	 */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double theta, dist;
		// Identical points return 0 without any trigonometry.
		if(lat1 == lat2 && lon1 == lon2){
			return 0;
		}

		theta = lon1 - lon2;
		dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1))* Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
		// Clamping to [-1, 1] keeps rounding error from making acos return NaN for very close
		// points.
		dist = Math.acos(Math.min(1.0, Math.max(-1.0, dist)));
		dist = rad2deg(dist);

		dist = dist * 60 * 1.1515;
		dist = dist * 1.609344;

		return (dist);

	}
	public static double deg2rad(double deg) {
		return (deg / 180.0 * Math.PI);
	}
	 
	 
	public static double rad2deg(double rad) {
		return (rad * 180.0 / Math.PI);
	}
	
//return [latitude,longitude]   GJC(y,x) TO BaiDu(y,x)
	public static double[] GCJ_TO_BAIDU(double y, double x) {

		// y is latitude and x is longitude. The point is taken in polar form, its radius and angle
		// are nudged by small sine and cosine terms, and fixed offsets are added back in Cartesian
		// form. The result is returned as [latitude, longitude].
		double x_pi = Math.PI * 3000.0 / 180.0;

		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);

		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);

		double x1 = z * Math.cos(theta) + 0.0065;

		double y1 = z * Math.sin(theta) + 0.006;
		
		return new double[] { y1, x1 };

	}

	
//return [latitude,longitude]  BaiDu TO GJC
	public static double[] BAIDU_TO_GCJ(double y, double x) {
		
		double x_pi = Math.PI * 3000.0 / 180.0;
		
		 // Runs the forward steps backwards: it removes the offsets first, then subtracts
		 // perturbations evaluated on the shifted point.
		 double x1 = x - 0.0065;
		 
		 double y1 = y - 0.006;
		 
		 double z = Math.sqrt(x1 * x1 + y1 * y1) - 0.00002 * Math.sin(y1 * x_pi);
		 
		 double theta = Math.atan2(y1, x1) - 0.000003 * Math.cos(x1 * x_pi);
		 
		 double x2 = z * Math.cos(theta);
		 
		 double y2 = z * Math.sin(theta);
		 
		 return new double[] { y2, x2 };

	}
	
	/**
	 * 获取某点直接的夹角
	 * @param prevCur 之前与CurPoint的点
	 * @param curPoint  当前点
	 * @param nextCur 下次与CurPoint的点
	 * @return 返回prevCur处的夹角度数
	 */
	public static double getAngle(LatLng prevCur,LatLng curPoint,LatLng nextCur){
		// Applies the law of cosines to the three straight-line distances from AMapUtils, giving
		// the angle at prevCur in degrees. E.g. a=5, b=4, c=3 give cosA 0 and 90 degrees. If
		// prevCur coincides with either other point, the division is 0/0 and the result is NaN.
		double bianA=AMapUtils.calculateLineDistance(nextCur, curPoint);
		double bianB=AMapUtils.calculateLineDistance(nextCur, prevCur);
		double bianC=AMapUtils.calculateLineDistance(prevCur, curPoint);
		LogUtil.i("PublicUtils", "a的值="+bianA+"，b的值="+bianB+"，c的值="+bianC);
		 double cosA=(bianC*bianC+bianB*bianB-bianA*bianA)/(2*bianB*bianC);
		 double angleA=180*Math.acos(cosA)/Math.PI;
		 LogUtil.i("PublicUtils", "cosA="+cosA+"，a的角度是="+angleA);
		 return angleA;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getProduct() {
		return Build.PRODUCT;
	}

	public static String getDeviceVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getDevice() {
		return Build.DEVICE;
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getModel(){
		String model = Build.MODEL;
		if (model != null) {
			// Removes all whitespace, not only at the ends, e.g. "Pixel 7 Pro" becomes
			// "Pixel7Pro".
			model = model.trim().replaceAll("\\s*", "");
		}else{
			model = "";
		}

		return model;
	}

	/**
	 * 获取渠道号
	 * @param context Context
	 * @return 渠道号
	 */
	public static String getChannelCode(Context context) {
		// Falls back to "000" when the CHANNEL meta-data is absent or cannot be read.
		String code = getMetaData(context, "CHANNEL");
		if (code != null) {
			return code;
		} else {
			return "000";
		}
	}

	public static String getSite(Context context) {
		String code = getMetaData(context, "SITE");
		if (code != null) {
			return code;
		} else {
			return "BAMBOO";
		}
	}

	/**
	 * 根据key名获取value
	 */
	private static String getMetaData(Context context, String key) {
		try {
			// Any failure returns null, including an app without a meta-data bundle, where
			// metaData is null.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			Object obj = info.metaData.get(key);

			if (obj != null) {
				return obj.toString();
			} else {
				return null;
			}

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 获取设备唯一标识(本地生成并保存的UUID)
	 * @return String 标识
	 */
	public static String getPhoneImei() {
		return getUUID();
	}

	private static String getUUID() {
		// The value is generated once and kept in the "UUID" preferences, so later calls return
		// the same value until app data is cleared. apply writes it asynchronously.
		SharedPreferences sp = IBikeApp.getContext().getSharedPreferences("UUID", Context.MODE_PRIVATE);
		String uuid = sp.getString("UUID", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("UUID", uuid).apply();
		}
		return uuid;
	}


	/**
	 * 获取系统信息
	 */
	public static String getSystemInfo() {

		// Builds a comma-joined string of site, product, model, SDK level and device, in that
		// order.
		String version = "";
		version = version + getSite(IBikeApp.getContext());
		version = version + ", " + Build.PRODUCT;
		version = version + ", " + Build.MODEL;
		version = version + ", " + Build.VERSION.SDK_INT;
		version = version + ", " + Build.DEVICE;

		return version;
	}

	/**
	 * 获取生产厂商,如huawei
	 * @return String
	 */
	public static String getPhoneManufacture() {
		String manufacture = Build.MANUFACTURER;
		if (manufacture != null && manufacture.length() > 0) {
			manufacture = manufacture.toLowerCase();
			return manufacture;
		}
		return "";
	}

	/**
	 * 获取手机品牌
	 * @return String
	 */
	public static String getPhoneBrand() {
		String brand = Build.BRAND;// 手机品牌
		if (brand != null && brand.length() > 0) {
			brand = brand.toLowerCase();
			return brand;
		}
		return "";
	}

	/**
	 * 是否为华为手机
	 */
	public static boolean isHuaWei() {
		String brand = getPhoneBrand();
		String manufacture = getPhoneManufacture();
		// A device that supports Honor push is never reported as Huawei, even with a matching
		// brand.
		if(OSUtils.isSuportHonorPush()){
			return false;
		}
		// These are substring checks on lowercased values, so a brand of "HONOR" matches "honor".
		if(    brand.contains("huawei")
				|| brand.contains("oce")
				|| brand.contains("honor")

				|| manufacture.contains("huawei")
				|| manufacture.contains("oce")
				|| manufacture.contains("honor")
		){
			return true ;
		}else{
			return false ;
		}
	}

}
