/*
 * Turns a stream of ride samples into ride totals and writes them through a SportRecord. The
 * samples can be phone location fixes, Bluetooth cadence-sensor readings, or fixes from a device
 * that reports its own speed, cumulative distance and temperature. The totals cover distance,
 * moving time, maximum speed, climbed height, distance and time, per-kilometre pace, score, energy
 * and a best average power. A recording begins with startRecord or recoverRecord, which create the
 * SportRecord and reset or restore the totals. After that, one of the three compute methods runs
 * for each sample, pauseRecord and resumeRecord bracket pauses, and stopRecord or stopRecordBB10
 * write the final end info. All of these share several "last" Location anchors, one per interval
 * (speed window, ramp, track write, record write), plus the rampPoints buffer; most public methods
 * synchronize on the instance.
 */
package com.mibelix.ibike.module.ride;

import android.location.Location;
import android.os.SystemClock;

import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothCadenceInfo;
import com.mibelix.ibike.module.device.inbike.bean.SegmentMsg;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.util.GPSLocation;
import com.mibelix.ibike.util.LineCoefficient;
import com.mibelix.ibike.util.LocLogFile;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class RecordComputer {

	/**
	 * Speeds in this class are metres per second: a raw segment faster than 20 m/s is rejected,
	 * and a smoothed speed above it is neither shown nor kept as lastSpeed.
	 */
	static final double OverSpeed = 20.0;
	/**
	 * Largest jump a raw segment speed may make over lastTestSpeed before the fix is rejected.
	 */
	static final double OverTestSpeed = 3.0;
	/**
	 * Allowed speed gain per speed window; divided by mSpeedTimes (5) it gives an acceleration
	 * limit of 1 m/s².
	 */
	static final double OverDeltaSpeed = 5.0;
	static final double MaxComputerRampDistance = 600;
	static final double MinComputerRampDistance = 250;
	/**
	 * Seconds of moving time between computeRamp calls; computeRampTimeBB10 is the 30-second
	 * interval used with computeRampbb10.
	 */
	static final long computeRampOverHeight = 30;
	static final long computeRampTime = 60;
	static final long computeRampTimeBB10=30;
	/**
	 * Length in seconds (20 minutes) after which computeMaxAvgPower first compares its window
	 * mean.
	 */
	static final int twentyMin=1200;
	public static String TAG = "RecordComputer";
	int mSampleTimes = 1;
	/**
	 * Seconds between interim end-info writes; isRecordTime compares fix times in milliseconds, so
	 * 30 becomes 30000 ms.
	 */
	int mWriteTimes = 30;
	/**
	 * Seconds of moving time between track points; setRunningMode changes it, and its value is
	 * handed to each new SportRecord.
	 */
	int mWriteTrackTimes = 60;
	int mSpeedTimes=5;  //5秒算一次速度
	int mMaxSpeedTimes=10;
	/**
	 * Fastest per-kilometre pace seen, in seconds; the init and recovery methods set it to 9999 so
	 * the first real pace replaces it.
	 */
	int mMaxPace = 1000;

	/**
	 * Distance and elapsed milliseconds at the last pace mark; a pace is written each time the
	 * distance passes this mark by more than 1000 m.
	 */
	double mLastPaceDistance = 0.0;
	long mLastPaceElapsedTime = 0;
	/**
	 * Separate anchors let each interval (record write, track write, speed window, ramp) advance
	 * on its own schedule.
	 */
	Location lastRecordLocation = new Location("gps");
	Location lastWriteTrackLocation = new Location("gps");
	Location lastSpeedLocation = new Location("gps");
	private Location lastLocation = new Location("gps");
	/**
	 * Fixes buffered since the last ramp computation; computeRamp and computeRampbb10 reset it to
	 * one copy of the new ramp anchor.
	 */
	List<Location>rampPoints=new ArrayList<Location>();
	private Location lastRampLocation = new Location("gps");
	static final double PauseSpeed=1.0;  //速度小于1.0米每秒算静止
	private Location startLocation = null;



	private boolean isRecordingStart;
	private boolean hasStartLocation;
	private double mCurrentSpeed = 0.0;
	private double totalDistance = 0.0;
	private double lastTotalDistance=0.0;
	private double RampDistance = 0.0;
	private double RampHeight = 0.0;
	private double RampTime = 0.0;
	double mMaxSpeed = 0.0;
	double mMaxHeight = 0.0;
	private long totalScore = 0;
	private double totalEnergy = 0;
	private double totalSportDuration = 0.0;
	long lastWriteTrackTime=0;
	double lastWriteTrackDistance=0.0;
	private long trackWriteCount=0;
	long lastRecordTime=0;
	double lastRampTime=0.0;
	double lastSpeed=0.0;
	double lastTestSpeed=0.0;
	int recordMode=0;
	/**
	 * startTime is wall-clock milliseconds; elapsed time is measured as elapsedDurationBase plus
	 * monotonic time since startElapsedRealtime.
	 */
	private long startTime = 0;
	private long startElapsedRealtime = 0;
	private long elapsedDurationBase = 0;
	/**
	 * Wall-clock time of the previous computeRecord call; a gap over 60 s makes that call skip all
	 * computation.
	 */
	private long lastComputerTime=0;
	/**
	 * Moved distance accepted since the last ramp computation, used as the run length of the
	 * grade.
	 */
	double deltaRampDistance=0.0;
	/**
	 * Sum of the point-to-point distances inside the current speed window.
	 */
	double deltaSpeedDistance=0.0;
	/**
	 * Seconds spent stopped or paused since the last ramp computation; subtracted from the ramp's
	 * elapsed time.
	 */
	double rampPauseDuration=0.0;
	double averagePower = 0.0;
	double weight;
	double genderParam;
	//0 运动中，1 静止，2 暂停
	private int isPausing = 0;
	public SportRecord sportRecord = null;
	LocLogFile locLogFile = null;
	long accountId = 0;
	/**
	 * Starting max at -100 and min at 100 lets the first temperature reading replace both.
	 */
	private int maxTemperature = -100;
	private int minTemperature = 100;
	private int avgTemperature = -100;
	private long temperatureSum = 0;
	private int temperatureCount = 0;


	/**
	 * -1 means no reading yet; the compute methods overwrite these only with positive values.
	 */
	int cadence = -1 ;
	int heartRate = -1;
	int powerRate = -1;





	/**
	 * A non-positive weight falls back to 60. genderParam is 0.97 when gender is "0" and 0.89
	 * otherwise, null included; both feed the energy formula in computeScore.
	 */
	public RecordComputer(int runningMode, double weight_, String gender,long accountId) {
		this.weight = weight_ > 0 ? weight_ : 60.0;
		this.genderParam = ("0".equals(gender) ? 0.97 : 0.89);
		this.accountId = accountId;
		this.setRunningMode(runningMode);
	}




	public synchronized boolean getIsStart() {
		return isRecordingStart;
	}

	public synchronized double getMCurrentSpeed() {
		return mCurrentSpeed;
	}

	public synchronized double getTotalDistance() {
		return totalDistance;
	}

	public synchronized double getRampDistance() {
		return RampDistance;
	}

	public synchronized double getRampHeight() {
		return RampHeight;
	}

	public synchronized double getRampTime() {
		return RampTime;
	}

	public synchronized long getTotalScore() {
		return totalScore;
	}

	public synchronized double getTotalEnergy() {
		return totalEnergy;
	}

	public synchronized double getAveragePower(){ return averagePower;}

	public synchronized int getIsPausing() {
		return isPausing;
	}

	public synchronized double getTotalSportDuration() {
		return totalSportDuration;
	}

	public synchronized double getLastSpeed(){
		return lastSpeed;
	}

	public synchronized void setLastSpeed(double _lastSpeed){
		lastSpeed=_lastSpeed;
	}

	public synchronized double getDeltaRampDistance(){
		return deltaRampDistance;
	}

	public synchronized void setDeltaRampDistance(double mDeltaRampDistance){
		deltaRampDistance=mDeltaRampDistance;
	}


	public synchronized double getDeltaSpeedDistance(){
		return deltaSpeedDistance;
	}

	public synchronized void setDeltaSpeedDistance(double value){
		deltaSpeedDistance=value;
	}

	public synchronized double getRampPauseDuration(){
		return rampPauseDuration;
	}

	public synchronized void setRampPauseDuration(double value){
		rampPauseDuration=value;
	}

	public synchronized void setTotalSportDuration(double totalSportDuration) {
		this.totalSportDuration = totalSportDuration;
	}

	public synchronized void setIsRecordingStart(boolean value) {
		this.isRecordingStart = value;
	}

	public synchronized void setMCurrentSpeed(double value) {
		this.mCurrentSpeed = value;
	}

	public synchronized void setTotalDistance(double value) {
		this.totalDistance = value;
	}


	public synchronized void setRampDistance(double value) {
		this.RampDistance = value;
	}


	public synchronized void setRampHeight(double value) {
		this.RampHeight = value;
	}


	public synchronized void setRampTime(double value) {
		this.RampTime = value;
	}


	public synchronized void setTotalScore(long value) {
		this.totalScore = value;
	}


	public synchronized void setTotalEnergy(double value) {
		this.totalEnergy = value;
	}


	public synchronized void setAveragePower(double value) {
		this.averagePower = value;
	}



	public synchronized void setIsPausing(int value) {
		this.isPausing = value;
	}


	/**
	 * Mode 1 writes a track point every 10 s of moving time; any other mode uses 30 s. Because
	 * mWriteTrackTimes is passed to the SportRecord at start, the mode must be set before
	 * startRecord.
	 */
	public void setRunningMode(int runningMode) {
		if(runningMode== 1) {
			this.mSampleTimes = 1;
			this.mSpeedTimes=5;  //5秒算一次速度
			this.mWriteTrackTimes=10;
		}
		else {
			this.mSampleTimes = 5;
			this.mSpeedTimes=5;  //5秒算一次速度
			this.mWriteTrackTimes=30;
		}
	}

	public void setRecordMode(int mode){
		this.recordMode=mode;
	}


	public boolean isRecordTime(Location loc){
		return ( loc.getTime()-lastRecordLocation.getTime()>=this.mWriteTimes*1000 );
	}

	/**
	 * Measured in moving time, not wall time, so stopped periods do not advance the track
	 * schedule.
	 */
	public boolean isWriteTrackTime()
	{
		return (this.totalSportDuration-this.lastWriteTrackTime>=this.mWriteTrackTimes);
	}


	public boolean isSpeedTime(Location loc)
	{
		return (loc.getTime()-this.lastSpeedLocation.getTime())>=this.mSpeedTimes*1000;
	}

	/**
	 * Also driven by moving time, so a ramp closes only after 60 s of moving.
	 */
	public boolean isRampTime()
	{
		return (this.getTotalSportDuration()-this.lastRampTime>=this.computeRampTime);
	}



	/**
	 * Sums consecutive leg lengths; an empty or single-element list gives 0 because the loop bound
	 * is at most zero.
	 */
	private double getDistanceOfLocations(List<Location> locations){
		double distance=0.0;
		for(int i=0;i<locations.size()-1;i++){
			distance += this.DistanceBetween(locations.get(i), locations.get(i+1));
		}
		return distance;
	}


	public boolean isRampTimeBB10()
	{
		return (this.getTotalSportDuration()-this.lastRampTime>=this.computeRampTimeBB10);
	}


	public synchronized Location getLastLocation() {
		return GPSLocation.getGpsLocation(lastLocation);
	}


	/**
	 * Only affects an active recording: the speed drops to zero and the state becomes stopped (1).
	 */
	public synchronized void onGpsDisable()
	{
		if(this.getIsStart())
		{
			this.setMCurrentSpeed(0.0);
			this.setIsPausing(1);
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

	public int getPowerRate() {
		return powerRate;
	}

	public void setPowerRate(int powerRate) {
		this.powerRate = powerRate;
	}

	/**
	 * The sensor supplies speed, distance and duration directly. The phone location, when present,
	 * only sets the start point, feeds the ramp buffer and tracks maximum altitude. Distance and
	 * moving time are added only when the sensor speed exceeds PauseSpeed; otherwise the state
	 * becomes stopped.
	 */
	public synchronized void computeRecordWithCadenceInfo(BLKBlueToothCadenceInfo cadenceInfo,Location phoneLocation,int hr,int ppower) {
		if(cadenceInfo == null){
			return;
		}
		if(hr>0) {
			this.setHeartRate(hr);
		}
		if(ppower>0) {
			this.setPowerRate(ppower);
		}
		this.setCadence((int)cadenceInfo.getCadence());

		// The first sample of a recording writes the start using the sensor timestamp.
		if(!getIsStart()) {
			this.setIsRecordingStart(true);
			this.sportRecord.writeStart(cadenceInfo.getTimeStamp());
		}
		if(null != phoneLocation){
				if(null == lastLocation){
					lastLocation = phoneLocation;
				}
				// The start location is written once, from the first non-null phone fix.
				if(!hasStartLocation){
					hasStartLocation = true;
					this.sportRecord.writeStartLocation(GPSLocation.getGpsLocation(phoneLocation));
				}
		}
		this.setMCurrentSpeed(cadenceInfo.getSpeed()); //因为是蓝牙的速度计算的速度 所以这里应该直接赋值
		if(this.getMCurrentSpeed() > this.PauseSpeed){
			this.setTotalDistance(this.getTotalDistance() + cadenceInfo.getDistance());
			this.setTotalSportDuration(this.getTotalSportDuration() + cadenceInfo.getDuration());
			this.setIsPausing(0);
		}
		else
		{
			this.setIsPausing(1);
		}

		if(cadenceInfo.getSpeed() > mMaxSpeed)
		{
			mMaxSpeed = cadenceInfo.getSpeed();
		}

		// Example: with the mark at 0 m and elapsed 0, reaching 1002 m at 240000 ms elapsed writes
		// a pace of 240 s and moves the mark to 1002 m.
		if(this.getTotalDistance()-this.mLastPaceDistance>1000.0){  //1千米
			long nowElapsedTime = this.getElapsedDurationMillis();
			int pace=(int)(nowElapsedTime-this.mLastPaceElapsedTime)/1000;  //s为单位
			this.sportRecord.writePace(pace);
			if(pace < this.mMaxPace && pace > 0){
				this.mMaxPace = pace;
			}
			this.mLastPaceElapsedTime = nowElapsedTime;
			this.mLastPaceDistance = this.getTotalDistance();
		}


		//每60s更新一次坡度
		if(null != phoneLocation){
			// When the interval is due, the buffered points close the ramp and computeRamp reseeds
			// the buffer, so this fix is not buffered itself.
			if(this.isRampTime()) {
				this.computeRamp(phoneLocation);
				this.lastRampTime=this.getTotalSportDuration();
			}else{
				rampPoints.add(phoneLocation);
			}
			this.lastLocation.set(phoneLocation);
			if(phoneLocation.getAltitude() > mMaxHeight)
			{
				mMaxHeight = phoneLocation.getAltitude();
			}
		}




		// Uses a strict comparison, while computeRecord uses isWriteTrackTime, which allows
		// equality.
		if(this.totalSportDuration - this.lastWriteTrackTime > this.mWriteTrackTimes ){

			// Metres per hour over the interval; for example, 300 m in 60 s gives 300/60*3600 =
			// 18000.
			int _Speed=(int)((this.getTotalDistance()-this.lastWriteTrackDistance)/(this.totalSportDuration - lastWriteTrackTime )* 3600.0);  //米每小时

			this.sportRecord.writeTrack(GPSLocation.getGpsLocation(phoneLocation), (long)this.totalSportDuration,_Speed,heartRate,cadence,powerRate,this.getDuration());
			trackWriteCount=trackWriteCount+1;
			this.computeMaxAvgPower(powerRate, this.getDuration());
			this.lastWriteTrackTime=(long)this.getTotalSportDuration();
			this.lastWriteTrackDistance=this.getTotalDistance();

		}

		// Every 30 s of moving time the score and energy are recomputed and interim end info is
		// written.
		long rTime = (long)this.getTotalSportDuration();
		if((rTime-this.lastRecordTime) >= this.mWriteTimes ){
			this.lastRecordTime=rTime;
			this.computeScore(false);
			this.writeSportRecordEnd(phoneLocation, false);
		}

	}




	/**
	 *
	 * 函数功能：计算坡度
	 *
	 * @param location_
	 *
	 */
	private synchronized void computeRamp(Location location_)
	{
		// The smoothed altitude drops the highest and lowest buffered values. It is compared with
		// the previous anchor's altitude, which is itself a smoothed value set below, so each
		// climb step compares two averages.
		double averageHeight =avgWithoutMaxMinFromList(rampPoints);
		double DeltaHeight = averageHeight - lastRampLocation.getAltitude(); //合理的海波高度
		double deltaDistance = this.getDeltaRampDistance();
		this.setDeltaRampDistance(0.0);

		//合理坡度
		double deltaRampAngle = 0.0;
		if (deltaDistance > 0.0) {
			deltaRampAngle = DeltaHeight/ deltaDistance;
		}

		// Seconds between the anchor and this fix, minus the time spent stopped in between.
		double deltaTime=(location_.getTime() - this.lastRampLocation.getTime())/1000.0-this.getRampPauseDuration();

		if(DeltaHeight>0.0 && deltaTime>0)
		{
			// Only climbs count. For example, 6 m over 200 m is a grade of 0.03 and is added,
			// while 2 m over 200 m (0.01) is ignored, and so is any step over 45 m. Descents never
			// reduce the totals.
			if(DeltaHeight<=45.0&&deltaRampAngle>0.015 &&deltaRampAngle<=0.20 )//坡度在1.5%到20%之间
			{
				this.setRampHeight(this.getRampHeight() + DeltaHeight);
				this.setRampDistance(this.getRampDistance() + deltaDistance);
				this.setRampTime(this.getRampTime() + deltaTime);
			}
		}

		this.lastRampLocation.set(location_);
		// The anchor keeps the smoothed altitude rather than the raw fix altitude, so noise in one
		// fix does not become the baseline.
		this.lastRampLocation.setAltitude(averageHeight);
		Location firstOne = new Location(lastRampLocation);
		rampPoints.clear();
		rampPoints.add(firstOne);
		this.setRampPauseDuration(0.0);
	}

	/**
	 * Same as computeRamp but for the device path. It smooths with getLinedHeight, accepts grades
	 * above 1% instead of 1.5%, and keeps the fix's raw altitude as the next baseline instead of
	 * the smoothed one.
	 */
	private synchronized void computeRampbb10(Location location_)
	{
		double averageHeight =getLinedHeight(rampPoints);
		double DeltaHeight = averageHeight - lastRampLocation.getAltitude(); //合理的海波高度
		double deltaDistance = this.getDeltaRampDistance();
		this.setDeltaRampDistance(0.0);
		//合理坡度
		double deltaRampAngle = 0.0;
		if (deltaDistance > 0.0) {
			deltaRampAngle = DeltaHeight/ deltaDistance;
		}

		double deltaTime=(location_.getTime() - this.lastRampLocation.getTime())/1000.0-this.getRampPauseDuration();

		if(DeltaHeight>0.0 && deltaTime>0)
		{
			if(DeltaHeight<=45.0)
			{
				if(deltaRampAngle >0.01 &&deltaRampAngle<=0.20 ) {//1% 20%坡度
					this.setRampHeight(this.getRampHeight() + DeltaHeight);
					this.setRampDistance(this.getRampDistance() + deltaDistance);
					this.setRampTime(this.getRampTime() + deltaTime);
				}
			}else{
				LogUtil.e("TAG", "deltaHeight=" + DeltaHeight);
			}
		}

		this.lastRampLocation.set(location_);
		Location firstOne = new Location(lastRampLocation);
		rampPoints.clear();
		rampPoints.add(firstOne);
		this.setRampPauseDuration(0.0);
	}



	/**
	 * The score multiplies a distance and climb factor by speed and climb terms. s1 is
	 * kilometres*0.5/200, and s2 is (climbed metres+400)*0.5/4000. Their sum is capped at 0.90.
	 * Example: 20000 m in 3600 s with no climb gives s1=0.05 and s2=0.05, so s3=0.10. The advance
	 * term is 20 km * 20 km/h / 23 = 17.39, and the score is round(2*1.1*17.39) = 38.
	 */
	private synchronized void computeScore(boolean isWriteEnd)
	{
		long time=(long)(this.getTotalSportDuration());
		double s1=(this.totalDistance*0.5/1000/200.0);   //水平距离
		double s2=((this.getRampHeight()+400)*0.5/4000.0);   //有效爬升高度
		double s3=0;
		if (s1+s2>0.90){ //这是得分的上限
			s3=0.90;
		}else{
			s3=s1+s2;
		}
		//超出有效运动时间的部分，以秒为单位
		long overTime=this.getDuration()-time;
		if(time>0){
			double ratio=(1.0*overTime)/(1.0*time);
			if(overTime>14400&&ratio>1.0){
				s3=s3/ratio;
			}
		}
		if(time>0){
			double grade=0.0;
			// The grade is reduced by 0.01 when above 0.01, and any grade of 0.1 or more is
			// replaced by 0.05.
			if(this.RampDistance>0.0){
				grade=this.getRampHeight()/this.RampDistance;
			}
			if(grade>0.01){
				grade-=0.01;
			}
			if(grade>=0.1){
				grade=0.05;
			}
			double advance_time=this.totalDistance/1000*(this.totalDistance*3.6/time)/23.0;
			double cc=0.0;
			double climbJ=0;
			double climbRate=0.0;
			if (this.getRampTime()>0){
				climbRate=this.getRampHeight()*3600.0/this.getRampTime();
			}

			// Climb rate in metres per hour of climbing time, capped at 1000. With under 100 m
			// climbed, climbJ is negative and is floored to 0 on the next lines.
			if(climbRate>1000)
			{
				climbRate=1000;
			}
			double a=(this.getRampHeight() - 100);
			climbJ =a*grade*(climbRate/500);
			cc=climbJ<0?0:climbJ;  //只有大于某个阈值的爬升才算入成绩  否则就归零

			long totalScore=Math.round(2.0*(s3+1)*(advance_time+cc));
			this.setTotalScore(totalScore);
		}else{
			this.setTotalScore(0);
		}

		//卡路里为
		double vel=(time>0)?(this.totalDistance/time):0.0;
		// Example: 20000 m in 3600 s is 20 km/h, which gives 2.0*0.08*0.97*60 kg*60 min = 558.7
		// for a gender-"0" rider.
		double kcal=vel*3.6/10.0*0.08*this.genderParam*this.weight*time/60.0;
		this.setTotalEnergy(kcal);


	}

	/**
	 * Same formula as the other overload, except that wall-clock elapsed time comes from the
	 * caller's recordTime and the rounded score is then multiplied by 1.08 and truncated, for
	 * example round(38.26)=38, then 38*1.08=41.04, which gives 41.
	 */
	private synchronized void computeScore(long recordTime)
	{
		long time=(long)(this.getTotalSportDuration());
		double s1=(this.totalDistance*0.5/1000/200.0);   //水平距离
		double s2=((this.getRampHeight()+400)*0.5/4000.0);   //有效爬升高度
		double a,b,c,d,e,f;

		a=s1+s2;
		if (a>0.90){ //这是得分的上限
			b=0.90;
		}else{
			b=a;
		}
		//超出有效运动时间的部分，以秒为单位
		c=(this.getDuration(recordTime)-time);

		d=1.0;
		if(time > 0){
			d=(1.0*c)/(1.0*time);
		}

		if (c>14400&&d>1.0)
		{
			f=c/(1.0*time);
			e=b/f;
		}else{
			e=b;
		}

		if(time > 0){
			double grade=0.0;
			if(this.RampDistance>0.0){
				grade=this.getRampHeight()/this.RampDistance;
			}
			if(grade>0.01){
				grade-=0.01;
			}
			if(grade>=0.1){
				grade=0.05;
			}
			double advance_time=this.totalDistance/1000*(this.totalDistance*3.6/time)/23.0;

			double climbJ=0.0;

			double climbRate=0.0;
			if (this.getRampTime()>0.0)
				climbRate=this.getRampHeight()*3600.0/this.getRampTime();
			if(climbRate>1000)
			{
				climbRate=1000;
			}

			a=(this.getRampHeight() - 100);
			climbJ =a*grade*(climbRate/500);
			climbJ=climbJ<0?0:climbJ;  //只有大于某个阈值的爬升才算入成绩  否则就归零

			double s=2.0*(e+1)*(advance_time+climbJ);
			this.setTotalScore((long)(Math.round(s)*1.08));
		}else{
			this.setTotalScore(0);
		}
		double vel=(time > 0)?(this.totalDistance/time):0.0;
		double kcal=vel*3.6/10.0*0.08*this.genderParam*this.weight*time/60.0;
		this.setTotalEnergy(kcal);
	}


	/**
	 * Mean altitude without one highest and one lowest value when there are at least three points;
	 * for example, 10, 12 and 30 give 12. Fewer points give the plain mean, and an empty list
	 * gives 0.
	 */
	private double avgWithoutMaxMinFromList(List<Location> list){
		if (list.size()==0){
			return 0.0;
		}
		double sum = 0.0;
		double max = -Double.MAX_VALUE;
		double min = Double.MAX_VALUE;
		for (Location li : list){
			Double t = li.getAltitude();
			sum += t;
			if ( t > max) max = t;
			if ( t < min) min = t;
		}
		if (list.size() >=3)
			return (sum - max - min)/(list.size() - 2.0);
		else
			return sum/list.size();
	}




	/**
	 * Phone-GPS path. Sensor values are stored even when the fix is null. Raw fixes are filtered,
	 * then each window of at least 5 s yields a smoothed speed, distance and moving time. After
	 * that the ramp, track and record schedules are checked.
	 */
	public synchronized void computeRecord(Location location, int heartValue,long cadence, int powerValue,boolean isGPSMoving) {

		if(heartValue>0) {
			this.setHeartRate(heartValue);
		}
		if(cadence>0){
			this.setCadence((int)cadence);
		}
		if(powerValue>0){
			this.setPowerRate(powerValue);
		}

		if (location==null){
			LogUtil.e("RecrodComputer","location==null");
			return;
		}

		// The first fix of a recording aligns every anchor to itself and writes the start, so the
		// first legs start from this point.
		if(!this.getIsStart())
		{
			this.lastLocation.set(location);
			this.lastSpeedLocation.set(location);
			this.lastRampLocation.set(location);
			this.lastRecordLocation.set(location);
			this.lastWriteTrackLocation.set(location);
			this.lastComputerTime=System.currentTimeMillis();
			this.sportRecord.writeStart(GPSLocation.getGpsLocation(location), startTime,powerRate>0);
			this.startLocation = new Location("gps");
			this.startLocation.set(GPSLocation.getGpsLocation(location));
			this.setIsRecordingStart(true);
		}

		if(Constants.isDebug){
			if (this.locLogFile !=null){
				this.locLogFile.writeLocation(location);
			}
		}


		long nowTime=System.currentTimeMillis();
		long timeInterval= nowTime -this.lastComputerTime;


		//add the start-stop function
		if (timeInterval > 60000L) {
			this.lastComputerTime=nowTime;
			return;
		}

		this.lastComputerTime=nowTime;

		// A caller that reports no movement marks the ride stopped, and nothing is accumulated for
		// this fix.
		if(isGPSMoving==false) {
			LogUtil.i("RecordComputer", "检测到传感器是静止状态");
			this.setIsPausing(1);
			this.setMCurrentSpeed(0.0);
			return ;
		}


		//计算当前这个点与上一个点之间的距离
		double dis = DistanceBetween(location,lastLocation);

		//距离上次位置经过的时间，用于求瞬时加速度
		double deltatime = (location.getTime() - this.lastLocation.getTime()) / 1000.0;

		// Fixes whose time is not after the previous fix are dropped, which also avoids dividing
		// by zero.
		if (deltatime<=0.0)
		{
			return;
		}
		double speed = dis / deltatime ; //s
		// Example: with lastTestSpeed at 5, a speed of 10 is rejected and lastTestSpeed becomes
		// 13, so a repeated speed of 10 passes on the next fix. A rejected fix leaves lastLocation
		// unchanged.
		if(speed> OverSpeed || (speed - lastTestSpeed>OverTestSpeed) )//大于20米每秒为无效数据
		{
			if((speed-lastTestSpeed)>OverTestSpeed)
			{
				lastTestSpeed=speed+OverTestSpeed;
			}

			else
			{
				lastTestSpeed =20.0;
			}
			return;
		}
		lastTestSpeed=speed;


		//-------------------------用来计算平均速度的-----------------------------------
		//计算deltaUpSpeed
		double deltaSpeed = this.DistanceBetween(location, this.lastLocation);
		this.setDeltaSpeedDistance(this.getDeltaSpeedDistance()+deltaSpeed);


		// Example: a window with 50 m of summed legs and a 45 m straight line has an excess of
		// 0.11, so it blends 0.55*50+0.45*45 = 47.75 m. Over 5 s that is 9.55 m/s. An excess above
		// 20% uses the straight line alone.
		if(this.isSpeedTime(location)) //每五秒钟算一个瞬时速度
		{
			double tempDistance = this.DistanceBetween(location, this.lastSpeedLocation);

			double over =tempDistance>0?(this.getDeltaSpeedDistance()-tempDistance)/tempDistance:0.0;
			double deltaSpeedAcc =over>0.2?tempDistance:this.getDeltaSpeedDistance(); //如果偏差过大则用较小的值

			deltaSpeedAcc=deltaSpeedAcc*0.55+tempDistance*0.45;
			double deltaUpSpeedTime =(location.getTime() - this.lastSpeedLocation.getTime()) / 1000.0;
			double upSpeed = deltaUpSpeedTime>0?deltaSpeedAcc/deltaUpSpeedTime:0.0;  //每五秒钟作平滑
			// While paused (2), the window's time counts as ramp pause and nothing else in the
			// window is updated.
			if(this.getIsPausing()==2){  //请求停止计算 走坡度了，速度不进行累加
				this.setRampPauseDuration(this.getRampPauseDuration()+deltaUpSpeedTime );
				this.setMCurrentSpeed(0.0);
				return ;
			}

			//过滤加速度过大的点
			double deltaAccTemp = (upSpeed-this.getLastSpeed())*3.6;
			// A jump of 30 km/h or more over lastSpeed drops this window without resetting it, so
			// the next fix re-evaluates from the same window start.
			if(deltaAccTemp>=30) //速度突增达到30km/h 无效值
			{

				return ;
			}

			if(upSpeed >= this.PauseSpeed){
				double acc_= (upSpeed - this.getLastSpeed())/deltaUpSpeedTime ;


				// When the acceleration or speed limit is exceeded, the displayed speed stays
				// unchanged and the distance is clamped to (lastSpeed+5)*dt, for example (4+5)*5 =
				// 45 m.
				if((acc_ <= OverDeltaSpeed/this.mSpeedTimes) && (upSpeed <= OverSpeed))
				{
					if(upSpeed > mMaxSpeed){
						mMaxSpeed = upSpeed;
					}
					this.setMCurrentSpeed(upSpeed);
				}else{  //丢弃加速度，对距离进行修正
					deltaSpeedAcc=(this.getLastSpeed()+OverDeltaSpeed)*deltaUpSpeedTime;
				}

				//记录
				double distance=this.getTotalDistance();
				if(deltaSpeedAcc>0) {
					this.setTotalDistance(distance + deltaSpeedAcc); //总距离
				}
				double totalTime=this.getTotalSportDuration();
				if(deltaUpSpeedTime>0){
					this.setTotalSportDuration(totalTime + deltaUpSpeedTime);  //总时间
				}
				this.setIsPausing(0);
				// The same accepted distance feeds the ramp grade, so the grade uses the filtered
				// distance rather than the raw legs.
				this.setDeltaRampDistance(this.getDeltaRampDistance() + deltaSpeedAcc);


			} else {
				// A window slower than 1 m/s adds no distance, and its time is subtracted from the
				// next ramp's elapsed time.
				this.setRampPauseDuration(this.getRampPauseDuration() + deltaUpSpeedTime); //处于暂停
				this.setIsPausing(1);
				this.setMCurrentSpeed(0.0);

			}

			if(upSpeed <=20.0) {

				this.setLastSpeed(upSpeed);
			}
			this.setDeltaSpeedDistance(0.0);
			this.lastSpeedLocation.set(location);


			if(this.getTotalDistance()-this.mLastPaceDistance>1000.0){  //1千米
				long nowElapsedTime = this.getElapsedDurationMillis();
				int pace=(int)(nowElapsedTime-this.mLastPaceElapsedTime)/1000;  //s为单位
				this.sportRecord.writePace(pace);
				if(pace < this.mMaxPace && pace > 0){
					this.mMaxPace = pace;
				}
				this.mLastPaceElapsedTime = nowElapsedTime;
				this.mLastPaceDistance = this.getTotalDistance();
			}
		}

		this.lastLocation.set(location);


		// A ramp closes only when the interval is due and points are buffered; otherwise this fix
		// joins the buffer.
		if(this.isRampTime()&&rampPoints.size()>0) {
			this.computeRamp(location);
			this.lastRampTime=this.getTotalSportDuration();

		}else{
			rampPoints.add(location);
		}


		double totalDis=this.getTotalDistance();
		if(this.isWriteTrackTime()) {
			int _Speed=(int)((totalDis-this.lastWriteTrackDistance)/(this.totalSportDuration - lastWriteTrackTime)*3600.0);
			this.sportRecord.writeTrack(GPSLocation.getGpsLocation(location), (long) this.totalSportDuration,_Speed,heartRate,this.cadence,this.powerRate,this.getDuration());
			this.computeMaxAvgPower(powerRate, this.getDuration());
			this.lastWriteTrackTime=(long)this.getTotalSportDuration();
			this.lastWriteTrackDistance=this.getTotalDistance();


		}


		// Every 30 s of fix time, RecordMinute refreshes the score and writes interim end info.
		if(this.isRecordTime(location)) {

			this.RecordMinute(location,true);

		}
	}

	/**
	 * Device path. The device supplies current speed and cumulative distance, which overwrite the
	 * totals. The phone-side speed window here only advances moving time, ramp distance, ramp
	 * pause and lastSpeed. A track point is written on every accepted fix, and temperature
	 * statistics are updated.
	 */
	public synchronized void computeRecordForIgps(Location location, long time, int hr,int cadence,int temperature,float speedIgps,double disIgps,int ppower,boolean canPower,long recordTime)
	{

		if(hr>0) {
			this.setHeartRate(hr);
		}
		if (location==null){
			return;
		}



		if (this.sportRecord==null){
			LogUtil.e("RecordCompuer","sportRecord==null,,,,,,,,,,");
			return;
		}

		if(!this.getIsStart())
		{
			this.lastLocation.set(location);
			this.lastSpeedLocation.set(location);
			this.lastRampLocation.set(location);
			this.lastRecordLocation.set(location);
			this.lastWriteTrackLocation.set(location);
			this.lastComputerTime=time;
			this.sportRecord.writeStart(GPSLocation.getGpsLocation(location), time,canPower);
			this.startLocation = new Location("gps");
			this.startLocation.set(GPSLocation.getGpsLocation(location));
			this.lastTotalDistance=disIgps;
			this.setIsRecordingStart(true);


		}



		double tbetween= location.getTime() - this.lastLocation.getTime();
		if (tbetween<=0.0)
		{
			return;
		}
		// Fixes are ignored while the device's cumulative distance has not changed since the last
		// accepted fix.
		if ((disIgps-this.lastTotalDistance)==0.0){
			return;
		}


		double speed=0.0;
		//计算当前这个点与上一个点之间的距离
		double deltaSpeed = this.DistanceBetween(location, this.lastLocation);
		this.setDeltaSpeedDistance(this.getDeltaSpeedDistance()+deltaSpeed);
		if(this.isSpeedTime(location)) //每五秒钟算一个瞬时速度
		{
			double tempDistance = this.DistanceBetween(location, this.lastSpeedLocation);
			double over =tempDistance>0?(this.getDeltaSpeedDistance()-tempDistance)/tempDistance:0.0;
			double deltaSpeedAcc =(over>0.2)?tempDistance:this.getDeltaSpeedDistance(); //如果偏差过大则用较小的值
			deltaSpeedAcc=0.55*deltaSpeedAcc+0.45*tempDistance;
			double deltaUpSpeedTime =(location.getTime() - this.lastSpeedLocation.getTime()) / 1000.0;
			speed=deltaUpSpeedTime>0.0?deltaSpeedAcc/deltaUpSpeedTime:0.0;  //每五秒钟作衰减
			// Moving time counts only for windows at or above 1 m/s that span at most 20 s.
			if (speed>=this.PauseSpeed&&deltaUpSpeedTime<=20.0)
			{
				//过滤加速度过大的点
				double acc_= (speed - this.getLastSpeed())/deltaUpSpeedTime ;
				if(!((acc_ <= OverDeltaSpeed/this.mSpeedTimes) && (speed <= OverSpeed)))  //丢弃加速度，对距离进行修正
				{
					deltaSpeedAcc=(this.getLastSpeed()+OverDeltaSpeed)*deltaUpSpeedTime;
				}
				this.setTotalSportDuration(this.getTotalSportDuration() + deltaUpSpeedTime);  //总时间
				this.setDeltaRampDistance(this.getDeltaRampDistance() + deltaSpeedAcc);
			}else {
				this.setRampPauseDuration(this.getRampPauseDuration() + deltaUpSpeedTime); //处于暂停
			}

			if(speed <=20.0) {

				this.setLastSpeed(speed);
			}
			this.setDeltaSpeedDistance(0.0);
			this.lastSpeedLocation.set(location);
		}
		this.setMCurrentSpeed(speedIgps);
		this.setTotalDistance(disIgps);
		this.lastTotalDistance=disIgps;
		if(speedIgps > mMaxSpeed)
		{
			mMaxSpeed = speedIgps;
		}
		this.lastLocation.set(location);
		// The fix is buffered before the check, so the buffer is never empty when computeRampbb10
		// runs.
		rampPoints.add(location);
		if(this.isRampTimeBB10()&&rampPoints.size()>0) {
			this.computeRampbb10(location);
			this.lastRampTime=this.getTotalSportDuration();
		}
		//记录
		int sp=(int)(speedIgps* 3600.0F);
			if (canPower == false) {
				this.sportRecord.writeTrack(GPSLocation.getGpsLocation(location), (long) this.totalSportDuration, sp, heartRate, cadence, -1, this.getDuration(recordTime));
			} else {
				this.sportRecord.writeTrack(GPSLocation.getGpsLocation(location), (long)this.totalSportDuration,sp,heartRate,cadence,ppower,this.getDuration(recordTime));
				this.computeMaxAvgPower(ppower, this.getDuration(recordTime));
			}

		this.lastWriteTrackTime=(long)this.getTotalSportDuration();
		this.lastWriteTrackDistance=this.getTotalDistance();
		if(temperature>this.maxTemperature){
			this.maxTemperature=temperature;
		}
		if(temperature<this.minTemperature){
			this.minTemperature=temperature;
		}
		// The mean of the readings so far.
		this.temperatureSum+=temperature;
		this.temperatureCount++;
		this.avgTemperature=Math.round((float)this.temperatureSum/this.temperatureCount);

	}


	/**
	 * 求20分钟每五秒钟累加功的最大平均功率
	 * @param power
	 * @param time
	 */
	int needDelete = 0;
	/**
	 * Power samples inside the current averaging window, with totalPower holding their sum.
	 * needDelete counts queued samples due for removal, nextTime counts completed checks, and
	 * lastTime is the time of the latest check.
	 */
	private Deque<Integer> avgPowerQue= new ArrayDeque<Integer>();
	double totalPower = 0;
	int nextTime = 0;
	long lastTime = 0;
	/**
	 * Negative power (no reading) is skipped. A sample whose time is at most 5 s past lastTime
	 * increases needDelete. Checks run when time reaches 1200 s plus 5 s per earlier check (1200,
	 * 1205, 1210 and so on). Each check removes the oldest needDelete samples and keeps the queue
	 * mean if it beats the stored average.
	 */
	private void computeMaxAvgPower(int power,long time){
		if(power >=0){
			avgPowerQue.addLast(power);
			totalPower += power;
			if(time-lastTime <= 5){
				needDelete++;
			}
			if(time >=5*nextTime + twentyMin) {
				nextTime++;
				for (int i = 0; i < needDelete; i++) {
					totalPower -= avgPowerQue.pollFirst();
				}
				needDelete = 0;
				if(this.getAveragePower() < totalPower / avgPowerQue.size()){
					this.setAveragePower(totalPower / avgPowerQue.size());
				}
				lastTime = time;
			}
		}
	}




	/**
	 * Forwards only when a recording has created a SportRecord.
	 */
	public synchronized void writeSegment(List<SegmentMsg> segmentList){
		if(this.sportRecord !=null){
			this.sportRecord.writeSegment(segmentList);
		}
	}

	/**
	 * Moving the record anchor makes isRecordTime wait another 30 s. stopRecord passes false so
	 * that it can write the final end info itself with isStop set.
	 */
	public synchronized void RecordMinute(Location loc,boolean isHasHeight)
	{
		if(loc.getAltitude() > mMaxHeight)
		{
			mMaxHeight = loc.getAltitude();
		}

		if(lastRecordLocation == null){
			lastRecordLocation.set(loc);
		}

		this.computeScore(false);
		this.lastRecordLocation.set(loc);


		if(isHasHeight){
			this.writeSportRecordEnd(loc,false);
		}


	}

	/**
	 * Zero, one or two points are handled directly (0, that altitude, or the mean). Longer lists
	 * pass their altitudes, in list order, to LineCoefficient.getLineCoefficientValue.
	 */
	public double getLinedHeight(List<Location>locations){
		if(locations.size()==0){
			return 0.0;
		}else if(locations.size()==1){
			return locations.get(0).getAltitude();
		}else if(locations.size()==2){
			return (locations.get(0).getAltitude()+ locations.get(1).getAltitude())/2;
		}



		double[] eles=new double[locations.size()];

		for(int i=0;i<locations.size();i++){
			eles[i]=locations.get(i).getAltitude();
		}

		return LineCoefficient.getLineCoefficientValue(eles);

	}


	/**
	 *
	 * @param loc1
	 * @param loc2
	 * @return res[0] 坡度 res[1] 距离 res[2] 高度 res[3] 时间(s)
	 */
	public double[] getRampDegree(Location loc1, Location loc2){

		// Values are loc1 minus loc2, so the sign shows direction. A zero distance leaves the
		// grade at 0, and a null argument returns all zeros.
		double[] res = {0.0,0.0,0.0,0.0};
		if(loc1!=null&&loc2!=null){
			double dis = DistanceBetween(loc1,loc2);//计算当前这个点与上一个点之间的距离
			double elevation = loc1.getAltitude() - loc2.getAltitude(); //高度差
			// The long division truncates before conversion, so 2500 ms gives 2.0.
			double time = (loc1.getTime()-loc2.getTime())/1000L;
			double degree = 0;
			if( dis > 0 )
				degree = elevation/dis;
			res[0] = degree; res[1] = dis; res[2] = elevation; res[3] = time;
		}

		return res;
	}


	/**
	 * 根据drop的表设置计算难度系数
	 * d: 里程  分段值为 0,20,50,100,140,180
	 * r: 坡度千分之几 分段值为 0,5,10,20,30,50
	 */
	static int[] difficultyDistanceIndex={0,20,50,100,140,180};
	static int[] difficultyRampleIndex ={0,5,10,20,30,50};
	/**
	 * The row is chosen by the distance band and the column by the climb band.
	 */
	static double[][] difficultyTable ={{0.0,0.0,0.1,0.2,0.3,0.4,0.5},
			{0.0,0.1,0.2,0.3,0.4,0.5,0.6},
			{0.1,0.2,0.3,0.4,0.5,0.6,0.7},
			{0.2,0.3,0.4,0.5,0.6,0.7,0.8},
			{0.3,0.4,0.5,0.6,0.7,0.8,0.9},
			{0.4,0.5,0.6,0.7,0.8,0.9,1.0},
			{0.5,0.6,0.7,0.8,0.9,1.0,1.1}};

	/**
	 * Returns i when d lies in [bound i, bound i+1), 5 at or above the last bound, and 0 below the
	 * first; for example, 75 falls in [50,100) and gives 2.
	 */
	public static int getDifficultyDistanceIndex(double d){
		int n= difficultyDistanceIndex.length;

		if(d<difficultyDistanceIndex[0]){
			return 0;
		}
		for(int i=0;i<n-1;i++){
			if(d>=difficultyDistanceIndex[i]&& d<difficultyDistanceIndex[i+1] ){
				return i;
			}
		}
		if(d>=difficultyDistanceIndex[n-1]){
			return n-1;
		}
		return 0;

	}

	/**
	 * Same banding as the distance index, over the climb bounds.
	 */
	public static int getDifficultyRampleIndex(double d){
		int n= difficultyRampleIndex.length;
		if(d<difficultyRampleIndex[0]){
			return 0;
		}
		for(int i=0;i<n-1;i++){
			if(d>=difficultyRampleIndex[i]&& d<difficultyRampleIndex[i+1] ){
				return i;
			}
		}
		if(d>=difficultyRampleIndex[n-1]){
			return n-1;
		}

		return 0;
	}


	/**
	 * Example: 75000 m becomes 75, which gives index 2; a rampHeightceer of 12000 becomes 12,
	 * which gives index 3; difficultyTable[2][3] is 0.4.
	 */
	public static double getDegreeOfdifficulty(double distance,double rampHeightceer){
		int di = getDifficultyDistanceIndex(distance/1000);
		int ri = getDifficultyRampleIndex(rampHeightceer/1000);
		return difficultyTable[di][ri];
	}

	public synchronized	void startRecord(String sportId,String accountId) {
		LogUtil.i("RecordComputer", "start:" + sportId + "," + accountId);
		initRecordParams(sportId, accountId);
	}

	/**
	 * Elapsed time is seeded with now minus startTime, so durations include time before this call;
	 * a future startTime clamps to 0.
	 */
	public synchronized	void startRecord(String sportId,String accountId,long startTime) {
		LogUtil.i("RecordComputer", "start:" + sportId + "," + accountId);
		initRecordParams(sportId, accountId,startTime);
	}

	/**
	 * Same reset as the two-argument version, except that startTime comes from the caller and no
	 * debug location log is created. isRecordingStart is cleared, so the first sample writes the
	 * start.
	 */
	private void initRecordParams(String sportId_, String accountId_, long startTime_){

		// 9999 means no pace yet.
		mMaxPace = 9999;
		this.setTotalDistance(0.0);
		this.setTotalSportDuration(0.0);
		this.setRampDistance(0.0);
		this.setRampHeight(0.0);
		this.setRampTime(0.0);
		this.setAveragePower(0.0);
		resetRideState();
		mMaxSpeed = 0.0;
		mMaxHeight = 0.0;
		this.setTotalScore(0);
		this.setTotalEnergy(0);
		this.setIsRecordingStart(false);
		this.startTime = startTime_;
		this.resetElapsedTimeBase(System.currentTimeMillis()-this.startTime);
		mLastPaceDistance = 0.0;
		mLastPaceElapsedTime = 0;
		lastWriteTrackTime=0;
		lastWriteTrackDistance=0.0;
		lastRecordTime=0;
		lastRampTime=0.0;
		rampPoints.clear();
		lastTestSpeed=0.0;
		lastSpeed=0;
		hasStartLocation=false;
		sportRecord = new SportRecord(sportId_,accountId_,mWriteTrackTimes,accountId);

		cadence = -1 ;
		heartRate = -1;
		powerRate = -1;


	}


	private void initRecordParams(String sportId_, String accountId_){
		mMaxPace = 9999;
		this.setTotalDistance(0.0);
		this.setTotalSportDuration(0.0);
		this.setRampDistance(0.0);
		this.setRampHeight(0.0);
		this.setRampTime(0.0);
		this.setAveragePower(0.0);
		resetRideState();
		mMaxSpeed = 0.0;
		mMaxHeight = 0.0;
		this.setTotalScore(0);
		this.setTotalEnergy(0);
		this.setIsRecordingStart(false);
		this.startTime = System.currentTimeMillis();
		this.resetElapsedTimeBase(0);
		mLastPaceDistance = 0.0;
		mLastPaceElapsedTime = 0;
		lastWriteTrackTime=0;
		lastWriteTrackDistance=0.0;
		lastRecordTime=0;
		lastRampTime=0.0;
		rampPoints.clear();
		lastTestSpeed=0.0;
		lastSpeed=0;
		hasStartLocation=false;
		sportRecord = new SportRecord(sportId_,accountId_,mWriteTrackTimes,accountId);
		if(Constants.isDebug){
			String tmpdir = Constants.getBlackBirdDir(Constants.BlackBirdDirType.RECORDS);
			locLogFile = new LocLogFile(tmpdir);
		}

		cadence = -1 ;
		heartRate = -1;
		powerRate = -1;
	}


	/**
	 * Clears the power window so a new recording's best average is not mixed with the previous
	 * one.
	 */
	private void resetRideState(){
		avgPowerQue.clear();
		totalPower = 0;
		needDelete = 0;
		nextTime = 0;
		lastTime = 0;
	}

	/**
	 * A Record with a positive start time restores the totals and anchors; any other Record starts
	 * fresh using its id and file name. Any exception is logged and not rethrown, so fields set
	 * before it remain.
	 */
	public synchronized void recoverRecord(Record rec_) {
		LogUtil.i("RecordComputer", "in recoverRecord distance:"+rec_.getDistance()+","+rec_.getDuration()+","+rec_.getSumHeightDistance()+","+ rec_.getSumHeight());
		try {
			if(rec_.getStartTime() > 0) {
				mMaxPace = rec_.getMaxPace() > 0 ? rec_.getMaxPace() : 9999;
				this.setTotalDistance(rec_.getDistance());
				this.setTotalSportDuration(rec_.getDuration());
				this.setRampDistance(rec_.getSumHeightDistance());
				this.setRampHeight(rec_.getSumHeight());
				this.setRampTime(rec_.getSumHeightTime());
				// The stored maximum speed is in metres per hour, so dividing by 3600 returns it
				// to metres per second.
				mMaxSpeed = rec_.getMaxSpeed()/3600.0;
				mMaxHeight =rec_.getMaxHeight();
				this.setTotalScore(rec_.getScore());
				this.setTotalEnergy(rec_.getCalories());
				this.setIsRecordingStart(true);
				this.startTime=rec_.getStartTime();
				long longEletime=this.getRecoverElapsedDuration(rec_);
				this.resetElapsedTimeBase(longEletime);
				// The pace mark starts at the restored distance and elapsed time, so the next pace
				// is written after another 1000 m.
				this.mLastPaceDistance = rec_.getDistance();
				this.mLastPaceElapsedTime = longEletime;

				this.lastComputerTime = System.currentTimeMillis();
				this.startLocation = new Location("gps");
				startLocation.setLatitude(rec_.getStartLat());
				startLocation.setLongitude(rec_.getStartLng());
				startLocation.setAltitude(rec_.getStartHeight());
				startLocation.setTime(rec_.getStartTime());

				Location tmpLocation=new Location("gps");
				if(rec_.getEndTime()>0) {
					tmpLocation.setLatitude(rec_.getEndLat());
					tmpLocation.setLongitude(rec_.getEndLng());
					tmpLocation.setAltitude(rec_.getEndHeight());
					tmpLocation.setTime(rec_.getEndTime());

				}else{
					tmpLocation.setLatitude(rec_.getStartLat());
					tmpLocation.setLongitude(rec_.getStartLng());
					tmpLocation.setAltitude(rec_.getStartHeight());
					tmpLocation.setTime(rec_.getStartTime());
				}

				// A start point of exactly 0,0 counts as missing, so the first phone fix in the
				// cadence path writes a start location.
				if(rec_.getStartLat()==0.0&&rec_.getStartLng()==0.0){
					this.hasStartLocation=false;
				}else{
					this.hasStartLocation=true;
				}
				this.lastLocation.set(tmpLocation);
				this.lastSpeedLocation.set(tmpLocation);
				this.lastRecordLocation.set(tmpLocation);
				this.lastWriteTrackLocation.set(tmpLocation);
				this.lastRampLocation.set(tmpLocation);
				// Setting the ramp and track timers to the restored moving time makes their
				// intervals count from the recovery point.
				this.lastRampTime=rec_.getDuration();
				this.lastTestSpeed=0.0;
				this.lastSpeed=0.0;
				this.lastWriteTrackTime=rec_.getDuration();
				this.lastWriteTrackDistance=rec_.getDistance();
				this.sportRecord = new SportRecord(rec_.getLocalRecordId(), rec_.getRecordFileName(),mWriteTrackTimes,accountId);
			}else{
				this.initRecordParams(rec_.getLocalRecordId(), rec_.getRecordFileName());
			}
			LogUtil.i("RecordComputer","end of in recoverRecod");
		}catch(Exception ex){
			LogUtil.e("RecordComputer","init error:"+ex.getMessage());
		}

	}

	/**
	 * Re-anchoring every interval at the resume point keeps the paused gap out of distance and
	 * speed. Resetting lastTestSpeed and lastSpeed avoids rejecting the first new fixes. A null
	 * location changes nothing.
	 */
	public void resumeRecord(Location loc_){
		if(loc_!=null) {
			this.lastLocation.set(loc_);
			this.lastSpeedLocation.set(loc_);
			this.lastRecordLocation.set(loc_);
			this.lastWriteTrackLocation.set(loc_);
			this.lastRampLocation.set(loc_);
			this.lastTestSpeed=0.0;
			this.lastSpeed=0.0;
			this.isPausing =0;
		}

	}


	/**
	 * Wall-clock seconds since start, pauses included, which is what computeScore compares with
	 * moving time.
	 */
	public long getDuration() {
		return this.getElapsedDurationMillis()/1000;
	}
	public long getDuration(long timeCurrent) {
		return (timeCurrent-startTime)/1000;
	}


	/**
	 * The monotonic clock does not jump when the wall clock is changed, so elapsed time stays
	 * consistent.
	 */
	private void resetElapsedTimeBase(long elapsedMillis) {
		elapsedDurationBase = Math.max(0L, elapsedMillis);
		startElapsedRealtime = SystemClock.elapsedRealtime();
	}

	private long getElapsedDurationMillis() {
		// Before any base has been set, elapsed time falls back to the wall clock, clamped at 0.
		if (startElapsedRealtime <= 0) {
			return Math.max(0L, System.currentTimeMillis() - startTime);
		}
		return elapsedDurationBase + Math.max(0L, SystemClock.elapsedRealtime() - startElapsedRealtime);
	}

	private long getCurrentRecordTime() {
		return startTime + getElapsedDurationMillis();
	}

	/**
	 * Prefers end minus start, then the stored duration in seconds times 1000, then 0.
	 */
	private long getRecoverElapsedDuration(Record rec_) {
		if (rec_.getEndTime() > rec_.getStartTime()) {
			return rec_.getEndTime() - rec_.getStartTime();
		}
		if (rec_.getDuration() > 0) {
			return rec_.getDuration() * 1000L;
		}
		return 0L;
	}

	/**
	 * A null location reuses a copy of the last fix, which gives zero distance and skips the
	 * interim write. With at least two buffered points the ramp is closed. State 2 then routes
	 * computeRecord's windows into ramp pause time.
	 */
	public void pauseRecord(Location rloc){
		if(rloc==null){
			rloc=new Location("gps");
			rloc.set(this.lastLocation);
		}
		if(this.DistanceBetween(rloc,this.lastLocation)>0){
			this.RecordMinute(rloc,true);
		}
		if(this.rampPoints.size()>1){
			this.computeRamp(rloc);
			this.lastRampTime=this.getTotalSportDuration();
		}

		isPausing = 2;

	}

	public synchronized void stopRecord() {
		if(this.sportRecord == null)return;

		// The final ramp is only closed when more than 10 points are buffered.
		if(this.rampPoints.size()>10) {
			this.computeRamp(lastLocation);
		}

		this.RecordMinute(lastLocation,false);
		this.writeSportRecordEnd(lastLocation,true); //在stop中调用
		LogUtil.e(TAG, "java_track_write_count="+trackWriteCount);
	}

	/**
	 * Device results take precedence. A duration differing by more than 5 s replaces moving time.
	 * A positive ascent rescales ramp distance and time in proportion, for example 2000 m at 80 m
	 * climbed with an ascent of 100 gives 2500 m. The final climbed height is the larger of ascent
	 * and the measured height.
	 */
	public synchronized void stopRecordBB10(long stopTime,float duration,int ascent,float distance,String source) {
		if(this.sportRecord == null)return;

		double totalSportDuration=this.getTotalSportDuration();
		if(Math.abs(totalSportDuration - duration)>5){
			this.setTotalSportDuration(duration);
		}


		if(this.rampPoints.size()>10) {
			this.computeRampbb10(lastLocation);
		}

		if(ascent > 0) {
			double ramptime = this.getRampTime();
			double lastRampHeight = this.getRampHeight();
			double rampdistance = this.getRampDistance();
			LogUtil.e(TAG, "rampDistance:"+rampdistance+",ascent:"+ascent+",rampHeight"+lastRampHeight);
			if(lastRampHeight>0) {
				this.setRampDistance((rampdistance * ascent) / lastRampHeight);
			}else{
				// With no measured climb, the ramp distance is taken as 100 m per metre of ascent.
				this.setRampDistance(ascent*100.0);
			}
			if(ramptime > 0&&lastRampHeight>0) {
				this.setRampTime((ramptime * ascent) / lastRampHeight);
			}
		}

		if(distance>0){
			this.setTotalDistance(distance);
		}

		int maxAscent;
		if(ascent>this.getRampHeight()){
			maxAscent=ascent;
		}else{
			maxAscent=(int)this.getRampHeight();
		}

		LogUtil.e("RecordComputer", "ascent = "+ascent);
		LogUtil.e("RecordComputer", "getRampHeight = "+this.getRampHeight());

		if(maxAscent>0) {
			this.setRampHeight(maxAscent);
		}

		this.computeScore(stopTime);

		this.writeSportRecordEndBB10(lastLocation, true,stopTime,duration,ascent,source); //在stop中调用
		LogUtil.e(TAG, "writeSportRecordEndBB10 ,ascent : "+ascent);

	}

	private synchronized void writeSportRecordEndBB10(Location loc, boolean isStop,long recordTime,float duration,int ascent,String source)
	{
		LogUtil.i("TAG", "最大的速度:"+this.mMaxSpeed);

		// Average speed in metres per hour over the device duration, 0 when the duration is not
		// positive.
		int as=(int)Math.round((duration>0?this.getTotalDistance()/duration:0.0)*3600.0);

		long totalDis=Math.round(this.getTotalDistance());

		int ssp=(int)Math.round(this.mMaxSpeed*3600.0);

		int asp=0;
		if(duration > 0) {
			// Seconds per kilometre, capped at 9999; for example, 3600 s over 20000 m gives 180. A
			// zero distance gives an infinite float whose int cast is then capped.
			asp=(int)(1000.0F*duration/this.getTotalDistance());  //s为单位，    千米 单位
			if(asp>9999)asp=9999;
		}else{
			asp                 =9999;
		}
		int maxPa                  =this.mMaxPace;
		int ra_h                   =(int)Math.round(this.getRampHeight());
		long ra_d                  =Math.round(this.getRampDistance());
		// Ramp distance is reported no larger than the total distance.
		if(ra_d>totalDis){  //爬坡距离不超过总距离
			ra_d                   =totalDis;
		}
		long ra_t                  = Math.round(this.getRampTime());
		int Kcal                   =(int) Math.round(this.getTotalEnergy());
		int ppower                 = -1;
		if (this.getAveragePower()>0) {
			// The average power reported is 0.93 of the best window average, or -1 when none was
			// recorded.
			ppower                 = (int) Math.round(this.getAveragePower() * 0.93);
		}

		this.sportRecord.writeEndInfo(startLocation,//startpoint
				GPSLocation.getGpsLocation(loc),
				startTime,
				recordTime,            //结束时间

				(long)duration,        //取得的是有效时间
				totalDis,          //有效里程

				ssp,
				as,                    //均速 距离除以有效时间，再乘以3600，得到m/h
				maxPa,
				asp,
				ra_h,
				ra_d,
				ra_t,
				Kcal,
				this.getTotalScore(),
				isStop,
				this.maxTemperature,  //max temperature
				this.minTemperature,  // min temperature
				this.avgTemperature,  //avg temperature
				ppower, //avgPower
				source
		);
	}


	/**
	 * Uses moving time for average speed and pace and the monotonic elapsed time for the end
	 * timestamp. It passes fixed temperature values (-100, 100, 100) and the source "android".
	 */
	private synchronized void writeSportRecordEnd(Location loc, boolean isStop)
	{
		long nowElapsedTime=(long)this.getTotalSportDuration();

		int as=nowElapsedTime>0?(int)Math.round(this.getTotalDistance()/nowElapsedTime*3600.0):0;
		int ssp=(int)Math.round(this.mMaxSpeed*3600.0);
		int asp=0;
		if(this.getTotalDistance()>0) {
			// With a positive distance the quotient is finite; for example, 3600 s over 20000 m
			// gives 180 s per kilometre.
			asp=(int)(1000L*nowElapsedTime/this.getTotalDistance());  //s为单位，    千米 单位
			if(asp>9999)asp=9999;
		}else{
			asp                 =9999;
		}
		int maxPa                  =this.mMaxPace;
		int ra_h                   =(int)Math.round(this.getRampHeight());
		long ra_d                  =Math.round(this.getRampDistance());
		long ra_t                  = Math.round(this.getRampTime());
		int Kcal                   =(int) Math.round(this.getTotalEnergy());
		int ppower                 = -1;
		if (this.getAveragePower()>0) {
			ppower                 = (int) Math.round(this.getAveragePower() * 0.93);
		}

		this.sportRecord.writeEndInfo(startLocation,//startpoint
									GPSLocation.getGpsLocation(loc),
									startTime,
									this.getCurrentRecordTime(),            //结束时间

									nowElapsedTime,        //取得的是有效时间
									Math.round(this.getTotalDistance()),          //有效里程

									ssp,
									as,                    //均速 距离除以有效时间，再乘以3600，得到m/h
									maxPa,
									asp,
									ra_h,
									ra_d,
									ra_t,
									Kcal,
									this.getTotalScore(),
									isStop,
									-100,  //max temperature
									100,  //min temperature
									100,  //avg temperature
									ppower,
									"android");

	}




	/**
	 * PublicUtils.distance is scaled by 1000, and callers treat the result as metres. A null
	 * argument gives 0.
	 */
	public  double DistanceBetween(Location loc1, Location loc2)
	{
		if( loc1!=null&&loc2!=null){
			return PublicUtils.distance(loc1.getLatitude(),loc1.getLongitude(),loc2.getLatitude(),loc2.getLongitude())*1000.0;
		}else{
			return 0.0;
		}

	}

}
