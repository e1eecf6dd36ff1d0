/*
 * Stateless model for the team search contract; newInstance returns a freshly constructed
 * TeamSearchModel every time it is called.
 */
package com.mibelix.ibike.model.team;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.team.TeamSearchContract;

/**
 * 车队搜索Model
 */

public class TeamSearchModel extends BaseModel implements TeamSearchContract.ITeamSearchModel{

    public static TeamSearchModel newInstance() {
        return new TeamSearchModel();
    }

}
