/*
 * Callbacks a screen implements so presenters can drive it; RecordActivityPresenter calls
 * getActivity, getXmlRecordMap, showSingleParseFinish, showSingleParseError and showSuccessTip.
 */
package com.mibelix.ibike.module.device.find.view;

import com.mibelix.ibike.module.device.find.bean.RecordDeviceLine;

import java.util.HashMap;

public interface IBBRecordFindActivity {
    void unLock();
    BBRecordFindActivity getActivity();
    void showSuccessTip();
    void hideConnectTip();
    void showSuccessDialog();
    void showGetRecords();
    void finishGetList();
    void getOneRecord(RecordDeviceLine deviceLine);
    void finishGetOneLine();
    void getRecordList();
    void parseRecordFit();
    void showSingleParseFinish();
    void showSingleParseError();
    void showErrorTip(String tip);
    /**
     * Maps each record to the path of its generated XML file.
     */
    HashMap<RecordDeviceLine, String> getXmlRecordMap();
}
