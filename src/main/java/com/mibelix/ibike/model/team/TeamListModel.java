/*
 * Has no state or methods beyond a factory; each newInstance call constructs a separate
 * TeamListModel instead of reusing one.
 */
package com.mibelix.ibike.model.team;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.team.TeamListContract;

/**
 * 车队列表Model
 */

public class TeamListModel extends BaseModel implements TeamListContract.ITeamListModel{


    public static TeamListModel newInstance(){
        return new TeamListModel();
    }
}
