/*
 * View contract for the bind screen: loading states around fetching the device's record list,
 * success and error tips, starting the fetch, and a custom loading dialog.
 */
package com.mibelix.ibike.module.device.igs;

public interface IIgsBindActivity {
    /**
     * 开始
     */
    void showGetList();
    /** 停止
     */
    void hideGetList();

    /**
     *  接收结束
     */
    void finishGetList();

    /**
     *  提示成功
     */
    void showSuccessTip();

    /**
     *异常提示
     */
    void showErrorTip(String msg);

    /**
     * 获取线路列表
     */
    void getRecordList();

    void showCustomLoadingDialog(String strMessage);

    void closeCustomLoadingDialog();

}
