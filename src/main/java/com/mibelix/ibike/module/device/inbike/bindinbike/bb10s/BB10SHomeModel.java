/*
 * Empty model with no state; getModel in the presenter creates a new one on every call.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike.bb10s;

public class BB10SHomeModel implements BB10SHomeContract.IBB10SHomeModel {

    public static BB10SHomeModel newInstance() {
        return new BB10SHomeModel();
    }
}
