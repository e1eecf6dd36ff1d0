/*
 * Thins a coordinate track, converts its GCJ-02 points to BD-09 and fetches a Baidu static map of
 * them as a bitmap. getSamplePointsWithStartEnd picks the points. getStaticMapByBaidu converts
 * them in place and draws them as a path with green start and red end markers. It then saves the
 * image as a PNG and records its name and path in the static fields.
 */
package com.mibelix.ibike.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mibelix.ibike.module.stream.record.bean.MapStaticPoint;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class BaiduStaticImageUtil {
	
	/**
	 * Shared across callers and written only after a save succeeds.
	 */
	public static String fName;
	public static String fPath;

	/**
	 * baidu经纬度抽稀
	 * @param sIdx 起始点索引值，最终间隔点算法
	 */
	public static List<MapStaticPoint> getSamplePointsWithStartEnd(String[] coords, int num, int sIdx) {
		List<MapStaticPoint> list = new ArrayList<>();
		if (sIdx == -1) {
			return list;
		}
		MapStaticPoint lngLat = new MapStaticPoint(coords[sIdx]);
		list.add(lngLat);
		int j = 1;
		int len = coords.length - sIdx;
		if (len > num)
			j = num > 2 ? (int) Math.ceil((len - 2) / (double) (num - 2)) : len;// 不管抽稀百分比，至少取首尾两点
		for (int i = sIdx + 1; i < coords.length - 1; i = i + j) {
			MapStaticPoint lngLat2 = new MapStaticPoint(coords[i]);
			if (lngLat2.getLat() != 0f && lngLat2.getLng() != 0f)
				list.add(lngLat2);
		}
		
		lngLat = new MapStaticPoint(coords[coords.length - 1]);
		if (lngLat.getLat() != 0f && lngLat.getLng() != 0f)
			list.add(lngLat);
		return list;
	}

	//GCJ-02 转换成 BD-09
	public static double[] bd_encrypt(double gg_lat, double gg_lon) {  
	    double x = gg_lon, y = gg_lat;   
	    double x_pi = Math.PI * 3000.0 / 180.0;
	    double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);   
	    double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);   
	    double bd_lon = z * Math.cos(theta) + 0.0065;   
	    double bd_lat = z * Math.sin(theta) + 0.006;   
	    return new double[] { bd_lat, bd_lon };   
	  }

	/**
	 * 起点绿色，终点红色
	 * @param gpsPoints GCJ-02 火星坐标系
	 * @param path	完整路径
	 * @param fName	文件名
	 * @param timeout
	 * @return
	 */
	public static Bitmap getStaticMapByBaidu(List<MapStaticPoint> gpsPoints, String path, String fName, int timeout) {
		StringBuilder paths = new StringBuilder("&paths=");
		for (int i = 0; i < gpsPoints.size(); i++) {
			double[] gsp = bd_encrypt(gpsPoints.get(i).getLat().floatValue(), gpsPoints.get(i).getLng().floatValue());
			gpsPoints.get(i).setLat(new Float(gsp[0]));
			gpsPoints.get(i).setLng(new Float(gsp[1]));
			
			paths.append(gpsPoints.get(i).getLng()).append(",").append(gpsPoints.get(i).getLat());
			if (i != gpsPoints.size() - 1) 
				paths.append(";");
		}
		paths.append("&pathStyles=0x0000ff,4,0.7");
		
		// markers
		StringBuilder markers = new StringBuilder("&markers=");
		markers.append(gpsPoints.get(0).getLng()).append(",").append(gpsPoints.get(0).getLat());
		markers.append("|");
		markers.append(gpsPoints.get(gpsPoints.size()-1).getLng()).append(",").append(gpsPoints.get(gpsPoints.size()-1).getLat());

		String url = "http://api.map.baidu.com/staticimage?width=600&height=300";

		url += paths + markers.toString();

		url += "&markerStyles=m,S,green|m,E,red";
		
		URLConnection conn = null;
		  BufferedInputStream bis = null;
		  Bitmap bitmap = null;
		  FileOutputStream fos = null;
		try {
			conn = new URL(url).openConnection();
			// The read timeout is in milliseconds.
			conn.setReadTimeout(timeout);
			bis = new BufferedInputStream(conn.getInputStream());
			
			bitmap = BitmapFactory.decodeStream(bis);
			// A failed decode returns null before any file is written.
			if (bitmap == null)
				return null;
			// path and fName are joined directly, so path needs its trailing separator.
			fos = new FileOutputStream(new File(path + fName));
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
			bis.close();
			
			BaiduStaticImageUtil.fName = fName;
			BaiduStaticImageUtil.fPath = path + fName;
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return bitmap;
	}
	
}
