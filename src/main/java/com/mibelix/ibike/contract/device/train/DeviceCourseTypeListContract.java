/*
 * Declares the contract for the list of course types under one category. The presenter loads the
 * types with getAllTypes and reacts to a chosen type in onItemClick. The view fills or clears the
 * list, or shows an empty or network-error state.
 */
package com.mibelix.ibike.contract.device.train;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.device.bean.DeviceType;

import java.util.List;

/**
 * 设备详情下的训练下的课程类型 课程展示列表
 */
public interface DeviceCourseTypeListContract {

    interface IDeviceCourseTypeListView extends IBaseActivity {
        /**
         * 更新列表的内容
         *
         * @param list 列表显示的课程类型
         */
        void updateContentList(List<DeviceType> list);

        /**
         * 显示空的数据
         */
        void showEmptyView();

        /**
         * 显示网络错误
         */
        void showNetworkError();

        /**
         * 清除列表数据
         */
        void clearData();
    }

    interface IDeviceCourseTypeListModel extends IBaseModel {

    }

    /**
     * Unlike the paged course contract, getAllTypes takes no paging or query argument, and the
     * view has no load-more or no-more-data states, so the type list is handled as one unpaged
     * result.
     */
    abstract class AbstractDeviceCourseTypeListPresenter extends BasePresenter<IDeviceCourseTypeListModel, IDeviceCourseTypeListView> {
        /**
         * 获取所有的分类
         *
         * @param categoryId 课程的分类Id
         * @param force      是否忽略本地缓存，直接从网络获取
         */
        public abstract void getAllTypes( String categoryId, boolean force);

        /**
         * 点击item摸个课程后,跳转到该课程的详情页面
         *
         * @param courseType 点击item得到的课程分类对象
         */
        public abstract void onItemClick(DeviceType courseType);
    }
}
