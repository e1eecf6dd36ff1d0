package com.mibelix.ibike.activity.device.inbike.bean;

/**
 * 设备工厂相关信息实体类
 */

public class FactoryInfo {

    /**
     * SN：设备的唯一序列号
     * */
    private long serial_number;



    /**
     * PRODUCT TIME：生产日期
     *
     * */
    private long product_time;


    /**
     *SID: 服务标识号(Service ID)
     * */
    private long sid;

    /**
     * 获得序列号
     * @return 返回SN
     */
    public long getSerial_number() {
        return serial_number;
    }

    /**
     * 设置序列号的值
     * @param serial_number 序列号
     */
    public void setSerial_number(long serial_number) {
        this.serial_number = serial_number;
    }

    /**
     * 获得生产时间
     * @return 生产时间
     */
    public long getProduct_time() {
        return product_time;
    }

    /**
     * 设置生产时间
     * @param product_time 生产时间
     */
    public void setProduct_time(long product_time) {
        this.product_time = product_time;
    }

    /**
     * 获得服务ID
     * @return 服务ID
     */
    public long getSid() {
        return sid;
    }

    /**
     * 设置服务ID
     * @param sid 服务ID
     */
    public void setSid(long sid) {
        this.sid = sid;
    }

    /**
     * For logging. All three values print in decimal, and a field that was never set prints as 0.
     */
    @Override
    public String toString() {
        return "FactoryInfo{" +
                "serial_number=" + serial_number +
                ", product_time=" + product_time +
                ", sid=" + sid +
                '}';
    }
}
