/*
 * Extends Segment with the results of the checks run while a segment is being created. It stores
 * the name, distance, isRampleOk and duplication flags, plus candidate overlapping segments paired
 * by index with their duplication rates. isAllCheckedOK combines the four flags, and the duplicate
 * queries filter the candidates by a rate threshold.
 */
package com.mibelix.ibike.module.segment.bean;

import java.util.ArrayList;
import java.util.List;

//创建分站赛的时候的信息，检查重复率的时候用到
public class SegmentCreateInfo extends Segment {

    /*
     *是否全部通过最终检查
     */
    private boolean isNameOk;
    private boolean isDistanceOk;
    private boolean isRampleOk;

    private boolean isNoDuplicate;

    /*
     * 和城市重叠数据进行比较，得到重叠数据list
     */
    private List<Segment> refSegments = new ArrayList<Segment>();

    private List<Double> refDuplicatedRates = new ArrayList<Double>();

    /**
     * True only when all four flags are true; each defaults to false, so a fresh object fails.
     */
    public boolean isAllCheckedOK() {
        if (isNameOk && isDistanceOk && isRampleOk && isNoDuplicate) {
            return true;
        } else {
            return false;
        }
    }


    public boolean isNameOk() {
        return isNameOk;
    }

    public void setNameOk(boolean isNameOk) {
        this.isNameOk = isNameOk;
    }


    public boolean isDistanceOk() {
        return isDistanceOk;
    }

    public void setDistanceOk(boolean isDistanceOk) {
        this.isDistanceOk = isDistanceOk;
    }

    public boolean isRampleOk() {
        return isRampleOk;
    }

    public void setRampleOk(boolean isRampleOk) {
        this.isRampleOk = isRampleOk;
    }

    public boolean isNoDuplicate() {
        return isNoDuplicate;
    }

    public void setNoDuplicate(boolean isNoDuplicate) {
        this.isNoDuplicate = isNoDuplicate;
    }

    public List<Segment> getRefSegments() {
        return refSegments;
    }

    /**
     * Resets the rates to one 0.0 per segment to keep the two lists index-aligned; call
     * setRefDuplicatedRates afterwards, or its rates are overwritten.
     */
    public void setRefSegments(List<Segment> refSegments) {
        this.refSegments = refSegments;

        refDuplicatedRates = new ArrayList<Double>();
        for (int i = 0; i < refSegments.size(); i++) {
            refDuplicatedRates.add(0d);
        }
    }

    public List<Double> getRefDuplicatedRates() {
        return refDuplicatedRates;
    }

    /**
     * Expected to match refSegments in length and order, since getDuplicatedSegments indexes both
     * lists with one counter.
     */
    public void setRefDuplicatedRates(List<Double> refDuplicatedRates) {
        this.refDuplicatedRates = refDuplicatedRates;
    }

    /**
     * The threshold is inclusive: rates [0.2, 0.8, 0.5] with threshold 0.5 return the segments at
     * indexes 1 and 2.
     */
    public List<Segment> getDuplicatedSegments(double threshold) {
        List<Segment> duplicatedSegments = new ArrayList<Segment>();
        for (int i = 0; i < refDuplicatedRates.size(); i++) {
            double rate = refDuplicatedRates.get(i);
            if (rate >= threshold) {
                duplicatedSegments.add(getRefSegments().get(i));
            }
        }
        return duplicatedSegments;
    }

    /**
     * Returns the first match in list order, or null when no rate reaches the threshold.
     */
    public Segment getOneDuplicatedSegment(double threhold) {
        List<Segment> duplicatedSegments = getDuplicatedSegments(threhold);
        if (duplicatedSegments.size() > 0) {
            return duplicatedSegments.get(0);
        } else {
            return null;
        }
    }

}
