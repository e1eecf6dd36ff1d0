package com.melnevel.blelib.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The track of a FIT activity, one entry per record in every list, so index i of each list
 * belongs to the same record. MAX_VALUE marks a value the record does not hold.
 */
public class WaypointArray {
    private final List<Point> coords = new ArrayList<>();
    private final List<Long> times = new ArrayList<>();
    private final List<Float> speed = new ArrayList<>();
    private final List<Float> verticalSpeed = new ArrayList<>();
    private final List<Byte> temperature = new ArrayList<>();
    private final List<Float> altitudes = new ArrayList<>();
    private final List<Short> cadence = new ArrayList<>();
    private final List<Integer> calorie = new ArrayList<>();
    private final List<Float> distances = new ArrayList<>();
    private final List<Short> heartRate = new ArrayList<>();
    private final List<Integer> power = new ArrayList<>();

    public List<Point> getCoords() {
        return coords;
    }

    public List<Long> getTimes() {
        return times;
    }

    public List<Float> getSpeed() {
        return speed;
    }

    public List<Float> getVerticalSpeed() {
        return verticalSpeed;
    }

    public List<Byte> getTemperature() {
        return temperature;
    }

    public List<Float> getAltitudes() {
        return altitudes;
    }

    public List<Short> getCadence() {
        return cadence;
    }

    public List<Integer> getCalorie() {
        return calorie;
    }

    public List<Float> getDistances() {
        return distances;
    }

    public List<Short> getHeartRate() {
        return heartRate;
    }

    public List<Integer> getPower() {
        return power;
    }
}
