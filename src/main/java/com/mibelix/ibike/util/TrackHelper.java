/*
 * Measures a GPS track stored as ';'-separated points and gives the ride distance plus climb and
 * descent totals. computerTrack parses each point, skips invalid coordinates and sums leg
 * distances with a turn penalty. For every section over 120 m it judges the slope from altitudes
 * fitted across the section's points. Results are kept in fields that the getters read, so they
 * reflect the latest pass only. The three-argument constructor runs one pass over the whole track
 * to derive a factor that scales later passes to a supplied total.
 */
package com.mibelix.ibike.util;

import java.util.ArrayList;
import java.util.List;

public class TrackHelper {
    /**
     * Sections must exceed this many metres before their slope counts; a shorter leftover at the
     * end of the track adds no climb or descent.
     */
    static final int ComputerRampleDistance = 120; //坡度计算最小距离，米
    /**
     * Rise over run at or above which a section counts as neither climb nor descent, e.g. 30 m
     * over 130 m is about 0.23 and is left out.
     */
    static final double MaxDeltaDegree = 0.2; //坡度上限

    private String tracks;
    private String codingType;
    private double distance; //距离，米
    private double distanceAdjustIndex; //骑行距离调整系数

    private double slopeUpDistance;
    private double slopeDownDistance;
    private double slopeUpHeight;
    private double slopeDownHeight;

    private final double DefaultUpDegreeJudge = 0.0005; //默认爬坡度角判定
    private final double DefaultDownDegreeJudge = -0.0005; //默认下坡度角判定

    public TrackHelper(String tracks, String codingType, double totalDistance) {
        this.tracks = tracks;
        this.codingType = codingType;
        this.distanceAdjustIndex = 1;

        //第一次计算获得的总距离，用于设定调整系数
        computerTrack(0,-1,DefaultUpDegreeJudge,DefaultDownDegreeJudge);
        // The pass ran with the factor at 1, so 9,000 m measured against a 10,000 m total gives
        // about 1.11; with fewer than two valid points distance stays 0 and the factor stays 1,
        // avoiding a division by zero.
        if (distance > 0)
            this.distanceAdjustIndex = totalDistance / distance;//设定调整系数
        // getDistance now reports the supplied total, while the slope fields keep the results of
        // the unscaled pass.
        this.distance = totalDistance;
    }

    /**
     * Computes nothing; call computerTrack before reading any getter.
     */
    public TrackHelper(String tracks, String codingType) {
        this.tracks = tracks;
        this.codingType = codingType;
        this.distanceAdjustIndex = 1;
    }

    /**
     * A negative or too large end means the last point, and an end before start means start alone;
     * start itself is not clamped. With five points, (1, -1) gives points 1 to 4.
     */
    public String[] getTrackArrayWithStartEnd(int start, int end) {
        String[] strArray = tracks.split(";");
        if (end > strArray.length -1 || end < 0) {
            end = strArray.length -1;
        } else {
            if (end < start) {
                end = start;
            }
        }
        return cutStringArray(strArray, start, end);
    }

    public String getTrackWithStartEnd(int start, int end) {
        String[] strArray = getTrackArrayWithStartEnd(start, end);
        return combineStringArray(strArray, ";");
    }

    public void computerTrack(int start, int end, double upDegreeJudge, double downDegreeJudge) {
        String[] strArray = getTrackArrayWithStartEnd(start, end);
        computerTrack(strArray, upDegreeJudge, downDegreeJudge);
    }

    private void computerTrack(String[] strArray, double upDegreeJudge, double downDegreeJudge) {
        List<GeoLocation> listTrack = new ArrayList<GeoLocation>();
        GeoLocation currentTrack = null, lastTrack = null;
        double totalDistance = 0, sectionDistance = 0;
        double distanceUp = 0, heightUp = 0; //正向距离，高度
        double distanceDown = 0, heightDown = 0; //反向距离，高度
        // 361 means no bearing yet, so the turn penalty starts with the third valid point.
        double currentDegree = 361; //当前GPS点的方位角
        boolean isRight;
        for(int i = 0; i < strArray.length; i++) {
            isRight = true;
            currentTrack = GeoLocation.pasingTrackToLocation(strArray[i].split(","), codingType);

            // Rejected points never become lastTrack, so the next leg is measured from the last
            // accepted point.
            if(currentTrack != null) {
                double latitude = currentTrack.getLatitude();
                double longitude = currentTrack.getLongitude();
                if(Double.isNaN(latitude) || Double.isInfinite(latitude)
                        || Double.isNaN(longitude) || Double.isInfinite(longitude)
                        || latitude < -90 || latitude > 90
                        || longitude < -180 || longitude > 180 ||
                        (latitude == 0 && longitude == 0)) { //去除无效坐标及(0,0)坐标
                    isRight = false;
                }
                if(isRight) {
                    if (lastTrack != null) {
                        double distance = currentTrack.distanceTo(lastTrack);
                        double degree = GeoTools.GetDegree(lastTrack.getLatitude(), lastTrack.getLongitude(),
                                currentTrack.getLatitude(), currentTrack.getLongitude());//方位角
                        if (currentDegree < 361)
                            distance = getAdjustDistance(distance, currentDegree, degree);
                        totalDistance += distance;

                        sectionDistance += distance;
                        // Four or more listed points are needed, so GetLinedHeight fits a line
                        // rather than averaging. The first valid point never enters the list,
                        // because points are added only once a previous one exists.
                        if (sectionDistance > ComputerRampleDistance && listTrack.size() > 3) { //大于坡度计算最小距离，则计算坡度
                            double linedHeight = GetLinedHeight(listTrack);
                            // The fitted altitude replaces this point's own, and the point is
                            // re-added after the clear, so it becomes the baseline of the next
                            // section.
                            currentTrack.setAltitude(linedHeight);
                            double height = linedHeight - listTrack.get(0).getAltitude();
                            // E.g. a 3 m rise over 150 m gives 0.02, counted as climb when above
                            // upDegreeJudge.
                            double degreeTemp = height / sectionDistance;
                            if (degreeTemp > 0 && degreeTemp < MaxDeltaDegree && degreeTemp > upDegreeJudge) {
                                heightUp += height;
                                distanceUp += sectionDistance;
                            }
                            if (degreeTemp < 0 && Math.abs(degreeTemp) < MaxDeltaDegree && Math.abs(degreeTemp) > Math.abs(downDegreeJudge)) {
                                // height is negative here, so the descent height totals end up
                                // zero or negative.
                                heightDown += height;
                                distanceDown += sectionDistance;
                            }
                            listTrack.clear();
                            sectionDistance = 0;
                        }
                        listTrack.add(currentTrack);
                        currentDegree = degree;
                    }//列表为空时，赋值一下
                    lastTrack = currentTrack;
                }
            }
        }
        slopeUpHeight = heightUp;
        slopeUpDistance = distanceUp;
        slopeDownHeight = heightDown;
        slopeDownDistance = distanceDown;
        distance = totalDistance;
    }

    private double getAdjustDistance(double distance, double currentDegree, double nextDegree) {
        double deltaDegree = 0;
        // Differences of 180 or more are taken the short way round: bearings 350 and 10 give 20
        // and no penalty, while 0 and 90 give 90 and a factor of 1.3.
        deltaDegree = Math.abs(nextDegree - currentDegree);

        if((deltaDegree > 75 && deltaDegree < 180) ||
                (deltaDegree >= 180 && 360 - deltaDegree > 75)) //转角大于75度，距离乘以1.3
            distance = 1.3 * distance;
        return distance * distanceAdjustIndex;
    }

    public int getDistance() {
        // Truncates, e.g. 1234.9 m reports 1234; the ratio getters below use the unrounded fields.
        return (int)distance;
    }

    public String getTracks() {
        return tracks;
    }

    public String getCodingType() {
        return codingType;
    }

    public int getSlopeUpHeight() {
        return (int)slopeUpHeight;
    }

    public int getSlopeUpDistance() {
        return (int)slopeUpDistance;
    }

    public int getSlopeDownHeight() {
        return (int)slopeDownHeight;
    }

    public int getSlopeDownDistance() {
        return (int)slopeDownDistance;
    }

    public double getSlopeUpDegree() {
        return slopeUpDistance > 0 ? slopeUpHeight / slopeUpDistance : 0;
    }

    public double getSlopeDownDegree() {
        return slopeDownDistance > 0 ? slopeDownHeight / slopeDownDistance : 0;
    }

    public double getSlopeUpDistanceOfTotal() {
        return distance > 0 ? slopeUpDistance / distance : 0;
    }

    public double getSlopeDownDistanceOfTotal() {
        return distance > 0 ? slopeDownDistance / distance : 0;
    }

    /**
     * Divides climb height by the whole distance, not the climbing distance, so flat stretches
     * lower the result.
     */
    public double getSlopeAvgDegree() {
        return distance > 0 ? slopeUpHeight/distance : 0;
    }

    /**
     * Larger lists go to LineCoefficient.getLineCoefficientValue with the altitudes in list order.
     */
    public static double GetLinedHeight(List<GeoLocation> listTrack) {
        double height = 0;
        if(listTrack.size() == 0)
            return 0;
        if(listTrack.size() == 1)
            return listTrack.get(0).getAltitude();
        if(listTrack.size() == 2) { //取平均值
            return ( listTrack.get(0).getAltitude() + listTrack.get(1).getAltitude() ) / 2;
        }
        double[] altArray = new double[listTrack.size()];
        for (int i = 0; i < listTrack.size(); i++) {
            altArray[i] = listTrack.get(i).getAltitude();
        }
        height = LineCoefficient.getLineCoefficientValue(altArray);
        return height;
    }

    /**
     * start must lie within the array and not after end; end is clamped as in
     * getTrackArrayWithStartEnd.
     */
    public static String[] cutStringArray(String[] oldStr, int start, int end){
        if(end < 0 || end > oldStr.length -1)
            end = oldStr.length -1;

        String[] str = new String[end-start+1];

        for(int i=start; i<=end; i++){
            str[i - start] = oldStr[i];
        }
        return str;
    }

    /**
     * {"a","b"} with ";" gives "a;b", and an empty array gives an empty string.
     */
    public static String combineStringArray(String[] oldStr, String token) {
        StringBuffer sb = new StringBuffer();
        String text = "";

        for(int i=0; i<oldStr.length; i++){
            text = oldStr[i];
            if(i==oldStr.length-1)
                sb.append(text);
            else
                sb.append(text+ token);
        }
        return sb.toString();
    }
}
