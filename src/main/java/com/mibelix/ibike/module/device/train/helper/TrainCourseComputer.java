/*
 * Collects heart rate, cadence and power samples during a training course, appends one record per
 * sample to a pace file, and scores each stage against its target. At the end it builds and saves
 * the course file, then queues the result for upload. The order of calls is: initParam first, then
 * setCourseInfo. During riding, each tick calls setTrainSportDuration, the setAvgStep* methods and
 * computeCourse. At each stage end, recordCourseStageAchieve or recordCourseStageByHand runs.
 * Finally computeEnd runs, followed by doUploadCourseNetWork once the listener has the image. The
 * step* sums cover only the current stage and are cleared by the stage methods. The all*, max and
 * min values cover the whole course.
 */
package com.mibelix.ibike.module.device.train.helper;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.bean.CourseInfo;
import com.mibelix.ibike.module.device.bean.CourseStep;
import com.mibelix.ibike.module.device.bean.TrainCourseUpload;
import com.mibelix.ibike.util.FileUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 训练课程的数据统计、阶段完成度计算、课程文件保存与上传
 */
public class TrainCourseComputer
{
    private static final String TAG = "TrainCourseComputer";

    // 缓存记录
    private String localCourseId;// 课程本地id
    private String courseFileName;// 课程文件名字
    private int courseId;// 进行的课程ID

    /**
     * Path built in initParam from localCourseId. computeCourse appends to it and computeEnd reads
     * it back whole.
     */
    private String courPaceFileName;// 课程进度的文件名字和路径
    private long startTime;
    private long endTime;
    private long accountId;
    private String token;
    /**
     * Set in computeEnd to baseScore times overall completion. Used in the fingerprint and in the
     * upload record.
     */
    private int courseScore;
    /**
     * A value of -1 means no reading yet. Negative samples never raise it, and goToUploadCourse
     * leaves the field empty while it stays -1.
     */
    private int maxCadence = -1;
    private int maxHeart = -1;
    private int maxPower = -1;
    /**
     * Integer.MAX_VALUE means no positive reading yet. Only samples above 0 can lower it.
     */
    private int minCadence = Integer.MAX_VALUE;
    private int minHeart = Integer.MAX_VALUE;
    private int minPower = Integer.MAX_VALUE;
    /**
     * Whole-course sums and counts of positive samples only. They give the averages sent with the
     * upload.
     */
    private long allHeartValue = 0L;
    private long allHeartNumber = 0L;
    private long allCadenceValue = 0L;
    private long allCadenceNumber = 0L;
    private long allPowerValue = 0L;
    private long allPowerNumber = 0L;
    /**
     * Sums and counts for the current stage, including zero samples. The stage methods divide them
     * for the stage average and then reset them.
     */
    private long stepHeartValue = 0L;
    private long stepHeartNumber = 0L;
    private long stepCadenceValue = 0L;
    private long stepCadenceNumber = 0L;
    private long stepPowerValue = 0L;
    private long stepPowerNumber = 0L;
    /**
     * Increments once per setTrainSportDuration call. It stamps each pace record and becomes the
     * upload duration.
     */
    private long trainSportDuration = 0;
    // 每一个阶段运动时间
    private long stepSportDuration = 0;
    /**
     * When true, a power stage with baseNum 0 stores an FTP estimate.
     */
    private boolean isFtpTest = false;

    /**
     * Holds pace records not yet written. It is cleared only after a successful write, so after a
     * failure the next write also carries the older records.
     */
    private StringBuffer trackBuffer = new StringBuffer();
    private CourseInfo courseInfo;
    // 上传类
    private TrainCourseUploader trainCourseUploader;
    /**
     * Assigned in computeEnd. Later upload steps report through it.
     */
    private TrainCourseUploadListener listener;
    /**
     * Created on first use in goToUploadCourse.
     */
    private UserManager userManager;
    private TrainCourseRidingListener ridingListener;

    public long getTrainSportDuration()
    {
        return trainSportDuration;
    }

    /**
     * Must be called once per tick. Both counters advance together, but only the stage counter is
     * reset at stage boundaries.
     */
    public void setTrainSportDuration()
    {
        trainSportDuration = trainSportDuration + 1;
        stepSportDuration = stepSportDuration + 1;
    }

    /**
     * A value of -1 means no reading. A zero counts toward the stage average but not toward the
     * course average or the minimum. Example: samples 0, 120, 130 give stage average 250/3 ≈ 83.3,
     * course average 125, minimum 120 and maximum 130.
     */
    public synchronized void setAvgStepHeart(int heart)
    {
        if (heart > -1)
        {
            stepHeartValue = stepHeartValue + heart;
            stepHeartNumber++;
        }
        if (maxHeart < heart)
        {
            maxHeart = heart;
        }
        if (heart > 0 && minHeart > heart)
        {
            minHeart = heart;
        }
        if (heart > 0)
        {
            allHeartValue = allHeartValue + heart;
            allHeartNumber++;
        }
    }

    /**
     * Same rules as heart rate: -1 is skipped, 0 counts only for the stage average.
     */
    public synchronized void setAvgStepCadence(int cadence)
    {
        if (cadence > -1)
        {
            stepCadenceValue = stepCadenceValue + cadence;
            stepCadenceNumber++;
        }
        if (maxCadence < cadence)
        {
            maxCadence = cadence;
        }
        if (cadence > 0 && minCadence > cadence)
        {
            minCadence = cadence;
        }
        if (cadence > 0)
        {
            allCadenceValue = allCadenceValue + cadence;
            allCadenceNumber++;
        }
    }

    /**
     * Same rules as heart rate. The stage sums also feed the FTP estimate.
     */
    public synchronized void setAvgStepPower(int power)
    {
        if (power > -1)
        {
            stepPowerValue = stepPowerValue + power;
            stepPowerNumber++;
        }
        if (maxPower < power)
        {
            maxPower = power;
        }
        if (power > 0 && minPower > power)
        {
            minPower = power;
        }
        if (power > 0)
        {
            allPowerValue = allPowerValue + power;
            allPowerNumber++;
        }
    }

    public void setCourseInfo(CourseInfo courseInfo)
    {
        this.courseInfo = courseInfo;
    }

    /**
     * 记录一条训练数据并追加写入进度文件，数值为 -1 时记为空
     * 
     * @param heartBeat
     *            心跳
     * @param cadence
     *            踏频
     * @param power
     *            功率
     * @param isStart
     *            为 true 且已开始计时时，记录的时间取前一秒
     */
    public synchronized void computeCourse(int heartBeat, int cadence, int power,boolean isStart)
    {
        String heartStrTag = "";
        String cadenceStrTag = "";
        String powerStrTag = "";
        if (heartBeat > -1)
        {
            heartStrTag = String.valueOf(heartBeat);
        }

        if (cadence > -1)
        {
            cadenceStrTag = String.valueOf(cadence);
        }

        if (power > -1)
        {
            powerStrTag = String.valueOf(power);
        }
        // With isStart, the stamp is moved back one tick unless the counter is still 0. Example:
        // counter 5 is stamped 4.
        if (isStart)
        {
            if (trainSportDuration>0)
            {
                trackBuffer.append(powerStrTag).append(",").append(heartStrTag).append(",").append(cadenceStrTag).append(",")
                .append(trainSportDuration-1).append(";");
            }else
            {
                trackBuffer.append(powerStrTag).append(",").append(heartStrTag).append(",").append(cadenceStrTag).append(",")
                .append(trainSportDuration).append(";");
            }
            
        }else
        {
            trackBuffer.append(powerStrTag).append(",").append(heartStrTag).append(",").append(cadenceStrTag).append(",")
            .append(trainSportDuration).append(";");
        }
        try
        {
            // Writes the whole buffer in append mode. The buffer is cleared only when this write
            // succeeds.
            FileUtil.writeTextFile(new File(courPaceFileName), trackBuffer.toString(), true);
        } catch (IOException e)
        {
            // 写入失败时保留缓存，结束时再合并
            LogUtil.e(TAG, "write track failed");
            return;
        }
        trackBuffer.delete(0, trackBuffer.length());
    }

    // 初始化参数。
    public void initParam(String localCourseId, String courseFileName, int courseId, ArrayList<CourseStep> list, long accountId, String token,
    		boolean isFtpTest)
    {
        this.localCourseId = localCourseId;
        this.courseFileName = courseFileName;
        this.courseId = courseId;
        this.accountId = accountId;
        this.token = token;
        this.isFtpTest = isFtpTest;

        startTime = System.currentTimeMillis();
        courPaceFileName = Constants.getBlackBirdDir(Constants.BlackBirdDirType.COURSE_PACE) + "course_pace_" + localCourseId + ".pace";
        // 把阶段信息存到本地
        String stageStr = getCourseStepStr(list);
        // localCourseId must parse as a decimal long, otherwise Long.parseLong throws
        // NumberFormatException.
        ShareUtils.saveCourseInfo(localCourseId, courseFileName, String.valueOf(courseId), stageStr, Long.parseLong(localCourseId));
    }

    /**
     * Serializes the eight stage fields to a JSON array string. It returns "" for a null or empty
     * list, or when a JSONException is caught.
     */
    private String getCourseStepStr(List<CourseStep> list)
    {
        String localStageStr = "";
        if (list != null && list.size() > 0)
        {
            try
            {
                JSONArray array = new JSONArray();
                for (CourseStep courseStep : list)
                {
                    JSONObject jo = new JSONObject();
                    jo.put("id", courseStep.getId());
                    jo.put("name", courseStep.getName());
                    jo.put("type", courseStep.getType());
                    jo.put("baseNum", courseStep.getBaseNum());
                    jo.put("achieveNum", courseStep.getAchieveNum());
                    jo.put("desc", courseStep.getDesc());
                    jo.put("duration", courseStep.getDuration());
                    jo.put("color", courseStep.getColor());
                    array.put(jo);
                }
                localStageStr = array.toString();
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return localStageStr;
    }

    /**
    * @Title: recordCourseStageAchieve
    * @Description: 记录阶段的完成度
    * @param courseStep 当前阶段信息
    * @return void
    */
    public void recordCourseStageAchieve(CourseStep courseStep)
    {
        // 把计时器清零
        stepSportDuration = 0;
        String localStageStr = ShareUtils.getCourseLocalStage();
        if (!StringUtil.isEmpty(localStageStr))
        {
            List<CourseStep> list = JSON.parseArray(localStageStr, CourseStep.class);
            // 1: 标示心跳； 2：标示踏频；3：表示功率
            // 计算是否达成目标。
            int currCompletion = 0;
            if (courseStep.getType() == 1)
            {
                // 记录心率
                for (CourseStep courseStep2 : list)
                {
                    if (courseStep2.getId() == courseStep.getId())
                    {
                        // 表示课程配置的目标。
                        float targetHeart = courseStep2.getBaseNum();
                        if (targetHeart == 0)
                        {
                            // 表示不进行计算达成率
                            currCompletion = 1000;
                        } else
                        {
                            float curr = 0;
                            if (stepHeartNumber > 0)
                            {
                                curr = (float) (stepHeartValue * 1.0 / stepHeartNumber);
                                float vary = curr - targetHeart;
                                // 设置偏差值，偏差值3以内的，则不进行计算。
                                float wan = 3.0f;
                                // An average within 3 of the target counts as exact. Otherwise the
                                // full deviation is charged. Example: target 140, average 150
                                // gives (1 − 10/140) × 1000 = 928, stored as 92.8. An average of
                                // 142 gives 100.
                                if (Math.abs(vary) > wan)
                                {
                                    wan = Math.abs(vary);
                                }else
                                {
                                	wan = 0;
								}
                                currCompletion = (int) ((1.0 - wan * 1.0 / targetHeart) * 1000);
                            }
                        }
                        courseStep2.setAchieveNum((float)((currCompletion > 1000 ? 1000 : currCompletion)/10.0));
                        break;
                    }
                }
            } else if (courseStep.getType() == 2)
            {
                // 踏频
                for (CourseStep courseStep2 : list)
                {
                    if (courseStep2.getId() == courseStep.getId())
                    {
                        if (courseStep2.getBaseNum() == 0)
                        {
                            currCompletion = 1000;
                        } else
                        {
                            float curr = 0;
                            if (stepCadenceNumber > 0)
                            {
                                curr = (float) (stepCadenceValue * 1.0 / stepCadenceNumber);
                                // Completion is the stage average over the target. Example: target
                                // 90, average 81 gives 900, stored as 90.0. Averages above target
                                // are capped at 100.
                                currCompletion = (int) (curr / (float) courseStep2.getBaseNum() * 1000);
                            }
                        }
                        courseStep2.setAchieveNum((float)((currCompletion > 1000 ? 1000 : currCompletion)/10.0));
                        break;
                    }
                }

            } else if (courseStep.getType() == 3)
            {
                // 记录功率标示功率
                for (CourseStep courseStep2 : list)
                {
                    if (courseStep2.getId() == courseStep.getId())
                    {

                        if (courseStep2.getBaseNum() == 0)
                        {
                            // The FTP estimate is 0.926 times the stage average power. Example:
                            // average 250 gives 231. With no samples the double division yields
                            // NaN, which casts to 0 and is not saved.
                            if (isFtpTest)
                            {
                                int ftp = (int) (0.926 * stepPowerValue / stepPowerNumber);
                                // 错误的数据不保存
                                if (ftp>29)
                                {
                                	ShareUtils.saveTestFtpNumber(ftp);
                                }
                            }
                            currCompletion = 1000;
                        } else
                        {
                            float curr = 0;
                            if (stepPowerNumber > 0)
                            {
                                curr = (float) (stepPowerValue * 1.0 / stepPowerNumber);
                                currCompletion = (int) (curr / (float) courseStep2.getBaseNum() * 1000);
                            }
                        }
                        courseStep2.setAchieveNum((float)((currCompletion > 1000 ? 1000 : currCompletion)/10.0));
                        break;
                    }
                }
            }
            // The listener gets the updated list before the step sums are cleared and the list is
            // saved back.
            updateAchieveView(list);
            // 在全局变量 重新把值为0。
            // 所有变量都需要重新赋值为0
            stepPowerValue = 0;
            stepPowerNumber = 0;
            stepCadenceNumber = 0;
            stepCadenceValue = 0;
            stepHeartNumber = 0;
            stepHeartValue = 0;
            // 把阶段信息存到本地
            ShareUtils.saveCourseLocalStage(getCourseStepStr(list));
        }
    }
    
    private void updateAchieveView(List<CourseStep> list)
    {
    	if (ridingListener != null)
    	{
    		ridingListener.updateAchieveView(list);
		}
    }

    // 模拟达成率，按阶段已运动时间折算
    public void recordCourseStageByHand(CourseStep courseStep)
    {
        String localStageStr = ShareUtils.getCourseLocalStage();
        if (!StringUtil.isEmpty(localStageStr))
        {
            List<CourseStep> list = JSON.parseArray(localStageStr, CourseStep.class);
            // 1: 标示心跳； 2：标示踏频；3：表示功率
            // 计算是否达成目标。
            float currCompletion = 0;
            if (courseStep.getType() == 1)
            {
                // 记录心率
                for (CourseStep courseStep2 : list)
                {
                    if (courseStep2.getId() == courseStep.getId())
                    {
                        // 表示课程配置的目标。
                        float targetHeart = courseStep2.getBaseNum();
                        if (targetHeart == 0)
                        {
                        	//表示不进行计算达成率
                        	currCompletion = 1000;
                        } else
                        {
                        	float curr = 0;
                            if (stepHeartNumber > 0)
                            {
                            	curr = (float) (stepHeartValue * 1.0 / stepHeartNumber);
                                 float vary = curr - targetHeart;
                                 // Uses the same 3-unit tolerance as recordCourseStageAchieve.
                                 if (Math.abs(vary) > 3)
                                 {
                                	 vary = Math.abs(vary);
                                 }else
                                 {
									vary = 0;
								}
                                currCompletion = (int) ((1.0 - (vary*1.0)/targetHeart) * 1000);
                            }
                        }
                        if (courseStep.getDuration()>0)
                        {
                        	// Example: full-target completion of 1000 after 30 of 60 ticks becomes
                        	// 500, stored as 50.0. A duration of 0 or less skips the scaling.
                        	currCompletion = stepSportDuration * currCompletion / courseStep.getDuration();
                        }
                        courseStep2.setAchieveNum((float)((currCompletion > 1000 ? 1000 : currCompletion)/10.0));
                        break;
                    }
                }
            } else if (courseStep.getType() == 2)
            {
                // 踏频
                for (CourseStep courseStep2 : list)
                {
                    if (courseStep2.getId() == courseStep.getId())
                    {
                        if (courseStep2.getBaseNum() == 0)
                        {
                            currCompletion = 1000;
                        } else
                        {
                            float curr = 0;
                            if (stepCadenceNumber > 0)
                            {
                                curr = (float) (stepCadenceValue * 1.0 / stepCadenceNumber);
                                currCompletion = (int) (curr / (float) courseStep2.getBaseNum() * 1000);
                            }
                        }
                        if (courseStep.getDuration()>0)
                        {
                        	// Uses the duration from the argument, not from the stored entry.
                        	currCompletion = stepSportDuration * currCompletion / courseStep.getDuration();
                        }
                        courseStep2.setAchieveNum((float)((currCompletion > 1000 ? 1000 : currCompletion)/10.0));
                        break;
                    }
                }

            } else if (courseStep.getType() == 3)
            {
                // 记录功率标示功率
                for (CourseStep courseStep2 : list)
                {
                    if (courseStep2.getId() == courseStep.getId())
                    {

                        if (courseStep2.getBaseNum() == 0)
                        {
                            currCompletion = 1000;
                        } else
                        {
                            float curr = 0;
                            if (stepPowerNumber > 0)
                            {
                                curr = (float) (stepPowerValue * 1.0 / stepPowerNumber);
                                currCompletion = (int) (curr / (float) courseStep2.getBaseNum() * 1000);
                            }
                        }
                        if (courseStep.getDuration()>0)
                        {
                        	currCompletion = stepSportDuration * currCompletion / courseStep.getDuration();
                        }
                        courseStep2.setAchieveNum((float)((currCompletion > 1000 ? 1000 : currCompletion)/10.0));
                        break;
                    }
                }
            }
            updateAchieveView(list);
            // 在全局变量 重新把值为0。
            // 所有变量都需要重新赋值为0
            stepPowerValue = 0;
            stepPowerNumber = 0;
            stepCadenceNumber = 0;
            stepCadenceValue = 0;
            stepHeartNumber = 0;
            stepHeartValue = 0;
            // 把阶段信息存到本地
            ShareUtils.saveCourseLocalStage(getCourseStepStr(list));
        }
        // 把计时器清零
        stepSportDuration = 0;
    }

    /**
     * Requires initParam and setCourseInfo first, because it reads courseInfo. It also assigns
     * trainCourseUploader, which the doUploadCourseNetWork methods use.
     */
    public void computeEnd(final TrainCourseUploadListener listener)
    {
        trainCourseUploader = TrainCourseUploader.getInstance(token);
        this.listener = listener;
        trainCourseUploader.setListener(listener);
        // 读取进度文件，并合并未写入文件的缓存
        String filePaceStr = "";
        try
        {
            // If reading fails, the pace stays "" and only the unwritten buffer content is kept.
            filePaceStr = FileUtil.readTextFile(new File(courPaceFileName));
        } catch (IOException e)
        {
            LogUtil.e(TAG, "read track file failed");
        }
        if (trackBuffer.length() > 0)
        {
            filePaceStr = filePaceStr + trackBuffer.toString();
        }

        endTime = System.currentTimeMillis();
        // 把阶段进行写入课程里面、并计算完成度
        String stageStr = ShareUtils.getCourseLocalStage();
        JSONArray array = new JSONArray();
        // 记录当前课程完成量与目标量
        int newOriginal = 0;
        float tempCurrCompletion = 0;
        if (!StringUtil.isEmpty(stageStr))
        {
            List<CourseStep> list = JSON.parseArray(stageStr, CourseStep.class);
            for (CourseStep courseStep : list)
            {
                // Each stage is weighted by baseNum × duration. Example: stage A with base 100,
                // duration 60 and 90% gives 5400 of 6000. Stage B with base 200, duration 30 and
                // 50% gives 3000 of 6000. Overall completion is 8400/12000 = 0.7. A stage with
                // base 0 adds nothing to either total.
                tempCurrCompletion = (float)(tempCurrCompletion+(courseStep.getAchieveNum()/100.0) * courseStep.getBaseNum() * courseStep.getDuration());
                // The compound assignment truncates each float product to int.
                newOriginal += (courseStep.getBaseNum() * courseStep.getDuration());

                try
                {
                    JSONObject jo = new JSONObject();
                    jo.put("id", courseStep.getId());
                    jo.put("name", courseStep.getName());
                    jo.put("type", courseStep.getType());
                    //保存原始值
                    jo.put("baseNum", courseStep.getBaseNum());
                    jo.put("achieveNum",PublicUtils.doubleRound(courseStep.getAchieveNum(), 1));
                    jo.put("desc", courseStep.getDesc());
                    jo.put("duration", courseStep.getDuration());
                    jo.put("color", courseStep.getColor());
                    array.put(jo);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        //设置完成度
        
        LogUtil.e("allAchieveNum",String.valueOf(tempCurrCompletion));
        LogUtil.e("allBaseNumber", String.valueOf(newOriginal));
        
        float finaTemptCompletion = 0;
        // With no weighted stages, overall completion stays 0.
        if (newOriginal > 0)
        {
        	finaTemptCompletion = (float)(tempCurrCompletion * 1.0 / newOriginal);
        }
        
        if (finaTemptCompletion>1.0f)
        {
        	finaTemptCompletion = 1.0f;
        }
        //计算积分的时候使用
        courseScore = (int)(courseInfo.getBaseScore() * finaTemptCompletion );
        LogUtil.e("courseScore",String.valueOf(courseScore));

        saveCourseFile(filePaceStr,array,finaTemptCompletion);
    }
    
    /**
     * Overwrites courseFileName with a JSON object holding version, pace, stages, start time and a
     * fingerprint. The upload step runs only if the file write succeeds and no JSONException
     * occurs.
     */
    private void saveCourseFile(String pace,JSONArray array,float currCompletion)
    {
    	 try
         {
         	 JSONObject trainCourseObj = new JSONObject();

             trainCourseObj.put("version", 1);
             trainCourseObj.put("trainPace", pace);
             trainCourseObj.put("stage", array);
             trainCourseObj.put("startTime", startTime);
             
             // 生成指纹
             String checkStr = "";
             try
             {
                 // The MD5 input is "accountId,courseId,startTime,score", using the id from
                 // courseInfo, not the courseId field. If hashing throws, the fingerprint stays
                 // "".
                 checkStr = StringUtil.encryptMD5(accountId + "," + courseInfo.getCourseId() + "," + startTime + "," + courseScore);
             } catch (Exception e)
             {
                 e.printStackTrace();
             }
             trainCourseObj.put("fingerPrint", checkStr);

             try
             {
                 File cFile = new File(courseFileName);
                 String fileServicString = trainCourseObj.toString();
                 // 覆盖之前存的内容
                 LogUtil.e("TrainCourseComputer", fileServicString); 
                 FileUtil.writeTextFile(cFile, fileServicString, false);
             } catch (IOException e)
             {
                 LogUtil.e(TAG, "write course failed");
                 return;
             }
        	goToUploadCourse(currCompletion);
         } catch (JSONException e2)
         {
             e2.printStackTrace();
         }
        
    }

    // 保存上传记录到本地数据库，有网络时再通知上传
    private void goToUploadCourse(float currCompletion)
    {
        boolean realTag = false;
        String paceStr = "";
        if (allPowerNumber > 0)
        {
            realTag = true;
            paceStr = paceStr + PublicUtils.doubleRound(allPowerValue * 1.0 / allPowerNumber, 1);
        }
        paceStr = paceStr + ",";
        if (allHeartNumber > 0)
        {
            realTag = true;
            paceStr = paceStr + PublicUtils.doubleRound(allHeartValue * 1.0 / allHeartNumber, 1);
        }
        paceStr = paceStr + ",";
        if (allCadenceNumber > 0)
        {
            realTag = true;
            paceStr = paceStr + PublicUtils.doubleRound(allCadenceValue * 1.0 / allCadenceNumber, 1);
        }
        if (!realTag)
        {
            // 不是一个有效的训练
            if (listener != null)
            {
                listener.isNotValidTrain();
            }
            return;
        }
        if (userManager == null)
        {
            userManager = new UserManager(IBikeApp.getContext());
        }

        TrainCourseUpload tc = new TrainCourseUpload();// 上传使用的对象
        // Example: overall completion 0.7 is stored as 700.
        tc.setCourseCompletion((int)(currCompletion*1000));// 完成度乘以1000后取整
        tc.setCourseFileName(courseFileName);
        tc.setCourseId(courseId);
        tc.setDuration((int) getTrainSportDuration());
        tc.setEndTime(String.valueOf(endTime));
        tc.setFromDevice("AppCourse");
        tc.setLocalResultId(localCourseId);
        tc.setResultPic("");
        tc.setScore(courseScore);
        tc.setTon(token);

        // The max and min strings use the same field order as the averages, with an empty field
        // where no reading arrived.
        String max = "";
        if (maxPower > -1)
        {
            max = max + maxPower;
        }
        max = max + ",";
        if (maxHeart > -1)
        {
            max = max + maxHeart;
        }
        max = max + ",";
        if (maxCadence > -1)
        {
            max = max + maxCadence;
        }
        String min = "";
        if (minPower != Integer.MAX_VALUE)
        {
            min = min + minPower;
        }
        min = min + ",";
        if (minHeart != Integer.MAX_VALUE)
        {
            min = min + minHeart;
        }
        min = min + ",";
        if (minCadence != Integer.MAX_VALUE)
        {
            min = min + minCadence;
        }

        tc.setTrainAvg(paceStr);
        tc.setTrainMax(max);
        tc.setTrainMin(min);
        tc.setCourseResultId(0L);
        // 入库存起来
        userManager.addOrUpdateTrainCourseUpload(tc);
        boolean nowTagCanConnetNet =NetUtil.isConnectInternet(IBikeApp.getContext());
        if (!nowTagCanConnetNet)
        {
            goToNoNetUploadResult();
            return;
        }
        if (listener!=null)
        {
        	// The listener is expected to upload the image and then call doUploadCourseNetWork
        	// with its URL.
        	listener.uploadCourseImage(localCourseId);
        }
    }

    // 上传课程
    public void doUploadCourseNetWork()
    {
        trainCourseUploader.doUploadCourseNetwork(localCourseId);
    }

    // 上传截图结束后在上传课程
    public void doUploadCourseNetWork(String imgUrl)
    {
        trainCourseUploader.doUploadCourseNetwork(localCourseId, imgUrl);
    }

    /**
     * Reports error code -1 with the local id so the caller can show the failure.
     */
    private void goToNoNetUploadResult()
    {
        if (listener != null)
        {
            listener.uploadingFailed(localCourseId, -1, "网络上传失败");
        }
    }
    
	/**
	 * Must be set before the stage methods run to receive the per-stage achievement lists.
	 */
	public void setRidingListener(TrainCourseRidingListener ridingListener) {
		this.ridingListener = ridingListener;
	}
}
