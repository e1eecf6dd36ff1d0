/*
 * Stores one ride in two files: an XML summary file, built with dom4j, and a companion plain-text
 * track file. Track points and pace values collect in memory until they are written out. The
 * constructor either loads the saved pace list or creates an empty XML skeleton. The writeStart
 * variants fill in the start fields, and writePace and writeTrack append to the buffers.
 * writeEndInfo rewrites the summary each time it is called. When not closing, it appends the
 * buffered points to the track file; when closing, it folds them into the XML and stamps a close
 * value. readRecordFromFile turns a summary file back into a Record, and static helpers list,
 * delete and expire record files.
 */
package com.mibelix.ibike.mgr;

import android.location.Location;
import android.util.Log;

import com.mibelix.ibike.entity.Record;
import com.mibelix.ibike.util.FileUtil;
import com.mibelix.ibike.util.Ylog;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class SportRecord {

	static final String TAG = "SportRecord";
	
	/**
	 * Five decimals with US symbols, so the decimal separator is always a dot whatever the device
	 * locale; for example 12.3456789 becomes "12.34568".
	 */
	public static DecimalFormat LatLngFormater = new DecimalFormat("0.00000", new DecimalFormatSymbols(Locale.US));

	/**
	 * Only stored and handed back by getRecordId; nothing else here reads it.
	 */
	String recordId;

	String recordFileName;
	
	String trackFileName;
	
	/**
	 * Points not yet flushed to the track file, each in the form
	 * "lat,lng,height,speed,heartRate,cadence,timeStamp;".
	 */
	StringBuffer trackBuffer = new StringBuffer();
	/**
	 * Comma-separated pace values; the constructor seeds it from an existing file, so reopening a
	 * record continues the same list.
	 */
	StringBuffer paceBuffer = new StringBuffer();
	
	/**
	 * Six days in milliseconds, 518,400,000; removeExpiredLog compares file ages against it.
	 */
	static long EXPIRED_TIME_WINDOW = 1000L * 3600L * 24L * 6L; // expired 6 day
	
	/**
	 * timeFrame is used only when the file does not exist yet. For an existing file only the pace
	 * text is loaded; every other field stays on disk and is re-read by each write method.
	 */
	public SportRecord(String localRecordId, String recordFileName, int timeFrame) {

		recordId = localRecordId;
		
		this.recordFileName = recordFileName;
		
		File sportFile = new File(recordFileName);

		if (sportFile.exists() && sportFile.isFile()) {
			SAXReader reader = new SAXReader();
			try {
				Document sportRecordDoc = reader.read(sportFile);
				Element paceElem = sportRecordDoc.getRootElement().element("pace");
				if (paceElem != null)
					paceBuffer.append(paceElem.getTextTrim());
			} catch (DocumentException e) {
				Log.i(TAG, "read sportDoc error");
			}
		} else {
			Document sportRecordDoc = DocumentHelper.createDocument();
			sportRecordDoc.setXMLEncoding("UTF-8");
			init(sportRecordDoc, timeFrame);
		}

		// Derived from the record path, so both files of a ride always sit side by side.
		trackFileName = getTrackFileNameByRecordFileName(recordFileName);
		
		Log.i(TAG, "sportIni over");
	}

	/**
	 * Creates every element with empty text, so the XPath lookups in the write methods find their
	 * nodes. The skeleton is saved at once because writeStart and writeStartLocation re-read it
	 * from disk.
	 */
	private void init(Document sportRecordDoc, int timeFrame) {
		
		Ylog.i(TAG, "init Document");
		Element RootElm = sportRecordDoc.addElement("record");
		Element trackElm = RootElm.addElement("track");
		Element timeFrameElm = RootElm.addElement("trackTimeFrame");
		timeFrameElm.setText(String.valueOf(timeFrame));
		Element paceElm = RootElm.addElement("pace");
		Element StartElm = RootElm.addElement("start");
		StartElm.addElement("lat");
		StartElm.addElement("lng");
		StartElm.addElement("height");
		StartElm.addElement("time");
		Element EndElm = RootElm.addElement("end");
		EndElm.addElement("lat");
		EndElm.addElement("lng");
		EndElm.addElement("height");
		EndElm.addElement("time");
		Element durationElm = RootElm.addElement("duration");
		Element distanceElm = RootElm.addElement("distance");
		Element maxPaceElm = RootElm.addElement("maxPace");
		Element avgPaceElm = RootElm.addElement("avgPace");
		Element maxSpeedElm = RootElm.addElement("maxSpeed");
		Element avgSpeedElm = RootElm.addElement("avgSpeed");
		Element sumHeightElm = RootElm.addElement("sumHeight");
		Element sumHeightDistanceElm = RootElm.addElement("sumHeightDistance");
		Element sumHeightTimeElm = RootElm.addElement("sumHeightTime");
		Element caloriesElm = RootElm.addElement("calories");
		Element scoreElm = RootElm.addElement("score");
		Element maxTemperatureElm = RootElm.addElement("maxTemperature");
		Element minTemperatureElm = RootElm.addElement("minTemperature");
		Element avgTemperatureElm = RootElm.addElement("avgTemperature");
		Element sourceElm = RootElm.addElement("source");
		Element close = RootElm.addElement("close");

		File sportFile = new File(recordFileName);
		Doc2Local(sportRecordDoc, sportFile);
	}
	
	/**
	 * Releases both buffers; writePace, writeTrack and writeEndInfo append to them, so no further
	 * writes may follow this call.
	 */
	public void close(){
		if(trackBuffer != null){
			trackBuffer = null;
		}
		if(paceBuffer != null){
			paceBuffer = null;
		}
	}

	/**
	 * Every writer here does a full read-modify-write of the file; if the file cannot be parsed,
	 * the call returns silently and nothing is written.
	 */
	public void writeStart(long startTime) {

		File sportFile = new File(recordFileName);
		SAXReader reader = new SAXReader();
		Document sportRecordDoc;
		try {
			sportRecordDoc = reader.read(sportFile);
		} catch (DocumentException e) {
			return;
		}

		Element startTimeElm = (Element) sportRecordDoc
				.selectSingleNode("record/start/time");
		startTimeElm.setText(String.valueOf(startTime));

		Doc2Local(sportRecordDoc, sportFile);
	}

	/**
	 * Altitude is cast to int, so 52.9 is stored as "52" and -3.7 as "-3". The start time is left
	 * as it is.
	 */
	public void writeStartLocation(Location location) {

		File sportFile = new File(recordFileName);
		SAXReader reader = new SAXReader();
		Document sportRecordDoc;
		try {
			sportRecordDoc = reader.read(sportFile);
		} catch (DocumentException e) {
			return;
		}

		Element startLatElm = (Element) sportRecordDoc
				.selectSingleNode("record/start/lat");
		startLatElm.setText(LatLngFormater.format(location.getLatitude()));

		Element startLngElm = (Element) sportRecordDoc
				.selectSingleNode("record/start/lng");
		startLngElm.setText(LatLngFormater.format(location.getLongitude()));

		Element startHeightElm = (Element) sportRecordDoc
				.selectSingleNode("record/start/height");
		startHeightElm.setText(String.valueOf((int)location.getAltitude()));

		Doc2Local(sportRecordDoc, sportFile);
	}

	/**
	 * Sets the start time from the current clock and adds a first track point with timestamp 0 and
	 * speed 0. The -1 arguments leave heart rate and cadence empty, for example
	 * "12.34568,56.78901,52,0,,,0;".
	 */
	public void writeStart(Location location) {

		File sportFile = new File(recordFileName);
		SAXReader reader = new SAXReader();
		Document sportRecordDoc;
		try {
			sportRecordDoc = reader.read(sportFile);
		} catch (DocumentException e) {
			return;
		}

		Element startLatElm = (Element) sportRecordDoc
				.selectSingleNode("record/start/lat");
		startLatElm.setText(LatLngFormater.format(location.getLatitude()));

		Element startLngElm = (Element) sportRecordDoc
				.selectSingleNode("record/start/lng");
		startLngElm.setText(LatLngFormater.format(location.getLongitude()));

		Element startHeightElm = (Element) sportRecordDoc
				.selectSingleNode("record/start/height");
		startHeightElm.setText(String.valueOf((int)location.getAltitude()));

		Element startTimeElm = (Element) sportRecordDoc
				.selectSingleNode("record/start/time");
		startTimeElm.setText(String.valueOf(System.currentTimeMillis()));

		// This point only goes into trackBuffer; it reaches disk on the next writeEndInfo call,
		// not through the Doc2Local below.
		writeTrack(location, 0, 0, -1, -1);

		Doc2Local(sportRecordDoc, sportFile);
	}

	/**
	 * Same as writeStart(Location), but the caller supplies the start time.
	 */
	public void writeStart(Location location, long startTime) {

		File sportFile = new File(recordFileName);
		SAXReader reader = new SAXReader();
		Document sportRecordDoc;
		try {
			sportRecordDoc = reader.read(sportFile);
		} catch (DocumentException e) {
			return;
		}

		Element startLatElm = (Element) sportRecordDoc
				.selectSingleNode("record/start/lat");
		startLatElm.setText(LatLngFormater.format(location.getLatitude()));

		Element startLngElm = (Element) sportRecordDoc
				.selectSingleNode("record/start/lng");
		startLngElm.setText(LatLngFormater.format(location.getLongitude()));

		Element startHeightElm = (Element) sportRecordDoc
				.selectSingleNode("record/start/height");
		startHeightElm.setText(String.valueOf((int)location.getAltitude()));

		Element startTimeElm = (Element) sportRecordDoc
				.selectSingleNode("record/start/time");
		startTimeElm.setText(String.valueOf(startTime));

		writeTrack(location, 0, 0, -1, -1);

		Doc2Local(sportRecordDoc, sportFile);
	}

	/**
	 * Only buffers: values 300 then 310 give "300,310". The list reaches the file when
	 * writeEndInfo copies it into the pace element.
	 */
	public void writePace(long iPace) {
		
		String s = "";
		if(paceBuffer.length() == 0)
			s = "" + iPace;
		else
			s = "," + iPace;
		
		paceBuffer.append(s);		
	}

	/**
	 * A null location leaves lat, lng and height empty, and a negative heart rate or cadence
	 * leaves that field empty. For example, heartRate 140 and cadence -1 give
	 * "...,140,,timeStamp;".
	 */
	public void writeTrack(Location track, long timeStamp, int speed,
			int heartRate, int cadence) {
		String lat = "";
		String lng = "";
		String height = "";
		if (track != null) {
			lat = LatLngFormater.format(track.getLatitude());
			lng = LatLngFormater.format(track.getLongitude());
			height = String.valueOf((int)track.getAltitude());
		}
		String heartRateStr = "";
		if (heartRate >= 0)
			heartRateStr = "" + heartRate;

		String cadenceStr = "";
		if (cadence >= 0)
			cadenceStr = "" + cadence;

		String mTrack = lat + "," + lng + "," + height + "," + speed + ","
				+ heartRateStr + "," + cadenceStr + "," + timeStamp + ";";

		trackBuffer.append(mTrack);
	}

	/**
	 * May be called repeatedly during a ride to save progress; each call overwrites all summary
	 * fields, including the start ones.
	 */
	public synchronized void writeEndInfo(Location startLocation,
			Location endLocation, long startTime, long endTime, long duration,
			long distance, int maxSpeed, int avgSpeed, int maxPace, int avgPace,
			int sumHeight, long sumHeightDistance, long sumHeightTime,
			int calories, long score, boolean isClose, int maxTemperature, int minTemperature, int avgTemperature, String source) {

		File sportFile = new File(recordFileName);
		Document sportRecordDoc = null;
		if(sportFile.exists() && sportFile.isFile()){
			SAXReader reader = new SAXReader();	
			try{
				sportRecordDoc = reader.read(sportFile);
			}catch (DocumentException e) {
				// An unreadable file is deleted, then rebuilt from an empty skeleton below with a
				// time frame of 5.
				FileUtil.deleteFileByPath(recordFileName);
			}
		}
		if(sportRecordDoc == null){
			sportRecordDoc = DocumentHelper.createDocument();
			sportRecordDoc.setXMLEncoding("UTF-8");
			init(sportRecordDoc, 5);
		}

		Element startLatElm = (Element) sportRecordDoc
				.selectSingleNode("record/start/lat");
		Element startLngElm = (Element) sportRecordDoc
				.selectSingleNode("record/start/lng");
		Element startHeightElm = (Element) sportRecordDoc
				.selectSingleNode("record/start/height");
		// A null location writes the fixed values "39", "116" and "0".
		if (startLocation == null) {
			startLatElm.setText("39");
			startLngElm.setText("116");
			startHeightElm.setText("0");
		} else {
			startLatElm.setText(LatLngFormater.format(startLocation
					.getLatitude()));
			startLngElm.setText(LatLngFormater.format(startLocation
					.getLongitude()));
			startHeightElm.setText(String.valueOf((int)startLocation.getAltitude()));
		}
		Element startTimeElm = (Element) sportRecordDoc
				.selectSingleNode("record/start/time");
		startTimeElm.setText(String.valueOf(startTime));

		Element endLatElm = (Element) sportRecordDoc
				.selectSingleNode("record/end/lat");
		Element endLngElm = (Element) sportRecordDoc
				.selectSingleNode("record/end/lng");
		Element endHeightElm = (Element) sportRecordDoc
				.selectSingleNode("record/end/height");
		if (endLocation == null) {

			endLatElm.setText("39");
			endLngElm.setText("116");
			endHeightElm.setText("0");
		} else {

			endLatElm
					.setText(LatLngFormater.format(endLocation.getLatitude()));
			endLngElm
					.setText(LatLngFormater.format(endLocation.getLongitude()));
			endHeightElm.setText(String.valueOf((int)endLocation.getAltitude()));
		}
		Element endTimeElm = (Element) sportRecordDoc
				.selectSingleNode("record/end/time");
		endTimeElm.setText(String.valueOf(endTime));

		Element durationElm = (Element) sportRecordDoc
				.selectSingleNode("record/duration");
		durationElm.setText(String.valueOf(duration));

		Element distanceElm = (Element) sportRecordDoc
				.selectSingleNode("record/distance");
		distanceElm.setText(String.valueOf(distance));

		Element maxSpeedElm = (Element) sportRecordDoc
				.selectSingleNode("record/maxSpeed");
		maxSpeedElm.setText(String.valueOf(maxSpeed));

		Element avgSpeedElm = (Element) sportRecordDoc
				.selectSingleNode("record/avgSpeed");
		avgSpeedElm.setText(String.valueOf(avgSpeed));

		Element maxPaceElm = (Element) sportRecordDoc
				.selectSingleNode("record/maxPace");
		maxPaceElm.setText(String.valueOf(maxPace));

		Element avgPaceElm = (Element) sportRecordDoc
				.selectSingleNode("record/avgPace");
		avgPaceElm.setText(String.valueOf(avgPace));	

		Element sumHeightDistanceElm = (Element) sportRecordDoc
				.selectSingleNode("record/sumHeightDistance");
		sumHeightDistanceElm.setText(String.valueOf(sumHeightDistance));

		Element sumHeightElm = (Element) sportRecordDoc
				.selectSingleNode("record/sumHeight");
		sumHeightElm.setText(String.valueOf(sumHeight));

		Element sumHeightTimeElm = (Element) sportRecordDoc
				.selectSingleNode("record/sumHeightTime");
		sumHeightTimeElm.setText(String.valueOf(sumHeightTime));

		Element caloriesElm = (Element) sportRecordDoc
				.selectSingleNode("record/calories");
		caloriesElm.setText(String.valueOf(calories));

		Element scoreElm = (Element) sportRecordDoc
				.selectSingleNode("record/score");
		scoreElm.setText(String.valueOf(score));
		
		Element maxTemperatureElm = (Element) sportRecordDoc
				.selectSingleNode("record/maxTemperature");
		// A maximum of -100 is written as empty text. For the minimum and the average, 100 plays
		// that role. Missing temperature or source elements are skipped without error.
		if(maxTemperatureElm == null)
			Ylog.e(TAG, "maxTemperatureElm ========null");
		else {
			maxTemperatureElm.setText(String.valueOf(maxTemperature));
			if(maxTemperature == -100){
				maxTemperatureElm.setText(String.valueOf(""));
			}
		}
		
		Element minTemperatureElm = (Element) sportRecordDoc
				.selectSingleNode("record/minTemperature");
		if(minTemperatureElm != null){
			minTemperatureElm.setText(String.valueOf(minTemperature));
			if(minTemperature == 100){
				minTemperatureElm.setText(String.valueOf(""));
			}
		}
		
		Element avgTemperatureElm = (Element) sportRecordDoc
				.selectSingleNode("record/avgTemperature");
		if(avgTemperatureElm != null){
			avgTemperatureElm.setText(String.valueOf(avgTemperature));
			if(avgTemperature == 100){
				avgTemperatureElm.setText(String.valueOf(""));
			}
		}
		
		Element sourceElm = (Element) sportRecordDoc
				.selectSingleNode("record/source");
		if(sourceElm != null){
			sourceElm.setText(source);
		}

		// The whole pace buffer replaces the element text, so repeated calls never duplicate
		// values.
		Element paceElm = (Element) sportRecordDoc.selectSingleNode("record/pace");
		paceElm.setText(paceBuffer.toString());
		
		// When closing, the track element becomes the track file text plus any unflushed points.
		// If the file cannot be read, only the buffer is stored. The track file itself is not
		// deleted here.
		if (isClose) {
			String tracks = "";
			try{
				tracks = FileUtil.readTextFile(new File(trackFileName));
			}catch(IOException e){
				Log.e(TAG, "read track file failed");
			}
			
			if(trackBuffer.length() > 0){
				tracks = tracks + trackBuffer.toString();
			}
			Element trackElm = (Element)sportRecordDoc.selectSingleNode("record/track");
			trackElm.setText(tracks);
			
			Element closeElm = (Element) sportRecordDoc
					.selectSingleNode("record/close");
			// The close value is startTime + distance + score, for example 1000 + 2500 + 30 =
			// 3530. readRecordFromFile computes the same sum when it auto-closes.
			closeElm.setText(String.valueOf(startTime + distance + score));
		} else {
			// The buffer is cleared only after a successful append, so points that failed to write
			// are retried on the next call.
			if (trackBuffer.length() > 0) {
				boolean isOk = true;
				try{
					File trackFile = new File(trackFileName);
					FileUtil.writeTextFile(trackFile, trackBuffer.toString(), true);
				}catch(IOException e){
					isOk = false;
					Log.e(TAG, "write track failed");
				}	
				
				if(isOk){
					trackBuffer.delete(0, trackBuffer.length());
				}
			}
		}

		Doc2Local(sportRecordDoc, sportFile);
		
		// close() runs only after the document is saved, because the pace and track buffers were
		// needed above.
		if (isClose == true) {
			close();
		}
	}
	
	/**
	 * Static and synchronized on the class, so writes from all instances and from
	 * readRecordFromFile run one at a time. Returns false for a null document, a failed file
	 * creation or an IO error, and true otherwise. The file is truncated and rewritten whole each
	 * time.
	 */
	public static synchronized boolean Doc2Local(Document doc, File file) {
		boolean bRet = false;
		if (doc == null)
			return bRet;

		if (file.exists() == false) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				return false;
			}
		}
		
		byte[] buf;
		int len = 0;

		// The XML is turned into bytes with the platform default charset, decoded back as UTF-8,
		// and written through a writer that again uses the platform default.
		ByteArrayInputStream bais = new ByteArrayInputStream(doc.asXML()
				.getBytes());
		// The buffer holds the whole content, at least one byte, so the loop normally needs a
		// single read before read returns -1.
		buf = new byte[Math.max(bais.available(), 1)];
		String content = null;
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
					file)));
		} catch (IOException ioe) {
			Log.e(TAG, "读写文件IO异常");
			try {
				bais.close();
			} catch (IOException ex) {
				Log.e(TAG, "文件结束时IO异常");
			}
			return bRet;
		}
		try {
			while ((len = bais.read(buf)) != -1) {
				content = new String(buf, 0, len, "UTF-8");
				bw.write(content);
			}
		} catch (IOException ioe) {
			Log.e(TAG, "读写文件IO异常");
			return bRet;
		} finally {
			try {
				bw.flush();
				bw.close();
				bais.close();
			} catch (IOException ex) {
				Log.e(TAG, "文件结束时IO异常");
				return bRet;
			}
		}

		bRet = true;
		return bRet;
	}

	/**
	 * Returns null only when the file is missing. Any exception is logged, and the partly filled
	 * Record is still returned. Empty fields keep the Record defaults, except start lat, lng and
	 * height, which become 0, and maxPace, which becomes 9999.
	 */
	public static synchronized Record readRecordFromFile(String recordFileName, boolean autoClose) {
		
		Record record = new Record();
		
		try {
			File f = new File(recordFileName);
			if(f.exists() && f.isFile()){
				SAXReader reader = new SAXReader();
				Document doc = reader.read(f);
				Element root = doc.getRootElement();
				
				Element paceElem = root.element("pace");
				if(paceElem != null)
					record.setPace(paceElem.getTextTrim());
				
				Element startElem = root.element("start");
				if (startElem.elementTextTrim("lat").length() > 0) {
					record.setStartLat(Float.parseFloat(startElem
							.elementTextTrim("lat")));
				} else
					record.setStartLat(0);
				if (startElem.elementTextTrim("lng").length() > 0) {
					record.setStartLng(Float.parseFloat(startElem
							.elementTextTrim("lng")));
				} else
					record.setStartLng(0);
				if (startElem.elementTextTrim("height").length() > 0) {
					record.setStartHeight(Integer.parseInt(startElem
							.elementTextTrim("height")));
				} else
					record.setStartHeight(0);
				if (startElem.elementTextTrim("time").length() > 0) {
					record.setStartTime(Long.parseLong(startElem
							.elementTextTrim("time")));
				}

				Element durationElem = root.element("duration");
				if (durationElem.getTextTrim().length() > 0) {
					record.setDuration(Long.parseLong(durationElem
							.getTextTrim()));
				}

				Element distanceElem = root.element("distance");
				if (distanceElem.getTextTrim().length() > 0) {
					record.setDistance(Long.parseLong(distanceElem
							.getTextTrim()));
				}

				Element maxPaceElem = root.element("maxPace");
				if (maxPaceElem.getTextTrim().length() > 0) {
					record.setMaxPace(Integer
							.parseInt(maxPaceElem.getTextTrim()));
				} else
					record.setMaxPace(9999);
				
				Element avgPaceElem = root.element("avgPace");
				if (avgPaceElem.getTextTrim().length() > 0) {
					record.setAvgPace(Integer
							.parseInt(avgPaceElem.getTextTrim()));
				} 

				Element maxSpeedElem = root.element("maxSpeed");
				if (maxSpeedElem.getTextTrim().length() > 0) {
					record.setMaxSpeed(Integer.parseInt(maxSpeedElem
							.getTextTrim()));
				}

				Element avgSpeedElem = root.element("avgSpeed");
				if (avgSpeedElem.getTextTrim().length() > 0) {
					record.setAvgSpeed(Integer.parseInt(avgSpeedElem
							.getTextTrim()));
				}
				
				Element sumHeightElem = root.element("sumHeight");
				if (sumHeightElem.getTextTrim().length() > 0) {
					record.setSumHeight(Integer.parseInt(sumHeightElem
							.getTextTrim()));
				}

				Element sumHeightDistanceElem = root
						.element("sumHeightDistance");
				if (sumHeightDistanceElem.getTextTrim().length() > 0) {
					record.setSumHeightDistance(Long
							.parseLong(sumHeightDistanceElem.getTextTrim()));
				}
				
				Element sumHeightTimeElem = root
						.element("sumHeightTime");
				if (sumHeightTimeElem != null && sumHeightTimeElem.getTextTrim().length() > 0) {
					record.setSumHeightTime(Long
							.parseLong(sumHeightTimeElem.getTextTrim()));
				}

				Element caloriesElem = root.element("calories");
				if (caloriesElem.getTextTrim().length() > 0) {
					record.setCalories(Integer.parseInt(caloriesElem
							.getTextTrim()));
				}

				Element scoreElem = root.element("score");
				if (scoreElem.getTextTrim().length() > 0) {
					record.setScore(Integer.parseInt(scoreElem.getTextTrim()));
				}

				Element endElem = root.element("end");
				if (endElem.elementTextTrim("lat").length() > 0) {
					record.setEndLat(Float.parseFloat(endElem
							.elementTextTrim("lat")));
				}
				if (endElem.elementTextTrim("lng").length() > 0) {
					record.setEndLng(Float.parseFloat(endElem
							.elementTextTrim("lng")));
				}
				if (endElem.elementTextTrim("time").length() > 0) {
					record.setEndTime(Long.parseLong(endElem
							.elementTextTrim("time")));
				}

				Element closeElem = root.element("close");
				String closeTag = closeElem.getTextTrim();
				
				Element trackElem = root.element("track");
				String trackFileName = getTrackFileNameByRecordFileName(recordFileName);
				// An empty close tag means writeEndInfo never closed the record, so the track
				// comes from the track file instead of the XML.
				if(closeTag.length() == 0){
					// 记录未关闭：从轨迹文件读取轨迹
					File trackFile = new File(trackFileName);
					String tracks = "";
					if (trackFile != null && trackFile.exists()) {
						try{
							tracks = FileUtil.readTextFile(trackFile);
						}catch(IOException e){
							// If the track file cannot be read, auto-close is skipped, so the file
							// is kept and nothing is stamped on the summary.
							autoClose = false;
							Log.e(TAG, "read track file failed");
						}	
					}					
					trackElem.setText(tracks);
					
					// Auto-close stamps the close value, saves the XML with the track folded in,
					// and then deletes the track file. The track file is removed only after the
					// data it held is on disk.
					if (autoClose) {
						closeTag = String.valueOf(record.getStartTime() + record.getDistance() + record.getScore());
						closeElem.setText(closeTag);
						Doc2Local(doc, f);
						
						FileUtil.deleteFileByPath(trackFileName);
					}
				}

				// An unclosed record that was not auto-closed gets check tag 0.
				record.setCheckTag(closeTag.isEmpty() ? 0 : Long.parseLong(closeTag));
				
				if (trackElem != null) {
					record.setTrack(trackElem.getTextTrim());
				}
			}else{
				record = null;
			}
		} catch (Exception e) {
			Log.e(TAG, "解析xml文件异常:", e);
		}
		
		return record;
	}

	/**
	 * Replaces every occurrence, including in directory names: "/d/sportRecord_7.xml" becomes
	 * "/d/track_7.trk".
	 */
	public static String getTrackFileNameByRecordFileName(String recordFileName) {
		return recordFileName.replace("sportRecord", "track").replace("xml", "trk");
	}
	
	/**
	 * Matches any name containing "sportRecord". listFiles returns null when the path is not a
	 * readable directory, and that case gives an empty list. The returned list has a fixed size.
	 */
	public static List<File> getLogFiles(String blackBirdPath) {
		File logFileDir = new File(blackBirdPath);
        File[] fileList = logFileDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.contains("sportRecord");
            }
        });
        if (fileList == null)
            return Collections.<File>emptyList();
        return Arrays.asList(fileList);
	}
	
	public String getRecordFileName(){
		return recordFileName;
	}
	
	public String getRecordId(){
		return recordId;
	}
	
	/**
	 * Deletes only files whose names contain "sportRecord"; their ".trk" companions do not match
	 * and are kept.
	 */
	public static void ClearLogs(String blackBirdPath) {
		File logFileDir = new File(blackBirdPath);
        File[] fileList = logFileDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.contains("sportRecord");
            }
        });
		if (fileList == null)
			return;
		for (File file : fileList) {
			if (file.exists())
				file.delete();
		}
	}
	
	/**
	 * Deletes the record file and its track file; the results of delete are ignored, so a missing
	 * file is not an error.
	 */
	public static void deleteRecordFile(String filePath){
		File file = new File(filePath);
		if(file != null)
			file.delete();
		
		String trackFilePath = getTrackFileNameByRecordFileName(filePath);
		File trackFile = new File(trackFilePath);
		if(trackFile != null)
			trackFile.delete();
	}
	
	/**
	 * Checks every entry in the directory regardless of name, deleting any whose last-modified
	 * time is more than six days before now.
	 */
	public static void removeExpiredLog(String blackBirdPath) {
		File dir = new File(blackBirdPath);
		File[] files = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (System.currentTimeMillis() - files[i].lastModified() > EXPIRED_TIME_WINDOW) {
					Log.i(TAG, "clear file:" + files[i].getName());
					files[i].delete();
				}
			}
		}
	}
}
