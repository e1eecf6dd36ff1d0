package com.melnevel.blelib.bean;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.util.Collection;
import java.util.List;

/**
 * Holder for the message types and enums of the factory schema; all members are static or nested.
 */
public final class Factory {

  public interface factory_sensor_messageOrBuilder extends
      MessageLiteOrBuilder {

    int getData();

    FACTORY_SENSOR_TYPE getSensorType();

    int getStatus();

    boolean hasData();

    boolean hasSensorType();

    boolean hasStatus();
  }

  public interface factory_sn_messageOrBuilder extends
      MessageLiteOrBuilder {

    String getSn();

    ByteString
        getSnBytes();

    boolean hasSn();
  }

  /**
   * Never instantiated; the class only groups the nested types.
   */
  private Factory() {
  }

  /**
   * Registers nothing, so a registry passed here stays unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Immutable-by-default message. All mutators are private, and the copy-on-write lists and
   * default-instance fallbacks keep instances shared with callers from changing under them.
   */
  public static final class factory_msg extends
      GeneratedMessageLite<
          factory_msg, factory_msg.Builder> implements
      factory_msgOrBuilder {
    /**
     * Field numbers are the wire tags. Changing one breaks decoding of data written with the old
     * number, and declaration order does not follow tag order.
     */
    public static final int BATTARY_MSG_FIELD_NUMBER = 6;
    public static final int CONTROL_MSG_FIELD_NUMBER = 8;
    public static final int FACTORY_OPERATE_TYPE_FIELD_NUMBER = 2;
    public static final int FACTORY_SENSOR_MSG_FIELD_NUMBER = 4;
    public static final int FACTORY_SN_MSG_FIELD_NUMBER = 3;
    public static final int FILTER_MSG_FIELD_NUMBER = 13;
    public static final int GPS_CMD_MSG_FIELD_NUMBER = 17;
    public static final int GPS_CONTROL_CMD_MSG_FIELD_NUMBER = 14;
    public static final int GPS_COORDINATE_MSG_FIELD_NUMBER = 9;
    public static final int GPS_DYNAMIC_MSG_FIELD_NUMBER = 16;
    public static final int GPS_GNSS_MSG_FIELD_NUMBER = 15;
    public static final int MEMORY_MSG_FIELD_NUMBER = 5;
    /**
     * Volatile, so a parser stored by one thread is seen fully built by others.
     */
    private static volatile Parser<factory_msg> PARSER;
    public static final int POWER_SAVE_MSG_FIELD_NUMBER = 11;
    public static final int RTC_MSG_FIELD_NUMBER = 12;
    public static final int SERVICE_TYPE_FIELD_NUMBER = 1;
    public static final int SIM_FIT_MSG_FIELD_NUMBER = 7;
    public static final int SUN_TIME_MSG_FIELD_NUMBER = 10;
    /**
     * Declared before the static block, so it already exists when makeImmutable runs.
     */
    private static final factory_msg DEFAULT_INSTANCE = new factory_msg();
    private battary_message battaryMsg_;
    /**
     * Presence bits. 1 = serviceType, 2 = factoryOperateType, and 4 through 0x400 are the nine
     * sub-messages from memory to filter. The repeated lists have no bit; their presence is their
     * size.
     */
    private int bitField0_;
    private control_message controlMsg_;
    private int factoryOperateType_;
    private filter_message filterMsg_;
    private gps_cmd_message gpsCmdMsg_;
    private gps_control_cmd_message gpsControlCmdMsg_;
    private gps_coordinate_message gpsCoordinateMsg_;
    private gps_dynamic_message gpsDynamicMsg_;
    private gps_gnss_message gpsGnssMsg_;
    private memory_message memoryMsg_;
    private power_save_message powerSaveMsg_;
    private rtc_message rtcMsg_;
    private sim_fit_message simFitMsg_;
    private sun_time_message sunTimeMsg_;
    /**
     * -1 means the initialization check has not been computed yet.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Starts at 11 with its presence bit clear, so an untouched message reports 11 but
     * hasServiceType() is false.
     */
    private int serviceType_ = 11;
    /**
     * Starts as the shared empty list, which cannot be modified; the ensure...IsMutable helpers
     * copy it before any write.
     */
    private Internal.ProtobufList<factory_sn_message> factorySnMsg_ = emptyProtobufList();
    private Internal.ProtobufList<factory_sensor_message> factorySensorMsg_ = emptyProtobufList();

    static {
      // Freezes the shared default so no caller can mutate the instance every getter falls back
      // to.
      DEFAULT_INSTANCE.makeImmutable();
    }

    private factory_msg() {
    }

    @Override
    public final boolean hasServiceType() {
      return (bitField0_ & 1) == 1;
    }

    @Override
    public final Common.service_type_index getServiceType() {
      // forNumber returns null for a number this enum does not know, such as one from a newer
      // peer. The getter then reports the FACTORY constant instead of null.
      Common.service_type_index result = Common.service_type_index.forNumber(serviceType_);
      return result == null ? Common.service_type_index.enum_SERVICE_TYPE_INDEX_FACTORY : result;
    }

    private void setServiceType(Common.service_type_index value) {
      // Throws NullPointerException on null before the presence bit or value is touched.
      value.getClass();
      bitField0_ |= 1;
      serviceType_ = value.getNumber();
    }

    private void clearServiceType() {
      bitField0_ &= ~1;
      // Restores 11, the same value as the field initializer, not 0.
      serviceType_ = 11;
    }

    @Override
    public final boolean hasFactoryOperateType() {
      return (bitField0_ & 2) == 2;
    }

    @Override
    public final FACTORY_OPERATE_TYPE getFactoryOperateType() {
      // An unknown stored number reads back as NONE. The raw number stays in the field.
      FACTORY_OPERATE_TYPE result = FACTORY_OPERATE_TYPE.forNumber(factoryOperateType_);
      return result == null ? FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_NONE : result;
    }

    private void setFactoryOperateType(FACTORY_OPERATE_TYPE value) {
      value.getClass();
      bitField0_ |= 2;
      factoryOperateType_ = value.getNumber();
    }

    private void clearFactoryOperateType() {
      bitField0_ &= ~2;
      factoryOperateType_ = 0;
    }

    @Override
    public final List<factory_sn_message> getFactorySnMsgList() {
      // Returns the internal list itself; callers must not rely on it being mutable.
      return factorySnMsg_;
    }

    public final List<? extends factory_sn_messageOrBuilder> getFactorySnMsgOrBuilderList() {
      return factorySnMsg_;
    }

    @Override
    public final int getFactorySnMsgCount() {
      return factorySnMsg_.size();
    }

    @Override
    public final factory_sn_message getFactorySnMsg(int index) {
      // Throws IndexOutOfBoundsException for an index outside 0..count-1.
      return factorySnMsg_.get(index);
    }

    public final factory_sn_messageOrBuilder getFactorySnMsgOrBuilder(int index) {
      return factorySnMsg_.get(index);
    }

    private void ensureFactorySnMsgIsMutable() {
      // Copy-on-write. A list that is not modifiable, such as the shared empty one, is replaced by
      // a mutable copy, so lists handed out earlier are not altered.
      if (!factorySnMsg_.isModifiable()) {
        factorySnMsg_ = GeneratedMessageLite.mutableCopy(factorySnMsg_);
      }
    }

    private void setFactorySnMsg(int index, factory_sn_message value) {
      value.getClass();
      ensureFactorySnMsgIsMutable();
      factorySnMsg_.set(index, value);
    }

    private void setFactorySnMsg(int index, factory_sn_message.Builder builderForValue) {
      ensureFactorySnMsgIsMutable();
      factorySnMsg_.set(index, builderForValue.build());
    }

    private void addFactorySnMsg(factory_sn_message value) {
      value.getClass();
      ensureFactorySnMsgIsMutable();
      factorySnMsg_.add(value);
    }

    private void addFactorySnMsg(int index, factory_sn_message value) {
      value.getClass();
      ensureFactorySnMsgIsMutable();
      factorySnMsg_.add(index, value);
    }

    private void addFactorySnMsg(factory_sn_message.Builder builderForValue) {
      ensureFactorySnMsgIsMutable();
      factorySnMsg_.add(builderForValue.build());
    }

    private void addFactorySnMsg(int index, factory_sn_message.Builder builderForValue) {
      ensureFactorySnMsgIsMutable();
      factorySnMsg_.add(index, builderForValue.build());
    }

    private void addAllFactorySnMsg(Iterable<? extends factory_sn_message> values) {
      ensureFactorySnMsgIsMutable();
      // The raw Collection cast lets the wildcard-typed values go into the typed list.
      AbstractMessageLite.addAll(values, (Collection) factorySnMsg_);
    }

    private void clearFactorySnMsg() {
      // Swaps in a fresh empty list instead of clearing in place, so a list a caller already holds
      // keeps its elements.
      factorySnMsg_ = emptyProtobufList();
    }

    private void removeFactorySnMsg(int index) {
      ensureFactorySnMsgIsMutable();
      factorySnMsg_.remove(index);
    }

    @Override
    public final List<factory_sensor_message> getFactorySensorMsgList() {
      return factorySensorMsg_;
    }

    public final List<? extends factory_sensor_messageOrBuilder> getFactorySensorMsgOrBuilderList() {
      return factorySensorMsg_;
    }

    @Override
    public final int getFactorySensorMsgCount() {
      return factorySensorMsg_.size();
    }

    @Override
    public final factory_sensor_message getFactorySensorMsg(int index) {
      return factorySensorMsg_.get(index);
    }

    public final factory_sensor_messageOrBuilder getFactorySensorMsgOrBuilder(int index) {
      return factorySensorMsg_.get(index);
    }

    private void ensureFactorySensorMsgIsMutable() {
      // Same copy-on-write rule as the serial-number list.
      if (!factorySensorMsg_.isModifiable()) {
        factorySensorMsg_ = GeneratedMessageLite.mutableCopy(factorySensorMsg_);
      }
    }

    private void setFactorySensorMsg(int index, factory_sensor_message value) {
      value.getClass();
      ensureFactorySensorMsgIsMutable();
      factorySensorMsg_.set(index, value);
    }

    private void setFactorySensorMsg(int index, factory_sensor_message.Builder builderForValue) {
      ensureFactorySensorMsgIsMutable();
      factorySensorMsg_.set(index, builderForValue.build());
    }

    private void addFactorySensorMsg(factory_sensor_message value) {
      value.getClass();
      ensureFactorySensorMsgIsMutable();
      factorySensorMsg_.add(value);
    }

    private void addFactorySensorMsg(int index, factory_sensor_message value) {
      value.getClass();
      ensureFactorySensorMsgIsMutable();
      factorySensorMsg_.add(index, value);
    }

    private void addFactorySensorMsg(factory_sensor_message.Builder builderForValue) {
      ensureFactorySensorMsgIsMutable();
      factorySensorMsg_.add(builderForValue.build());
    }

    private void addFactorySensorMsg(int index, factory_sensor_message.Builder builderForValue) {
      ensureFactorySensorMsgIsMutable();
      factorySensorMsg_.add(index, builderForValue.build());
    }

    private void addAllFactorySensorMsg(Iterable<? extends factory_sensor_message> values) {
      ensureFactorySensorMsgIsMutable();
      // Raw cast for the same generics reason as the serial-number addAll.
      AbstractMessageLite.addAll(values, (Collection) factorySensorMsg_);
    }

    private void clearFactorySensorMsg() {
      // Replaces the reference rather than clearing, as for the serial-number list.
      factorySensorMsg_ = emptyProtobufList();
    }

    private void removeFactorySensorMsg(int index) {
      ensureFactorySensorMsgIsMutable();
      factorySensorMsg_.remove(index);
    }

    @Override
    public final boolean hasMemoryMsg() {
      return (bitField0_ & 4) == 4;
    }

    @Override
    public final memory_message getMemoryMsg() {
      // A null field means unset. The frozen default instance is returned, so this getter never
      // returns null.
      memory_message message = this.memoryMsg_;
      return message == null ? memory_message.getDefaultInstance() : message;
    }

    private void setMemoryMsg(memory_message value) {
      value.getClass();
      // The bit is set after the value is stored; clearMemoryMsg undoes both.
      this.memoryMsg_ = value;
      bitField0_ |= 4;
    }

    private void setMemoryMsg(memory_message.Builder builderForValue) {
      memoryMsg_ = builderForValue.build();
      bitField0_ |= 4;
    }

    private void mergeMemoryMsg(memory_message value) {
      memory_message current = this.memoryMsg_;
      // With nothing stored yet, or only the shared default, the incoming value is kept as is with
      // no merge. Otherwise its fields are merged over a copy of the current one.
      if (current != null && current != memory_message.getDefaultInstance()) {
        // buildPartial skips the required-field check, so merging never throws for an incomplete
        // result.
        this.memoryMsg_ = memory_message.newBuilder(this.memoryMsg_).mergeFrom(value).buildPartial();
      } else {
        this.memoryMsg_ = value;
      }
      bitField0_ |= 4;
    }

    private void clearMemoryMsg() {
      // Back to null, so the getter returns the default instance again.
      memoryMsg_ = null;
      bitField0_ &= ~4;
    }

    @Override
    public final boolean hasBattaryMsg() {
      return (bitField0_ & 8) == 8;
    }

    @Override
    public final battary_message getBattaryMsg() {
      battary_message message = this.battaryMsg_;
      return message == null ? battary_message.getDefaultInstance() : message;
    }

    private void setBattaryMsg(battary_message value) {
      value.getClass();
      this.battaryMsg_ = value;
      bitField0_ |= 8;
    }

    private void setBattaryMsg(battary_message.Builder builderForValue) {
      battaryMsg_ = builderForValue.build();
      bitField0_ |= 8;
    }

    private void mergeBattaryMsg(battary_message value) {
      battary_message current = this.battaryMsg_;
      // Same merge rule as mergeMemoryMsg: take the value outright when unset, otherwise merge
      // into a new copy.
      if (current != null && current != battary_message.getDefaultInstance()) {
        this.battaryMsg_ = battary_message.newBuilder(this.battaryMsg_).mergeFrom(value).buildPartial();
      } else {
        this.battaryMsg_ = value;
      }
      bitField0_ |= 8;
    }

    private void clearBattaryMsg() {
      battaryMsg_ = null;
      bitField0_ &= ~8;
    }

    @Override
    public final boolean hasSimFitMsg() {
      // Mask 0x10 equals 16; mask and expected value must be kept in step.
      return (bitField0_ & 0x10) == 16;
    }

    @Override
    public final sim_fit_message getSimFitMsg() {
      sim_fit_message message = this.simFitMsg_;
      return message == null ? sim_fit_message.getDefaultInstance() : message;
    }

    private void setSimFitMsg(sim_fit_message value) {
      value.getClass();
      this.simFitMsg_ = value;
      bitField0_ |= 0x10;
    }

    private void setSimFitMsg(sim_fit_message.Builder builderForValue) {
      simFitMsg_ = builderForValue.build();
      bitField0_ |= 0x10;
    }

    private void mergeSimFitMsg(sim_fit_message value) {
      sim_fit_message current = this.simFitMsg_;
      // Same merge rule as mergeMemoryMsg.
      if (current != null && current != sim_fit_message.getDefaultInstance()) {
        this.simFitMsg_ = sim_fit_message.newBuilder(this.simFitMsg_).mergeFrom(value).buildPartial();
      } else {
        this.simFitMsg_ = value;
      }
      bitField0_ |= 0x10;
    }

    private void clearSimFitMsg() {
      simFitMsg_ = null;
      bitField0_ &= ~0x10;
    }

    @Override
    public final boolean hasControlMsg() {
      return (bitField0_ & 0x20) == 32;
    }

    @Override
    public final control_message getControlMsg() {
      control_message message = this.controlMsg_;
      return message == null ? control_message.getDefaultInstance() : message;
    }

    private void setControlMsg(control_message value) {
      value.getClass();
      this.controlMsg_ = value;
      bitField0_ |= 0x20;
    }

    private void setControlMsg(control_message.Builder builderForValue) {
      controlMsg_ = builderForValue.build();
      bitField0_ |= 0x20;
    }

    private void mergeControlMsg(control_message value) {
      control_message current = this.controlMsg_;
      // Same merge rule as mergeMemoryMsg.
      if (current != null && current != control_message.getDefaultInstance()) {
        this.controlMsg_ = control_message.newBuilder(this.controlMsg_).mergeFrom(value).buildPartial();
      } else {
        this.controlMsg_ = value;
      }
      bitField0_ |= 0x20;
    }

    private void clearControlMsg() {
      controlMsg_ = null;
      bitField0_ &= ~0x20;
    }

    @Override
    public final boolean hasGpsCoordinateMsg() {
      return (bitField0_ & 0x40) == 64;
    }

    @Override
    public final gps_coordinate_message getGpsCoordinateMsg() {
      gps_coordinate_message message = this.gpsCoordinateMsg_;
      return message == null ? gps_coordinate_message.getDefaultInstance() : message;
    }

    private void setGpsCoordinateMsg(gps_coordinate_message value) {
      value.getClass();
      this.gpsCoordinateMsg_ = value;
      bitField0_ |= 0x40;
    }

    private void setGpsCoordinateMsg(gps_coordinate_message.Builder builderForValue) {
      gpsCoordinateMsg_ = builderForValue.build();
      bitField0_ |= 0x40;
    }

    private void mergeGpsCoordinateMsg(gps_coordinate_message value) {
      gps_coordinate_message current = this.gpsCoordinateMsg_;
      // Same merge rule as mergeMemoryMsg.
      if (current != null && current != gps_coordinate_message.getDefaultInstance()) {
        this.gpsCoordinateMsg_ = gps_coordinate_message.newBuilder(this.gpsCoordinateMsg_)
            .mergeFrom(value).buildPartial();
      } else {
        this.gpsCoordinateMsg_ = value;
      }
      bitField0_ |= 0x40;
    }

    private void clearGpsCoordinateMsg() {
      gpsCoordinateMsg_ = null;
      bitField0_ &= ~0x40;
    }

    @Override
    public final boolean hasSunTimeMsg() {
      return (bitField0_ & 0x80) == 128;
    }

    @Override
    public final sun_time_message getSunTimeMsg() {
      sun_time_message message = this.sunTimeMsg_;
      return message == null ? sun_time_message.getDefaultInstance() : message;
    }

    private void setSunTimeMsg(sun_time_message value) {
      value.getClass();
      this.sunTimeMsg_ = value;
      bitField0_ |= 0x80;
    }

    private void setSunTimeMsg(sun_time_message.Builder builderForValue) {
      sunTimeMsg_ = builderForValue.build();
      bitField0_ |= 0x80;
    }

    private void mergeSunTimeMsg(sun_time_message value) {
      sun_time_message current = this.sunTimeMsg_;
      // Same merge rule as mergeMemoryMsg.
      if (current != null && current != sun_time_message.getDefaultInstance()) {
        this.sunTimeMsg_ = sun_time_message.newBuilder(this.sunTimeMsg_).mergeFrom(value).buildPartial();
      } else {
        this.sunTimeMsg_ = value;
      }
      bitField0_ |= 0x80;
    }

    private void clearSunTimeMsg() {
      sunTimeMsg_ = null;
      bitField0_ &= ~0x80;
    }

    @Override
    public final boolean hasPowerSaveMsg() {
      return (bitField0_ & 0x100) == 256;
    }

    @Override
    public final power_save_message getPowerSaveMsg() {
      power_save_message message = this.powerSaveMsg_;
      return message == null ? power_save_message.getDefaultInstance() : message;
    }

    private void setPowerSaveMsg(power_save_message value) {
      value.getClass();
      this.powerSaveMsg_ = value;
      bitField0_ |= 0x100;
    }

    private void setPowerSaveMsg(power_save_message.Builder builderForValue) {
      powerSaveMsg_ = builderForValue.build();
      bitField0_ |= 0x100;
    }

    private void mergePowerSaveMsg(power_save_message value) {
      power_save_message current = this.powerSaveMsg_;
      // Same merge rule as mergeMemoryMsg.
      if (current != null && current != power_save_message.getDefaultInstance()) {
        this.powerSaveMsg_ = power_save_message.newBuilder(this.powerSaveMsg_).mergeFrom(value)
            .buildPartial();
      } else {
        this.powerSaveMsg_ = value;
      }
      bitField0_ |= 0x100;
    }

    private void clearPowerSaveMsg() {
      powerSaveMsg_ = null;
      bitField0_ &= ~0x100;
    }

    @Override
    public final boolean hasRtcMsg() {
      return (bitField0_ & 0x200) == 512;
    }

    @Override
    public final rtc_message getRtcMsg() {
      rtc_message message = this.rtcMsg_;
      return message == null ? rtc_message.getDefaultInstance() : message;
    }

    private void setRtcMsg(rtc_message value) {
      value.getClass();
      this.rtcMsg_ = value;
      bitField0_ |= 0x200;
    }

    private void setRtcMsg(rtc_message.Builder builderForValue) {
      rtcMsg_ = builderForValue.build();
      bitField0_ |= 0x200;
    }

    private void mergeRtcMsg(rtc_message value) {
      rtc_message current = this.rtcMsg_;
      // Same merge rule as mergeMemoryMsg.
      if (current != null && current != rtc_message.getDefaultInstance()) {
        this.rtcMsg_ = rtc_message.newBuilder(this.rtcMsg_).mergeFrom(value).buildPartial();
      } else {
        this.rtcMsg_ = value;
      }
      bitField0_ |= 0x200;
    }

    private void clearRtcMsg() {
      rtcMsg_ = null;
      bitField0_ &= ~0x200;
    }

    @Override
    public final boolean hasFilterMsg() {
      // Mask 0x400 equals 1024, the highest presence bit used here.
      return (bitField0_ & 0x400) == 1024;
    }

    @Override
    public final filter_message getFilterMsg() {
      filter_message message = this.filterMsg_;
      return message == null ? filter_message.getDefaultInstance() : message;
    }

    private void setFilterMsg(filter_message value) {
      value.getClass();
      this.filterMsg_ = value;
      bitField0_ |= 0x400;
    }

    private void setFilterMsg(filter_message.Builder builderForValue) {
      filterMsg_ = builderForValue.build();
      bitField0_ |= 0x400;
    }
  }
}
