/*
 * Persists one ride as an XML record file plus a side track file, and reads such files back into
 * Record objects. The constructor creates the XML skeleton or reopens an existing file. The
 * writeStart variants, writeStartLocation and writeSegment each reread the whole file, change a
 * few elements and rewrite it through Doc2Local, while writeTrack and writePace only append to
 * in-memory buffers. writeEndInfo stores the summary and then either flushes buffered track points
 * to the track file (isExit false) or folds the track file and buffer into the XML, stamps the
 * close and fingerPrint elements and releases the buffers (isExit true). readRecordFromFile
 * recovers records whose close element is still empty from the track file, and the static helpers
 * derive track file names and list or delete files in the log directory.
 */
package com.mibelix.ibike.module.ride;

import android.location.Location;

import com.mibelix.ibike.module.device.inbike.bean.SegmentMsg;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.util.FileUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Each instance is bound to one record file path for its lifetime. Elements are always looked up
 * by path on a freshly read Document, so no parsed document is kept between calls.
 */
public class SportRecord {
    static final String TAG="SportRecord";
    /**
     * Read only when building the fingerprint at ride exit.
     */
    long accountId;
    String recordId;
    /**
     * Every read-modify-write method opens this path anew, so the file on disk is the only shared
     * state between those calls.
     */
    String recordFileName;
    /**
     * Receives track points in append mode from each writeEndInfo call with isExit false.
     */
    String trackFileName;
    String extendTrackFileName;

    /**
     * Five decimals with US symbols, so the decimal separator is always '.' whatever the device
     * locale, and the commas that separate track fields stay unambiguous; 39.123456 formats as
     * "39.12346".
     */
    public static DecimalFormat LatLngFormater = new DecimalFormat( "0.00000", new DecimalFormatSymbols(Locale.US) );
    /**
     * Holds track points not yet written anywhere; it is emptied after each successful flush to
     * the track file and set to null by close.
     */
    StringBuffer trackBuffer=new StringBuffer();
    StringBuffer paceBuffer = new StringBuffer(); //圈速数组

    //历史缓存文件清理(六天)
    static long EXPIRED_TIME_WINDOW = 86400 * 1000L * 6L;


    /**
     * trackTimeFrame is stored only when a new file is created; when the file already exists, its
     * stored value is kept.
     */
    public SportRecord(String recordId, String recordFileName, int trackTimeFrame, long accountId) {
        this.recordId = recordId;
        this.recordFileName = recordFileName;
        this.accountId = accountId;
        File recordFile = new File(recordFileName);
        // A missing path, or a path that is not a regular file, takes the fresh-skeleton branch.
        if (!recordFile.exists() || !recordFile.isFile()) {
            Document sportDoc = DocumentHelper.createDocument();
            sportDoc.setXMLEncoding("UTF-8");
            init(sportDoc, trackTimeFrame);
        } else {
            // 从本地读取实例
            SAXReader reader = new SAXReader();
            Document doc = null;
            try {
                doc = reader.read(recordFile);
                Element root = doc.getRootElement();
                Element paceElm = root.element("pace");
                // Restores laps already saved, so that later writePace calls continue the list and
                // writeEndInfo rewrites all of it rather than only the new laps.
                if(null != paceElm){
                    paceBuffer.append(paceElm.getTextTrim());
                }
                Element segments = root.element("segments");
                // Existing segment parts are removed because writeSegment only appends parts;
                // clearing them keeps a reopened record from stacking new parts on top of earlier
                // ones.
                if (null != segments){
                    List<Element> elements = segments.elements();
                    for (Element element : elements){
                        segments.remove(element);
                    }
                }
                // Saves the cleared segments back right away, so the next read-modify-write call
                // sees them gone.
                Doc2Local(doc, recordFile);
            } catch (DocumentException e){
                LogUtil.i(TAG, "read sportDoc error");
            }
        }
        // For "dir/sportRecord_7.xml" this gives "dir/track_7.trk", and the next line gives
        // "dir/track-extend_7.trk".
        trackFileName=getTrackFileNameByRecordFileName(recordFileName,false);
        extendTrackFileName = getTrackFileNameByRecordFileName(recordFileName,true);
        LogUtil.i(TAG, "sportIni over");
    }


    /**
     * Builds the full element tree with empty leaves, and readers treat empty text as "not set".
     * The file is saved immediately, so the read-modify-write methods that follow find a parsable
     * file.
     */
    private void init(Document doc, int trackTimeFrame) {
        LogUtil.i(TAG, "init Document");
        Element root = doc.addElement("record");
        root.addElement("version").setText("5");
        root.addElement("track");  // 轨迹点数组
        root.addElement("trackTimeFrame").setText(String.valueOf(trackTimeFrame));  // 轨迹呈现的时间间隔
        root.addElement("pace");  // 圈速数组
        root.addElement("segments");        // 分段数组
        Element start = root.addElement("start");
        start.addElement("lat");
        start.addElement("lng");
        start.addElement("height");
        start.addElement("time");

        Element end = root.addElement("end");
        end.addElement("lat");
        end.addElement("lng");
        end.addElement("height");
        end.addElement("time");

        root.addElement("duration");  // 运动持续时间
        root.addElement("distance");  // 运动里程
        root.addElement("maxPace");  // 最大圈速
        root.addElement("avgPace");  // 平均圈速
        root.addElement("maxSpeed");    // 最大速度
        root.addElement("avgSpeed");    // 平均速度
        root.addElement("sumHeight");    // 运动总高度
        root.addElement("sumHeightDistance");  // 运动总高度对应的里程
        root.addElement("sumHeightTime");  // 运动总高度对应的时间
        root.addElement("calories");    // 卡路里
        root.addElement("score");    // 得分
        root.addElement("maxTemperature");  // 最高温度
        root.addElement("minTemperature");  // 最低温度
        root.addElement("avgTemperature");  // 最平均温度

        root.addElement("source");   //数据用来源  Ride Tag

        root.addElement("close"); //防修改标记
        root.addElement("fingerPrint");  // 数据特征

        Doc2Local(doc, new File(recordFileName));
    }

    /**
     * After this, the append methods and writeEndInfo must not be called on this instance, since
     * they dereference the buffers directly.
     */
    public void close() {
        if(trackBuffer!=null) trackBuffer=null;
        if (null != paceBuffer) paceBuffer = null;
    }

    /**
     * Sets only the start time and leaves start location and track untouched; an unreadable file
     * makes it return without writing.
     */
    public void writeStart(long startTime) {
        //这里只写time
        File localFile = new File(recordFileName);
        SAXReader reader = new SAXReader();
        Document doc = null;
        try {
            doc = reader.read(localFile);
        } catch (DocumentException e) {
            return;
        }
        // The path is resolved from the document, so "record/start/time" is found under the root
        // element named record.
        Element timeElm = (Element) doc.selectSingleNode("record/start/time");
        timeElm.setText(String.valueOf(startTime));
        Doc2Local(doc, localFile);
    }

    /**
     * Same as writeStart(Location) minus the start time and the initial track point.
     */
    public void writeStartLocation(Location loc){
        // 写入开始点数据
        File localFile = new File(recordFileName);
        SAXReader reader = new SAXReader();
        Document doc = null;
        try {
            doc = reader.read(localFile);
        } catch (DocumentException e) {
            return;
        }
        Element latElm = (Element) doc.selectSingleNode("record/start/lat");
        latElm.setText(LatLngFormater.format(loc.getLatitude()));
        Element lngElm = (Element) doc.selectSingleNode("record/start/lng");
        lngElm.setText(LatLngFormater.format(loc.getLongitude()));
        Element heightElm = (Element) doc.selectSingleNode("record/start/height");
        // The cast truncates toward zero: 52.9 m is stored as "52" and -3.7 m as "-3".
        heightElm.setText(String.valueOf((int) loc.getAltitude()));
        Doc2Local(doc, localFile);
    }

    /**
     * Start time comes from the device clock at the moment of the call.
     */
    public void writeStart(Location loc){
        // 写入开始点数据
        File localFile = new File(recordFileName);
        SAXReader reader = new SAXReader();
        Document doc = null;
        try {
            doc = reader.read(localFile);
        } catch (DocumentException e) {
            return;
        }
        Element latElm = (Element) doc.selectSingleNode("record/start/lat");
        latElm.setText(LatLngFormater.format(loc.getLatitude()));
        Element lngElm = (Element) doc.selectSingleNode("record/start/lng");
        lngElm.setText(LatLngFormater.format(loc.getLongitude()));
        Element heightElm = (Element) doc.selectSingleNode("record/start/height");
        heightElm.setText(String.valueOf((int) loc.getAltitude()));
        Element timeElm = (Element) doc.selectSingleNode("record/start/time");
        timeElm.setText(String.valueOf(System.currentTimeMillis()));//开始时间取当前的时间
        // This point only enters trackBuffer; the save below writes the start elements, and the
        // point reaches disk later through writeEndInfo. With rate, cadence and power at -1, the
        // point is "lat,lng,height,0,,,,0,0;".
        writeTrack( loc, 0, 0,-1,-1,-1, 0);
        Doc2Local(doc, localFile);
    }

    /**
     * Same as writeStart(Location) but with the caller's start time; isRecording is not read.
     */
    public void writeStart(Location loc,long currentTime,boolean isRecording){
        // 写入开始点数据
        File localFile = new File(recordFileName);
        SAXReader reader = new SAXReader();
        Document doc = null;
        try {
            doc = reader.read(localFile);
        } catch (DocumentException e) {
            return;
        }
        Element latElm = (Element) doc.selectSingleNode("record/start/lat");
        latElm.setText(LatLngFormater.format(loc.getLatitude()));
        Element lngElm = (Element) doc.selectSingleNode("record/start/lng");
        lngElm.setText(LatLngFormater.format(loc.getLongitude()));
        Element heightElm = (Element) doc.selectSingleNode("record/start/height");
        heightElm.setText(String.valueOf((int) loc.getAltitude()));
        Element timeElm = (Element) doc.selectSingleNode("record/start/time");
        timeElm.setText(String.valueOf(currentTime));//开始时间取传入的时间
        writeTrack(loc, 0, 0,-1,-1,-1, 0);
        Doc2Local(doc, localFile);
    }

    /**
     * Builds a comma-separated list with no leading comma: pace 300 then 320 gives "300,320".
     * Nothing reaches the file until writeEndInfo copies the buffer into the pace element.
     */
    public void writePace(long pace) {
        //记录圈速
        String paceStr = "";
        if (paceBuffer.length() == 0) {
            paceStr = "" + pace;
        }
        else {
            paceStr = "," + pace;
        }

        paceBuffer.append(paceStr);
    }

    /**
     * Point layout is lat,lng,height,speed,rate,cadence,power,distance,time followed by ';'. A
     * null location leaves the first three fields empty but keeps their commas, so every point has
     * nine fields.
     */
    public void writeTrack(Location loc, long time, int speed, int rate,int cadence, long distance) {
        String lat = "", lng = "", height = "";
        if (loc != null) {
            lat = LatLngFormater.format(loc.getLatitude());
            lng = LatLngFormater.format(loc.getLongitude());
            height = String.valueOf((int) loc.getAltitude());
        }

        // Negative rate or cadence means "no reading" and becomes an empty field rather than the
        // number.
        String rateStr = rate >= 0 ? "" + rate : "";
        String cadenceStr = cadence >= 0 ? (""+cadence) : "";
        // This overload has no power input, so the power field is always empty here.
        String powerStr = "";
        // Example: loc null, time 0, speed 0, rate -1, cadence -1, distance 0 gives
        // ",,,0,,,,0,0;".
        String pointStr =
            lat +
            "," +
            lng +
            "," +
            height +
            "," +
            speed +
            "," +
            rateStr +
            "," +
            cadenceStr +
            "," +
            powerStr +
            "," +
            distance +
            "," +
            time +
            ";";
        trackBuffer.append(pointStr);
    }

    /**
     * Appends one part per message to the segments element and saves the whole file. If the file
     * cannot be read, nothing is written and the list is dropped.
     */
    public void writeSegment(List<SegmentMsg> msgList){
        File localFile = new File(recordFileName);
        SAXReader reader = new SAXReader();
        Document doc = null;
        try {
            doc = reader.read(localFile);
        } catch (DocumentException e) {
            return;
        }
        if (null != doc) {
            Element segments = (Element) doc.selectSingleNode("record/segments");
            for(SegmentMsg msg : msgList) {
                // Parts whose rounded timer time is zero are skipped: 0.4 rounds to 0 and is
                // dropped, while 0.5 rounds to 1 and is kept.
                if (Math.round(msg.getTotalTimerTime()) > 0) {
                    Element part = segments.addElement("part");
                    part.addElement("id").setText("" + msg.getSegmentId());
                    part.addElement("segmentCode").setText("" + msg.getSegmentCode());
                    part.addElement("duration").setText("" + Math.round(msg.getTotalTimerTime()));
                    part.addElement("distance").setText("" + Math.round(msg.getDistance()));
                    Element start = part.addElement("start");
                    start.addElement("no").setText(""+msg.getStartNo());
                    start.addElement("time").setText(""+msg.getStartTime());
                    Element end = part.addElement("end");
                    end.addElement("no").setText(""+msg.getEndNo());
                    end.addElement("time").setText(""+msg.getEndTime());
                }
            }
        }
        Doc2Local(doc, localFile);
    }

    /**
     * Same nine-field layout as the other overload, except that a non-negative power fills the
     * seventh field: rate 150, cadence -1, power 200 gives "...,150,,200,...".
     */
    public void writeTrack(Location loc, long time, int speed, int rate,int cadence,int power, long distance) {
        String lat = "", lng = "", height = "";
        if (loc != null) {
            lat = LatLngFormater.format(loc.getLatitude());
            lng = LatLngFormater.format(loc.getLongitude());
            height = String.valueOf((int) loc.getAltitude());
        }

        String rateStr = rate >= 0 ? "" + rate : "";
        String cadenceStr = cadence >= 0 ? (""+cadence) : "";
        String powerStr = power >= 0?(""+power):"";
        String pointStr =
            lat +
            "," +
            lng +
            "," +
            height +
            "," +
            speed +
            "," +
            rateStr +
            "," +
            cadenceStr +
            "," +
            powerStr +
            "," +
            distance +
            "," +
            time +
            ";";
        trackBuffer.append(pointStr);
    }
    /**
     * 将实例最后写入本地。退出时同时生成防修改标记
     */
    public synchronized void writeEndInfo(Location startLoc,Location endLoc,
                                          long startTime, long endTime,
                                          long duration, long distance,
                                          int maxSpeed, int avgSpeed,
                                          int maxPace, int avgPace,
                                          int sumHeight, long sumHeightDistance,long sumHeightTime,
                                          int calories, long score,boolean isExit,int maxTemperature,int minTemperature,int avgTemperature,int isRaceMode,String source){


        // If the record file exists but cannot be parsed, it is deleted and replaced below by a
        // fresh skeleton, so the summary is still saved, but earlier segments and the stored
        // trackTimeFrame are lost.
        File localFile = new File(recordFileName);
        SAXReader reader = new SAXReader();
        Document doc = null;
        if (localFile.exists() && localFile.isFile()) {
            try {
                doc = reader.read(localFile);
            } catch (DocumentException e) {
                //读取本地文件失败，删除文件并从新创建一个
                FileUtil.deleteFileByPath(recordFileName);
            }
        }
        // init has already saved the empty skeleton to disk; doc then points at that new tree,
        // which is filled in below.
        if(doc==null){
            Document sportDoc = DocumentHelper.createDocument();
            sportDoc.setXMLEncoding("UTF-8");
            init(sportDoc, 5);
            doc= sportDoc;
        }
        Element latStartElm = (Element) doc.selectSingleNode("record/start/lat");
        Element lngStartElm = (Element) doc.selectSingleNode("record/start/lng");
        Element heightStartElm = (Element) doc.selectSingleNode("record/start/height");
        // A null start location writes the fixed texts "39", "116" and "0" instead of leaving the
        // fields empty.
        if (startLoc == null) {
            latStartElm.setText("39");
            lngStartElm.setText("116");
            heightStartElm.setText("0");
        } else {
            latStartElm.setText(LatLngFormater.format(startLoc.getLatitude()));
            lngStartElm.setText(LatLngFormater.format(startLoc.getLongitude()));
            heightStartElm.setText(String.valueOf((int) startLoc.getAltitude()));
        }
        Element timeElm = (Element) doc.selectSingleNode("record/start/time");
        timeElm.setText(String.valueOf(startTime));

        Element latEndElm = (Element) doc.selectSingleNode("record/end/lat");
        Element lngEndElm = (Element) doc.selectSingleNode("record/end/lng");
        Element heightEndElm = (Element) doc.selectSingleNode("record/end/height");
        if (endLoc == null) {
            latEndElm.setText("39");
            lngEndElm.setText("116");
            heightEndElm.setText("0");
        } else {
            latEndElm.setText(LatLngFormater.format(endLoc.getLatitude()));
            lngEndElm.setText(LatLngFormater.format(endLoc.getLongitude()));
            heightEndElm.setText(String.valueOf((int) endLoc.getAltitude()));
        }
        Element endtimeElm = (Element) doc.selectSingleNode("record/end/time");
        endtimeElm.setText(String.valueOf(endTime));

        Element timeDurationElm = (Element) doc.selectSingleNode("record/duration");
        timeDurationElm.setText(String.valueOf(duration));//有效的时间

        Element distanceElm = (Element) doc.selectSingleNode("record/distance");
        distanceElm.setText(String.valueOf(distance));//有效的里程

        Element maxspeedElm = (Element) doc.selectSingleNode("record/maxSpeed");
        maxspeedElm.setText(String.valueOf(maxSpeed));//最大速度

        Element avgspeedElm = (Element) doc.selectSingleNode("record/avgSpeed");
        avgspeedElm.setText(String.valueOf(avgSpeed));//平均速度

        Element maxpaceElm = (Element) doc.selectSingleNode("record/maxPace");
        maxpaceElm.setText(String.valueOf(maxPace));//最大圈速

        Element avgpaceElm = (Element) doc.selectSingleNode("record/avgPace");
        avgpaceElm.setText(String.valueOf(avgPace));//平均圈速

        Element sumHeightDistanceElm = (Element) doc.selectSingleNode("record/sumHeightDistance");
        sumHeightDistanceElm.setText(String.valueOf(sumHeightDistance));//总爬升里程

        Element sumHeightElm = (Element) doc.selectSingleNode("record/sumHeight");
        sumHeightElm.setText(String.valueOf(sumHeight));//总爬升高度

        Element sumHeightTimeElm = (Element) doc.selectSingleNode("record/sumHeightTime");
        sumHeightTimeElm.setText(String.valueOf(sumHeightTime));//总爬升耗时



        Element caloriesElm = (Element) doc.selectSingleNode("record/calories");
        caloriesElm.setText(String.valueOf(calories));//卡路里

        Element scoreElm = (Element) doc.selectSingleNode("record/score");
        scoreElm.setText(String.valueOf(score));//计分

        Element maxTemperatureElm = (Element) doc.selectSingleNode("record/maxTemperature");
        // A file lacking this element only logs the problem, and the min and avg temperature
        // elements are likewise skipped when absent.
        if(maxTemperatureElm==null){
            LogUtil.e("SportRecord","maxTemperatureElm ========null");
        }else{
            maxTemperatureElm.setText(String.valueOf(maxTemperature));//最大温度
            // -100 for the maximum is written as empty text, so readers see no value: a maximum of
            // 25 is stored as "25", and -100 as "".
            if(maxTemperature==-100){
                maxTemperatureElm.setText(String.valueOf(""));
            }
        }

        Element minTemperatureElm = (Element) doc.selectSingleNode("record/minTemperature");
        if(minTemperatureElm!=null) {
            minTemperatureElm.setText(String.valueOf(minTemperature));//最小温度
            // For the minimum and the average, the value 100, not -100, is the one turned into
            // empty text.
            if(minTemperature==100){
                minTemperatureElm.setText(String.valueOf(""));
            }
        }

        Element avgTemperatureElm = (Element) doc.selectSingleNode("record/avgTemperature");
        if(avgTemperatureElm!=null) {
            avgTemperatureElm.setText(String.valueOf(avgTemperature));//平均温度
            if(avgTemperature==100){
                avgTemperatureElm.setText(String.valueOf(""));
            }
        }

        Element sourceElm = (Element) doc.selectSingleNode("record/source");
        if (sourceElm != null) {
            sourceElm.setText(source);//数据来源
        }

        // The element text is replaced with the whole buffer on each call, so repeated calls never
        // duplicate laps.
        Element trackChromoElm=(Element) doc.selectSingleNode("record/pace");
        trackChromoElm.setText(paceBuffer.toString());

        // On exit the complete track is the track file contents (points from earlier non-exit
        // calls) followed by the still-buffered points, in that order.
        if(isExit){ //正常退出，则一次性写入轨迹数据
            String localTrackText="";
            try {
                // If the track file is missing or unreadable, the prefix stays empty and only the
                // buffered points are kept.
                localTrackText= FileUtil.readTextFile(new File(trackFileName));
            } catch (IOException e) {
              LogUtil.e(TAG,"read track file failed");
            }

            if(trackBuffer.length()>0){
                localTrackText+=trackBuffer.toString();
            }
            Element trackElm=(Element) doc.selectSingleNode("record/track");
            trackElm.setText(localTrackText);
            // 设置关闭标志位
            Element closeElm = (Element) doc.selectSingleNode("record/close");
            // Sum of three summary values, for example startTime 1000, distance 500 and score 20
            // give 1520. readRecordFromFile uses the same sum when it closes a recovered record.
            long checkTag = startTime + distance + score;
            closeElm.setText(String.valueOf(checkTag));
            Element fingerPrintElm = (Element) doc.selectSingleNode("record/fingerPrint");
            String fingerPrint = "";
            try {
                // Hashes the text "accountId,startTime,distance,score", for example
                // "7,1000,500,20". If hashing throws, the fingerPrint element is left empty.
                fingerPrint = StringUtil.encryptMD5(this.accountId + "," + startTime + "," + distance + "," + score);
            } catch (Exception e) {
            }
            fingerPrintElm.setText(fingerPrint);
        }else {
            // Appends to the track file and clears the buffer only after a successful write, so a
            // failed write keeps the points for the next call.
            if(trackBuffer.length()>0){
                try {
                    FileUtil.writeTextFile(new File(trackFileName),trackBuffer.toString(),true);
                    trackBuffer.delete(0,trackBuffer.length());
                } catch (IOException e) {
                    LogUtil.e(TAG, "write track failed");
                }
            }
        }

        // Saved in both branches, so a non-exit call still stores the summary and pace while the
        // close element stays empty.
        Doc2Local(doc, localFile);

        // Runs after the save, because the exit branch above still needs the buffers.
        if(isExit){
            //最终提交，那就自动关闭了！
            close();
        }

    }
    /**
     * 将文件写入本地
     * <p/>
     * 若文件已存在，则覆盖。否则新建文件，并写入本地
     *
     * @param doc 要写入的文档
     * @param localFile 目标文件
     * @return 写入本地是否成功
     */
    public synchronized static boolean Doc2Local(Document doc, File localFile) {
        // Returns false without touching the file when doc is null.
        if (doc == null) {
            return false;
        }
        // Creates the file first when it is missing; a creation failure returns false.
        if (!localFile.exists()) {
            try {
                localFile.createNewFile();
            } catch (IOException e) {
                return false;
            }
        }
        // getBytes and the OutputStreamWriter both use the platform default charset, which is
        // UTF-8 on Android, matching the UTF-8 decode in the loop.
        ByteArrayInputStream bis = new ByteArrayInputStream(doc.asXML().getBytes());
        BufferedWriter bw = null;
        try {
            // available() on a byte-array stream is the whole remaining length, so one read takes
            // everything and no multi-byte character is split across chunks. The minimum of 1
            // keeps the buffer non-empty for an empty document, where the first read returns -1
            // straight away.
            byte[] buffer = new byte[Math.max(bis.available(), 1)];
            // Opening the stream truncates the existing file, so the document fully replaces the
            // previous contents.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(localFile)));
            int len = 0;
            while ((len = bis.read(buffer)) != -1) {
                bw.write(new String(buffer, 0, len, "UTF-8"));
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "读写文件IO异常");
            return false;
        } finally {
            // A failure while flushing or closing also returns false, even when the write loop
            // itself succeeded.
            try {
                if (bw != null) {
                    bw.flush();
                    bw.close();
                }
                bis.close();
            } catch (IOException e) {
                LogUtil.e(TAG, "文件结束时IO异常");
                return false;
            }
        }
        return true;
    }

    /**
     * 从本地读取骑行数据，并解析为Record对象
     *
     * @param recordFileName 骑行记录文件路径
     * @param needRewrite 是否需要把读取的轨迹写回记录文件
     * @return 骑行记录，文件不存在时返回null
     */
    public synchronized static Record readRecordFromFile(String recordFileName, boolean needRewrite) {
        // 读取XML
        Record record = new Record();
        // Any exception below, such as a missing required element or unparsable number, is logged
        // and the partly filled record is returned, so null means only "file does not exist".
        try {
            File file = new File(recordFileName);
            if (!file.exists() || !file.isFile()) {
                return null;
            }
            SAXReader reader = new SAXReader();
            Document doc = reader.read(file);

            Element root = doc.getRootElement();

            Element pace = root.element("pace");
            if (null != pace) {
                record.setPace(pace.getTextTrim());
            }

            Element start = root.element("start");
            // Empty start lat, lng and height default to 0; an empty start time leaves the
            // Record's own default.
            if (start.elementTextTrim("lat").length() > 0)
                record.setStartLat(Float.parseFloat(start.elementTextTrim("lat")));
            else
                record.setStartLat(0);
            if (start.elementTextTrim("lng").length() > 0)
                record.setStartLng(Float.parseFloat(start.elementTextTrim("lng")));
            else
                record.setStartLng(0);
            if (start.elementTextTrim("height").length() > 0)
                record.setStartHeight(Integer.parseInt(start.elementTextTrim("height")));
            else
                record.setStartHeight(0);
            if (start.elementTextTrim("time").length() > 0)
                record.setStartTime(Long.parseLong(start.elementTextTrim("time")));

            Element duration = root.element("duration");
            if (duration.getTextTrim().length() > 0) {
                record.setDuration(Long.parseLong(duration.getTextTrim()));
            }
            Element distance = root.element("distance");
            if (distance.getTextTrim().length() > 0) {
                record.setDistance(Long.parseLong(distance.getTextTrim()));
            }

            Element maxPace = root.element("maxPace");
            if (maxPace.getTextTrim().length() > 0) {
                record.setMaxPace(Integer.parseInt(maxPace.getTextTrim()));
            }
            else {
                // An empty maxPace is read as 9999, while the other empty summary fields keep the
                // Record's defaults.
                record.setMaxPace(9999);
            }

            Element avgPace = root.element("avgPace");
            if (avgPace.getTextTrim().length() > 0) {
                record.setAvgPace(Integer.parseInt(avgPace.getTextTrim()));
            }

            Element maxSpeed = root.element("maxSpeed");
            if (maxSpeed.getTextTrim().length() > 0) {
                record.setMaxSpeed(Integer.parseInt(maxSpeed.getTextTrim()));
            }

            Element avgSpeed = root.element("avgSpeed");
            if (avgSpeed.getTextTrim().length() > 0) {
                record.setAvgSpeed(Integer.parseInt(avgSpeed.getTextTrim()));
            }

            Element sumHeight = root.element("sumHeight");
            if (sumHeight.getTextTrim().length() > 0)
                record.setSumHeight(Integer.parseInt(sumHeight.getTextTrim()));

            Element sumHeightDistance = root.element("sumHeightDistance");
            if (sumHeightDistance.getTextTrim().length() > 0)
                record.setSumHeightDistance(Long.parseLong(sumHeightDistance.getTextTrim()));

            Element sumHeightTime = root.element("sumHeightTime");
            // Only sumHeightTime is checked for null; each other element is assumed present, and a
            // missing one throws a NullPointerException that ends parsing early.
            if (sumHeightTime != null && sumHeightTime.getTextTrim().length() > 0){
                record.setSumHeightTime(Long.parseLong(sumHeightTime.getTextTrim()));
            }

            Element calories = root.element("calories");
            if (calories.getTextTrim().length() > 0) {
                record.setCalories(Integer.parseInt(calories.getTextTrim()));
            }
            Element score = root.element("score");
            if (score.getTextTrim().length() > 0) {
                record.setScore(Integer.parseInt(score.getTextTrim()));
            }

            // 读取end
            Element end = root.element("end");
            // The end fields have no fallback values, and the end height is not read.
            if (end.elementTextTrim("lat").length() > 0)
                record.setEndLat(Float.parseFloat(end.elementTextTrim("lat")));
            if (end.elementTextTrim("lng").length() > 0)
                record.setEndLng(Float.parseFloat(end.elementTextTrim("lng")));
            if (end.elementTextTrim("time").length() > 0)
                record.setEndTime(Long.parseLong(end.elementTextTrim("time")));

            Element close = root.element("close");
            String closeStr = close.getTextTrim();

            Element trackElm = root.element("track");
            root.element("track-extend");
            String trackFileName=getTrackFileNameByRecordFileName(recordFileName,false);
            String extendTrackFileName=getTrackFileNameByRecordFileName(recordFileName,true);

            // An empty close element means writeEndInfo never ran with isExit true, so the track
            // element holds no points and the track file is the source.
            if (closeStr.length() == 0) {
                //意外退出才需要读取track文件，正常退出的轨迹记录已经存在于 trackElm 中了
                File trackFile=new File(trackFileName);
                String trackText="";
                if(trackFile.exists()){
                    try {
                        trackText= FileUtil.readTextFile(trackFile);
                    } catch (IOException e) {
                        // A failed track read disables the rewrite, so the track files are not
                        // deleted and the close element is not set over incomplete data.
                        needRewrite = false;
                        LogUtil.e(TAG, "read track file failed");
                    }
                }
                trackElm.setText(trackText);

                File extendFile = new File(extendTrackFileName);
                if (trackFile.exists()) {
                    try {
                        FileUtil.readTextFile(extendFile);
                    } catch (IOException e1) {
                        //ignore
                    }
                }
                if (!needRewrite) {
                    //不需要重写本地文件
                } else {
                    //需要重写读取的数据到文件，并且删除原本track和track-extend文件
                    // 设置关闭标志位
                    closeStr = String.valueOf(record.getStartTime() + record.getDistance() + record.getScore());
                    close.setText(closeStr);
                    // The file is saved with the track text before the side files are deleted, so
                    // the points live in the XML once the track files are gone.
                    Doc2Local(doc, file);
                    FileUtil.deleteFileByPath(trackFileName);
                    FileUtil.deleteFileByPath(extendTrackFileName);
                }
            }

            // An empty close string, when no rewrite happened, gives a check tag of 0.
            record.setCheckTag(closeStr.isEmpty()?0:Long.parseLong(closeStr));
            // Trimmed element text is used, so the returned track is the track element's text or,
            // for an unclosed record, the track file's contents.
            if(trackElm!=null){
                String trackTxt=trackElm.getTextTrim();
                record.setTrack(trackTxt);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "解析xml文件异常:", e);
        }
        return record;
    }


    /**
     * replace changes every occurrence, including any in directory names. A path containing
     * neither "sportRecord" nor "xml" comes back unchanged, so the track name would equal the
     * record name.
     */
    public static String getTrackFileNameByRecordFileName(String recFileName,boolean isExtendTrack) {
        if(isExtendTrack){
            return recFileName.replace("sportRecord", "track-extend").replace("xml", "trk");
        }else {
            return recFileName.replace("sportRecord", "track").replace("xml", "trk");
        }
    }


    /**
     * Lists files whose names contain "sportRecord"; an unreadable or missing directory gives an
     * empty list instead of null.
     */
    public static List<File> getLogFiles(String filePath) {
        File fileRoot = new File(filePath);
        File[] files=fileRoot.listFiles(new java.io.FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if(name.contains("sportRecord")){
                    return true;
                }else return false;
            }
        });
        // The list is fixed-size, so callers cannot add or remove elements.
        return Arrays.asList(files != null ? files : new File[0]);
    }

    public String getRecordFileName() {
        return recordFileName;
    }

    public String getRecordId() {
        return recordId;
    }

    /**
     * 清除fileRootPath目录下所有sportRecord日志文件
     * @param fileRootPath 骑行日志所在目录
     */
    public static void ClearLogs(String fileRootPath){
        // Deletes only names containing "sportRecord", so the matching track files stay in the
        // directory.
        File fileRoot = new File(fileRootPath);
        File[] files=fileRoot.listFiles(new java.io.FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if(name.contains("sportRecord")){
                    return true;
                }else return false;
            }
        });
        if (files == null) {
            return;
        }
        for (File f: files){
            if(f.exists()){
                f.delete();
            }
        }
    }

    /**
     * Deletes the record file and its main track file and logs whether each delete succeeded; a
     * missing file is skipped silently.
     */
    public static void deleteRecordFile(String recordFileName) {
        File targetRecordFile = new File(recordFileName);
        if (targetRecordFile.exists()) {
            boolean deleteOK = targetRecordFile.delete();
            LogUtil.e(TAG, "file is delete " + deleteOK);
        }
        File targetRideFile = new File(getTrackFileNameByRecordFileName(recordFileName, false));
        if (targetRideFile.exists()) {
            boolean deleteOK = targetRideFile.delete();
            LogUtil.e(TAG, "trackFile is delete " + deleteOK);
        }
    }
    /**
     * 删除规定时间窗口之外的本地文件（包括record文件和track文件）
     * @param fileRootPath 骑行日志所在文件夹
     */
    public static void removeExpiredLog(String fileRootPath) {
        // Covers every file in the directory whatever its name, non-recursively. The window is
        // 518,400,000 ms, and File.delete does not remove non-empty subdirectories.
        File fileRoot = new File(fileRootPath);
        File[] files = fileRoot.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Example: a file last modified 7 days ago is 604,800,000 ms old, which exceeds
                // the window, so it is deleted.
                if (System.currentTimeMillis() - files[i].lastModified() > EXPIRED_TIME_WINDOW) {
                    LogUtil.i(TAG, "clear file:" + files[i].getName());
                    files[i].delete();
                }
            }
        }
    }

}
