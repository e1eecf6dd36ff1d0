/*
 * Supplies the team screen's tab labels: getTabs builds a new three-element array on each call, in
 * the fixed order all, same-city, mine.
 */
package com.mibelix.ibike.model.team;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.team.TeamContract;

/**
 * 车队主界面model
 */

public class TeamModel extends BaseModel implements TeamContract.ITeamModel{

    public static TeamModel newInstance() {
        return new TeamModel();
    }

    @Override
    public String[] getTabs() {
        return new String[] { "全部车队", "同城车队", "我的车队"};
    }

}
