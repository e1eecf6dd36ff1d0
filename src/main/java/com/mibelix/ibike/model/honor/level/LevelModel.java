/*
 * Requests the signed-in account's profile through the user service, sending its token and account
 * id and handing the caller's Handler to the service.
 */
package com.mibelix.ibike.model.honor.level;

import android.os.Handler;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.contract.honor.level.LevelContract;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class LevelModel implements LevelContract.ILevelModel{

    public static LevelModel newInstance() {
        return new LevelModel();
    }

    @Override
    public void getUserInfo(Handler handler) {
        //获取当前帐户信息
        UserService userService = new UserServiceImpl(IBikeApp.getContext());
        // Assumes a current user exists; a null result here throws when its token is read on the
        // next lines.
        User user = userService.getCurrentUser();
        List<RequestParameter> listparameter = new ArrayList<>();
        listparameter.add(new RequestParameter("ton",user.getToken()));
        // The account's own id is sent as the friend id, so the request targets the current user.
        listparameter.add(new RequestParameter("friendId",String.valueOf(user.getAccountid())));
                userService.getUserInfo(listparameter,false,true,handler);

    }

}
