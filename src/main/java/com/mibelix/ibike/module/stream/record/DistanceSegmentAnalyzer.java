/*
 * Splits a ride's per-point sensor record and distance track into 5 km interval rows and 25 km
 * summary rows for a multi-type list. analyzeSportData cleans the distance track and walks it in
 * step with the record strings. It feeds each parsed point to the interval and summary builders,
 * while DataAccumulator carries running sums and the next boundaries between them. After the loop,
 * processRemainingData closes any partial last interval and adds a final summary. calculateDeltas
 * compares each interval with the latest earlier one and moves the static maxIndex to a row that
 * beats the current fastest.
 */
package com.mibelix.ibike.module.stream.record;

import com.mibelix.ibike.module.stream.record.bean.distanceSegment.KilometerInterval;
import com.mibelix.ibike.module.stream.record.bean.distanceSegment.SummaryItem;
import com.mibelix.ibike.util.PublicUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class DistanceSegmentAnalyzer {

    // 常量定义（单位：米）
    private static final int FIVE_KM_INTERVAL = 5000;  // 5公里
    private static final int TWENTY_FIVE_KM_INTERVAL = 25000; // 25公里

    //最大平均速度的索引
    private static int maxIndex;

    /**
     * Returns the list index of the fastest interval from the most recent analyzeSportData call;
     * the value is static, so every caller shares it and each call overwrites it.
     */
    public static int getMaxIndex() {
        return maxIndex;
    }

    private static void setMaxIndex(int maxIndex) {
        DistanceSegmentAnalyzer.maxIndex = maxIndex;
    }

    public static List<MultiItemEntity > analyzeSportData(String record, String distance) {
        // Reset before any row is built; the first row added is always an interval at index 0, so
        // it starts as the fastest candidate.
        maxIndex = 0;
        String[] heartRateData = record.split(";");

        // 1. 距离去重预处理
        String[] distanceData = preprocessDistanceData(distance.split(";"));

        // 2. 初始化结构
        List<MultiItemEntity > analysisResults = new ArrayList<>(128);
        DataAccumulator accumulator = new DataAccumulator();

        // 3. 主循环
        for (int i = 0; i < distanceData.length; i++) {
            // Pairs the i-th record string with the i-th cleaned distance entry; the loop runs
            // over the cleaned length, so heartRateData needs at least that many entries.
            ParsedDataPoint currentPoint = parseDataPoint(heartRateData[i], distanceData[i]);

            // 检查5公里区间 (每5000米触发一次)
            if (currentPoint.distance >= FIVE_KM_INTERVAL * accumulator.current5KInterval) {
                // Each point closes at most one 5 km interval; if a point jumps past two
                // boundaries, the following point closes the next one, because the counter rises
                // by one per interval.
                process5KInterval(i, accumulator, analysisResults, currentPoint);
            }

            // 检查25公里总结 (每25000米触发一次)
            if (currentPoint.distance >= TWENTY_FIVE_KM_INTERVAL * accumulator.current25KInterval) {
                // Passes the counter before it is incremented, so the first summary is labelled
                // 25000 m and the second 50000 m.
                process25KSummary(currentPoint, accumulator.current25KInterval, analysisResults);
                accumulator.current25KInterval++;
            }

            // Runs after the interval check, so the point that closes an interval goes into the
            // sums of the next one, which process5KInterval has just reset.
            updateAccumulator(accumulator, currentPoint);
        }

        // 4. 处理剩余数据
        processRemainingData(accumulator, heartRateData, distanceData, analysisResults);

        return analysisResults;
    }

    // ==================== 核心逻辑函数 ====================
    private static String[] preprocessDistanceData(String[] rawDistanceData) {
        List<String> cleanedList = new ArrayList<>();
        // Starting below any valid value keeps the first well-formed entry whenever its timestamp
        // is zero or more and its distance is not -1.
        long lastTimestamp = -1;
        double lastDistance = -1;

        for (String data : rawDistanceData) {
            // 分割字符串并验证基本格式
            String[] parts = data.split(",", 3);
            // A limit of 3 keeps everything after the second comma in one field; entries with
            // fewer than three fields are skipped.
            if (parts.length < 3) continue;

            try {
                // 解析关键字段
                long currentTimestamp = Long.parseLong(parts[0]);
                double currentDistance = Double.parseDouble(parts[1]);

                // 核心去重逻辑：时间戳必须递增 且 距离不同
                if (currentTimestamp > lastTimestamp && currentDistance != lastDistance) {
                    // Checked against the last kept entry, not the last seen: with 10,100 kept,
                    // 10,105 is dropped for its timestamp and 11,100 for its unchanged distance,
                    // while a smaller distance at a later time is still kept.
                    cleanedList.add(data);
                    lastTimestamp = currentTimestamp;
                    lastDistance = currentDistance;
                }
            } catch (NumberFormatException e) {
                // 忽略格式错误的数据
                continue;
            }
        }

        // Returns the raw strings of the kept entries, so parseDataPoint splits them again.
        return cleanedList.toArray(new String[0]);
    }

    private static ParsedDataPoint parseDataPoint(String hrData, String distData) {
        // split drops trailing empty strings, so rideTime comes from the last non-empty field; a
        // record with fewer than seven fields throws ArrayIndexOutOfBoundsException.
        String[] hrParts = hrData.split(",");
        String[] distParts = distData.split(",");

        return new ParsedDataPoint(
                Long.parseLong(distParts[0]),          // timestamp
                Double.parseDouble(distParts[1]),       // distance
                parseSafeInt(hrParts[4]),       // heartRate
                parseSafeInt(hrParts[5]),       // cadence
                parseSafeInt(hrParts[6]),       // power
                Long.parseLong(hrParts[hrParts.length - 1])  // 最后一个元素的rideTime
        );
    }

    private static int parseSafeInt(String str) {
        // Only null or blank returns 0; other strings reach Integer.parseInt untrimmed, so " 72"
        // or "72.5" throw NumberFormatException.
        if (str == null || str.trim().isEmpty()) return 0;
        return Integer.parseInt(str);
    }

    private static class ParsedDataPoint {
        final long timestamp;
        final double distance;
        final int heartRate;
        final int cadence;
        final int power;
        final long rideTime;

        public ParsedDataPoint(long timestamp, double distance,
                               int heartRate, int cadence, int power, long rideTime) {
            this.timestamp = timestamp;
            this.distance = distance;
            this.heartRate = heartRate;
            this.cadence = cadence;
            this.power = power;
            this.rideTime = rideTime;
        }
    }

    // 数据累加器
    private static class DataAccumulator {
        /**
         * Both counters start at 1, so the first boundaries checked are 5000 m and 25000 m.
         */
        int current5KInterval = 1;
        int current25KInterval = 1;
        /**
         * Index in the cleaned distance array where the open interval begins; processRemainingData
         * uses it to detect a partial interval and count its points.
         */
        int startIndex = 0;

        // 时间单位：秒
        long lastRideTime = 0;
        double lastDistance = 0;

        // 区间内累计数据
        int totalHeartRateSum = 0;
        int totalCadenceSum = 0;
        int totalPowerSum = 0;
    }

    private static void process5KInterval(int endIndex, DataAccumulator accumulator,
                                          List<MultiItemEntity> outputList,
                                          ParsedDataPoint currentPoint
                                          ) {
        // 创建5公里数据项
        KilometerInterval item = new KilometerInterval();

        // 区间平均计算
        int intervalSize = endIndex - accumulator.startIndex + 1;
        // The divisor is the index span endIndex - startIndex + 1, and integer division truncates:
        // 13099 over 100 points gives 130.
        item.setAvgHeartRate(accumulator.totalHeartRateSum / intervalSize);
        item.setAvgCadence(accumulator.totalCadenceSum / intervalSize);
        item.setAvgPower(accumulator.totalPowerSum / intervalSize);

        // 持续时间计算（单位：秒）
        item.setDuration(currentPoint.rideTime - accumulator.lastRideTime);
        item.setTotalTime(currentPoint.rideTime);
        item.setDistance(currentPoint.distance);

        // 速度计算（单位：km/h）
        if (!outputList.isEmpty()) {
            calculateDeltas(item, outputList);

        } else {
            // Only the list's first row takes this branch, so its speed is measured from zero:
            // 5020 m over 600 s gives 5020 / 600 × 3.6 = 30.12 km/h; the division is in double, so
            // a zero duration yields Infinity or NaN rather than an exception.
            item.setAvgSpeed(currentPoint.distance/item.getDuration() * 3.6);
        }

        // 添加到输出
        outputList.add(item);

        // 更新累加器
        accumulator.current5KInterval++;
        // Makes this point's ride time the start of the next interval's duration and clears the
        // sums.
        resetAccumulator(accumulator, currentPoint);
        // 下一区间从当前点之后开始
        accumulator.startIndex = endIndex + 1;
    }

    private static void process25KSummary(ParsedDataPoint currentPoint, int current25KInterval,
                                          List<MultiItemEntity> outputList) {
        SummaryItem summary = new SummaryItem();
        // Labels the summary with the nominal boundary, not the distance actually reached.
        summary.setTotalDistance(TWENTY_FIVE_KM_INTERVAL * (current25KInterval));
        summary.setTotalDuration(PublicUtils.secondToString2(currentPoint.timestamp));
        // Divides the point's metres by its timestamp and scales by 3.6, the same m/s-to-km/h
        // factor the interval rows use.
        summary.setAvgSpeed(currentPoint.distance / currentPoint.timestamp * 3.6);
        outputList.add(summary);
    }

    private static void calculateDeltas(KilometerInterval currentItem,
                                        List<MultiItemEntity> outputList) {
        double tempMaxAvgSpeed = 0;
        // The speed of the row at maxIndex is the bar a new interval must beat; that row is cast
        // to KilometerInterval.
        if(DistanceSegmentAnalyzer.getMaxIndex() != -1) {
            tempMaxAvgSpeed =((KilometerInterval) outputList.get(DistanceSegmentAnalyzer.getMaxIndex())).getAvgSpeed();
        }
        // Walks backwards past SummaryItem rows to the most recent interval; if none exists, the
        // item is left untouched.
        for (int i = outputList.size() - 1; i >= 0; i--) {
            MultiItemEntity entity = outputList.get(i);
            if (entity instanceof KilometerInterval) {
                KilometerInterval prevItem = (KilometerInterval) entity;
                // Speed covers only this interval: previous end at 5000 m and current at 10000 m
                // over 600 s give 5000 / 600 × 3.6 = 30 km/h.
                currentItem.setAvgSpeed((currentItem.getDistance() - prevItem.getDistance()) / currentItem.getDuration() * 3.6);

                currentItem.setDeltaDuration(currentItem.getDuration() - prevItem.getDuration());
                currentItem.setDeltaHeartRate(currentItem.getAvgHeartRate() - prevItem.getAvgHeartRate());
                currentItem.setDeltaAvgCadence(currentItem.getAvgCadence() - prevItem.getAvgCadence());
                currentItem.setDeltaAvgPower(currentItem.getAvgPower() - prevItem.getAvgPower());
                if (currentItem.getAvgSpeed() > tempMaxAvgSpeed) {
                    // Uses the current list size because each caller appends the item right after
                    // this returns, so that becomes its index.
                    DistanceSegmentAnalyzer.setMaxIndex(outputList.size());
                }
                break;
            }
        }
    }

    private static void updateAccumulator(DataAccumulator accumulator,
                                          ParsedDataPoint currentPoint) {
        // Sums hold raw per-point values until resetAccumulator clears them at the next boundary.
        accumulator.totalHeartRateSum += currentPoint.heartRate;
        accumulator.totalCadenceSum += currentPoint.cadence;
        accumulator.totalPowerSum += currentPoint.power;
    }

    private static void resetAccumulator(DataAccumulator accumulator,
                                         ParsedDataPoint currentPoint) {
        accumulator.lastRideTime = currentPoint.rideTime;
        accumulator.lastDistance = currentPoint.distance;

        // 重置累计器
        accumulator.totalHeartRateSum = 0;
        accumulator.totalCadenceSum = 0;
        accumulator.totalPowerSum = 0;
    }

    /**
     * Adds rows only when points follow the last closed interval: if the final point closed one,
     * startIndex equals the length and nothing is added; if none closed, the whole ride becomes
     * one partial row; an empty track adds nothing.
     */
    private static void processRemainingData(DataAccumulator accumulator,
                                             String[] heartRateData,
                                             String[] distanceData,
                                             List<MultiItemEntity> outputList) {
        // 处理最后不足5公里的剩余数据
        if (accumulator.startIndex < distanceData.length) {
            // 获取最后一条数据
            ParsedDataPoint lastPoint = parseDataPoint(
                    heartRateData[distanceData.length - 1],
                    distanceData[distanceData.length - 1]
            );

            // 创建剩余数据项
            KilometerInterval item = new KilometerInterval();
            // The speed set below uses the full distance; calculateDeltas replaces it with the
            // segment speed whenever an earlier interval exists.
            item.setDistance(lastPoint.distance);

            // 持续时间=总时间 - 上次5公里结束时间（秒）
            item.setDuration(lastPoint.rideTime - accumulator.lastRideTime);

            // 更新平均速度（km/h）
            item.setAvgSpeed(lastPoint.distance / item.getDuration() * 3.6); // 米/秒转公里/小时
            item.setTotalTime(lastPoint.rideTime);
            item.setLastLessFive(true);

            // 更新心率/功率平均值（剩余数据）
            int remainingDataCount = distanceData.length - accumulator.startIndex;
            if (remainingDataCount > 0) {
                // Truncating averages over the points after the last boundary, for example 1500
                // over 12 points gives 125.
                item.setAvgHeartRate(accumulator.totalHeartRateSum / remainingDataCount);
                item.setAvgCadence(accumulator.totalCadenceSum / remainingDataCount);
                item.setAvgPower(accumulator.totalPowerSum / remainingDataCount);
            }

            // 计算差值（复用现有方法）
            if (!outputList.isEmpty()) {
                // May move maxIndex to this partial row if it beats the current fastest.
                calculateDeltas(item, outputList);
            }

            // 添加到结果
            outputList.add(item);
            // 生成总结
            SummaryItem summary = new SummaryItem();
            // Labels the final summary with the next unreached boundary, e.g. 50000 m after one
            // full summary, and flags it with setAddLess.
            summary.setTotalDistance(TWENTY_FIVE_KM_INTERVAL * (accumulator.current25KInterval));
            summary.setTotalDuration(PublicUtils.secondToString2(lastPoint.timestamp));
            summary.setAvgSpeed(lastPoint.distance / lastPoint.timestamp * 3.6);
            summary.setAddLess(true);
            outputList.add(summary);
        }
    }

    // ==================== 结果输出 ====================
    private static void printAnalysisResults(List<MultiItemEntity> results) {
        // Prints a fixed-width table to standard output, one line per row in list order.
        System.out.println("============= 运动数据分析报告（含差值对比） =============");
        System.out.printf("%-8s%-10s%-8s%-8s%-8s%-10s%-10s%-10s%-10s%-10s%n",
                "类型", "距离(km)", "持续时间", "心率", "踏频", "功率",
                "Δ时间", "Δ心率", "Δ踏频", "Δ功率");

        for (int i = 0; i < results.size(); i++) {
            MultiItemEntity item = results.get(i);

            if (item instanceof KilometerInterval) {
                KilometerInterval km = (KilometerInterval) item;
                // Distance is shown in km with one decimal, so 5020 m prints as 5.0.
                System.out.printf(
                        "[区间]      %-6s   %-10s  %-6d  %-6d    %-6d",
                        String.format("%.1f", km.getDistance() / 1000.0),
                        km.getDuration(),
                        km.getAvgHeartRate(),
                        km.getAvgCadence(),
                        km.getAvgPower()
                );

                System.out.printf(
                        "%-10s%-10s%-10s%-10s",
                        km.getDeltaDuration(),
                        formatDelta(km.getDeltaHeartRate()),
                        formatDelta(km.getDeltaAvgCadence()),
                        formatDelta(km.getDeltaAvgPower())
                );
                if(km.isLastLessFive()) {
                    System.out.print(" (未满5公里)");
                }
                System.out.println();
            }
            else if (item instanceof SummaryItem) {
                SummaryItem sm = (SummaryItem) item;
                // The label uses integer division, so 25000 m prints 25 and 49999 m prints 49.
                System.out.printf(
                        "[总结] %-6s公里 %-12s %-14s",
                        String.format("%d", sm.getTotalDistance()/1000),
                        "总时长:" + sm.getTotalDuration(),
                        "均速:" + String.format("%.1f km/h", sm.getAvgSpeed())
                );
                if(sm.isAddLess()) {
                    System.out.print(" (未达25公里)");
                }
                // Summary rows carry no deltas, so dashes fill those four columns.
                System.out.printf("%-10s%-10s%-10s%-10s", "—", "—", "—", "—");
                System.out.println();
            }
        }
        System.out.println("=======================================================");
    }

    /**
     * The long overload always shows a sign, so zero prints +0; which overload runs depends on the
     * getter's declared type.
     */
    private static String formatDelta(long value) {
        return String.format("%+d", value);
    }

    private static String formatDelta(int value) {
        // Zero prints as plain 0, other values as +3 or -2.
        return value != 0 ? String.format("%+d", value) : "0";
    }
}
