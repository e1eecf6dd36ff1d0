package com.mibelix.ibike.module.device.inbike.three.bean;

public class DeviceThreePoint {

}
