/*
 * Empty model for the team location screen; newInstance only constructs one.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike.teamlocation;

public class BB10STeamLocationModel implements BB10STeamLocationContract.IBB10STeamLocationModel {

  public static BB10STeamLocationModel newInstance() {
    return new BB10STeamLocationModel();
  }
}
