package com.mibelix.ibike.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;

/**
 * Base of the pager fragments that load their data lazily: lazyLoad runs each time the fragment
 * becomes the visible page (setUserVisibleHint(true)), not when it is created. A fragment whose
 * views are not made yet keeps its own flag and loads once they are.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 0 first load, 1 refresh, 2 load more; static so that the list handlers can read it.
     */
    public static int loadingType = 0;

    public boolean isAutoLoading = false;

    /**
     * Whether this fragment is the page the user sees.
     */
    protected boolean isVisible;

    protected boolean isNeedShowCadence = false;

    protected boolean isNeedShowHeartRate = false;

    protected boolean isNeedShowPower = false;

    protected UserService userService;

    protected User user;

    protected UserManager userManager;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        userService = new UserServiceImpl(context.getApplicationContext());
        user = userService.getCurrentUser();
        userManager = new UserManager(context.getApplicationContext());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    /**
     * Loads the page's data; called each time the page becomes visible.
     */
    protected abstract void lazyLoad();
}
