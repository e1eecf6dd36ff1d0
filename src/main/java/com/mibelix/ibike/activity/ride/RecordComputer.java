/*
 * Turns a ride's raw inputs into running totals and writes them through a SportRecord. There are
 * three input paths: computeRecord takes phone location fixes, computeRecordWithCadenceInfo takes
 * cadence-sensor packets, and computeRecordForIgps takes device fixes that carry their own speed,
 * distance and temperature. Each path accumulates distance and moving time and collects altitude
 * samples, which computeRamp or computeRampbb10 fold into climb totals. On their own schedules the
 * paths write track points, kilometre paces and a summary, with score and calories from
 * computeScore. startRecord or recoverRecord creates the SportRecord these writes go to;
 * pauseRecord, resumeRecord and stopRecord or stopRecordBB10 bracket the session.
 */
package com.mibelix.ibike.activity.ride;

import android.location.Location;
import android.location.LocationManager;

import com.mibelix.ibike.entity.Record;
import com.mibelix.ibike.mgr.LocLogFile;
import com.mibelix.ibike.mgr.SportRecord;
import com.mibelix.ibike.service.BLKBlueTooth.BLKBlueToothCadenceInfo;
import com.mibelix.ibike.util.GPSLocation;
import com.mibelix.ibike.util.LineCoefficient;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.Ylog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecordComputer {
	int mSampleTimes = 1;
	/**
	 * Seconds between summary writes; isRecordTime compares it against fix timestamps, while
	 * computeRecordWithCadenceInfo compares it against moving duration.
	 */
	int mWriteTimes = 30;//30s记录一次
	/**
	 * Overwritten by setRunningMode (10 or 30 seconds) and handed to each new SportRecord.
	 */
	int mWriteTrackTimes = 60;//轨迹记录间隔（单位：秒）
	/**
	 * Seconds of fix time between speed computations; it also divides OverDeltaSpeed, so 5 gives
	 * an acceleration limit of 1.0 m/s per second.
	 */
	int mSpeedTimes = 5;
	int mMaxSpeedTimes=10;
	/**
	 * Best (lowest) seconds per kilometre so far; sessions start it at 9999 so any real pace
	 * replaces it.
	 */
	int mMaxPace = 1000;
	/**
	 * Total distance and wall-clock millis at the last kilometre marker, from which the next pace
	 * is measured.
	 */
	double mLastPaceDistance = 0;
	long mLastPaceDistanceTime = 0;
	/**
	 * Both ramp intervals are compared against moving duration, not wall-clock time.
	 */
	static final long computeRampTime=60;//检查是否上坡的时间间隔（单位：秒）
	static final long computeRampTimeBB10=30;//检查是否上坡的时间间隔（单位：秒）

	static final long computeRampOverHeight=30;
	
		/**
		 * These reference fixes are updated in place with set(), so each field keeps the same
		 * Location instance for the whole session.
		 */
		Location lastRecordLocation = new Location(LocationManager.GPS_PROVIDER);//上次记录时的坐标
		Location lastWriteTrackLocation = new Location(LocationManager.GPS_PROVIDER);//上次记录轨迹时的坐标
		Location lastSpeedLocation=new Location(LocationManager.GPS_PROVIDER);//上次计算速度时的位置	
		private Location lastLocation = new Location(LocationManager.GPS_PROVIDER);//上次位置
		/**
		 * Altitude samples gathered since the last ramp computation; after each computation it
		 * holds one copy of the new reference point.
		 */
		List<Location> rampPoints = new ArrayList<Location>();//计算坡度用的采样点
		private Location lastRampLocation = new Location(LocationManager.GPS_PROVIDER);//上次计算坡度时的位置
		/**
		 * Null until the first fix of a session or a recovered record sets it.
		 */
		private Location startLocation = null;//起点位置
		private double mCurrentSpeed = 0;
		private double totalDistance = 0;
		/**
		 * Climb totals in metres, metres and seconds; they count only slices that pass the rise
		 * and gradient filter in computeRamp.
		 */
		private double RampDistance = 0;
		private double RampHeight = 0;
		private double RampTime = 0;
		/**
		 * Stored in m/s; writeSportRecordEnd multiplies it by 3600 and recoverRecord divides the
		 * stored value by 3600.
		 */
		double mMaxSpeed = 0;
		double mMaxHeight = 0;//记录最大海拔
		private long totalScore = 0;
		private double totalEnergy = 0;
		private double totalSportDuration = 0;//s

		/**
		 * Measured on the moving-duration clock, so paused time does not bring the next track
		 * point closer.
		 */
		long lastWriteTrackTime = 0; //上次写入轨迹的时间（单位：秒）
		double lastWriteTrackDistance = 0; //上次写入轨迹时的距离
		long lastRecordTime=0;//上次记录骑行记录时的时间（单位：秒）

		double  lastRampTime = 0;//上次记录坡度时的时间（单位：秒）
		double lastSpeed = 0;//上次计算出来的速度（m/s)
		/**
		 * Baseline for computeRecord's jump filter; a rejected fix raises it so that a sustained
		 * higher speed is eventually accepted.
		 */
		double lastTestSpeed=0;//上次测试的速度用以判断速度是否是异常的
		int recordMode = 0;
		private boolean isRecordingStart;//是否正在记录骑行
		private long startTime=0L;
		private long lastComputerTime=0;

		/**
		 * Grows with slice distance while moving; computeRamp uses it as the run of a slope and
		 * then zeroes it.
		 */
		double deltaRampDistance = 0;//与上次计算坡度后所运动的距离
		double deltaSpeedDistance = 0;//与上次计算速度后所运动的距离
		/**
		 * Fix time that was spent paused or slow since the last ramp computation, subtracted from
		 * the slope's time.
		 */
		double rampPauseDuration = 0;//上次计算坡度后的暂停时间
		public SportRecord sportRecord = null;
		LocLogFile locLogFile = null;
		/**
		 * The opposite sentinels let the first reading replace both max and min; only
		 * computeRecordForIgps updates these.
		 */
		private int maxTemperature = -100;
		private int minTemperature = 100;
		private int avgTemperature = -100;
		private long temperatureSum = 0;
		private int temperatureCount = 0;
		private int isPausing=0;//当前是否在暂停状态，0：运动状态，1：速度过低或GPS不可用，2：暂停记录
		/**
		 * -1 means no reading has arrived in this session.
		 */
		int cadence=-1;
		int heartRate=-1;
		private boolean hasStartLocation;
		/**
		 * Distance thresholds in kilometres; getDifficultyDistanceIndex returns the bucket a value
		 * falls in.
		 */
		static int[] difficultyDistanceIndex = new int[] {0, 20, 50, 100, 140, 180};
		/**
		 * Climb thresholds in kilometres, bucketed the same way by getDifficultyRampleIndex.
		 */
		static int[] difficultyRampleIndex = new int[] {0, 5, 10, 20, 30, 50};
		/**
		 * Indexed as [distance bucket][climb bucket].
		 */
		static double[][] difficultyTable = {
				{0, 0, 0.1, 0.2, 0.3, 0.4, 0.5},
				{0, 0.1, 0.2, 0.3,0.4, 0.5, 0.6},
				{0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7},
				{0.2, 0.3,0.4, 0.5,0.6,0.7, 0.8},
				{0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9},
				{0.4, 0.5, 0.6, 0.7, 0.8, 0.9, 1.0},
				{0.5, 0.6, 0.7,0.8, 0.9, 1.0, 1.1}
		};	
			/**
			 * Slices slower than this count as stopped: they add no distance or moving time.
			 */
			static final double PauseSpeed = 1.0;//m/s
			static final double OverDeltaSpeed = 5.0;//两次位置计算的速度的差不能大于此值
			static final double OverSpeed=20.0;//允许的最大速度,m/s
			
			static final double OverTestSpeed=3.0;//前后两次速度差不能大于3m/s
			 synchronized public boolean getIsStart() {
			  return isRecordingStart;
			 }

			 synchronized  public double getMCurrentSpeed() {
			  return mCurrentSpeed;
			 }

			 synchronized  public double getTotalDistance() {
			  return totalDistance;
			 }

			 synchronized public double getRampDistance() {
			  return RampDistance;
			 }

			 synchronized public double getRampHeight() {
			  return RampHeight;
			 }

			 synchronized public double getRampTime() {
			  return RampTime;
			 }

			 synchronized public long getTotalScore() {
			  return totalScore;
			 }

			 synchronized public double getTotalEnergy() {
			  return totalEnergy;
			 }

			 synchronized public int getIsPausing(){
				 return isPausing;
			 }
			 synchronized public double getTotalSportDuration()
			 {
				 return totalSportDuration;
			 }

			 synchronized public double getLastSpeed()
			 {
			 	return lastSpeed;
			 }
			 
			 synchronized public void setLastSpeed(double last)
			 {
				 lastSpeed=last;
			 }
			 synchronized public double getDeltaRampDistance()
			 {
				 return deltaRampDistance;
			 }
			 synchronized public void setDeltaRampDistance(double deltaRampDistance)
			 {
				 this.deltaRampDistance=deltaRampDistance;
			 }
			 synchronized public double getDeltaSpeedDistance()
			 {
				 return deltaSpeedDistance;
			 }
			 synchronized public void setDeltaSpeedDistance(double deltaSpeedDistance)
			 {
				 this.deltaSpeedDistance=deltaSpeedDistance;
			 }
			 synchronized public double getRampPauseDuration()
			 {
				 return rampPauseDuration;
			 }
			 synchronized public void setRampPauseDuration(double rampPauseDuration)
			 {
				 this.rampPauseDuration=rampPauseDuration;
			 }
			 synchronized  public void setTotalSportDuration(double totalSportDuration) {
				  this.totalSportDuration = totalSportDuration;
				 }
			 synchronized  public void setIsRecordingStart(boolean isStart)
			 {
				 this.isRecordingStart=isStart;
			 }
			 synchronized  public void setMCurrentSpeed(double currentSpeed) {
			  mCurrentSpeed = currentSpeed;
			 }

			 synchronized  public void setTotalDistance(double totalDistance) {
			  this.totalDistance = totalDistance;
			 }

			 synchronized public void setRampDistance(double rampDistance) {
			  RampDistance = rampDistance;
			 }

			 synchronized public void setRampHeight(double rampHeight) {
			  RampHeight = rampHeight;
			 }

			 synchronized public void setRampTime(double rampTime) {
			  RampTime = rampTime;
			 }

			 synchronized public void setTotalScore(long totalScore) {
			  this.totalScore = totalScore;
			 }

			 synchronized public void setTotalEnergy(double totalEnergy) {
			  this.totalEnergy = totalEnergy;
			 }

			 synchronized public void setIsPausing(int isPausing)
			 {
				 this.isPausing=isPausing;
			 }
			 
			 /**
			  * The 60 kg default is kept when the constructor gets a weight of zero or less; both
			  * values scale the calorie estimate.
			  */
			 double weight = 60.0;
			 double genderParam = 0.97;
			 /**
			  * uGender must be non-null because equals is called on it; "0" selects 0.97, and any
			  * other value selects 0.89.
			  */
			 public RecordComputer(int runningMode, double uWeight, String uGender) {
			  if (uWeight > 0) {
			   weight = uWeight;
			  }
			  if (uGender.equals("0")) {
			   genderParam = 0.97;
			  } else {
			   genderParam = 0.89;
			  }
			  setRunningMode(runningMode);
			 }

			 //设置运行模式，模式1时轨迹间隔10秒，否则30秒
			 public void setRunningMode(int runningMode) {
			  // Mode 1 writes a track point every 10 seconds of moving time; every other mode
			  // writes one every 30.
			  if (runningMode == 1) {
			   mSampleTimes = 1;
			   mSpeedTimes = 5;
			   mWriteTrackTimes = 10;
			  } else {
			   mSampleTimes = 5;
			   mSpeedTimes = 5;
			   mWriteTrackTimes = 30;
			  }
			 }

			 public void setRecordMode(int recordMode) {
			  this.recordMode = recordMode;
			 }
			 /**
			  * Location times are in milliseconds, so the 30-second interval is scaled by 1000.
			  */
			 public boolean isRecordTime( Location location )
			 {
				 return location.getTime()-lastRecordLocation.getTime() >= mWriteTimes * 1000;
			 }
			 /**
			  * Uses moving duration, so time spent stopped does not trigger a track write.
			  */
			 public boolean isWriteTrackTime()
			 {
				 return totalSportDuration-lastWriteTrackTime >= mWriteTrackTimes;
			 }
			 public boolean isSpeedTime( Location location)
			 {
				 return location.getTime()-lastSpeedLocation.getTime() >= mSpeedTimes * 1000;
			 }
			 /**
			  * True once 60 seconds of moving time have passed since the last ramp computation.
			  */
			 public boolean isRampTime()
			 {
				 return ( getTotalSportDuration() - lastRampTime >= (double)computeRampTime );
			 }
			 /**
			  * Same test with the 30-second window used by the device path.
			  */
			 public boolean isRampTimeBB10(){return  ( getTotalSportDuration() - lastRampTime >= (double)computeRampTimeBB10 );}
			 
			 synchronized public Location getLastLocation(){
				 return GPSLocation.getGpsLocation(lastLocation);
			 }
			 /**
			  * Only acts while recording: it zeroes the displayed speed and sets pause state 1,
			  * leaving distance and duration untouched.
			  */
			 synchronized public void onGpsDisable() {
			  if( getIsStart() ){
			   setMCurrentSpeed(0);
			   setIsPausing(1);
			  }
			 }

			 public int getCadence() {
			  return cadence;
			 }

			 public void setCadence(int cadence) {
			  this.cadence = cadence;
			 }

			 public int getHeartRate() {
			  return heartRate;
			 }

			 public void setHeartRate(int heartRate) {
			  this.heartRate = heartRate;
			 }

				/**
				 * Sensor-driven path: speed, distance and duration come from the packet, and the
				 * optional location feeds only the start point, ramp samples, track position and
				 * max altitude.
				 */
				synchronized public void computeRecordWithCadenceInfo(BLKBlueToothCadenceInfo cadenceInfo,
						Location location, int hr) {
					// A null packet is ignored entirely, including the heart rate passed with it.
					if (cadenceInfo == null) {
						return;
					}
					// A heart rate of zero or less keeps the previous reading.
					if(hr > 0){
						setHeartRate(hr);
					}
					setCadence((int) cadenceInfo.getCadence());

					// The first packet of a session starts recording, using the packet's own
					// timestamp.
					if (!getIsStart()) {
						setIsRecordingStart(true);
						sportRecord.writeStart(cadenceInfo.getTimeStamp());

					}
					if (location != null) {
						if (lastLocation == null) {
							lastLocation = location;
						}
						// The start location is written once per session; initRecordParams clears
						// the flag.
						if (!hasStartLocation) {
							hasStartLocation = true;

							sportRecord.writeStartLocation(GPSLocation
									.getGpsLocation(location));
						}
					}

					setMCurrentSpeed(cadenceInfo.getSpeed());

					// Only packets faster than 1 m/s add distance and duration, so distance
					// covered while crawling is dropped.
					if (getMCurrentSpeed() > PauseSpeed) {
						setTotalDistance(getTotalDistance()
								+ cadenceInfo.getDistance());
						setTotalSportDuration(getTotalSportDuration()
								+ cadenceInfo.getDuration());
						setIsPausing(0);// 没有暂停
					} else {
						setIsPausing(1);// 暂停
					}

					if (cadenceInfo.getSpeed() > mMaxSpeed) {
						mMaxSpeed = cadenceInfo.getSpeed();
					}

					// Each time the total passes 1000 m beyond the last marker, the wall-clock
					// seconds since that marker are written as a pace. For example, reaching 1003
					// m 240000 ms after the marker writes 240 and moves the marker to 1003 m
					// rather than to 1000 m.
					if (getTotalDistance() - mLastPaceDistance > 1000) {
						long nowTime = System.currentTimeMillis();
						int curPace = (int) (nowTime - mLastPaceDistanceTime) / 1000;

						sportRecord.writePace(curPace);
						if (curPace < mMaxPace && curPace > 0) {
							mMaxPace = curPace;
						}
						mLastPaceDistanceTime = nowTime;
						mLastPaceDistance = getTotalDistance();
					}

					// 坡度信息
					if (location != null) {
						// When the ramp window is due, the samples are folded and this location is
						// not added; computeRamp reseeds the list with the new reference point.
						if (isRampTime()) {
							computeRamp(location);
							lastRampTime = getTotalSportDuration();
						} else {
							rampPoints.add(location);
						}
						lastLocation.set(location);

						if (location.getAltitude() > mMaxHeight) {
							mMaxHeight = location.getAltitude();
						}
					}

					// 轨迹信息
					if (totalSportDuration - lastWriteTrackTime > mWriteTrackTimes) {

						// The guard above keeps the divisor positive; multiplying m/s by 3600
						// gives metres per hour, so 150 m over 30 s gives 18000.
						double trackSpeed = (getTotalDistance() - lastWriteTrackDistance)
								/ (totalSportDuration - lastWriteTrackTime);

						int trackSpeedZ = (int) (3600.0 * trackSpeed);

						sportRecord.writeTrack(
								GPSLocation.getGpsLocation(location),
								(long) totalSportDuration, trackSpeedZ, heartRate, cadence);

						lastWriteTrackTime = (long) getTotalSportDuration();
						lastWriteTrackDistance = getTotalDistance();
					}

					// The summary cadence runs on moving time here, unlike isRecordTime, which
					// uses fix time.
					long nowRecordTime = (long) getTotalSportDuration();
					if (nowRecordTime - lastRecordTime >= mWriteTimes) {// 降低记录频率
						lastRecordTime = nowRecordTime;
						computeScore(false);
						writeSportRecordEnd(location, false);
					}
				}

		/**
		 * The reference altitude is compared with the trimmed mean of the samples, the rise is
		 * divided by the moving distance since the last computation, and the time is the fix gap
		 * minus paused time. A slice counts only if it rises, rises no more than 45 m, and has a
		 * gradient above 0.015 and at most 0.19. For example, samples 100, 102, 104, 106 and 200
		 * average to 104; against a reference of 98 over 300 m that is a rise of 6 m and a
		 * gradient of 0.02, so it counts.
		 */
		synchronized private void computeRamp(Location location) {
		  
		  double avgAlt1 = avgWithoutMaxMinFromList(rampPoints);//普通平均值
		  double deltaAlt = avgAlt1 - lastRampLocation.getAltitude();
		  double deltaSliceDistance = getDeltaRampDistance();
		  setDeltaRampDistance(0);
		  double degree = 0;
		  if (deltaSliceDistance > 0) {
		   degree = deltaAlt / deltaSliceDistance;
		  } 
		  // Location times are milliseconds; dividing by 1000.0 gives seconds.
		  double deltaSliceTime = (location.getTime() - lastRampLocation.getTime()) / 1000.0;
		  deltaSliceTime = deltaSliceTime -getRampPauseDuration();

		  if (deltaAlt > 0 && deltaSliceTime > 0) {
			   if (deltaAlt <= 45) { // 滤只上坡的高程
				   if (degree>0.015 && degree<=0.19)
				   {
					   setRampHeight(getRampHeight()+deltaAlt);
					    setRampDistance(getRampDistance()+deltaSliceDistance);
					    setRampTime(getRampTime()+deltaSliceTime);
					   }
			   }
		  }
		  // The new reference keeps the smoothed altitude rather than the raw one, so the next
		  // slice starts from the averaged height.
		  lastRampLocation.set(location);
		  lastRampLocation.setAltitude(avgAlt1);
		  // A separate copy, so later set() calls on lastRampLocation do not change the list
		  // entry.
		  Location newLocation = new Location(lastRampLocation);
		  rampPoints.clear();
		  rampPoints.add(newLocation);
		  
		  // The pause time just subtracted belonged to this slice and is cleared for the next one.
		  setRampPauseDuration(0);
		
		 }
		
	/**
	 * Same filter as computeRamp, but the altitude is the value LineCoefficient returns for the
	 * samples, a rise over 45 m is logged, and the new reference keeps the fix's own altitude.
	 */
	synchronized private void computeRampbb10(Location location) {
		double avgAlt1 = getLinedHeight(rampPoints);//回归曲线取值
		double deltaAlt = avgAlt1 - lastRampLocation.getAltitude();
		double deltaSliceDistance = getDeltaRampDistance();
		setDeltaRampDistance(0);
		double degree = 0;
		if (deltaSliceDistance > 0) {
			degree = deltaAlt / deltaSliceDistance;
		}
		double deltaSliceTime = (location.getTime() - lastRampLocation.getTime()) / 1000.0;
		deltaSliceTime = deltaSliceTime -getRampPauseDuration();

		if (deltaAlt > 0 && deltaSliceTime > 0) {
			if (deltaAlt <= 45) { // 滤只上坡的高程
				if (degree>0.015 && degree<=0.19)
				{
					setRampHeight(getRampHeight()+deltaAlt);
					setRampDistance(getRampDistance()+deltaSliceDistance);
					setRampTime(getRampTime()+deltaSliceTime);
				}
			}
			else
				Ylog.e("TAG","deltaHeight=" + deltaAlt);
		}
		lastRampLocation.set(location);
		Location newLocation = new Location(lastRampLocation);
		rampPoints.clear();
		rampPoints.add(newLocation);
		
		setRampPauseDuration(0);
	}

		 // **********************************************compute score
		 synchronized private   void computeScore(boolean isBB10) {
			 // Difficulty is 0.5·km/200 + 0.5·climb/3000, capped at 0.9; 30 km with 400 m of climb
			 // gives 0.075 + 0.067 = 0.142.
			 long useTime = (long)getTotalSportDuration();
			 
			 double diffi = (0.5 * totalDistance / 1000.0) / 200 + 0.5 * getRampHeight() / 3000;
			 if (diffi > 0.9) {
			  diffi = 0.9;
			 }
			 double planSpeed = 0;
			 double rampSpeed = 0;
			 double planDistance = getTotalDistance() - getRampDistance();
			 long planTime = useTime - Math.round((getRampTime()));
			 if (planTime > 0) {
			  planSpeed = planDistance / planTime * 3.6;
			 }
			 if (getRampTime() > 0) {
			  rampSpeed = getRampDistance() / getRampTime() * 3.6;
			 }
			 // Wall-clock time since start minus moving time; only a pause over four hours that
			 // also exceeds the moving time shrinks the difficulty, by that ratio.
			 long pauseTime = getDuration() - useTime;
			 if (useTime > 0) {
			  double pauseRate = pauseTime * 1.0 / (useTime * 1.0);
			  if (pauseTime > 4 * 60 * 60 && pauseRate > 1.0) {
			   diffi = diffi / pauseRate;
			  }
			 }

			 if (useTime > 0) {
				 double rampRate=0;
				 if(isBB10)
				 {
					 if(RampDistance>0) {
						 rampRate = getRampHeight()/RampDistance;
					 }
				 }else{
					 // Outside the device path, a 0.02 baseline is taken off the climb gradient,
					 // so gentle climbs add little to score2.
					 rampRate = RampDistance > 0 ? (getRampHeight() / RampDistance - 0.02) : 0;
				 }

			  // Kilometres times average km/h, divided by 23; 30000 m in 3600 s gives 30·30/23 ≈
			  // 39.1.
			  double score1 = (totalDistance / 1000.0 * (totalDistance * 3.6 / useTime)) / 23.0;
			  double climbSpeed = (getRampTime() > 0) ? (3600.0 * getRampHeight() / getRampTime()) : 0;
			  if (climbSpeed > 1000) {
			   climbSpeed = 1000;
			  }
			  // The first 100 m of climb earn nothing. For example, 400 m over 8000 m of ramp
			  // (rate 0.05 − 0.02) in 3600 s (400 m/h) gives 300·0.03·0.8 = 7.2; with the figures
			  // above the score is 2·1.142·46.3 ≈ 106.
			  double score2 = (getRampHeight() - 100) * rampRate * (climbSpeed / 500);
			  if (score2 < 0) {
			   score2 = 0;
			  }
			  double score = 2 * (1 + diffi) * (score1 + score2);
			  long tscore = Math.round(score);
			  setTotalScore(tscore);

			 } else {
			  setTotalScore(0);
			 }
			 double cal = 0;
			 if( useTime>0 ){
			 	// Reduces to km/h ÷ 10 · 0.08 · genderParam · kg · minutes; 30 km/h for 60 minutes
			 	// at 60 kg and 0.97 gives about 838.
			 	cal = 3.6 * (getTotalDistance() / useTime)  / 10.0 * 0.08 * genderParam * weight * useTime / 60;
			 }else{
			 	// With no moving time this evaluates to 0.
			 	cal = 3.6 * ( 0 / 1 )  / 10.0 * 0.08 * genderParam * weight * useTime / 60;
			 }
			 setTotalEnergy(cal);

			}

			 /**
			  * Same score and calorie formulas as above, with pause time measured to endRecordTime
			  * and no 0.02 baseline on the climb gradient.
			  */
			 private  synchronized void computeScore(long endRecordTime) {
				 
				 long useTime = (long)getTotalSportDuration();
				 
				 double diffi = (0.5 * totalDistance / 1000.0) / 200 + 0.5 * getRampHeight() / 3000;
				 if (diffi > 0.9) {
				  diffi = 0.9;
				 }
				 
				 long pauseTime = getDuration(endRecordTime) - useTime;
				 if (useTime > 0) {
				  double pauseRate = pauseTime * 1.0 / (useTime * 1.0);
				  if (pauseTime > 4 * 60 * 60 && pauseRate > 1.0) {
				   diffi = diffi / pauseRate;
				  }
				 }

				 if (useTime > 0) {
					 double rampRate=0;
					
					 rampRate = RampDistance > 0 ? (getRampHeight() / RampDistance ) : 0;
					
				  double score1 = (totalDistance / 1000.0 * (totalDistance * 3.6 / useTime)) / 23.0;
				  double climbSpeed = (getRampTime() > 0) ? (3600.0 * getRampHeight() / getRampTime()) : 0;
				  if (climbSpeed > 1000) {
				   climbSpeed = 1000;
				  }
				  double score2 = (getRampHeight() - 100) * rampRate * (climbSpeed / 500);
				  if (score2 < 0) {
				   score2 = 0;
				  }
				  double score = 2 * (1 + diffi) * (score1 + score2);
				  long tscore = Math.round(score);
				  setTotalScore(tscore);

				 } else {
				  setTotalScore(0);
				 }
				 double cal = 0;
				 if( useTime>0 ){
				 	cal = 3.6 * (getTotalDistance() / useTime)  / 10.0 * 0.08 * genderParam * weight * useTime / 60;
				 }else{
				 	cal = 3.6 * ( 0 / 1 )  / 10.0 * 0.08 * genderParam * weight * useTime / 60;
				 }
				 setTotalEnergy(cal);

				}

		 /**
		  * Returns 0 for an empty list and a plain mean for one or two samples. From three samples
		  * up, it drops one highest and one lowest value, even when either is duplicated.
		  */
		 private double avgWithoutMaxMinFromList(List < Location > list) {
		   if (list.size() == 0) {
		    return 0;
		   }
		   double alt = 0;
		   double max = -Double.MAX_VALUE;
		   double min = Double.MAX_VALUE;
		   Iterator < Location > iterator = list.iterator();
		   while (iterator.hasNext()) {
		    Location l = iterator.next();
		    Double p = l.getAltitude();
		    alt += p;
		    if (p > max) {
		     max = p;
		    }
		    if (p < min) {
		     min = p;
		    }
		   }
		   if (list.size() >= 3) {
		    return (alt - max - min) / (list.size() - 2);
		   } else {
		    return alt / list.size();
		   }
		  }
				 
			 /**
			  * Phone-GPS path; heart rate is taken before the null check, so it is stored even
			  * when the fix is dropped.
			  */
			 synchronized public  void computeRecord(Location nowLoc, int hr) {

				 	if(hr > 0){
						setHeartRate(hr);
					}
					
					if(nowLoc == null){
						Ylog.e("RecrodComputer", "location==null");
						return ;
					}
					
			  // The first fix seeds every reference location, writes the start record and stamps
			  // the start location.
			  if ( !getIsStart())
			  {
				  
				  lastLocation.set(nowLoc);
				  lastSpeedLocation.set(nowLoc);
				  lastRampLocation.set(nowLoc);
				  lastRecordLocation.set(nowLoc);
				  lastWriteTrackLocation.set(nowLoc);
				  lastComputerTime=System.currentTimeMillis();
				  sportRecord.writeStart(GPSLocation.getGpsLocation(nowLoc));	
				  startLocation=new Location(LocationManager.GPS_PROVIDER);
				  startLocation.set(GPSLocation.getGpsLocation(nowLoc));	
				  setIsRecordingStart(true);	
			  }
			  long nowTime=System.currentTimeMillis();
			  // If more than a minute of wall-clock time has passed since the previous call, this
			  // fix only resets the clock and is dropped, and lastLocation keeps the older fix.
			  if( nowTime-lastComputerTime>60*1000)
			  {
				  lastComputerTime=nowTime;
				  return;
			  }
			  lastComputerTime=nowTime;
			   double d1 = DistanceBetween(nowLoc, lastLocation);
			   double deltaTime = (nowLoc.getTime()-lastLocation.getTime())/1000.0;
			   // A duplicate or out-of-order fix is dropped.
			   if ( deltaTime<=0 )//时间差小于等于0，异常
			    return ;
			   double tempD=d1/deltaTime;//m/s
			   // A jump above 20 m/s, or more than 3 m/s above the baseline, is rejected. A jump
			   // raises the baseline to its speed plus 3; for example, with a baseline of 5, a
			   // jump to 9 is rejected and the baseline becomes 12, so a following 10 is accepted.
			   // lastLocation is kept, so the next fix measures from the last accepted one.
			   if(tempD>OverSpeed || tempD-lastTestSpeed>OverTestSpeed)
			   {
				   if(tempD-lastTestSpeed>OverTestSpeed)
					   lastTestSpeed=3.0+tempD;
				   else
					   lastTestSpeed=20.0;
				   return ;
			   }
			   lastTestSpeed=tempD; 

			   //计算距离
				  double tDeltaSpeedDistance= DistanceBetween(nowLoc, lastLocation);
				  // Point-to-point path length accumulated since the last speed computation.
				  setDeltaSpeedDistance(getDeltaSpeedDistance()+tDeltaSpeedDistance);
				  if( isSpeedTime(nowLoc) )
				  {
					  // Each speed slice blends 45% straight-line distance with 55% path length.
					  double percentNow=0.45;//当前距离所占的比例
					  double testDistance= DistanceBetween(nowLoc, lastSpeedLocation);//当前距离
					  double testTimeDuration=getDeltaSpeedDistance();//时间段的距离
					  double percentDiff=0;
					  if(testDistance>0)
						  percentDiff=(testTimeDuration-testDistance)/testDistance;
					  // A path more than 20% longer than the straight line is treated as jitter
					  // and replaced by it. Straight 40 m with path 50 m gives 40; with path 44 m
					  // it gives 18 + 24.2 = 42.2.
					  if(percentDiff>0.2)
						  testTimeDuration=testDistance;
					  double sliceDistance= percentNow*testDistance +(1-percentNow)*testTimeDuration;					  
					  double sliceDeltaTime=(nowLoc.getTime()-lastSpeedLocation.getTime())/1000.0;
					  double speed = 0;
					  if (sliceDeltaTime > 0) {
					   speed = sliceDistance / sliceDeltaTime;//m/s
					  }

					  // In manual pause, the slice time only goes to ramp pause and the method
					  // returns before the speed references and ramp samples move; resumeRecord
					  // later reseeds them.
					  if( getIsPausing()==2 )
					  {
						  setRampPauseDuration(getRampPauseDuration()+sliceDeltaTime);
						  setMCurrentSpeed(0);
						  return ;
					  }

					  if (speed>=PauseSpeed)// 不是停留，继续骑行
					   {
						  // Acceleration against the last slice; with mSpeedTimes 5 the limit is 1
						  // m/s².
						  double deltaSpeed=(speed - getLastSpeed() ) / sliceDeltaTime;
						  double overDeltaSpeed=OverDeltaSpeed / mSpeedTimes;
						  // An implausible slice still counts, but its distance is capped at (last
						  // speed + 5)·time, and the displayed and maximum speeds are left
						  // unchanged. For example, going from 4 to 12 m/s over 5 s gives 1.6 > 1,
						  // so the slice counts 45 m instead of 60.
						  if(deltaSpeed>overDeltaSpeed || speed>OverSpeed)//速度变化率太大，或速度过大-不记录
						  {
							  double valid_speed =getLastSpeed();
							  valid_speed= valid_speed+OverDeltaSpeed;
							  sliceDistance=valid_speed * sliceDeltaTime;
						  }
						  else
						  {
							  if (speed > mMaxSpeed)
								  mMaxSpeed = speed;
							  setMCurrentSpeed(speed);
						  }
							    if (sliceDistance > 0)
							    	setTotalDistance(getTotalDistance()+sliceDistance);
							    if (sliceDeltaTime > 0)
							    	setTotalSportDuration(getTotalSportDuration()+sliceDeltaTime);	
								setIsPausing(0);		
								setDeltaRampDistance( getDeltaRampDistance()+ sliceDistance);
				   }
				   else
				   {
					   // Slow slices add their time to ramp pause and nothing to distance or
					   // moving duration.
					   setRampPauseDuration(getRampPauseDuration()+sliceDeltaTime);
					   setIsPausing(1);
					   double valid_speed = 0;
					   setMCurrentSpeed(valid_speed);
				   }	
					
				     	// Even a capped slice stores its raw speed here when it is 20 m/s or less,
				     	// so in the example above the next slice is compared with 12.
				     	if(speed<=OverSpeed)//只记录正常速度，不计算在内
				     		setLastSpeed(speed);
				     	setDeltaSpeedDistance(0);
				     	lastSpeedLocation.set(nowLoc);    
				     	if (getTotalDistance() - mLastPaceDistance > 1000)
				     	{
				     		long nowp = System.currentTimeMillis();
				     		int curPace = (int)(nowp-mLastPaceDistanceTime)/1000;
				     		sportRecord.writePace(curPace);
				     		if (curPace < mMaxPace && curPace > 0)
				     			mMaxPace = curPace;
				     		mLastPaceDistanceTime = nowp;
				     		mLastPaceDistance = getTotalDistance();
				     	}	
				}  
				   lastLocation.set(nowLoc);//位置信息必须记录，不能存在上次计算速度的位置开始时间
					
					//记录坡度信息,区分上坡与下坡
				   if (isRampTime() && rampPoints.size() > 0)
				   {
					   // Folds samples on the moving-time schedule, and only when at least one
					   // sample exists.
					   computeRamp(nowLoc); // 记录坡度
					   lastRampTime = getTotalSportDuration();
				   } 
				   else
				   {
					   rampPoints.add(nowLoc); 
				   }
				   if(isWriteTrackTime())
				   {
					   // isWriteTrackTime guarantees at least mWriteTrackTimes seconds, so the
					   // divisor is positive.
					   double v = (getTotalDistance() - lastWriteTrackDistance) / (totalSportDuration-lastWriteTrackTime);
					   int nv = (int)(v * 3600);
					   sportRecord.writeTrack(GPSLocation.getGpsLocation(nowLoc), (long)totalSportDuration, nv, heartRate , cadence);
					   lastWriteTrackTime = (long)getTotalSportDuration();
					   lastWriteTrackDistance = getTotalDistance();
				   }
				   // Summary writes here follow fix timestamps, every 30 seconds of fix time.
				   if( isRecordTime(nowLoc) )
					   	RecordMinute(nowLoc,true);
		 }

			 /**
			  * Device path: cspeed and the cumulative cdis overwrite speed and distance. The
			  * location slice logic only feeds moving duration, ramp distance and ramp pause.
			  * Fixes with a non-positive latitude or longitude are dropped.
			  */
			 synchronized public  void computeRecordForIgps(Location nowLoc,long timeStamp, int hr,int cadence,int temperature,float cspeed,double cdis) {

				 if(hr > 0){
					 setHeartRate(hr);
				 }

				 if( nowLoc == null || nowLoc.getLatitude()<=0  || nowLoc.getLongitude()<=0 ){
					 return ;
				 }
				 if( sportRecord == null ){
					 Ylog.e("RecordCompuer", "sportRecord==null,,,,,,,,,,");
					 return ;
				 }

				 if ( !getIsStart())
				 { lastLocation.set(nowLoc);
					 lastSpeedLocation.set(nowLoc);//记录第一个点信息
					 lastRampLocation.set(nowLoc);
					 lastRecordLocation.set(nowLoc);
					 lastWriteTrackLocation.set(nowLoc);
					 lastComputerTime=timeStamp;
					 // The start record uses the device timestamp instead of the wall clock.
					 sportRecord.writeStart(GPSLocation.getGpsLocation(nowLoc),timeStamp);
					 startLocation=new Location(LocationManager.GPS_PROVIDER);
					 startLocation.set(GPSLocation.getGpsLocation(nowLoc));
					 setIsRecordingStart(true);
				 }

				 double d1 = DistanceBetween(nowLoc, lastLocation);
				  // This gap is in milliseconds, unlike the seconds in computeRecord.
				  double deltaTime = (nowLoc.getTime()-lastLocation.getTime());//ms
				  if ( deltaTime<=0 )//时间差小于等于0，异常
				   return ;
				  double tempD=d1/deltaTime;

				 //计算距离
				 double tDeltaSpeedDistance= DistanceBetween(nowLoc, lastLocation);
				 setDeltaSpeedDistance(getDeltaSpeedDistance()+tDeltaSpeedDistance);
				 if( isSpeedTime(nowLoc) )
				 {
					 double percentNow=0.45;//当前距离所占的比例
					 double testDistance= DistanceBetween(nowLoc, lastSpeedLocation);//当前距离
					 double testTimeDuration=getDeltaSpeedDistance();//时间段的距离
					 double percentDiff=0;
					 if(testDistance>0)
						 percentDiff=(testTimeDuration-testDistance)/testDistance;
					 if(percentDiff>0.2)
						 testTimeDuration=testDistance;
					 double sliceDistance= percentNow*testDistance +(1-percentNow)*testTimeDuration;
					 double sliceDeltaTime=(nowLoc.getTime()-lastSpeedLocation.getTime())/1000.0;
					 double speed = 0;
					 if (sliceDeltaTime > 0) {
						 speed = sliceDistance / sliceDeltaTime;//m/s
					 }

					 // Slices longer than 20 seconds count as paused even when fast enough.
					 if (speed>=PauseSpeed && sliceDeltaTime<=20)// 不是停留，继续骑行
					 {
						 double deltaSpeed=(speed - getLastSpeed() ) / sliceDeltaTime;
						 double overDeltaSpeed=OverDeltaSpeed / mSpeedTimes;

						 if(deltaSpeed>overDeltaSpeed || speed>OverSpeed)//速度变化率太大，或速度过大-不记录
						 {
							 double valid_speed =getLastSpeed();
							 valid_speed= valid_speed+OverDeltaSpeed;
							 sliceDistance=valid_speed * sliceDeltaTime;
						 }
						 // The cap only changes the ramp distance; total distance still comes from
						 // cdis below.
						 setTotalSportDuration((getTotalSportDuration())+sliceDeltaTime);

						 setDeltaRampDistance( getDeltaRampDistance()+ sliceDistance);
					 }
					 else
					 {
						 setRampPauseDuration(getRampPauseDuration()+sliceDeltaTime);
					 }

					 if(speed<=OverSpeed)//只记录正常速度，不计算在内
						 setLastSpeed(speed);
					 setDeltaSpeedDistance(0);
					 lastSpeedLocation.set(nowLoc);
				 }

				 {
					float  currentSpeed = cspeed;

					 setMCurrentSpeed(cspeed);
					 setTotalDistance(cdis);
					 if (currentSpeed > mMaxSpeed) {
						 mMaxSpeed = currentSpeed;
					 }
					 lastLocation.set(nowLoc);
					 // Every fix becomes a ramp sample, including the one that triggers a
					 // computation.
					 rampPoints.add(nowLoc);

					 //记录坡度
					 if(isRampTimeBB10() && rampPoints.size() > 0)
					 {
						 // Runs on the 30-second moving-time window.
						 computeRampbb10(nowLoc); // 记录坡度
						 lastRampTime= getTotalSportDuration();
					 }

					 //轨迹信息
					 {
						 double v = (getTotalDistance() - lastWriteTrackDistance) / (totalSportDuration - lastWriteTrackTime);
						 int nv = (int) (3600.0F * cspeed);
						 // A track point is written on every call, with speed as 3600·cspeed.
						 sportRecord.writeTrack(GPSLocation.getGpsLocation(nowLoc), (long) totalSportDuration, nv, heartRate, cadence);
						 lastWriteTrackTime = (long) getTotalSportDuration();
						 lastWriteTrackDistance = getTotalDistance();

						 if (temperature > maxTemperature) {
							 maxTemperature = temperature;
						 }
						 if (temperature < minTemperature) {
							 minTemperature = temperature;
						 }

						 // The mean of the readings so far.
						 temperatureSum += temperature;
						 // Rounded mean of every reading so far; 20, 21 and 21 give 62/3 ≈ 20.67,
						 // written as 21.
						 temperatureCount++;
						 avgTemperature = Math.round((float) temperatureSum / temperatureCount);
					 }
				 }

			 }

			 //记录骑行记录
			 synchronized  public void RecordMinute( Location l , boolean needWriteSport)
			 {
				 // Tracks max altitude, recomputes the score, and makes l the reference for the
				 // next isRecordTime check; the summary is written only when needWriteSport is
				 // true.
				 if (l.getAltitude() > mMaxHeight) {
					 mMaxHeight = l.getAltitude();
					 }
				   if (lastRecordLocation == null) {
				    lastRecordLocation.set(l);
				   }
				   
				   computeScore(false);
				   lastRecordLocation.set(l);
				   if( needWriteSport )
				    writeSportRecordEnd(l, false);
			 }

			 /**
			  * Zero samples give 0, one gives its altitude, and two give their mean; from three
			  * up, the altitudes are passed in list order to LineCoefficient.
			  */
			 public double getLinedHeight(List <Location> locations)
			 {
				 //返回回归后的高程值
				 double v=0;
				 if( locations.size()==0 )
					 v=0;
				 else if(locations.size()==1)
					{
						 v=locations.get(0).getAltitude();
					}
				 else if(locations.size()==2)
					 v=(locations.get(0).getAltitude()+locations.get(1).getAltitude())/2.0;
				 else
				 	{
						 double[] ys=new double[locations.size()];
						 for(int i=0 ; i < locations.size(); i++) {
							 ys[i]=(double)locations.get(i).getAltitude();
						 }

						 v=LineCoefficient.getLineCoefficientValue(ys);
				 	}
				 return v;
			 }
	
		/**
			 * 根据当前点与上次坡度点计算当前坡度
			 * @param currentLocation
			 * @param lastRampLocation
			 * @return double[0]:坡度值， double[1]:距离， double[2]:海拔高度差， double[3]:时间
			 */
			public double[] getRampDegree(Location currentLocation, Location lastRampLocation)
			{
				// All zeros when either location is null; the time slot holds whole seconds
				// truncated toward zero, and a 6 m rise over 200 m gives a gradient of 0.03.
				double[] degree_distance = new double[]{0,0,0,0};
				if( currentLocation!=null && lastRampLocation!=null )
				{
					double distance = DistanceBetween(currentLocation, lastRampLocation);
					double heightDiff = currentLocation.getAltitude()-lastRampLocation.getAltitude();
					double degree = 0;
					if(distance>0)
					 degree = heightDiff / distance;
					long duration=(currentLocation.getTime()-lastRampLocation.getTime())/1000;
					degree_distance = new double[]{degree, distance, heightDiff, duration};
				}
				return degree_distance;
			}
			
			
			/**
			 * Finds the bucket k with threshold[k] ≤ value < threshold[k+1]; values below the
			 * first threshold give 0, and values at or beyond 180 give the last index, 5.
			 */
			public static int getDifficultyDistanceIndex(double totalDistance)
				{
					int d_len = difficultyDistanceIndex.length;
					int dRecord = 0;
					if (totalDistance < difficultyDistanceIndex[0]) {
						dRecord = 0;
					} else {
						for (int k = 0; k < d_len - 1; k ++) {
							if (totalDistance >= difficultyDistanceIndex[k] && totalDistance < difficultyDistanceIndex[k + 1]) {
								dRecord = k;
								break;
							} else if (totalDistance >= difficultyDistanceIndex[d_len - 1]) {
								dRecord = d_len - 1;
								break;
							}
						}
					}
					return dRecord;
				}
				
			public static int getDifficultyRampleIndex(double climbDistances)
				{
					int d_len = difficultyRampleIndex.length;
					int dHeight = 0;
					if (climbDistances < difficultyRampleIndex[0]) {
						dHeight = 0;
					} else {
						for (int k = 0; k < d_len - 1; k ++) {
							if (climbDistances >= difficultyRampleIndex[k] && climbDistances < difficultyRampleIndex[k + 1]) {
								dHeight = k;
								break;
							} else if (climbDistances >= difficultyRampleIndex[d_len - 1]) {
								dHeight = d_len - 1;
								break;
							}
						}
					}
					return dHeight;
				}
				
			/**
			 * Both arguments are in metres and are converted to kilometres first; 60000 and 12000
			 * fall into buckets 2 and 2, which gives 0.3.
			 */
			public static double getDegreeOfdifficulty(double totalDistance, double climbDistances)
				{
					double totalDistances = totalDistance / 1000;
					climbDistances = climbDistances / 1000;

					int dRecord = getDifficultyDistanceIndex(totalDistances);
					int dHeight= getDifficultyRampleIndex(climbDistances);
					return difficultyTable[dRecord][dHeight];
				}
			/**
			 * Recording stays off after the reset, so the next compute call seeds the reference
			 * fixes and writes the start.
			 */
			synchronized public void startRecord(String localRecordId,String recordFileName) {
			 Ylog.i("RecordComputer", "start:"+localRecordId+","+recordFileName);
			 initRecordParams(localRecordId, recordFileName);
			}
			synchronized public void startRecord(String localRecordId,String recordFileName,long startTime){
				Ylog.i("RecordComputer", "start:"+localRecordId+","+recordFileName);
				initRecordParams(localRecordId, recordFileName, startTime);
			}
			/**
			 * Using startTime as the first pace marker makes the first kilometre's pace count from
			 * the session start.
			 */
			private void initRecordParams(String localRecordId,String recordFileName,long startTime) {
			 mMaxPace = 9999;
			 setTotalDistance(0);
			 setTotalSportDuration(0);
			 setRampDistance(0);
			 setRampHeight(0);
			 setRampTime(0);
			 mMaxSpeed = 0;
			 mMaxHeight = 0;
			 setTotalScore(0);
			 setTotalEnergy(0);
			 setIsRecordingStart(false);
			 this.startTime = startTime;
			 mLastPaceDistance = 0;
			 mLastPaceDistanceTime = this.startTime;
			 lastWriteTrackTime = 0;
			 lastWriteTrackDistance = 0;
			 lastRecordTime = 0;
			 lastRampTime = 0;
			 rampPoints.clear();
			 lastTestSpeed=0;
				 lastSpeed = 0;
			 hasStartLocation = false;
			 sportRecord = new SportRecord(localRecordId,recordFileName ,mWriteTrackTimes);
			 cadence = -1;
			 heartRate = -1;       
			}

			private void initRecordParams(String localRecordId,String recordFileName) {
			 mMaxPace = 9999;
			 setTotalDistance(0);
			 setTotalSportDuration(0);
			 setRampDistance(0);
			 setRampHeight(0);
			 setRampTime(0);
			 mMaxSpeed = 0;
			 mMaxHeight = 0;
			 setTotalScore(0);
			 setTotalEnergy(0);
			 setIsRecordingStart(false);
			 startTime = System.currentTimeMillis();
			 mLastPaceDistance = 0;
			 mLastPaceDistanceTime = startTime;
			 lastWriteTrackTime = 0;
			 lastWriteTrackDistance = 0;
			 lastRecordTime = 0;
			 lastRampTime = 0;
			 rampPoints.clear();
			 lastTestSpeed=0;
				 lastSpeed = 0;
			 hasStartLocation = false;
			 sportRecord = new SportRecord(localRecordId,recordFileName ,mWriteTrackTimes);
			 cadence = -1;
			 heartRate = -1;   
			}
			/**
			 * Only a record with a positive start time is resumed; any other record starts a fresh
			 * session. Any exception is logged, and fields already assigned keep their restored
			 * values.
			 */
			synchronized public void recoverRecord(Record record){
				Ylog.i("RecordComputer", "in recoverRecord distance:"+record.getDistance()+","+record.getDuration()+","+
						record.getSumHeightDistance()+","+record.getSumHeight());
				try
				{
					if( record.getStartTime()>0 )
					{
						mMaxPace = record.getMaxPace() >0 ? record.getMaxPace() : 9999;
						setTotalDistance(record.getDistance());
						setTotalSportDuration(record.getDuration());
						setRampDistance(record.getSumHeightDistance());
						setRampHeight(record.getSumHeight());
						setRampTime(record.getSumHeightTime());
						// The stored top speed is in units per hour; dividing by 3600 gives the
						// m/s used here.
						mMaxSpeed =  record.getMaxSpeed()/3600.0;
						mMaxHeight = record.getMaxHeight();
						setTotalScore(record.getScore());
						setTotalEnergy(record.getCalories());
						
						setIsRecordingStart(true);
						startTime = record.getStartTime();
						mLastPaceDistance = record.getDistance();
						
					    lastComputerTime=System.currentTimeMillis();
						
						startLocation=new Location(LocationManager.GPS_PROVIDER);
						startLocation.setLatitude(record.getStartLat());
						startLocation.setLongitude(record.getStartLng());
						startLocation.setAltitude(record.getStartHeight());
						startLocation.setTime(record.getStartTime());
						
						Location l1=new Location(LocationManager.GPS_PROVIDER);
						// Without an end time, the references fall back to the start point.
						if(record.getEndTime()>0)
						{
							l1.setLatitude(record.getEndLat());
							l1.setLongitude(record.getEndLng());
							l1.setAltitude(record.getEndHeight());
							l1.setTime(record.getEndTime());
							mLastPaceDistanceTime = record.getEndTime();
						}
						else
						{
							l1.setLatitude(record.getStartLat());
							l1.setLongitude(record.getStartLng());
							l1.setAltitude(record.getStartHeight());
							l1.setTime(record.getStartTime());
							mLastPaceDistanceTime = record.getStartTime();
						}
						// A start point at exactly 0,0 is treated as missing, so the next fix
						// writes it.
						if(record.getStartLat()==0 && record.getStartLng()==0)
							hasStartLocation=false;
						else
							hasStartLocation=true;
						lastLocation.set(l1);
						lastSpeedLocation.set(l1);
						lastRecordLocation.set(l1);
						lastWriteTrackLocation.set(l1);
						lastRampLocation.set(l1);
						
						// Setting both schedules to the stored duration makes the ramp and track
						// intervals continue from the recovered moving time.
						lastRampTime = record.getDuration() ;
						lastTestSpeed=0;
						lastSpeed = 0;
						
						lastWriteTrackTime = record.getDuration();
						lastWriteTrackDistance = record.getDistance();
						
						sportRecord = new SportRecord(record.getLocalRecordId(),record.getRecordFileName() ,mWriteTrackTimes);
					}
					else
					{
						initRecordParams(record.getLocalRecordId(), record.getRecordFileName());
					}

					Ylog.i("RecordComputer", "end of in recoverRecod");
					}
				catch(Exception ex){
					Ylog.e("RecordComputer", "init error:"+ex.getMessage());
				}
			}

			/**
			 * Reseeds every reference at the resume fix and clears the speed history, so the
			 * paused gap is not counted as movement; a null location leaves everything unchanged,
			 * including the pause state.
			 */
			public void resumeRecord(Location location) {
				if(location != null){
				 lastLocation.set(location);
				 lastSpeedLocation.set(location);
				 lastRecordLocation.set(location);
				 lastWriteTrackLocation.set(location);
				 lastRampLocation.set(location);
				 lastTestSpeed=0;
					 lastSpeed = 0;
				 isPausing=0;
				}
			}
			/**
			 * Wall-clock seconds since start, including pauses; computeScore subtracts moving time
			 * from it.
			 */
			public long getDuration(){
				return (System.currentTimeMillis()-startTime)/1000;
			}

		public long getDuration(long endTime_){
			return (endTime_-startTime)/1000;
		}
			/**
			* 暂停记录
			* **/
			public void pauseRecord(Location location) {
				// Without a location, a copy of the last fix is used, so the distance check below
				// yields 0 and no summary is written.
				if( location==null )
				{
					location=new Location(LocationManager.GPS_PROVIDER);
					location.set(lastLocation);
				}
				if( DistanceBetween(location, lastLocation)>0 )
					RecordMinute(location,true);
				// Folds pending ramp samples only when there is more than the seeded reference
				// point.
				if( rampPoints.size() > 1)
				{
						computeRamp(location); // 记录坡度
					 lastRampTime = getTotalSportDuration();
				}
			// State 2 makes computeRecord divert slices into ramp pause until resumeRecord.
			isPausing=2;
			}

			/**
			* 停止记录
			* **/
			 synchronized public void  stopRecord() {
				
			  // Nothing is written if no session was started; ramp samples are folded only when
			  // more than ten are pending.
			  if (sportRecord != null) {
				  if (rampPoints.size() > 10 )
					{						
						computeRamp(lastLocation); 
					}
				  RecordMinute(lastLocation,false);
				  // The final write passes isEnd true; RecordMinute above only refreshes max
				  // height and score.
				  writeSportRecordEnd(lastLocation, true);
			  }
			 }

			 synchronized public void  stopRecordBB10(long endTime_) {

			  // The score is measured to the given end time, and the final write carries the
			  // temperature stats.
			  if (sportRecord != null) {
					  if (rampPoints.size() > 10 )
					  {
						  computeRampbb10(lastLocation);
					  }
					  computeScore(endTime_);

					  writeSportRecordEnd(lastLocation, true,endTime_);
			  }
			 }

		
		private synchronized void writeSportRecordEnd(Location l, boolean isEnd, long endTime_) {
				 Ylog.i("TAG", "最大的速度:"+mMaxSpeed);
				 
				 long useTime = (long)getTotalSportDuration();
					// Metres per hour, rounded; 30000 m in 3600 s gives 30000.
					int averageSpeed = (int) Math.round(useTime > 0 ? (getTotalDistance()
							/ useTime * 3600) : 0);
				 
					long distance = Math.round(getTotalDistance());
					int calorie = (int) Math.round(getTotalEnergy());
					long rampTime = Math.round(getRampTime());
					long rampDistance = Math.round(getRampDistance());
					int rampHeight = (int) Math.round(getRampHeight());
					long reScore = getTotalScore();
					int topSpeed = (int) Math.round(mMaxSpeed * 3600);
					
					int averagePace = 9999;
					if( getTotalDistance()>0 )
					{
						// Seconds per kilometre, capped at 9999; 30000 m in 3600 s gives 120.
						averagePace = (int)(1000*useTime/getTotalDistance());
						if (averagePace > 9999)
							averagePace = 9999;
					}
					int topPace = mMaxPace;

					sportRecord.writeEndInfo(startLocation,
							GPSLocation.getGpsLocation(l), startTime, endTime_ ,
							useTime, distance, topSpeed, averageSpeed, topPace,averagePace,rampHeight, rampDistance, rampTime, calorie, reScore,isEnd,maxTemperature,minTemperature,avgTemperature,"BB10");
			 }
		/**
		 * Same summary as above, ending at the current wall-clock time and passing fixed
		 * temperature values with the "android" tag.
		 */
		private synchronized void writeSportRecordEnd(Location l, boolean isEnd) {
			 long useTime = (long)getTotalSportDuration();
				int averageSpeed = (int) Math.round(useTime > 0 ? (getTotalDistance()
						/ useTime * 3600) : 0);
			 
				long distance = Math.round(getTotalDistance());
				int calorie = (int) Math.round(getTotalEnergy());
				long rampTime = Math.round(getRampTime());
				long rampDistance = Math.round(getRampDistance());
				int rampHeight = (int) Math.round(getRampHeight());
				long reScore = getTotalScore();
				int topSpeed = (int) Math.round(mMaxSpeed * 3600);
				int averagePace = 9999;
				if( getTotalDistance()>0 )
				{
					averagePace = (int)(1000*useTime/getTotalDistance());
					if (averagePace > 9999)
						averagePace = 9999;
				}
				int topPace = mMaxPace;
				sportRecord.writeEndInfo(startLocation,
						GPSLocation.getGpsLocation(l), startTime, System.currentTimeMillis(),
						useTime, distance, topSpeed, averageSpeed, topPace,averagePace,rampHeight, rampDistance, rampTime, calorie, reScore,isEnd,-100,100,100,"android");
		 }
		
		
		 /**
		  * Either location being null gives 0; the result is scaled by 1000 into the metre units
		  * the rest of the class uses.
		  */
		 public double DistanceBetween(Location n, Location l) {
			  if (n == null || l == null)
			   return 0;
			  return PublicUtils.distance( n.getLatitude(), n.getLongitude(), l.getLatitude(), l.getLongitude() )*1000;
			 }
		
}
