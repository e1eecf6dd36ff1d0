package com.melnevel.blelib.bean;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import java.util.Collections;
import java.util.List;

public final class Factory {

    /**
     * The message is changed only through its Builder. Once built, an instance is treated as
     * immutable and can be shared without copying.
     */
    public static final class factory_msg extends
            GeneratedMessageLite<
                factory_msg, factory_msg.Builder> implements
            factory_msgOrBuilder {
      /**
       * This is the shared empty message that every new builder starts from, so it must never be
       * changed in place.
       */
      private static final factory_msg DEFAULT_INSTANCE = new factory_msg();

      /**
       * Every method forwards to the message held in instance. Getters read it directly and so see
       * edits that have not been built yet. Mutators call copyOnWrite first. All mutators return
       * this, so calls can be chained.
       */
      public static final class Builder extends
          GeneratedMessageLite.Builder<
            factory_msg, Builder> implements
          factory_msgOrBuilder {
        private Builder() {
          // The builder starts from the shared empty message, so a builder that is never changed
          // builds a message with no fields set. The constructor is private, so builders can only
          // be created inside this class.
          super(DEFAULT_INSTANCE);
        }

        /**
         * <pre>
         *服务类型
         * </pre>
         */
        @java.lang.Override
        public final boolean hasServiceType() {
          // Use this to tell an unset service type apart from one explicitly set to the enum's
          // default value, because getServiceType returns a value in both cases.
          return instance.hasServiceType();
        }
        /**
         * <pre>
         *服务类型
         * </pre>
         */
        @java.lang.Override
        public final Common.service_type_index getServiceType() {
          // When the field is unset, this returns the enum's default value, not null.
          return instance.getServiceType();
        }
        /**
         * <pre>
         *服务类型
         * </pre>
         */
        public final Builder setServiceType(Common.service_type_index value) {
          // Every mutator calls copyOnWrite first. If a message from this builder has already been
          // returned by build(), the data is copied here, so that built message never changes
          // afterward. A new mutator that skips this call would change messages callers already
          // hold.
          copyOnWrite();
          instance.setServiceType(value);
          return this;
        }
        /**
         * <pre>
         *服务类型
         * </pre>
         */
        public final Builder clearServiceType() {
          // After clearing, hasServiceType returns false and the getter reads the enum default
          // again.
          copyOnWrite();
          instance.clearServiceType();
          return this;
        }

        /**
         * <pre>
         *工厂模式时的操作
         * </pre>
         */
        @java.lang.Override
        public final boolean hasFactoryOperateType() {
          return instance.hasFactoryOperateType();
        }
        /**
         * <pre>
         *工厂模式时的操作
         * </pre>
         */
        @java.lang.Override
        public final FACTORY_OPERATE_TYPE getFactoryOperateType() {
          return instance.getFactoryOperateType();
        }
        /**
         * <pre>
         *工厂模式时的操作
         * </pre>
         */
        public final Builder setFactoryOperateType(FACTORY_OPERATE_TYPE value) {
          // After this call hasFactoryOperateType is true, even if value is the enum's default.
          copyOnWrite();
          instance.setFactoryOperateType(value);
          return this;
        }
        /**
         * <pre>
         *工厂模式时的操作
         * </pre>
         */
        public final Builder clearFactoryOperateType() {
          copyOnWrite();
          instance.clearFactoryOperateType();
          return this;
        }

        /**
         * <pre>
         *SN
         * </pre>
         */
        @java.lang.Override
        public final List<factory_sn_message> getFactorySnMsgList() {
          // The list is wrapped read-only so callers cannot add or remove elements directly, which
          // would bypass copyOnWrite. All changes must go through the add, set, remove and clear
          // methods below.
          return Collections.unmodifiableList(
              instance.getFactorySnMsgList());
        }
        /**
         * <pre>
         *SN
         * </pre>
         */
        @java.lang.Override
        public final int getFactorySnMsgCount() {
          // Repeated fields have no has method. A count of 0 is the only sign that no SN entries
          // are present.
          return instance.getFactorySnMsgCount();
        }/**
         * <pre>
         *SN
         * </pre>
         */
        @java.lang.Override
        public final factory_sn_message getFactorySnMsg(int index) {
          // This reads from the builder's current list, so it sees edits that have not been built
          // yet. The index must be from 0 to count minus 1.
          return instance.getFactorySnMsg(index);
        }
        /**
         * <pre>
         *SN
         * </pre>
         */
        public final Builder setFactorySnMsg(
            int index, factory_sn_message value) {
          // This replaces the element at index and leaves the count unchanged. The index must be
          // from 0 to count minus 1.
          copyOnWrite();
          instance.setFactorySnMsg(index, value);
          return this;
        }
        /**
         * <pre>
         *SN
         * </pre>
         */
        public final Builder setFactorySnMsg(
            int index, factory_sn_message.Builder builderForValue) {
          copyOnWrite();
          instance.setFactorySnMsg(index, builderForValue);
          return this;
        }
        /**
         * <pre>
         *SN
         * </pre>
         */
        public final Builder addFactorySnMsg(factory_sn_message value) {
          // This appends at the end. Duplicates are kept as separate elements, so adding the same
          // entry twice raises the count by two.
          copyOnWrite();
          instance.addFactorySnMsg(value);
          return this;
        }
        /**
         * <pre>
         *SN
         * </pre>
         */
        public final Builder addFactorySnMsg(
            int index, factory_sn_message value) {
          // This inserts before the element now at index, shifting it and every later element up
          // by one. With three elements, adding at index 1 moves the old elements 1 and 2 to
          // positions 2 and 3. An index equal to the count appends at the end.
          copyOnWrite();
          instance.addFactorySnMsg(index, value);
          return this;
        }
        /**
         * <pre>
         *SN
         * </pre>
         */
        public final Builder addFactorySnMsg(
            factory_sn_message.Builder builderForValue) {
          copyOnWrite();
          instance.addFactorySnMsg(builderForValue);
          return this;
        }
        /**
         * <pre>
         *SN
         * </pre>
         */
        public final Builder addFactorySnMsg(
            int index, factory_sn_message.Builder builderForValue) {
          copyOnWrite();
          instance.addFactorySnMsg(index, builderForValue);
          return this;
        }
        /**
         * <pre>
         *SN
         * </pre>
         */
        public final Builder addAllFactorySnMsg(
            java.lang.Iterable<? extends factory_sn_message> values) {
          // This appends every element of values, in iteration order, after the existing ones. An
          // empty iterable leaves the list unchanged.
          copyOnWrite();
          instance.addAllFactorySnMsg(values);
          return this;
        }
        /**
         * <pre>
         *SN
         * </pre>
         */
        public final Builder clearFactorySnMsg() {
          // This empties the list, so the count becomes 0 and the list getter returns an empty
          // list.
          copyOnWrite();
          instance.clearFactorySnMsg();
          return this;
        }
        /**
         * <pre>
         *SN
         * </pre>
         */
        public final Builder removeFactorySnMsg(int index) {
          // This removes the element at index and shifts later elements down by one, so the count
          // drops by one. Removing index 0 from [a, b, c] leaves [b, c].
          copyOnWrite();
          instance.removeFactorySnMsg(index);
          return this;
        }

        /**
         * <pre>
         *SENSOR
         * </pre>
         */
        @java.lang.Override
        public final List<factory_sensor_message> getFactorySensorMsgList() {
          // This list is wrapped read-only for the same reason as the SN list: editing it directly
          // would skip copyOnWrite.
          return Collections.unmodifiableList(
              instance.getFactorySensorMsgList());
        }
        /**
         * <pre>
         *SENSOR
         * </pre>
         */
        @java.lang.Override
        public final int getFactorySensorMsgCount() {
          // As with SN entries, a count of 0 means no sensor entries are present.
          return instance.getFactorySensorMsgCount();
        }/**
         * <pre>
         *SENSOR
         * </pre>
         */
        @java.lang.Override
        public final factory_sensor_message getFactorySensorMsg(int index) {
          return instance.getFactorySensorMsg(index);
        }
        /**
         * <pre>
         *SENSOR
         * </pre>
         */
        public final Builder setFactorySensorMsg(
            int index, factory_sensor_message value) {
          copyOnWrite();
          instance.setFactorySensorMsg(index, value);
          return this;
        }
        /**
         * <pre>
         *SENSOR
         * </pre>
         */
        public final Builder setFactorySensorMsg(
            int index, factory_sensor_message.Builder builderForValue) {
          copyOnWrite();
          instance.setFactorySensorMsg(index, builderForValue);
          return this;
        }
        /**
         * <pre>
         *SENSOR
         * </pre>
         */
        public final Builder addFactorySensorMsg(factory_sensor_message value) {
          copyOnWrite();
          instance.addFactorySensorMsg(value);
          return this;
        }
        /**
         * <pre>
         *SENSOR
         * </pre>
         */
        public final Builder addFactorySensorMsg(
            int index, factory_sensor_message value) {
          copyOnWrite();
          instance.addFactorySensorMsg(index, value);
          return this;
        }
        /**
         * <pre>
         *SENSOR
         * </pre>
         */
        public final Builder addFactorySensorMsg(
            factory_sensor_message.Builder builderForValue) {
          copyOnWrite();
          instance.addFactorySensorMsg(builderForValue);
          return this;
        }
        /**
         * <pre>
         *SENSOR
         * </pre>
         */
        public final Builder addFactorySensorMsg(
            int index, factory_sensor_message.Builder builderForValue) {
          copyOnWrite();
          instance.addFactorySensorMsg(index, builderForValue);
          return this;
        }
        /**
         * <pre>
         *SENSOR
         * </pre>
         */
        public final Builder addAllFactorySensorMsg(
            java.lang.Iterable<? extends factory_sensor_message> values) {
          copyOnWrite();
          instance.addAllFactorySensorMsg(values);
          return this;
        }
        /**
         * <pre>
         *SENSOR
         * </pre>
         */
        public final Builder clearFactorySensorMsg() {
          copyOnWrite();
          instance.clearFactorySensorMsg();
          return this;
        }
        /**
         * <pre>
         *SENSOR
         * </pre>
         */
        public final Builder removeFactorySensorMsg(int index) {
          copyOnWrite();
          instance.removeFactorySensorMsg(index);
          return this;
        }

        /**
         * <pre>
         *内存测试
         * </pre>
         */
        @java.lang.Override
        public final boolean hasMemoryMsg() {
          // Check this before relying on getMemoryMsg: an absent sub-message reads as an empty
          // default message, not null.
          return instance.hasMemoryMsg();
        }
        /**
         * <pre>
         *内存测试
         * </pre>
         */
        @java.lang.Override
        public final memory_message getMemoryMsg() {
          return instance.getMemoryMsg();
        }
        /**
         * <pre>
         *内存测试
         * </pre>
         */
        public final Builder setMemoryMsg(memory_message value) {
          // This replaces any memory message already present as a whole; no field of the old value
          // is kept.
          copyOnWrite();
          instance.setMemoryMsg(value);
          return this;
        }
        /**
         * <pre>
         *内存测试
         * </pre>
         */
        public final Builder setMemoryMsg(
            memory_message.Builder builderForValue) {
          copyOnWrite();
          instance.setMemoryMsg(builderForValue);
          return this;
        }
        /**
         * <pre>
         *内存测试
         * </pre>
         */
        public final Builder mergeMemoryMsg(memory_message value) {
          // Unlike set, merge combines value with any memory message already present. Fields set
          // in value overwrite the old ones, repeated fields are appended, and fields unset in
          // value keep their old values. If no memory message is present, the result equals value.
          copyOnWrite();
          instance.mergeMemoryMsg(value);
          return this;
        }
        /**
         * <pre>
         *内存测试
         * </pre>
         */
        public final Builder clearMemoryMsg() {
          // After clearing, hasMemoryMsg returns false and getMemoryMsg reads as the empty
          // default.
          copyOnWrite();
          instance.clearMemoryMsg();
          return this;
        }

        /**
         * <pre>
         *电池测试
         * </pre>
         */
        @java.lang.Override
        public final boolean hasBattaryMsg() {
          return instance.hasBattaryMsg();
        }
        /**
         * <pre>
         *电池测试
         * </pre>
         */
        @java.lang.Override
        public final battary_message getBattaryMsg() {
          return instance.getBattaryMsg();
        }
        /**
         * <pre>
         *电池测试
         * </pre>
         */
        public final Builder setBattaryMsg(battary_message value) {
          copyOnWrite();
          instance.setBattaryMsg(value);
          return this;
        }
        /**
         * <pre>
         *电池测试
         * </pre>
         */
        public final Builder setBattaryMsg(
            battary_message.Builder builderForValue) {
          copyOnWrite();
          instance.setBattaryMsg(builderForValue);
          return this;
        }
        /**
         * <pre>
         *电池测试
         * </pre>
         */
        public final Builder mergeBattaryMsg(battary_message value) {
          // Merging keeps the fields of the current battary message that value leaves unset. Use
          // setBattaryMsg to replace the whole message instead.
          copyOnWrite();
          instance.mergeBattaryMsg(value);
          return this;
        }
        /**
         * <pre>
         *电池测试
         * </pre>
         */
        public final Builder clearBattaryMsg() {
          copyOnWrite();
          instance.clearBattaryMsg();
          return this;
        }

        /**
         * <pre>
         *SIMFIT
         * </pre>
         */
        @java.lang.Override
        public final boolean hasSimFitMsg() {
          return instance.hasSimFitMsg();
        }
        /**
         * <pre>
         *SIMFIT
         * </pre>
         */
        @java.lang.Override
        public final sim_fit_message getSimFitMsg() {
          return instance.getSimFitMsg();
        }
        /**
         * <pre>
         *SIMFIT
         * </pre>
         */
        public final Builder setSimFitMsg(sim_fit_message value) {
          copyOnWrite();
          instance.setSimFitMsg(value);
          return this;
        }
        /**
         * <pre>
         *SIMFIT
         * </pre>
         */
        public final Builder setSimFitMsg(
            sim_fit_message.Builder builderForValue) {
          copyOnWrite();
          instance.setSimFitMsg(builderForValue);
          return this;
        }
        /**
         * <pre>
         *SIMFIT
         * </pre>
         */
        public final Builder mergeSimFitMsg(sim_fit_message value) {
          copyOnWrite();
          instance.mergeSimFitMsg(value);
          return this;
        }
        /**
         * <pre>
         *SIMFIT
         * </pre>
         */
        public final Builder clearSimFitMsg() {
          copyOnWrite();
          instance.clearSimFitMsg();
          return this;
        }

        /**
         * <pre>
         *控制咨询
         * </pre>
         */
        @java.lang.Override
        public final boolean hasControlMsg() {
          return instance.hasControlMsg();
        }
        /**
         * <pre>
         *控制咨询
         * </pre>
         */
        @java.lang.Override
        public final control_message getControlMsg() {
          return instance.getControlMsg();
        }
        /**
         * <pre>
         *控制咨询
         * </pre>
         */
        public final Builder setControlMsg(control_message value) {
          copyOnWrite();
          instance.setControlMsg(value);
          return this;
        }
        /**
         * <pre>
         *控制咨询
         * </pre>
         */
        public final Builder setControlMsg(
            control_message.Builder builderForValue) {
          copyOnWrite();
          instance.setControlMsg(builderForValue);
          return this;
        }
        /**
         * <pre>
         *控制咨询
         * </pre>
         */
        public final Builder mergeControlMsg(control_message value) {
          copyOnWrite();
          instance.mergeControlMsg(value);
          return this;
        }
        /**
         * <pre>
         *控制咨询
         * </pre>
         */
        public final Builder clearControlMsg() {
          copyOnWrite();
          instance.clearControlMsg();
          return this;
        }

        /**
         * <pre>
         *设置坐标信息
         * </pre>
         */
        @java.lang.Override
        public final boolean hasGpsCoordinateMsg() {
          return instance.hasGpsCoordinateMsg();
        }
        /**
         * <pre>
         *设置坐标信息
         * </pre>
         */
        @java.lang.Override
        public final gps_coordinate_message getGpsCoordinateMsg() {
          return instance.getGpsCoordinateMsg();
        }
        /**
         * <pre>
         *设置坐标信息
         * </pre>
         */
        public final Builder setGpsCoordinateMsg(gps_coordinate_message value) {
          copyOnWrite();
          instance.setGpsCoordinateMsg(value);
          return this;
        }
        /**
         * <pre>
         *设置坐标信息
         * </pre>
         */
        public final Builder setGpsCoordinateMsg(
            gps_coordinate_message.Builder builderForValue) {
          copyOnWrite();
          instance.setGpsCoordinateMsg(builderForValue);
          return this;
        }
        /**
         * <pre>
         *设置坐标信息
         * </pre>
         */
        public final Builder mergeGpsCoordinateMsg(gps_coordinate_message value) {
          copyOnWrite();
          instance.mergeGpsCoordinateMsg(value);
          return this;
        }
        /**
         * <pre>
         *设置坐标信息
         * </pre>
         */
        public final Builder clearGpsCoordinateMsg() {
          copyOnWrite();
          instance.clearGpsCoordinateMsg();
          return this;
        }

        /**
         * <pre>
         *设置日出日落信息
         * </pre>
         */
        @java.lang.Override
        public final boolean hasSunTimeMsg() {
          return instance.hasSunTimeMsg();
        }
        /**
         * <pre>
         *设置日出日落信息
         * </pre>
         */
        @java.lang.Override
        public final sun_time_message getSunTimeMsg() {
          return instance.getSunTimeMsg();
        }
        /**
         * <pre>
         *设置日出日落信息
         * </pre>
         */
        public final Builder setSunTimeMsg(sun_time_message value) {
          copyOnWrite();
          instance.setSunTimeMsg(value);
          return this;
        }
        /**
         * <pre>
         *设置日出日落信息
         * </pre>
         */
        public final Builder setSunTimeMsg(
            sun_time_message.Builder builderForValue) {
          copyOnWrite();
          instance.setSunTimeMsg(builderForValue);
          return this;
        }
        /**
         * <pre>
         *设置日出日落信息
         * </pre>
         */
        public final Builder mergeSunTimeMsg(sun_time_message value) {
          copyOnWrite();
          instance.mergeSunTimeMsg(value);
          return this;
        }
        /**
         * <pre>
         *设置日出日落信息
         * </pre>
         */
        public final Builder clearSunTimeMsg() {
          copyOnWrite();
          instance.clearSunTimeMsg();
          return this;
        }

        /**
         * <pre>
         *电源使用模式
         * </pre>
         */
        @java.lang.Override
        public final boolean hasPowerSaveMsg() {
          return instance.hasPowerSaveMsg();
        }
        /**
         * <pre>
         *电源使用模式
         * </pre>
         */
        @java.lang.Override
        public final power_save_message getPowerSaveMsg() {
          return instance.getPowerSaveMsg();
        }
        /**
         * <pre>
         *电源使用模式
         * </pre>
         */
        public final Builder setPowerSaveMsg(power_save_message value) {
          copyOnWrite();
          instance.setPowerSaveMsg(value);
          return this;
        }
        /**
         * <pre>
         *电源使用模式
         * </pre>
         */
        public final Builder setPowerSaveMsg(
            power_save_message.Builder builderForValue) {
          copyOnWrite();
          instance.setPowerSaveMsg(builderForValue);
          return this;
        }
        /**
         * <pre>
         *电源使用模式
         * </pre>
         */
        public final Builder mergePowerSaveMsg(power_save_message value) {
          copyOnWrite();
          instance.mergePowerSaveMsg(value);
          return this;
        }
        /**
         * <pre>
         *电源使用模式
         * </pre>
         */
        public final Builder clearPowerSaveMsg() {
          copyOnWrite();
          instance.clearPowerSaveMsg();
          return this;
        }

        /**
         * <pre>
         *校准RTC
         * </pre>
         */
        @java.lang.Override
        public final boolean hasRtcMsg() {
          return instance.hasRtcMsg();
        }
        /**
         * <pre>
         *校准RTC
         * </pre>
         */
        @java.lang.Override
        public final rtc_message getRtcMsg() {
          return instance.getRtcMsg();
        }
        /**
         * <pre>
         *校准RTC
         * </pre>
         */
        public final Builder setRtcMsg(rtc_message value) {
          copyOnWrite();
          instance.setRtcMsg(value);
          return this;
        }
        /**
         * <pre>
         *校准RTC
         * </pre>
         */
        public final Builder setRtcMsg(
            rtc_message.Builder builderForValue) {
          copyOnWrite();
          instance.setRtcMsg(builderForValue);
          return this;
        }
        /**
         * <pre>
         *校准RTC
         * </pre>
         */
        public final Builder mergeRtcMsg(rtc_message value) {
          copyOnWrite();
          instance.mergeRtcMsg(value);
          return this;
        }
        /**
         * <pre>
         *校准RTC
         * </pre>
         */
        public final Builder clearRtcMsg() {
          copyOnWrite();
          instance.clearRtcMsg();
          return this;
        }

        /**
         * <pre>
         *GPS滤波
         * </pre>
         */
        @java.lang.Override
        public final boolean hasFilterMsg() {
          return instance.hasFilterMsg();
        }
        /**
         * <pre>
         *GPS滤波
         * </pre>
         */
        @java.lang.Override
        public final filter_message getFilterMsg() {
          return instance.getFilterMsg();
        }
        /**
         * <pre>
         *GPS滤波
         * </pre>
         */
        public final Builder setFilterMsg(filter_message value) {
          copyOnWrite();
          instance.setFilterMsg(value);
          return this;
        }
        /**
         * <pre>
         *GPS滤波
         * </pre>
         */
        public final Builder setFilterMsg(
            filter_message.Builder builderForValue) {
          copyOnWrite();
          instance.setFilterMsg(builderForValue);
          return this;
        }
        /**
         * <pre>
         *GPS滤波
         * </pre>
         */
        public final Builder mergeFilterMsg(filter_message value) {
          copyOnWrite();
          instance.mergeFilterMsg(value);
          return this;
        }
        /**
         * <pre>
         *GPS滤波
         * </pre>
         */
        public final Builder clearFilterMsg() {
          copyOnWrite();
          instance.clearFilterMsg();
          return this;
        }

        /**
         * <pre>
         *设置GPS控制指令
         * </pre>
         */
        @java.lang.Override
        public final boolean hasGpsControlCmdMsg() {
          return instance.hasGpsControlCmdMsg();
        }
        /**
         * <pre>
         *设置GPS控制指令
         * </pre>
         */
        @java.lang.Override
        public final gps_control_cmd_message getGpsControlCmdMsg() {
          return instance.getGpsControlCmdMsg();
        }
        /**
         * <pre>
         *设置GPS控制指令
         * </pre>
         */
        public final Builder setGpsControlCmdMsg(gps_control_cmd_message value) {
          copyOnWrite();
          instance.setGpsControlCmdMsg(value);
          return this;
        }
        /**
         * <pre>
         *设置GPS控制指令
         * </pre>
         */
        public final Builder setGpsControlCmdMsg(
            gps_control_cmd_message.Builder builderForValue) {
          copyOnWrite();
          instance.setGpsControlCmdMsg(builderForValue);
          return this;
        }
        /**
         * <pre>
         *设置GPS控制指令
         * </pre>
         */
        public final Builder mergeGpsControlCmdMsg(gps_control_cmd_message value) {
          copyOnWrite();
          instance.mergeGpsControlCmdMsg(value);
          return this;
        }
        /**
         * <pre>
         *设置GPS控制指令
         * </pre>
         */
        public final Builder clearGpsControlCmdMsg() {
          copyOnWrite();
          instance.clearGpsControlCmdMsg();
          return this;
        }

        /**
         * <pre>
         *设置GPS卫星模式
         * </pre>
         */
        @java.lang.Override
        public final boolean hasGpsGnssMsg() {
          return instance.hasGpsGnssMsg();
        }
        /**
         * <pre>
         *设置GPS卫星模式
         * </pre>
         */
        @java.lang.Override
        public final gps_gnss_message getGpsGnssMsg() {
          return instance.getGpsGnssMsg();
        }
        /**
         * <pre>
         *设置GPS卫星模式
         * </pre>
         */
        public final Builder setGpsGnssMsg(gps_gnss_message value) {
          copyOnWrite();
          instance.setGpsGnssMsg(value);
          return this;
        }
        /**
         * <pre>
         *设置GPS卫星模式
         * </pre>
         */
        public final Builder setGpsGnssMsg(
            gps_gnss_message.Builder builderForValue) {
          copyOnWrite();
          instance.setGpsGnssMsg(builderForValue);
          return this;
        }
        /**
         * <pre>
         *设置GPS卫星模式
         * </pre>
         */
        public final Builder mergeGpsGnssMsg(gps_gnss_message value) {
          copyOnWrite();
          instance.mergeGpsGnssMsg(value);
          return this;
        }
        /**
         * <pre>
         *设置GPS卫星模式
         * </pre>
         */
        public final Builder clearGpsGnssMsg() {
          copyOnWrite();
          instance.clearGpsGnssMsg();
          return this;
        }

        /**
         * <pre>
         *GPS动态模式
         * </pre>
         */
        @java.lang.Override
        public final boolean hasGpsDynamicMsg() {
          return instance.hasGpsDynamicMsg();
        }
        /**
         * <pre>
         *GPS动态模式
         * </pre>
         */
        @java.lang.Override
        public final gps_dynamic_message getGpsDynamicMsg() {
          return instance.getGpsDynamicMsg();
        }
        /**
         * <pre>
         *GPS动态模式
         * </pre>
         */
        public final Builder setGpsDynamicMsg(gps_dynamic_message value) {
          copyOnWrite();
          instance.setGpsDynamicMsg(value);
          return this;
        }
        /**
         * <pre>
         *GPS动态模式
         * </pre>
         */
        public final Builder setGpsDynamicMsg(
            gps_dynamic_message.Builder builderForValue) {
          copyOnWrite();
          instance.setGpsDynamicMsg(builderForValue);
          return this;
        }
        /**
         * <pre>
         *GPS动态模式
         * </pre>
         */
        public final Builder mergeGpsDynamicMsg(gps_dynamic_message value) {
          copyOnWrite();
          instance.mergeGpsDynamicMsg(value);
          return this;
        }
        /**
         * <pre>
         *GPS动态模式
         * </pre>
         */
        public final Builder clearGpsDynamicMsg() {
          copyOnWrite();
          instance.clearGpsDynamicMsg();
          return this;
        }

        /**
         * <pre>
         *设置GPS
         * </pre>
         */
        @java.lang.Override
        public final boolean hasGpsCmdMsg() {
          return instance.hasGpsCmdMsg();
        }
        /**
         * <pre>
         *设置GPS
         * </pre>
         */
        @java.lang.Override
        public final gps_cmd_message getGpsCmdMsg() {
          return instance.getGpsCmdMsg();
        }
        /**
         * <pre>
         *设置GPS
         * </pre>
         */
        public final Builder setGpsCmdMsg(gps_cmd_message value) {
          copyOnWrite();
          instance.setGpsCmdMsg(value);
          return this;
        }
        /**
         * <pre>
         *设置GPS
         * </pre>
         */
        public final Builder setGpsCmdMsg(
            gps_cmd_message.Builder builderForValue) {
          copyOnWrite();
          instance.setGpsCmdMsg(builderForValue);
          return this;
        }
        /**
         * <pre>
         *设置GPS
         * </pre>
         */
        public final Builder mergeGpsCmdMsg(gps_cmd_message value) {
          copyOnWrite();
          instance.mergeGpsCmdMsg(value);
          return this;
        }
        /**
         * <pre>
         *设置GPS
         * </pre>
         */
        public final Builder clearGpsCmdMsg() {
          copyOnWrite();
          instance.clearGpsCmdMsg();
          return this;
        }
      }
    }

    /**
     * This read-only view is implemented by both the message and its Builder, so code that only
     * reads fields can accept either one without building first.
     */
    public interface factory_msgOrBuilder extends
            MessageLiteOrBuilder {
        /**
         * Sub-message getters never signal absence by null; pair them with the matching has
         * method.
         */
        battary_message getBattaryMsg();

        control_message getControlMsg();

        FACTORY_OPERATE_TYPE getFactoryOperateType();

        /**
         * The index must be from 0 to getFactorySensorMsgCount minus 1.
         */
        factory_sensor_message getFactorySensorMsg(int index);

        int getFactorySensorMsgCount();

        List<factory_sensor_message> getFactorySensorMsgList();

        /**
         * The index must be from 0 to getFactorySnMsgCount minus 1.
         */
        factory_sn_message getFactorySnMsg(int index);

        int getFactorySnMsgCount();

        List<factory_sn_message> getFactorySnMsgList();

        filter_message getFilterMsg();

        gps_cmd_message getGpsCmdMsg();

        gps_control_cmd_message getGpsControlCmdMsg();

        gps_coordinate_message getGpsCoordinateMsg();

        gps_dynamic_message getGpsDynamicMsg();

        gps_gnss_message getGpsGnssMsg();

        memory_message getMemoryMsg();

        power_save_message getPowerSaveMsg();

        rtc_message getRtcMsg();

        /**
         * Each singular field pairs a getter with a has method. Only the has result distinguishes
         * an unset field from one set to its default.
         */
        Common.service_type_index getServiceType();

        sim_fit_message getSimFitMsg();

        sun_time_message getSunTimeMsg();

        boolean hasBattaryMsg();

        boolean hasControlMsg();

        boolean hasFactoryOperateType();

        boolean hasFilterMsg();

        boolean hasGpsCmdMsg();

        boolean hasGpsControlCmdMsg();

        boolean hasGpsCoordinateMsg();

        boolean hasGpsDynamicMsg();

        boolean hasGpsGnssMsg();

        boolean hasMemoryMsg();

        boolean hasPowerSaveMsg();

        boolean hasRtcMsg();

        boolean hasServiceType();

        boolean hasSimFitMsg();

        boolean hasSunTimeMsg();
    }

}
