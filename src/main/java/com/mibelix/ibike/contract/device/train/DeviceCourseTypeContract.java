/*
 * Declares the contract for a paged list of courses within one course type. The presenter fetches
 * pages through getPageableCourses and handles item clicks. The view shows a fixed header, fills
 * or clears the list, and switches among network-error, load-more-error, no-more-data and empty
 * states.
 */
package com.mibelix.ibike.contract.device.train;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.device.bean.CourseSimple;

import java.util.List;

/**
 * 设备详情下的训练下的课程类型 课程展示列表
 */
public interface DeviceCourseTypeContract {
    /**
     * Keeps a separate error view for a failed first load and for a failed further page, so an
     * implementation can leave already shown items in place when only a later page fails.
     */
    interface IDeviceCourseTypeView extends IBaseActivity {

        /**
         * 展示头部固定信息
         */
        void showCourseTopInfo();

        /**
         * 更新列表的内容
         *
         * @param list
         */
        void updateContentList(List<CourseSimple> list);

        /**
         * 显示网络错误视图
         */
        void showNetworkError();

        /**
         * 加载更多数据时发生错误，显示加载更多数据错误视图
         */
        void showLoadMoreError();

        /**
         * 展示没有更多数据视图
         */
        void showNoMoreData();

        /**
         * 展示空的视图
         */
        void showEmptyView();

        /**
         * 清除列表内容
         */
        void clearData();
    }

    interface IDeviceCourseTypeModel extends IBaseModel {

    }

    /**
     * Binds the presenter to this file's model and view types through BasePresenter's two type
     * parameters, model first and view second, as every contract here does.
     */
    abstract class AbstractDeviceCourseTypePresenter extends BasePresenter<IDeviceCourseTypeModel, IDeviceCourseTypeView> {
        /**
         * 获取分页的课程数据
         *
         * @param typeId        课程类型的id
         * @param title         标题
         * @param where         查询条件
         * @param focusRefresh
         */
        public abstract void getPageableCourses(final String typeId, final String title, final int where, final boolean focusRefresh);

        /**
         * 点击item摸个课程后,跳转到该课程的详情页面
         *
         * @param courseSimple
         */
        public abstract void onItemClick(CourseSimple courseSimple);
    }
}
