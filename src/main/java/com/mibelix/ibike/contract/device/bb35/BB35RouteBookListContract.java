/*
 * Declares a route-book list screen's contract: an empty model, a view with one list callback, and
 * an abstract presenter. The presenter loads, searches and opens items; results return through
 * updateList.
 */
package com.mibelix.ibike.contract.device.bb35;

import android.app.Activity;
import android.content.Context;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.routebook.bean.RouteBook;

import java.util.List;

public interface BB35RouteBookListContract {
    interface IBB35RouteBookListModel extends IBaseModel {
    }

    /**
     * Its one callback replaces the shown list with the given result.
     */
    interface IBB35RouteBookListView extends IBaseActivity {
        void updateList(List<RouteBook> result);
    }

    /**
     * Type arguments bind this presenter to the nested model and view interfaces.
     */
    abstract class AbstractBB35RouteBookListPresenter extends BasePresenter<IBB35RouteBookListModel, IBB35RouteBookListView >{

        /**
         * Takes a Context and a type string; getMyRouteBookList takes neither, so any context it
         * needs has to come from elsewhere.
         */
        public abstract void getRouteBookList(Context context, String routeBookType);

        public abstract void getSearchRouteBookData(String keyWord);

        public abstract void getMyRouteBookList();

        public abstract void toRouteBookInfo(RouteBook routeBook);

        public abstract void toSearchRouteBook(String searchContent);

        /**
         * Accepts any Activity, not a specific activity class.
         */
        public abstract void onDestroy(Activity activity);
    }
}
