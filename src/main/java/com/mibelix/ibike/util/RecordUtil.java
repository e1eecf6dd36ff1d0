/*
 * Computes climb and descent totals for a ride track, checks a stream id against a stored list of
 * ids, and averages integer samples without their extremes. The string overload of
 * computeTrackSlope splits the track into points on ";", and GeoLocation parses each point, split
 * on ",", with the given format. getIsTop reads its comma-separated id list from ShareUtils on
 * every call. AvgWithoutMaxMinFromList returns a trimmed mean together with a spread ratio.
 */
package com.mibelix.ibike.util;

import com.mibelix.ibike.IBikeApp;

import java.util.List;

public class RecordUtil {

  // 计算Track上升，下降距离,分段进行计算，间隔距离为120米
  public static double[] computeTrackSlope(String trackpoint, String trackpointFormat, double minupSlope, double mindownSlope) {
      return computeTrackSlope(trackpoint.split(";"), trackpointFormat, minupSlope, mindownSlope);
  }

  /**
   * Returns {upAltitude, upDistance, downAltitude, downDistance}. The track is cut into windows
   * that close once their summed distance passes 120. A closed window adds its altitude change and
   * distance to the up or down totals only when its slope passes that direction's threshold. The
   * up and down temp values are always added and reset together, so they hold the same numbers.
   * Points after the last closed window are not counted, and fewer than two points give all zeros.
   * Example: a window of 130 with a rise of 6 has slope 0.046, so with minupSlope 0.03 the up
   * totals gain 6 and 130.
   */
  public static double[] computeTrackSlope(String[] trackpoint, String trackpointFormat, double minupSlope, double mindownSlope) {
    int i = 0;
    double[] trackResult = new double[4];
    GeoLocation lastlocation = null;
    double upAltitude = 0, upDistance = 0, downAltitude = 0, downDistance = 0;
    double upTempAltitude = 0, upTempDistance = 0, downTempAltitude = 0, downTempDistance = 0;
    for (; i < trackpoint.length; i++) {
      GeoLocation location = GeoLocation.pasingTrackToLocation(trackpoint[i].split(","), trackpointFormat);
      if (lastlocation != null) {
        double distance = location.distanceTo(lastlocation);
          double diff = location.getAltitude() - lastlocation.getAltitude();
          upTempAltitude += diff;
          upTempDistance += distance;
          downTempAltitude += diff;
          downTempDistance += distance;
          // The test is strictly greater than 120, so a window of exactly 120 keeps growing. The
          // segment from the last point of a closed window to the next point is counted in the
          // next window.
          if ((upTempDistance > 120)) {
              double slope = upTempAltitude / upTempDistance;
              // Thresholds are compared by absolute value, so their sign does not matter; the sign
              // test inside then picks the direction. A slope of zero counts toward neither total.
              if (Math.abs(slope)> Math.abs(minupSlope)) {
                  if(slope>0){
                      upAltitude += upTempAltitude;
                      upDistance += upTempDistance;
                  }
              }
              if((Math.abs(slope))> Math.abs(mindownSlope))
              {
                  if(slope<0){
                      downAltitude += downTempAltitude;
                      downDistance += downTempDistance;
                  }

              }
              upTempAltitude = 0;
              upTempDistance = 0;
              downTempAltitude=0;
              downTempDistance=0;

          }

      }
      lastlocation = location;
    }
      trackResult[0] = upAltitude;
      trackResult[1] = upDistance;
      trackResult[2] = downAltitude;
      trackResult[3] = downDistance;
    return trackResult;
  }

  /**
   * Returns true only when stream_id exactly equals one of the ids in the stored list. An empty
   * stored string returns false.
   */
  public static boolean getIsTop(String stream_id){
    String TOPIds = ShareUtils.getTopStreamId(IBikeApp.getContext());
      LogUtil.e("TAG","TOPIds:"+TOPIds+",streamID:"+stream_id);
    if(TOPIds.isEmpty()){
      return false;
    }else {
      String[] strings = TOPIds.split(",");
      for(String topID:strings){

        if(stream_id.equals(topID)){
          return true;
        }

      }
    }
    return false;

  }


    /**
     * Returns {average, stability}; an empty list gives {0, 0}. stability is the population
     * standard deviation over all values divided by their mean. With three or more values, average
     * drops one maximum and one minimum. Example: for [10, 20, 30] the sum is 60, the mean is 20
     * and the sum of squares is 1400. That gives sqrt(200 / 3) / 20 ≈ 0.408, and average = (60 -
     * 30 - 10) / 1 = 20.
     */
    public static double[] AvgWithoutMaxMinFromList(List<Integer> data) {
        // 指标
        double average = 0;
        double stability = 0;// 稳定性(功率稳定性)标准方差SD（standard
        // deviation）百分比CV
        double maxSpeed = Double.MIN_NORMAL;
        double minSpeed = Double.MAX_VALUE;

        if (data.size() == 0) {
            return new double[]{average, stability};
        }
        double tempSpeed = 0;
        double sumOfSquares = 0;
        for (int i : data) {
            double d = Double.valueOf(i);
            sumOfSquares += d * d;
            tempSpeed += d;
            if (d > maxSpeed) {
                maxSpeed = d;
            }
            if (d < minSpeed) {
                minSpeed = d;
            }
        }

        // 平均值
        average = tempSpeed / (double) data.size();
        // 标准方差百分比
        double temp = data.size() * average * average;
        // Math.abs keeps the square root's argument non-negative when rounding makes the sum of
        // squares minus n·mean² slightly below zero. A zero mean gives a stability of 0 instead of
        // dividing by zero.
        stability = average == 0 ? 0 : Math.sqrt(Math.abs((sumOfSquares - temp) / data.size())) / average;
        if (data.size() >= 3) {
            average = (tempSpeed - maxSpeed - minSpeed) / (data.size() - 2);
            return new double[]{average, stability};
        } else {
            // With one or two values, nothing is dropped and this is the plain mean computed
            // above.
            average = tempSpeed / data.size();
            return new double[]{average, stability};
        }


    }



}
