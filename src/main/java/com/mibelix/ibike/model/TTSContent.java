/*
 * Converts a JSON object of spoken-prompt text into plain Java holders. The outer class keeps six
 * optional string arrays and one optional nested group. The static parser reads each key only if
 * it is present and leaves the rest null. The nested TTS7 has its own parser with five optional
 * groups, each built as an inner instance holding exactly three strings. Callers read the result
 * through getters after parsing; nothing is shared between parses, since each call builds fresh
 * objects.
 */
package com.mibelix.ibike.model;

import com.mibelix.ibike.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain data holder filled by josnTobean. Any field whose key was absent from the JSON stays null,
 * so callers must null-check before use.
 */
public class TTSContent {
    /**
     * tts1 through tts6 keep the JSON array elements in their original order. An empty JSON array
     * gives a zero-length array, not null.
     */
    private String[] tts1;
    private String[] tts2;
    private String[] tts3;
    private String[] tts4;
    private String[] tts5;
    private String[] tts6;
    /**
     * Holds the nested "tts7" object, parsed by TTS7.jsonToBean. It stays null when that key is
     * missing.
     */
    private TTS7 tts7;

    /**
     * Returns the stored array itself rather than a copy, so changes made by a caller to its
     * elements are seen by every later reader of this object.
     */
    public String[] getTts5() {
        return tts5;
    }

    public void setTts5(String[] tts5) {
        this.tts5 = tts5;
    }

    public String[] getTts1() {
        return tts1;
    }

    public void setTts1(String[] tts1) {
        this.tts1 = tts1;
    }

    public String[] getTts2() {
        return tts2;
    }

    public void setTts2(String[] tts2) {
        this.tts2 = tts2;
    }

    public String[] getTts3() {
        return tts3;
    }

    public void setTts3(String[] tts3) {
        this.tts3 = tts3;
    }

    public String[] getTts4() {
        return tts4;
    }

    public void setTts4(String[] tts4) {
        this.tts4 = tts4;
    }

    public String[] getTts6() {
        return tts6;
    }

    public void setTts6(String[] tts6) {
        this.tts6 = tts6;
    }

    public TTS7 getTts7() {
        return tts7;
    }

    public void setTts7(TTS7 tts7) {
        this.tts7 = tts7;
    }

    /**
     * Builds a new TTSContent from obj, filling each field only when its key exists. For example,
     * {"tts1":["a","b"]} gives tts1 = {"a","b"} with tts2 to tts7 left null. Any JSONException,
     * such as a present key whose value is not an array, propagates and no object is returned.
     */
    public static TTSContent josnTobean(JSONObject obj) throws JSONException {
        TTSContent ttsContent = new TTSContent();
        // Reused by every block below. Each block reassigns it before reading, so values from an
        // earlier key never leak into a later one.
        JSONArray array = null;
        // The has check keeps getJSONArray from throwing on a missing key. An optional key
        // therefore yields null instead of failing the whole parse.
        if (obj.has("tts1")) {
            array = obj.getJSONArray("tts1");
            // Sized from the JSON array length, so the loop fills every slot and the Java array
            // matches the JSON array one to one.
            String[] tts1 = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                tts1[i] = array.getString(i);
            }
            ttsContent.setTts1(tts1);
        }
        if (obj.has("tts2")) {
            array = obj.getJSONArray("tts2");
            String[] tts2 = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                tts2[i] = array.getString(i);
            }
            ttsContent.setTts2(tts2);
        }
        if (obj.has("tts3")) {
            array = obj.getJSONArray("tts3");
            String[] tts3 = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                tts3[i] = array.getString(i);
            }
            ttsContent.setTts3(tts3);
        }
        if (obj.has("tts4")) {
            array = obj.getJSONArray("tts4");
            String[] tts4 = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                tts4[i] = array.getString(i);
            }
            ttsContent.setTts4(tts4);
        }
        if (obj.has("tts5")) {
            array = obj.getJSONArray("tts5");
            String[] tts5 = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                tts5[i] = array.getString(i);
            }
            ttsContent.setTts5(tts5);
        }
        if (obj.has("tts6")) {
            array = obj.getJSONArray("tts6");
            String[] tts6 = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                tts6[i] = array.getString(i);
            }
            ttsContent.setTts6(tts6);
        }
        // Unlike tts1 to tts6, this key holds an object rather than an array. Its parsing is
        // delegated to the nested class.
        if (obj.has("tts7")) {
            TTS7 tts7 = TTS7.jsonToBean(obj.getJSONObject("tts7"));
            ttsContent.setTts7(tts7);
        }
        return ttsContent;
    }

    /**
     * Static nested class, so it can be created without an outer TTSContent. Its five group
     * classes below are inner (non-static) classes and need a TTS7 instance to be constructed.
     */
    public static class TTS7 {
        private Distance distance;
        private Speed speed;
        private Duration duration;
        private RampHeight rampHeight;
        private AvgSpeed avgSpeed;

        public Distance getDistance() {
            return distance;
        }

        public void setDistance(Distance distance) {
            this.distance = distance;
        }

        public Speed getSpeed() {
            return speed;
        }

        public void setSpeed(Speed speed) {
            this.speed = speed;
        }

        public Duration getDuration() {
            return duration;
        }

        public void setDuration(Duration duration) {
            this.duration = duration;
        }

        public RampHeight getRampHeight() {
            return rampHeight;
        }

        public void setRampHeight(RampHeight rampHeight) {
            this.rampHeight = rampHeight;
        }

        public AvgSpeed getAvgSpeed() {
            return avgSpeed;
        }

        public void setAvgSpeed(AvgSpeed avgSpeed) {
            this.avgSpeed = avgSpeed;
        }

        /**
         * Reads up to five optional groups from obj. Inside a group, all three named strings are
         * required: a group that exists but lacks one of them makes getString throw, and the whole
         * parse is aborted.
         */
        public static TTS7 jsonToBean(JSONObject obj) throws JSONException {
            TTS7 tts7 = new TTS7();
            // Only this group logs through LogUtil.i, first that the key is present and then the
            // distanceShort value. The other groups parse without logging.
            if (obj.has("distance")) {
                LogUtil.i("TTSContent", "含有distance");
                // Inner classes need an enclosing instance. Creating it with tts7.new ties each
                // group to the TTS7 being built.
                Distance distance = tts7.new Distance();
                JSONObject dobj = obj.getJSONObject("distance");
                // getString is called again below only to build the log message. The value stored
                // here is the one read first.
                distance.setDistanceShort(dobj.getString("distanceShort"));
                LogUtil.i("TTSContent", "distanceShort=" + dobj.getString("distanceShort"));
                distance.setDistanceMedium(dobj.getString("distanceMedium"));
                distance.setDistanceHigh(dobj.getString("distanceHigh"));
                tts7.setDistance(distance);
            }
            // Follows the same pattern as distance: the key is optional, but speedSlow,
            // speedMedium and speedHigh must all be present once it appears.
            if (obj.has("speed")) {
                Speed speed = tts7.new Speed();
                JSONObject sobj = obj.getJSONObject("speed");
                speed.setSpeedSlow(sobj.getString("speedSlow"));
                speed.setSpeedMedium(sobj.getString("speedMedium"));
                speed.setSpeedHigh(sobj.getString("speedHigh"));
                tts7.setSpeed(speed);
            }
            // dobj is a new local in this block, separate from the distance block's variable of
            // the same name, because each if block has its own scope.
            if (obj.has("duration")) {
                Duration duration = tts7.new Duration();
                JSONObject dobj = obj.getJSONObject("duration");
                duration.setDurationShort(dobj.getString("durationShort"));
                duration.setDurationMedium(dobj.getString("durationMedium"));
                duration.setDurationLong(dobj.getString("durationLong"));
                tts7.setDuration(duration);
            }
            // This group's three levels are named Low, Medium and High, while Duration uses Short,
            // Medium and Long. The JSON keys must match these exact names.
            if (obj.has("rampHeight")) {
                RampHeight rampHeight = tts7.new RampHeight();
                JSONObject robj = obj.getJSONObject("rampHeight");
                rampHeight.setRampHeightLow(robj.getString("rampHeightLow"));
                rampHeight.setRampHeightMedium(robj.getString("rampHeightMedium"));
                rampHeight.setRampHeightHigh(robj.getString("rampHeightHigh"));
                tts7.setRampHeight(rampHeight);
            }
            // This is the last group read. After it, any group whose key was missing is still null
            // in the returned object.
            if (obj.has("avgSpeed")) {
                AvgSpeed avgSpeed = tts7.new AvgSpeed();
                JSONObject aobj = obj.getJSONObject("avgSpeed");
                avgSpeed.setAvgSpeedSlow(aobj.getString("avgSpeedSlow"));
                avgSpeed.setAvgSpeedMedium(aobj.getString("avgSpeedMedium"));
                avgSpeed.setAvgSpeedHigh(aobj.getString("avgSpeedHigh"));
                tts7.setAvgSpeed(avgSpeed);
            }
            // Never returns null. An input with none of the five keys gives a TTS7 whose groups
            // are all null.
            return tts7;
        }

        /**
         * Three distance-level strings, set only by jsonToBean in the shown code. Its instances
         * always belong to a TTS7.
         */
        public class Distance {
            private String distanceShort;
            private String distanceMedium;
            private String distanceHigh;

            public String getDistanceShort() {
                return distanceShort;
            }

            public void setDistanceShort(String distanceShort) {
                this.distanceShort = distanceShort;
            }

            public String getDistanceMedium() {
                return distanceMedium;
            }

            public void setDistanceMedium(String distanceMedium) {
                this.distanceMedium = distanceMedium;
            }

            public String getDistanceHigh() {
                return distanceHigh;
            }

            public void setDistanceHigh(String distanceHigh) {
                this.distanceHigh = distanceHigh;
            }

            /**
             * Prints each field through string concatenation, so an unset field shows as the text
             * null instead of throwing.
             */
            @Override
            public String toString() {
                return "Distance [distanceShort=" + distanceShort + ", distanceMedium=" + distanceMedium + ", distanceHigh=" + distanceHigh + "]";
            }

        }

        /**
         * Holds the three speed-level strings read from the "speed" object.
         */
        public class Speed {
            private String speedSlow;
            private String speedMedium;
            private String speedHigh;

            public String getSpeedSlow() {
                return speedSlow;
            }

            public void setSpeedSlow(String speedSlow) {
                this.speedSlow = speedSlow;
            }

            public String getSpeedMedium() {
                return speedMedium;
            }

            public void setSpeedMedium(String speedMedium) {
                this.speedMedium = speedMedium;
            }

            public String getSpeedHigh() {
                return speedHigh;
            }

            public void setSpeedHigh(String speedHigh) {
                this.speedHigh = speedHigh;
            }

            @Override
            public String toString() {
                return "Speed [speedSlow=" + speedSlow + ", speedMedium=" + speedMedium + ", speedHigh=" + speedHigh + "]";
            }

        }

        /**
         * Holds the three duration-level strings. Its last level is named Long, unlike the High
         * used by the other groups.
         */
        public class Duration {
            private String durationShort;
            private String durationMedium;
            private String durationLong;

            public String getDurationShort() {
                return durationShort;
            }

            public void setDurationShort(String durationShort) {
                this.durationShort = durationShort;
            }

            public String getDurationMedium() {
                return durationMedium;
            }

            public void setDurationMedium(String durationMedium) {
                this.durationMedium = durationMedium;
            }

            public String getDurationLong() {
                return durationLong;
            }

            public void setDurationLong(String durationLong) {
                this.durationLong = durationLong;
            }

            @Override
            public String toString() {
                return "Duration [durationShort=" + durationShort + ", durationMedium=" + durationMedium + ", durationLong=" + durationLong + "]";
            }

        }

        /**
         * Holds the three ramp-height strings read from the "rampHeight" object.
         */
        public class RampHeight {
            private String rampHeightLow;
            private String rampHeightMedium;
            private String rampHeightHigh;

            public String getRampHeightLow() {
                return rampHeightLow;
            }

            public void setRampHeightLow(String rampHeightLow) {
                this.rampHeightLow = rampHeightLow;
            }

            public String getRampHeightMedium() {
                return rampHeightMedium;
            }

            public void setRampHeightMedium(String rampHeightMedium) {
                this.rampHeightMedium = rampHeightMedium;
            }

            public String getRampHeightHigh() {
                return rampHeightHigh;
            }

            public void setRampHeightHigh(String rampHeightHigh) {
                this.rampHeightHigh = rampHeightHigh;
            }

            @Override
            public String toString() {
                return "RampHeight [rampHeightLow=" + rampHeightLow + ", rampHeightMedium=" + rampHeightMedium + ", rampHeightHigh=" + rampHeightHigh
                        + "]";
            }

        }

        /**
         * Holds the three average-speed strings read from the "avgSpeed" object. Its level names
         * mirror those of Speed.
         */
        public class AvgSpeed {
            private String avgSpeedSlow;
            private String avgSpeedMedium;
            private String avgSpeedHigh;

            public String getAvgSpeedSlow() {
                return avgSpeedSlow;
            }

            public void setAvgSpeedSlow(String avgSpeedSlow) {
                this.avgSpeedSlow = avgSpeedSlow;
            }

            public String getAvgSpeedMedium() {
                return avgSpeedMedium;
            }

            public void setAvgSpeedMedium(String avgSpeedMedium) {
                this.avgSpeedMedium = avgSpeedMedium;
            }

            public String getAvgSpeedHigh() {
                return avgSpeedHigh;
            }

            public void setAvgSpeedHigh(String avgSpeedHigh) {
                this.avgSpeedHigh = avgSpeedHigh;
            }

            @Override
            public String toString() {
                return "AvgSpeed [avgSpeedSlow=" + avgSpeedSlow + ", avgSpeedMedium=" + avgSpeedMedium + ", avgSpeedHigh=" + avgSpeedHigh + "]";
            }

        }

        /**
         * Concatenation calls each group's own toString. A group that was never parsed prints as
         * null, for example "speed=null".
         */
        @Override
        public String toString() {
            return "TTS7 [distance=" + distance + ", speed=" + speed + ", duration=" + duration + ", rampHeight="
                    + rampHeight + ", avgSpeed=" + avgSpeed + "]";
        }

    }

}
