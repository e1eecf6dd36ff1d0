/*
 * Getter-and-setter bean holding a serial number, a product time and a sid; no accessor validates
 * or converts its value.
 */
package com.mibelix.ibike.module.device.inbike.bean;

public class FactoryInfo {

    private String serial_number;
    private long product_time;
    private long sid;

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public long getProduct_time() {
        return product_time;
    }

    public void setProduct_time(long product_time) {
        this.product_time = product_time;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    @Override
    public String toString() {
        // serial_number is printed without quotes, so a null serial and the text "null" look
        // identical in the output.
        return "FactoryInfo{" +
                "serial_number=" + serial_number +
                ", product_time=" + product_time +
                ", sid=" + sid +
                '}';
    }
}
