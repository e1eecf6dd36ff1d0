/*
 * Defines the protobuf-lite messages and enums for a factory-mode exchange. factory_msg is the
 * envelope: it carries a service type, an operation type, repeated serial-number and sensor
 * entries, and thirteen optional sub-messages such as memory, battery, RTC, filter and GPS
 * settings. Each message stores raw field values and presence bits in bitField0_ (gps_cmd_message,
 * which holds only a list, has none), emits set fields in writeTo, sizes them in a cached
 * getSerializedSize, and reads them back in the MERGE_FROM_STREAM branch of dynamicMethod, which
 * the GeneratedMessageLite base drives for creation, freezing, merging and parser lookup. Builders
 * keep a private instance and call copyOnWrite before each private setter. Enum fields travel as
 * raw numbers: forNumber maps them back, getters substitute a fallback constant, and parsing keeps
 * unrecognized numbers as unknown fields.
 */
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
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import java.io.InputStream;
import java.util.Collections;
import com.google.protobuf.InvalidProtocolBufferException;
import java.io.IOException;

/**
 * Holder for the factory-mode message types, their read-only interfaces and the enums they use. It
 * has only static nested members and a private constructor, so it acts purely as a namespace and
 * is never instantiated.
 */
public final class Factory {

    /**
     * Read side shared by factory_sensor_message and its Builder, so code can inspect a sensor
     * entry without knowing whether it has a finished message or one still being built. The has
     * methods report presence bits, and the getters return zero or the invalid constant when a
     * field is unset.
     */
    public interface factory_sensor_messageOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * factory_sensor_message sends this as a signed int32, so a negative value goes on the
         * wire as a ten-byte varint.
         */
        int getData();

        /**
         * Never returns null: a stored number with no matching constant reads back as
         * enum_SENSOR_INVALID.
         */
        FACTORY_SENSOR_TYPE getSensorType();

        /**
         * Unsigned on the wire (uint32) but held in a Java int, so values above 2147483647 read
         * back negative.
         */
        int getStatus();

        /**
         * The presence flags separate a field explicitly set to zero from one never set, because
         * the getters return 0 in both cases.
         */
        boolean hasData();

        boolean hasSensorType();

        boolean hasStatus();
            }


    /**
     * Read side of the serial-number entry, shared by factory_sn_message and its Builder; the text
     * is exposed both as a String and as UTF-8 bytes.
     */
    public interface factory_sn_messageOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * Returns the stored text. An unset field reads as the value assigned by the message
         * constructor, so check hasSn to tell the two apart.
         */
        String getSn();

        /**
         * The same text encoded as UTF-8; the implementation below encodes it again on every call.
         */
        ByteString
        getSnBytes();

        /**
         * True only after setSn, setSnBytes, or parsing a tag 10 entry; clearSn makes it false
         * again.
         */
        boolean hasSn();
            }

  /**
   * Private, so the holder class itself can never be instantiated.
   */
  private Factory() {
  }

  /**
   * None of these types declares an extension, so the registry passed in is left unchanged and
   * calling this has no effect.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  

/**
 * Top-level factory-mode envelope with seventeen fields: two enums (numbers 1 and 2), two repeated
 * sub-message lists (3 and 4) and thirteen optional sub-messages (5 to 17). Presence of the
 * fifteen singular fields is tracked by bits 0x1 to 0x4000 of bitField0_. The lists have no bit
 * and count as present when non-empty. All mutators are private and are reached only through
 * Builder.
 */
public static final class factory_msg extends
            GeneratedMessageLite<
                factory_msg, factory_msg.Builder> implements
            factory_msgOrBuilder {
    /**
     * These constants repeat the literal numbers used by writeTo, getSerializedSize and the parse
     * switch. Those methods do not read the constants, so a renumbering here must be copied into
     * them by hand.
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
     * Created lazily by GET_PARSER with double-checked locking. It is volatile so that a thread
     * seeing a non-null value also sees a fully built parser.
     */
    private static volatile Parser<factory_msg> PARSER;
    public static final int POWER_SAVE_MSG_FIELD_NUMBER = 11;
    public static final int RTC_MSG_FIELD_NUMBER = 12;
    public static final int SERVICE_TYPE_FIELD_NUMBER = 1;
    public static final int SIM_FIT_MSG_FIELD_NUMBER = 7;
    public static final int SUN_TIME_MSG_FIELD_NUMBER = 10;
      /**
       * Shared empty message, frozen in the static block below. newBuilder starts every builder
       * from it, and all parse methods hand it to the base class as a type template.
       */
      private static final factory_msg DEFAULT_INSTANCE = new factory_msg();
    /**
     * The sub-message fields from here down stay null until set or merged. Their getters
     * substitute each type's shared default instance, so null never reaches callers, and absence
     * is read from bitField0_ instead.
     */
    private battary_message battaryMsg_;
        /**
         * Presence bits in field order: 0x1 service type, 0x2 operate type, 0x4 memory, 0x8
         * battary, 0x10 sim fit, 0x20 control, 0x40 coordinate, 0x80 sun time, 0x100 power save,
         * 0x200 RTC, 0x400 filter, 0x800 GPS control command, 0x1000 GNSS, 0x2000 dynamic, 0x4000
         * GPS command.
         */
        private int bitField0_;
    private control_message controlMsg_;
        /**
         * Raw wire number of the operation enum; getFactoryOperateType maps it to a constant on
         * each read.
         */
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
    private byte memoizedIsInitialized = -1;
        /**
         * Raw enum number. It starts at 11, not 0, and clearServiceType restores 11, so an unset
         * field reads back as whatever Common.service_type_index maps 11 to, while hasServiceType
         * stays false.
         */
        private int serviceType_ = 11;
    /**
     * Starts as the shared immutable empty list. The first add, set or remove swaps in a mutable
     * copy, so unused messages allocate no list.
     */
    private Internal.ProtobufList<factory_sn_message> factorySnMsg_ = emptyProtobufList();
        /**
         * Same copy-on-first-write arrangement as factorySnMsg_, for field 4.
         */
        private Internal.ProtobufList<factory_sensor_message> factorySensorMsg_ = emptyProtobufList();

    static {
      // Freezes the shared default. Through MAKE_IMMUTABLE this makes its two lists read-only, so
      // no holder of the default can add entries to it.
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Reached only through the static initializer and NEW_MUTABLE_INSTANCE, so instances come from
     * builders and parsers alone.
     */
    private factory_msg() {
    }

    @Override
    public final boolean hasServiceType() {
      // Bit 0x1 is set by setServiceType and by parsing a known enum number. An unknown parsed
      // number leaves it clear.
      return (bitField0_ & 1) == 1;
    }

    @Override
    public final Common.service_type_index getServiceType() {
      // forNumber returns null for numbers the enum does not define.
      Common.service_type_index result = Common.service_type_index.forNumber(serviceType_);
      // Substitutes enum_SERVICE_TYPE_INDEX_FACTORY instead of returning null, so this getter
      // never yields null.
      return result == null ? Common.service_type_index.enum_SERVICE_TYPE_INDEX_FACTORY : result;
    }

    private void setServiceType(Common.service_type_index value) {
      // Null check: getClass throws NullPointerException before any state changes, so a null
      // argument leaves the value and its bit as they were.
      value.getClass();
      bitField0_ |= 1;
      // Only the wire number is kept; the getter converts it back on each read.
      serviceType_ = value.getNumber();
    }

    private void clearServiceType() {
      // Clears bit 0x1 and restores 11, the same state a fresh message starts in.
      bitField0_ &= ~1;
      serviceType_ = 11;
    }

    @Override
    public final boolean hasFactoryOperateType() {
      // Bit 0x2 tracks field 2 in the same way bit 0x1 tracks field 1.
      return (bitField0_ & 2) == 2;
    }

    @Override
    public final FACTORY_OPERATE_TYPE getFactoryOperateType() {
      FACTORY_OPERATE_TYPE result = FACTORY_OPERATE_TYPE.forNumber(factoryOperateType_);
      return result == null ? FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_NONE : result;
    }

    private void setFactoryOperateType(FACTORY_OPERATE_TYPE value) {
      // Same getClass null check as setServiceType; nothing changes if value is null.
      value.getClass();
      bitField0_ |= 2;
      factoryOperateType_ = value.getNumber();
    }

    private void clearFactoryOperateType() {
      // Clears bit 0x2 and resets to 0, the number of enum_FACTORY_OPERATE_TYPE_NONE.
      bitField0_ &= ~2;
      factoryOperateType_ = 0;
    }

    @Override
    public final List<factory_sn_message> getFactorySnMsgList() {
      // Returns the internal list, not a copy. On a built message it has been frozen by
      // makeImmutable, which is why no copy is needed; the Builder wraps it in
      // Collections.unmodifiableList because the builder's instance may still hold a modifiable
      // copy.
      return factorySnMsg_;
    }

    /**
     * The same list object, typed through the read-only interface for callers that accept either
     * messages or builders.
     */
    public final List<? extends factory_sn_messageOrBuilder> getFactorySnMsgOrBuilderList() {
      return factorySnMsg_;
    }

    @Override
    public final int getFactorySnMsgCount() {
      // Zero when nothing was added or the list was cleared; the list has no separate presence
      // flag.
      return factorySnMsg_.size();
    }

    @Override
    public final factory_sn_message getFactorySnMsg(int index) {
      // Indexes straight into the list, so an index outside 0..count-1 throws
      // IndexOutOfBoundsException.
      return factorySnMsg_.get(index);
    }

    public final factory_sn_messageOrBuilder getFactorySnMsgOrBuilder(int index) {
      return factorySnMsg_.get(index);
    }

    /**
     * Copy-on-first-write. The shared empty list and any frozen list report isModifiable false, so
     * the first change replaces the field with a mutable copy; later changes reuse it. Every
     * mutator below calls this before touching the list.
     */
    private void ensureFactorySnMsgIsMutable() {
      if (!factorySnMsg_.isModifiable()) {
        factorySnMsg_ = GeneratedMessageLite.mutableCopy(factorySnMsg_);
      }
    }

    /**
     * Replaces an existing entry; index must already exist, so this cannot grow the list.
     */
    private void setFactorySnMsg(int index, factory_sn_message value) {
      value.getClass();
      ensureFactorySnMsgIsMutable();
      factorySnMsg_.set(index, value);
    }

    /**
     * The builder is built at once, so later changes to builderForValue do not reach this list.
     */
    private void setFactorySnMsg(int index, factory_sn_message.Builder builderForValue) {
      ensureFactorySnMsgIsMutable();
      factorySnMsg_.set(index, builderForValue.build());
    }

    /**
     * Appends after the null check; entries keep insertion order, and writeTo emits them in that
     * order.
     */
    private void addFactorySnMsg(factory_sn_message value) {
      value.getClass();
      ensureFactorySnMsgIsMutable();
      factorySnMsg_.add(value);
    }

    /**
     * Inserts and shifts later entries right; index may equal the current count, which appends.
     */
    private void addFactorySnMsg(int index, factory_sn_message value) {
      value.getClass();
      ensureFactorySnMsgIsMutable();
      factorySnMsg_.add(index, value);
    }

    /**
     * Builds the argument first, then appends the snapshot.
     */
    private void addFactorySnMsg(factory_sn_message.Builder builderForValue) {
      ensureFactorySnMsgIsMutable();
      factorySnMsg_.add(builderForValue.build());
    }

    /**
     * Positional insert of a freshly built entry; the same index rules as addFactorySnMsg(int,
     * value) apply.
     */
    private void addFactorySnMsg(int index, factory_sn_message.Builder builderForValue) {
      ensureFactorySnMsgIsMutable();
      factorySnMsg_.add(index, builderForValue.build());
    }

    /**
     * Bulk append through AbstractMessageLite.addAll; the raw Collection cast only bridges the
     * generic types.
     */
    private void addAllFactorySnMsg(Iterable<? extends factory_sn_message> values) {
      ensureFactorySnMsgIsMutable();
      AbstractMessageLite.addAll(values, (Collection) factorySnMsg_);
    }

    /**
     * Points the field back at the shared empty list instead of clearing in place, so the old list
     * object is left as it was.
     */
    private void clearFactorySnMsg() {
      factorySnMsg_ = emptyProtobufList();
    }

    /**
     * Removes one entry and shifts later ones left; an out-of-range index throws from the list.
     */
    private void removeFactorySnMsg(int index) {
      ensureFactorySnMsgIsMutable();
      factorySnMsg_.remove(index);
    }

    /**
     * Field 4 accessors, mirroring the serial-number list above: the same shared-list return,
     * copy-on-first-write and index rules apply.
     */
    @Override
    public final List<factory_sensor_message> getFactorySensorMsgList() {
      return factorySensorMsg_;
    }

    /**
     * Same list object, typed through factory_sensor_messageOrBuilder.
     */
    public final List<? extends factory_sensor_messageOrBuilder> getFactorySensorMsgOrBuilderList() {
      return factorySensorMsg_;
    }

    @Override
    public final int getFactorySensorMsgCount() {
      // Count of sensor entries; zero means the field is absent on the wire.
      return factorySensorMsg_.size();
    }

    @Override
    public final factory_sensor_message getFactorySensorMsg(int index) {
      // Throws for an index outside 0..count-1.
      return factorySensorMsg_.get(index);
    }

    public final factory_sensor_messageOrBuilder getFactorySensorMsgOrBuilder(int index) {
      return factorySensorMsg_.get(index);
    }

    /**
     * Swaps a frozen or shared list for a mutable copy on the first change, as
     * ensureFactorySnMsgIsMutable does for field 3.
     */
    private void ensureFactorySensorMsgIsMutable() {
      if (!factorySensorMsg_.isModifiable()) {
        factorySensorMsg_ = GeneratedMessageLite.mutableCopy(factorySensorMsg_);
      }
    }

    /**
     * Null-checks the replacement before the list is copied, so a null argument causes no
     * allocation.
     */
    private void setFactorySensorMsg(int index, factory_sensor_message value) {
      value.getClass();
      ensureFactorySensorMsgIsMutable();
      factorySensorMsg_.set(index, value);
    }

    /**
     * Builds the argument once and stores the snapshot at index.
     */
    private void setFactorySensorMsg(int index, factory_sensor_message.Builder builderForValue) {
      ensureFactorySensorMsgIsMutable();
      factorySensorMsg_.set(index, builderForValue.build());
    }

    /**
     * Appends one sensor entry after the null check.
     */
    private void addFactorySensorMsg(factory_sensor_message value) {
      value.getClass();
      ensureFactorySensorMsgIsMutable();
      factorySensorMsg_.add(value);
    }

    /**
     * Inserts at index; the current count is a legal index and appends.
     */
    private void addFactorySensorMsg(int index, factory_sensor_message value) {
      value.getClass();
      ensureFactorySensorMsgIsMutable();
      factorySensorMsg_.add(index, value);
    }

    /**
     * Appends the built form of the supplied builder.
     */
    private void addFactorySensorMsg(factory_sensor_message.Builder builderForValue) {
      ensureFactorySensorMsgIsMutable();
      factorySensorMsg_.add(builderForValue.build());
    }

    /**
     * Positional insert of a built entry.
     */
    private void addFactorySensorMsg(int index, factory_sensor_message.Builder builderForValue) {
      ensureFactorySensorMsgIsMutable();
      factorySensorMsg_.add(index, builderForValue.build());
    }

    /**
     * Appends every element of values, in iteration order.
     */
    private void addAllFactorySensorMsg(Iterable<? extends factory_sensor_message> values) {
      ensureFactorySensorMsgIsMutable();
      AbstractMessageLite.addAll(values, (Collection) factorySensorMsg_);
    }

    /**
     * Resets to the shared empty list; the previous list object is left untouched.
     */
    private void clearFactorySensorMsg() {
      factorySensorMsg_ = emptyProtobufList();
    }

    /**
     * Deletes the entry at index, shifting later entries down by one.
     */
    private void removeFactorySensorMsg(int index) {
      ensureFactorySensorMsgIsMutable();
      factorySensorMsg_.remove(index);
    }

    @Override
    public final boolean hasMemoryMsg() {
      // Bit 0x4, field 5.
      return (bitField0_ & 4) == 4;
    }

    @Override
    public final memory_message getMemoryMsg() {
      // Reads the field once into a local, then substitutes the shared empty memory_message when
      // it is null.
      memory_message message = this.memoryMsg_;
      // Never null, so check hasMemoryMsg to tell an absent field from one that is present but
      // empty.
      return message == null ? memory_message.getDefaultInstance() : message;
    }

    private void setMemoryMsg(memory_message value) {
      // Rejects null before anything is stored, keeping the field and bit 0x4 consistent.
      value.getClass();
      this.memoryMsg_ = value;
      bitField0_ |= 4;
    }

    /**
     * Snapshots the builder by building it now; later builder changes are not seen here.
     */
    private void setMemoryMsg(memory_message.Builder builderForValue) {
      memoryMsg_ = builderForValue.build();
      bitField0_ |= 4;
    }

    /**
     * Field-wise merge. When a non-default value is already held, it goes into a builder, the
     * incoming set fields overlay it, and buildPartial stores the result; otherwise the argument
     * is stored as is. Example: held total=10 merged with an incoming message that only sets
     * remain=5 gives total=10 and remain=5.
     */
    private void mergeMemoryMsg(memory_message value) {
      memory_message current = this.memoryMsg_;
      // The identity test against the default skips copying an empty message into a builder.
      if (current != null && current != memory_message.getDefaultInstance()) {
        this.memoryMsg_ = memory_message.newBuilder(this.memoryMsg_).mergeFrom(value).buildPartial();
      } else {
        this.memoryMsg_ = value;
      }
      // Set in both branches, so merging marks the field present even when the argument carries no
      // set fields.
      bitField0_ |= 4;
    }

    private void clearMemoryMsg() {
      // Null plus a cleared bit restores the never-set state; getMemoryMsg then returns the
      // default again.
      memoryMsg_ = null;
      bitField0_ &= ~4;
    }

    @Override
    public final boolean hasBattaryMsg() {
      // Bit 0x8, field 6.
      return (bitField0_ & 8) == 8;
    }

    @Override
    public final battary_message getBattaryMsg() {
      battary_message message = this.battaryMsg_;
      // Falls back to the shared empty battary_message when nothing is held.
      return message == null ? battary_message.getDefaultInstance() : message;
    }

    private void setBattaryMsg(battary_message value) {
      // getClass null check; a null argument changes nothing.
      value.getClass();
      this.battaryMsg_ = value;
      bitField0_ |= 8;
    }

    private void setBattaryMsg(battary_message.Builder builderForValue) {
      // Builds now and sets bit 0x8.
      battaryMsg_ = builderForValue.build();
      bitField0_ |= 8;
    }

    /**
     * Same overlay as mergeMemoryMsg. Example: held voltage=3700 merged with an incoming message
     * that sets only powerPercent=80 keeps both values.
     */
    private void mergeBattaryMsg(battary_message value) {
      battary_message current = this.battaryMsg_;
      if (current != null && current != battary_message.getDefaultInstance()) {
        this.battaryMsg_ = battary_message.newBuilder(this.battaryMsg_).mergeFrom(value).buildPartial();
      } else {
        this.battaryMsg_ = value;
      }
      bitField0_ |= 8;
    }

    private void clearBattaryMsg() {
      // Back to the never-set state; the getter returns the default again.
      battaryMsg_ = null;
      bitField0_ &= ~8;
    }

    @Override
    public final boolean hasSimFitMsg() {
      // Bit 0x10 (16), field 7.
      return (bitField0_ & 0x10) == 16;
    }

    @Override
    public final sim_fit_message getSimFitMsg() {
      sim_fit_message message = this.simFitMsg_;
      // Shared empty sim_fit_message when unset.
      return message == null ? sim_fit_message.getDefaultInstance() : message;
    }

    private void setSimFitMsg(sim_fit_message value) {
      // Null check before storing.
      value.getClass();
      this.simFitMsg_ = value;
      bitField0_ |= 0x10;
    }

    private void setSimFitMsg(sim_fit_message.Builder builderForValue) {
      // Builds the supplied builder and marks bit 0x10.
      simFitMsg_ = builderForValue.build();
      bitField0_ |= 0x10;
    }

    /**
     * Overlay merge. Example: held num=2, size=64, merged with incoming size=128 only, gives num=2
     * and size=128, since an incoming set field replaces the held value.
     */
    private void mergeSimFitMsg(sim_fit_message value) {
      sim_fit_message current = this.simFitMsg_;
      if (current != null && current != sim_fit_message.getDefaultInstance()) {
        this.simFitMsg_ = sim_fit_message.newBuilder(this.simFitMsg_).mergeFrom(value).buildPartial();
      } else {
        this.simFitMsg_ = value;
      }
      bitField0_ |= 0x10;
    }

    private void clearSimFitMsg() {
      // Clears reference and bit 0x10 together so they cannot disagree.
      simFitMsg_ = null;
      bitField0_ &= ~0x10;
    }

    @Override
    public final boolean hasControlMsg() {
      // Bit 0x20 (32), field 8.
      return (bitField0_ & 0x20) == 32;
    }

    @Override
    public final control_message getControlMsg() {
      control_message message = this.controlMsg_;
      // Shared empty control_message when unset; its getCmdType then reports enum_CMD_INVALID.
      return message == null ? control_message.getDefaultInstance() : message;
    }

    private void setControlMsg(control_message value) {
      // Null check before storing.
      value.getClass();
      this.controlMsg_ = value;
      bitField0_ |= 0x20;
    }

    private void setControlMsg(control_message.Builder builderForValue) {
      // Stores a built snapshot and sets bit 0x20.
      controlMsg_ = builderForValue.build();
      bitField0_ |= 0x20;
    }

    /**
     * Overlay merge. Example: held cmdType set and status=1, merged with incoming status=0 that
     * was explicitly set, gives status=0, because presence and not the value decides.
     */
    private void mergeControlMsg(control_message value) {
      control_message current = this.controlMsg_;
      if (current != null && current != control_message.getDefaultInstance()) {
        this.controlMsg_ = control_message.newBuilder(this.controlMsg_).mergeFrom(value).buildPartial();
      } else {
        this.controlMsg_ = value;
      }
      bitField0_ |= 0x20;
    }

    private void clearControlMsg() {
      // Back to never-set; field 8 is then left out of writeTo.
      controlMsg_ = null;
      bitField0_ &= ~0x20;
    }

    @Override
    public final boolean hasGpsCoordinateMsg() {
      // Bit 0x40 (64), field 9.
      return (bitField0_ & 0x40) == 64;
    }

    @Override
    public final gps_coordinate_message getGpsCoordinateMsg() {
      gps_coordinate_message message = this.gpsCoordinateMsg_;
      // Shared empty gps_coordinate_message when unset; both coordinates then read 0.0.
      return message == null ? gps_coordinate_message.getDefaultInstance() : message;
    }

    private void setGpsCoordinateMsg(gps_coordinate_message value) {
      // Null check before storing.
      value.getClass();
      this.gpsCoordinateMsg_ = value;
      bitField0_ |= 0x40;
    }

    private void setGpsCoordinateMsg(gps_coordinate_message.Builder builderForValue) {
      // Builds and stores, setting bit 0x40.
      gpsCoordinateMsg_ = builderForValue.build();
      bitField0_ |= 0x40;
    }

    /**
     * Overlay merge. Example: held latitude and longitude, merged with incoming latitude only,
     * keeps the held longitude and takes the new latitude.
     */
    private void mergeGpsCoordinateMsg(gps_coordinate_message value) {
      gps_coordinate_message current = this.gpsCoordinateMsg_;
      if (current != null && current != gps_coordinate_message.getDefaultInstance()) {
        this.gpsCoordinateMsg_ = gps_coordinate_message.newBuilder(this.gpsCoordinateMsg_)
            .mergeFrom(value).buildPartial();
      } else {
        this.gpsCoordinateMsg_ = value;
      }
      bitField0_ |= 0x40;
    }

    private void clearGpsCoordinateMsg() {
      // Clears reference and bit 0x40.
      gpsCoordinateMsg_ = null;
      bitField0_ &= ~0x40;
    }

    @Override
    public final boolean hasSunTimeMsg() {
      // Bit 0x80 (128), field 10.
      return (bitField0_ & 0x80) == 128;
    }

    @Override
    public final sun_time_message getSunTimeMsg() {
      sun_time_message message = this.sunTimeMsg_;
      // Shared empty sun_time_message when unset.
      return message == null ? sun_time_message.getDefaultInstance() : message;
    }

    private void setSunTimeMsg(sun_time_message value) {
      // Null check before storing.
      value.getClass();
      this.sunTimeMsg_ = value;
      bitField0_ |= 0x80;
    }

    private void setSunTimeMsg(sun_time_message.Builder builderForValue) {
      // Builds and stores, setting bit 0x80.
      sunTimeMsg_ = builderForValue.build();
      bitField0_ |= 0x80;
    }

    /**
     * Overlay merge. Example: held sunrise and sunset, merged with incoming sunset only, replaces
     * the sunset and keeps the sunrise.
     */
    private void mergeSunTimeMsg(sun_time_message value) {
      sun_time_message current = this.sunTimeMsg_;
      if (current != null && current != sun_time_message.getDefaultInstance()) {
        this.sunTimeMsg_ = sun_time_message.newBuilder(this.sunTimeMsg_).mergeFrom(value).buildPartial();
      } else {
        this.sunTimeMsg_ = value;
      }
      bitField0_ |= 0x80;
    }

    private void clearSunTimeMsg() {
      // Clears reference and bit 0x80.
      sunTimeMsg_ = null;
      bitField0_ &= ~0x80;
    }

    @Override
    public final boolean hasPowerSaveMsg() {
      // Bit 0x100 (256), field 11.
      return (bitField0_ & 0x100) == 256;
    }

    @Override
    public final power_save_message getPowerSaveMsg() {
      power_save_message message = this.powerSaveMsg_;
      // Shared empty power_save_message when unset; getTime then reads 0.
      return message == null ? power_save_message.getDefaultInstance() : message;
    }

    private void setPowerSaveMsg(power_save_message value) {
      // Null check before storing.
      value.getClass();
      this.powerSaveMsg_ = value;
      bitField0_ |= 0x100;
    }

    private void setPowerSaveMsg(power_save_message.Builder builderForValue) {
      // Builds and stores, setting bit 0x100.
      powerSaveMsg_ = builderForValue.build();
      bitField0_ |= 0x100;
    }

    /**
     * Overlay merge. The sub-message has only one field, so an incoming message with time set
     * replaces the held time, and one without it leaves the held value alone.
     */
    private void mergePowerSaveMsg(power_save_message value) {
      power_save_message current = this.powerSaveMsg_;
      if (current != null && current != power_save_message.getDefaultInstance()) {
        this.powerSaveMsg_ = power_save_message.newBuilder(this.powerSaveMsg_).mergeFrom(value)
            .buildPartial();
      } else {
        this.powerSaveMsg_ = value;
      }
      bitField0_ |= 0x100;
    }

    private void clearPowerSaveMsg() {
      // Clears reference and bit 0x100.
      powerSaveMsg_ = null;
      bitField0_ &= ~0x100;
    }

    @Override
    public final boolean hasRtcMsg() {
      // Bit 0x200 (512), field 12.
      return (bitField0_ & 0x200) == 512;
    }

    @Override
    public final rtc_message getRtcMsg() {
      rtc_message message = this.rtcMsg_;
      // Shared empty rtc_message when unset.
      return message == null ? rtc_message.getDefaultInstance() : message;
    }

    private void setRtcMsg(rtc_message value) {
      // Null check before storing.
      value.getClass();
      this.rtcMsg_ = value;
      bitField0_ |= 0x200;
    }

    private void setRtcMsg(rtc_message.Builder builderForValue) {
      // Builds and stores, setting bit 0x200.
      rtcMsg_ = builderForValue.build();
      bitField0_ |= 0x200;
    }

    /**
     * Overlay merge on the single time field: an incoming time that is set wins, and an unset one
     * keeps the held value.
     */
    private void mergeRtcMsg(rtc_message value) {
      rtc_message current = this.rtcMsg_;
      if (current != null && current != rtc_message.getDefaultInstance()) {
        this.rtcMsg_ = rtc_message.newBuilder(this.rtcMsg_).mergeFrom(value).buildPartial();
      } else {
        this.rtcMsg_ = value;
      }
      bitField0_ |= 0x200;
    }

    private void clearRtcMsg() {
      // Clears reference and bit 0x200.
      rtcMsg_ = null;
      bitField0_ &= ~0x200;
    }

    @Override
    public final boolean hasFilterMsg() {
      // Bit 0x400 (1024), field 13.
      return (bitField0_ & 0x400) == 1024;
    }

    @Override
    public final filter_message getFilterMsg() {
      filter_message message = this.filterMsg_;
      // Shared empty filter_message when unset; getFilterType then reports enum_FILTER_INVALID.
      return message == null ? filter_message.getDefaultInstance() : message;
    }

    private void setFilterMsg(filter_message value) {
      // Null check before storing.
      value.getClass();
      this.filterMsg_ = value;
      bitField0_ |= 0x400;
    }

    private void setFilterMsg(filter_message.Builder builderForValue) {
      // Builds and stores, setting bit 0x400.
      filterMsg_ = builderForValue.build();
      bitField0_ |= 0x400;
    }

        private void mergeFilterMsg(filter_message value) {
            // Reads the field directly instead of through a local, with the same outcome as the
            // earlier merge methods: absent or default is replaced, anything else is overlaid
            // field by field.
            if (this.filterMsg_ != null && this.filterMsg_ != filter_message.getDefaultInstance()) {
                this.filterMsg_ = filter_message.newBuilder(this.filterMsg_).mergeFrom(value).buildPartial();
            } else {
                this.filterMsg_ = value;
            }

            // 1024 is 0x400, the filter bit, set whichever branch ran.
            this.bitField0_ |= 1024;
        }

        private void clearFilterMsg() {
            this.filterMsg_ = null;
            // -1025 is ~0x400 in two's complement, so only the filter bit is cleared and the other
            // fourteen presence bits keep their values.
            this.bitField0_ &= -1025;
        }

        @Override
        public final boolean hasGpsControlCmdMsg() {
            // Bit 2048 (0x800), field 14.
            return (this.bitField0_ & 2048) == 2048;
        }

        @Override
        public final gps_control_cmd_message getGpsControlCmdMsg() {
            // Shared empty gps_control_cmd_message when unset.
            return this.gpsControlCmdMsg_ == null ? gps_control_cmd_message.getDefaultInstance() : this.gpsControlCmdMsg_;
        }

        private void setGpsControlCmdMsg(gps_control_cmd_message value) {
            // An explicit null test with the same effect as the getClass checks above: it throws
            // before any state changes.
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.gpsControlCmdMsg_ = value;
                this.bitField0_ |= 2048;
            }
        }

        private void setGpsControlCmdMsg(gps_control_cmd_message.Builder builderForValue) {
            // Builds and stores, setting bit 0x800.
            this.gpsControlCmdMsg_ = builderForValue.build();
            this.bitField0_ |= 2048;
        }

        private void mergeGpsControlCmdMsg(gps_control_cmd_message value) {
            // The branches are in the reverse order from mergeMemoryMsg but give the same result:
            // absent or default is replaced outright, anything else is overlaid. Example: held
            // command type and status=0, merged with incoming status=1, keeps the type and takes
            // status=1.
            if (this.gpsControlCmdMsg_ == null || this.gpsControlCmdMsg_ == gps_control_cmd_message.getDefaultInstance()) {
                this.gpsControlCmdMsg_ = value;
            } else {
                this.gpsControlCmdMsg_ = gps_control_cmd_message.newBuilder(this.gpsControlCmdMsg_).mergeFrom(value).buildPartial();
            }

            this.bitField0_ |= 2048;
        }

        private void clearGpsControlCmdMsg() {
            this.gpsControlCmdMsg_ = null;
            // -2049 is ~0x800, clearing only the GPS control command bit.
            this.bitField0_ &= -2049;
        }

        @Override
        public final boolean hasGpsGnssMsg() {
            // Bit 4096 (0x1000), field 15.
            return (this.bitField0_ & 4096) == 4096;
        }

        @Override
        public final gps_gnss_message getGpsGnssMsg() {
            // Shared empty gps_gnss_message when unset; getGnssGnssCmd then reads 0.
            return this.gpsGnssMsg_ == null ? gps_gnss_message.getDefaultInstance() : this.gpsGnssMsg_;
        }

        private void setGpsGnssMsg(gps_gnss_message value) {
            // Null check before storing.
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.gpsGnssMsg_ = value;
                this.bitField0_ |= 4096;
            }
        }

        private void setGpsGnssMsg(gps_gnss_message.Builder builderForValue) {
            // Builds and stores, setting bit 0x1000.
            this.gpsGnssMsg_ = builderForValue.build();
            this.bitField0_ |= 4096;
        }

        /**
         * Absent or default is replaced; otherwise an incoming gnssGnssCmd that is set replaces
         * the held one.
         */
        private void mergeGpsGnssMsg(gps_gnss_message value) {
            if (this.gpsGnssMsg_ == null || this.gpsGnssMsg_ == gps_gnss_message.getDefaultInstance()) {
                this.gpsGnssMsg_ = value;
            } else {
                this.gpsGnssMsg_ = gps_gnss_message.newBuilder(this.gpsGnssMsg_).mergeFrom(value).buildPartial();
            }

            this.bitField0_ |= 4096;
        }

        private void clearGpsGnssMsg() {
            this.gpsGnssMsg_ = null;
            // -4097 is ~0x1000, clearing only the GNSS bit.
            this.bitField0_ &= -4097;
        }

        @Override
        public final boolean hasGpsDynamicMsg() {
            // Bit 8192 (0x2000), field 16.
            return (this.bitField0_ & 8192) == 8192;
        }

        @Override
        public final gps_dynamic_message getGpsDynamicMsg() {
            // Shared empty gps_dynamic_message when unset; its getter then reports
            // enum_GPS_DYNAMIC_INVALID.
            return this.gpsDynamicMsg_ == null ? gps_dynamic_message.getDefaultInstance() : this.gpsDynamicMsg_;
        }

        private void setGpsDynamicMsg(gps_dynamic_message value) {
            // Null check before storing.
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.gpsDynamicMsg_ = value;
                this.bitField0_ |= 8192;
            }
        }

        private void setGpsDynamicMsg(gps_dynamic_message.Builder builderForValue) {
            // Builds and stores, setting bit 0x2000.
            this.gpsDynamicMsg_ = builderForValue.build();
            this.bitField0_ |= 8192;
        }

        /**
         * Absent or default is replaced; otherwise a dynamic type that is set in the incoming
         * message replaces the held one.
         */
        private void mergeGpsDynamicMsg(gps_dynamic_message value) {
            if (this.gpsDynamicMsg_ == null || this.gpsDynamicMsg_ == gps_dynamic_message.getDefaultInstance()) {
                this.gpsDynamicMsg_ = value;
            } else {
                this.gpsDynamicMsg_ = gps_dynamic_message.newBuilder(this.gpsDynamicMsg_).mergeFrom(value).buildPartial();
            }

            this.bitField0_ |= 8192;
        }

        private void clearGpsDynamicMsg() {
            this.gpsDynamicMsg_ = null;
            // -8193 is ~0x2000, clearing only the dynamic-model bit.
            this.bitField0_ &= -8193;
        }

        @Override
        public final boolean hasGpsCmdMsg() {
            // Bit 16384 (0x4000), field 17, the highest presence bit used here.
            return (this.bitField0_ & 16384) == 16384;
        }

        @Override
        public final gps_cmd_message getGpsCmdMsg() {
            // Shared empty gps_cmd_message when unset; its list is then empty.
            return this.gpsCmdMsg_ == null ? gps_cmd_message.getDefaultInstance() : this.gpsCmdMsg_;
        }

        private void setGpsCmdMsg(gps_cmd_message value) {
            // Null check before storing.
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.gpsCmdMsg_ = value;
                this.bitField0_ |= 16384;
            }
        }

        private void setGpsCmdMsg(gps_cmd_message.Builder builderForValue) {
            // Builds and stores, setting bit 0x4000.
            this.gpsCmdMsg_ = builderForValue.build();
            this.bitField0_ |= 16384;
        }

        /**
         * Absent or default is replaced; otherwise the held and incoming command lists are merged
         * into one message, the incoming entries following the held ones. Example: held [A] merged
         * with [B] gives [A, B].
         */
        private void mergeGpsCmdMsg(gps_cmd_message value) {
            if (this.gpsCmdMsg_ == null || this.gpsCmdMsg_ == gps_cmd_message.getDefaultInstance()) {
                this.gpsCmdMsg_ = value;
            } else {
                this.gpsCmdMsg_ = gps_cmd_message.newBuilder(this.gpsCmdMsg_).mergeFrom(value).buildPartial();
            }

            this.bitField0_ |= 16384;
        }

        private void clearGpsCmdMsg() {
            this.gpsCmdMsg_ = null;
            // -16385 is ~0x4000, clearing only the GPS command bit.
            this.bitField0_ &= -16385;
        }

        /**
         * Fields are written in ascending field-number order. A singular field is emitted only
         * when its presence bit is set, so a field holding its default value but never set is left
         * out.
         */
        // Rethrows any throwable unchanged, bypassing checked-exception rules.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // Declared to return RuntimeException so call sites can write throw rethrow$(e) and
            // satisfy Java's reachability rules. It never actually returns.
            throw (T) thrown;
        }

        /**
         * Single hook the GeneratedMessageLite base calls for creation, freezing, builder
         * creation, merging, parsing and parser lookup. For VISIT, arg0 is the visitor and arg1
         * the other message; for MERGE_FROM_STREAM they are the input stream and the extension
         * registry.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    // A fresh, mutable, empty instance; the builder and parser fill it before it
                    // is frozen.
                    return new factory_msg();
                case IS_INITIALIZED:
                    // No field is required, so there is nothing to check and a non-null value is
                    // returned.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Only the two repeated lists hold mutable containers; freezing them makes the
                    // message's visible state read-only. The scalar fields need nothing.
                    factorySnMsg_.makeImmutable();
                    factorySensorMsg_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    // Combines this message with other field by field. Each scalar is passed with
                    // both presence flags, so the visitor can decide which value wins; lists and
                    // sub-messages are handed over whole.
                    Visitor visitor = (Visitor) arg0;
                    factory_msg other = (factory_msg) arg1;
                    // For a merge, the visitor returns other's value when other has the field set,
                    // and otherwise keeps this one.
                    serviceType_ = visitor.visitInt(hasServiceType(), serviceType_, other.hasServiceType(), other.serviceType_);
                    factoryOperateType_ = visitor.visitInt(hasFactoryOperateType(), factoryOperateType_, other.hasFactoryOperateType(), other.factoryOperateType_);
                    // Lists are passed whole; a merging visitor appends other's entries after this
                    // message's entries.
                    factorySnMsg_ = visitor.visitList(factorySnMsg_, other.factorySnMsg_);
                    factorySensorMsg_ = visitor.visitList(factorySensorMsg_, other.factorySensorMsg_);
                    // Sub-messages go to visitMessage, which a merging visitor combines field by
                    // field, just as mergeMemoryMsg does.
                    memoryMsg_ = visitor.visitMessage(memoryMsg_, other.memoryMsg_);
                    battaryMsg_ = visitor.visitMessage(battaryMsg_, other.battaryMsg_);
                    simFitMsg_ = visitor.visitMessage(simFitMsg_, other.simFitMsg_);
                    controlMsg_ = visitor.visitMessage(controlMsg_, other.controlMsg_);
                    gpsCoordinateMsg_ = visitor.visitMessage(gpsCoordinateMsg_, other.gpsCoordinateMsg_);
                    sunTimeMsg_ = visitor.visitMessage(sunTimeMsg_, other.sunTimeMsg_);
                    powerSaveMsg_ = visitor.visitMessage(powerSaveMsg_, other.powerSaveMsg_);
                    rtcMsg_ = visitor.visitMessage(rtcMsg_, other.rtcMsg_);
                    filterMsg_ = visitor.visitMessage(filterMsg_, other.filterMsg_);
                    gpsControlCmdMsg_ = visitor.visitMessage(gpsControlCmdMsg_, other.gpsControlCmdMsg_);
                    gpsGnssMsg_ = visitor.visitMessage(gpsGnssMsg_, other.gpsGnssMsg_);
                    gpsDynamicMsg_ = visitor.visitMessage(gpsDynamicMsg_, other.gpsDynamicMsg_);
                    gpsCmdMsg_ = visitor.visitMessage(gpsCmdMsg_, other.gpsCmdMsg_);
                    // Presence bits are OR-ed only on a merge, so a field set in either message is
                    // set afterward; other visitors leave the bits alone.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Reads tags until tag 0, meaning end of input. A tag is (field number << 3) |
                    // wire type, so 8 is field 1 as a varint and 26 is field 3 as a
                    // length-delimited value; the case values below follow that rule.
                    CodedInputStream input = (CodedInputStream) arg0;
                    // Passed on to each nested readMessage, so sub-messages are parsed with the
                    // same registry.
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                            // Tag 0 means the input ended, so the loop stops normally.
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown tags are stored in unknownFields and re-emitted by
                                // writeTo. A false return, such as for an end-group tag, also ends
                                // the loop.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            // Field 1, varint.
                            case 8: {
                                int rawValue = input.readEnum();
                                // A number the enum does not know goes to the unknown-field set
                                // through mergeVarintField. It survives a later writeTo, but
                                // hasServiceType stays false and the previous value is kept.
                                if (Common.service_type_index.forNumber(rawValue) == null) {
                                    super.mergeVarintField(1, rawValue);
                                } else {
                                    bitField0_ |= 0x1;
                                    serviceType_ = rawValue;
                                }
                                break;
                            }
                            // Tag 16 is field 2 as a varint (2 << 3 | 0).
                            case 16: {
                                int rawValue = input.readEnum();
                                // Unknown operation numbers are kept as unknown varints, just as
                                // for field 1.
                                if (FACTORY_OPERATE_TYPE.forNumber(rawValue) == null) {
                                    super.mergeVarintField(2, rawValue);
                                } else {
                                    bitField0_ |= 0x2;
                                    factoryOperateType_ = rawValue;
                                }
                                break;
                            }
                            // Tag 26 is field 3 as a length-delimited value (3 << 3 | 2). Each
                            // occurrence appends one entry, so entries keep wire order.
                            case 26: {
                                // Inline form of ensureFactorySnMsgIsMutable, needed because a
                                // parser starts from a fresh instance whose list is the shared
                                // empty one.
                                if (!factorySnMsg_.isModifiable()) {
                                    factorySnMsg_ = GeneratedMessageLite.mutableCopy(factorySnMsg_);
                                }
                                factorySnMsg_.add(input.readMessage(factory_sn_message.parser(), extensionRegistry));
                                break;
                            }
                            // Tag 34 is field 4, length-delimited; each occurrence appends one
                            // sensor entry.
                            case 34: {
                                if (!factorySensorMsg_.isModifiable()) {
                                    factorySensorMsg_ = GeneratedMessageLite.mutableCopy(factorySensorMsg_);
                                }
                                factorySensorMsg_.add(input.readMessage(factory_sensor_message.parser(), extensionRegistry));
                                break;
                            }
                            // Tag 42 is field 5, length-delimited.
                            case 42: {
                                memory_message.Builder subBuilder = null;
                                // If field 5 was already seen, the new occurrence is merged into a
                                // copy of the earlier one instead of replacing it, so repeated
                                // occurrences of a singular message combine as protobuf requires.
                                if ((bitField0_ & 0x4) == 0x4) {
                                    subBuilder = memoryMsg_.toBuilder();
                                }
                                // Reads the nested message with its own parser, bounded by its
                                // length prefix.
                                memoryMsg_ = input.readMessage(memory_message.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(memoryMsg_);
                                    memoryMsg_ = subBuilder.buildPartial();
                                }
                                // Set after a successful read, so a failed read leaves bit 0x4 as
                                // it was.
                                bitField0_ |= 0x4;
                                break;
                            }
                            // Tag 50 is field 6 (6 << 3 | 2); the same merge-on-repeat pattern as
                            // field 5.
                            case 50: {
                                battary_message.Builder subBuilder = null;
                                if ((bitField0_ & 0x8) == 0x8) {
                                    subBuilder = battaryMsg_.toBuilder();
                                }
                                battaryMsg_ = input.readMessage(battary_message.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(battaryMsg_);
                                    battaryMsg_ = subBuilder.buildPartial();
                                }
                                bitField0_ |= 0x8;
                                break;
                            }
                            // Tag 58 is field 7 (7 << 3 | 2); sim fit data merges with any earlier
                            // occurrence.
                            case 58: {
                                sim_fit_message.Builder subBuilder = null;
                                if ((bitField0_ & 0x10) == 0x10) {
                                    subBuilder = simFitMsg_.toBuilder();
                                }
                                simFitMsg_ = input.readMessage(sim_fit_message.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(simFitMsg_);
                                    simFitMsg_ = subBuilder.buildPartial();
                                }
                                bitField0_ |= 0x10;
                                break;
                            }
                            // Tag 66 is field 8 (8 << 3 | 2); control data merges with any earlier
                            // occurrence.
                            case 66: {
                                control_message.Builder subBuilder = null;
                                if ((bitField0_ & 0x20) == 0x20) {
                                    subBuilder = controlMsg_.toBuilder();
                                }
                                controlMsg_ = input.readMessage(control_message.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(controlMsg_);
                                    controlMsg_ = subBuilder.buildPartial();
                                }
                                bitField0_ |= 0x20;
                                break;
                            }
                            // Tag 74 is field 9 (9 << 3 | 2); coordinates merge with any earlier
                            // occurrence.
                            case 74: {
                                gps_coordinate_message.Builder subBuilder = null;
                                if ((bitField0_ & 0x40) == 0x40) {
                                    subBuilder = gpsCoordinateMsg_.toBuilder();
                                }
                                gpsCoordinateMsg_ = input.readMessage(gps_coordinate_message.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(gpsCoordinateMsg_);
                                    gpsCoordinateMsg_ = subBuilder.buildPartial();
                                }
                                bitField0_ |= 0x40;
                                break;
                            }
                            // Tag 82 is field 10 (10 << 3 | 2).
                            case 82: {
                                sun_time_message.Builder subBuilder = null;
                                if ((bitField0_ & 0x80) == 0x80) {
                                    subBuilder = sunTimeMsg_.toBuilder();
                                }
                                sunTimeMsg_ = input.readMessage(sun_time_message.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(sunTimeMsg_);
                                    sunTimeMsg_ = subBuilder.buildPartial();
                                }
                                bitField0_ |= 0x80;
                                break;
                            }
                            // Tag 90 is field 11 (11 << 3 | 2).
                            case 90: {
                                power_save_message.Builder subBuilder = null;
                                if ((bitField0_ & 0x100) == 0x100) {
                                    subBuilder = powerSaveMsg_.toBuilder();
                                }
                                powerSaveMsg_ = input.readMessage(power_save_message.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(powerSaveMsg_);
                                    powerSaveMsg_ = subBuilder.buildPartial();
                                }
                                bitField0_ |= 0x100;
                                break;
                            }
                            // Tag 98 is field 12 (12 << 3 | 2).
                            case 98: {
                                rtc_message.Builder subBuilder = null;
                                if ((bitField0_ & 0x200) == 0x200) {
                                    subBuilder = rtcMsg_.toBuilder();
                                }
                                rtcMsg_ = input.readMessage(rtc_message.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(rtcMsg_);
                                    rtcMsg_ = subBuilder.buildPartial();
                                }
                                bitField0_ |= 0x200;
                                break;
                            }
                            // Tag 106 is field 13 (13 << 3 | 2).
                            case 106: {
                                filter_message.Builder subBuilder = null;
                                if ((bitField0_ & 0x400) == 0x400) {
                                    subBuilder = filterMsg_.toBuilder();
                                }
                                filterMsg_ = input.readMessage(filter_message.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(filterMsg_);
                                    filterMsg_ = subBuilder.buildPartial();
                                }
                                bitField0_ |= 0x400;
                                break;
                            }
                            // Tag 114 is field 14 (14 << 3 | 2).
                            case 114: {
                                gps_control_cmd_message.Builder subBuilder = null;
                                if ((bitField0_ & 0x800) == 0x800) {
                                    subBuilder = gpsControlCmdMsg_.toBuilder();
                                }
                                gpsControlCmdMsg_ = input.readMessage(gps_control_cmd_message.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(gpsControlCmdMsg_);
                                    gpsControlCmdMsg_ = subBuilder.buildPartial();
                                }
                                bitField0_ |= 0x800;
                                break;
                            }
                            // Tag 122 is field 15 (15 << 3 | 2), the last tag that fits in one
                            // byte.
                            case 122: {
                                gps_gnss_message.Builder subBuilder = null;
                                if ((bitField0_ & 0x1000) == 0x1000) {
                                    subBuilder = gpsGnssMsg_.toBuilder();
                                }
                                gpsGnssMsg_ = input.readMessage(gps_gnss_message.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(gpsGnssMsg_);
                                    gpsGnssMsg_ = subBuilder.buildPartial();
                                }
                                bitField0_ |= 0x1000;
                                break;
                            }
                            // Tag 130 is field 16 (16 << 3 | 2). It takes two bytes on the wire,
                            // but readTag returns the decoded value, so the case label is still
                            // 130.
                            case 130: {
                                gps_dynamic_message.Builder subBuilder = null;
                                if ((bitField0_ & 0x2000) == 0x2000) {
                                    subBuilder = gpsDynamicMsg_.toBuilder();
                                }
                                gpsDynamicMsg_ = input.readMessage(gps_dynamic_message.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(gpsDynamicMsg_);
                                    gpsDynamicMsg_ = subBuilder.buildPartial();
                                }
                                bitField0_ |= 0x2000;
                                break;
                            }
                            // Tag 138 is field 17 (17 << 3 | 2), also a two-byte tag.
                            case 138: {
                                gps_cmd_message.Builder subBuilder = null;
                                if ((bitField0_ & 0x4000) == 0x4000) {
                                    subBuilder = gpsCmdMsg_.toBuilder();
                                }
                                gpsCmdMsg_ = input.readMessage(gps_cmd_message.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(gpsCmdMsg_);
                                    gpsCmdMsg_ = subBuilder.buildPartial();
                                }
                                bitField0_ |= 0x4000;
                                break;
                            }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly filled message to the exception, then wraps it,
                        // because dynamicMethod declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // Other I/O failures become InvalidProtocolBufferException with the same
                        // message, so callers see a single failure type.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // MERGE_FROM_STREAM has no break, so a finished parse also lands here and returns
                // the default. The parsed data lives in this message, not in the return value.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking: the unsynchronized test skips the lock once PARSER
                    // exists, and the second test inside the lock stops two threads from both
                    // creating one.
                    if (PARSER == null) {
                        synchronized (factory_msg.class) {
                            if (PARSER == null) {
                                // The parser builds new messages from the default instance through
                                // NEW_MUTABLE_INSTANCE and MERGE_FROM_STREAM.
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    // Any other MethodToInvoke value is rejected.
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Repeated fields are written once per element under the same field number. Unknown
         * fields, including unrecognized enum numbers kept during parsing, are appended last. An
         * IOException from the stream leaves through rethrow$ even though this signature declares
         * none.
         */
        @Override
        public final void writeTo(CodedOutputStream output) {
            try {
                if ((this.bitField0_ & 1) == 1) {
                    // Writes the raw number, so a value set through setServiceType goes out
                    // exactly as the enum's getNumber returned it.
                    output.writeEnum(1, this.serviceType_);
                }

                if ((this.bitField0_ & 2) == 2) {
                    output.writeEnum(2, this.factoryOperateType_);
                }

                int i;
                // i is reused for the second loop; the lists are indexed directly instead of
                // iterated, which avoids creating an iterator.
                for (i = 0; i < this.factorySnMsg_.size(); ++i) {
                    output.writeMessage(3, this.factorySnMsg_.get(i));
                }

                for (i = 0; i < this.factorySensorMsg_.size(); ++i) {
                    output.writeMessage(4, this.factorySensorMsg_.get(i));
                }

                if ((this.bitField0_ & 4) == 4) {
                    // Uses the getter, so the default instance would be written if the reference
                    // were null while the bit is set.
                    output.writeMessage(5, this.getMemoryMsg());
                }

                if ((this.bitField0_ & 8) == 8) {
                    output.writeMessage(6, this.getBattaryMsg());
                }

                if ((this.bitField0_ & 16) == 16) {
                    output.writeMessage(7, this.getSimFitMsg());
                }

                if ((this.bitField0_ & 32) == 32) {
                    output.writeMessage(8, this.getControlMsg());
                }

                if ((this.bitField0_ & 64) == 64) {
                    output.writeMessage(9, this.getGpsCoordinateMsg());
                }

                if ((this.bitField0_ & 128) == 128) {
                    output.writeMessage(10, this.getSunTimeMsg());
                }

                if ((this.bitField0_ & 256) == 256) {
                    output.writeMessage(11, this.getPowerSaveMsg());
                }

                if ((this.bitField0_ & 512) == 512) {
                    output.writeMessage(12, this.getRtcMsg());
                }

                if ((this.bitField0_ & 1024) == 1024) {
                    output.writeMessage(13, this.getFilterMsg());
                }

                if ((this.bitField0_ & 2048) == 2048) {
                    output.writeMessage(14, this.getGpsControlCmdMsg());
                }

                if ((this.bitField0_ & 4096) == 4096) {
                    output.writeMessage(15, this.getGpsGnssMsg());
                }

                if ((this.bitField0_ & 8192) == 8192) {
                    output.writeMessage(16, this.getGpsDynamicMsg());
                }

                if ((this.bitField0_ & 16384) == 16384) {
                    output.writeMessage(17, this.getGpsCmdMsg());
                }

                // Written after all known fields, so bytes that came in as unknown are passed
                // through behind them.
                this.unknownFields.writeTo(output);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Cached in memoizedSerializedSize; -1 means not yet computed. The sum must match what
         * writeTo emits byte for byte, so a field added there needs the same term here.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) == 1) {
                    // Example: service type number 3 costs one tag byte plus one value byte, so 2
                    // bytes. This is the first term, so the 0 + here is only the starting total.
                    size = 0 + CodedOutputStream.computeEnumSize(1, this.serviceType_);
                }

                if ((this.bitField0_ & 2) == 2) {
                    // An enum costs its tag plus the varint of its number; numbers 0..23 fit in
                    // one byte, so 2 bytes in all.
                    size += CodedOutputStream.computeEnumSize(2, this.factoryOperateType_);
                }

                int i;
                for (i = 0; i < this.factorySnMsg_.size(); ++i) {
                    // computeMessageSize counts the tag, the varint length prefix and the body.
                    // Example: a serial-number entry with a 12-byte body costs 1 + 1 + 12 = 14
                    // bytes.
                    size += CodedOutputStream.computeMessageSize(3, this.factorySnMsg_.get(i));
                }

                for (i = 0; i < this.factorySensorMsg_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(4, this.factorySensorMsg_.get(i));
                }

                if ((this.bitField0_ & 4) == 4) {
                    // The getter is used, matching writeTo, so both sides size the same object.
                    size += CodedOutputStream.computeMessageSize(5, this.getMemoryMsg());
                }

                if ((this.bitField0_ & 8) == 8) {
                    size += CodedOutputStream.computeMessageSize(6, this.getBattaryMsg());
                }

                if ((this.bitField0_ & 16) == 16) {
                    size += CodedOutputStream.computeMessageSize(7, this.getSimFitMsg());
                }

                if ((this.bitField0_ & 32) == 32) {
                    size += CodedOutputStream.computeMessageSize(8, this.getControlMsg());
                }

                if ((this.bitField0_ & 64) == 64) {
                    size += CodedOutputStream.computeMessageSize(9, this.getGpsCoordinateMsg());
                }

                if ((this.bitField0_ & 128) == 128) {
                    size += CodedOutputStream.computeMessageSize(10, this.getSunTimeMsg());
                }

                if ((this.bitField0_ & 256) == 256) {
                    size += CodedOutputStream.computeMessageSize(11, this.getPowerSaveMsg());
                }

                if ((this.bitField0_ & 512) == 512) {
                    size += CodedOutputStream.computeMessageSize(12, this.getRtcMsg());
                }

                if ((this.bitField0_ & 1024) == 1024) {
                    size += CodedOutputStream.computeMessageSize(13, this.getFilterMsg());
                }

                if ((this.bitField0_ & 2048) == 2048) {
                    // Field 14 still has a one-byte tag (114), unlike fields 16 and 17.
                    size += CodedOutputStream.computeMessageSize(14, this.getGpsControlCmdMsg());
                }

                if ((this.bitField0_ & 4096) == 4096) {
                    size += CodedOutputStream.computeMessageSize(15, this.getGpsGnssMsg());
                }

                if ((this.bitField0_ & 8192) == 8192) {
                    // Field 16's tag 130 takes two bytes, and computeMessageSize counts them.
                    size += CodedOutputStream.computeMessageSize(16, this.getGpsDynamicMsg());
                }

                if ((this.bitField0_ & 16384) == 16384) {
                    // Example: an empty GPS command message costs 2 tag bytes + 1 length byte + 0
                    // body bytes = 3 bytes.
                    size += CodedOutputStream.computeMessageSize(17, this.getGpsCmdMsg());
                }

                // Unknown fields are added after the known ones, matching writeTo.
                size += this.unknownFields.getSerializedSize();
                // Stored so that later calls, including the ones made while writing nested
                // messages, return at once.
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Parses one complete message from the bytes. Malformed input raises
         * InvalidProtocolBufferException, which passes through rethrow$ unchecked, so callers may
         * catch it even though nothing is declared.
         */
        public static factory_msg parseFrom(ByteString data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Same as the single-argument form; the registry is handed down to nested readMessage
         * calls.
         */
        public static factory_msg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Array form; it reads the whole array as one message.
         */
        public static factory_msg parseFrom(byte[] data) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Array form with an extension registry.
         */
        public static factory_msg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Reads the stream to its end as one message; use parseDelimitedFrom when several messages
         * share a stream.
         */
        public static factory_msg parseFrom(InputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Stream form with an extension registry.
         */
        public static factory_msg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes. If the stream is already
         * at its end, the library returns null instead of throwing.
         */
        public static factory_msg parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Delimited form with an extension registry.
         */
        public static factory_msg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Reads from the stream's current position; the caller owns the stream and any limit
         * pushed on it.
         */
        public static factory_msg parseFrom(CodedInputStream input) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Coded-stream form with an extension registry.
         */
        public static factory_msg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * The builder starts from the frozen default; its first mutation copies that instance
         * through copyOnWrite, so the default is never changed.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts empty and merges the prototype in, so the builder begins with the prototype's set
         * fields and list entries.
         */
        public static Builder newBuilder(factory_msg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

      /**
       * Mutable front end. Each mutator calls copyOnWrite and then the matching private method on
       * instance, which is why those methods can stay private to the message; getters read the
       * instance directly.
       */
      public static final class Builder extends
          GeneratedMessageLite.Builder<
            factory_msg, Builder> implements
          factory_msgOrBuilder {
        private Builder() {
          // Hands the default to the base Builder, which makes its own working instance from it.
          super(DEFAULT_INSTANCE);
        }

        /**
         * <pre>
         *服务类型
         * </pre>
         */
        @java.lang.Override
        public final boolean hasServiceType() {
          // Reads the in-progress instance, so it reflects every change made so far.
          return instance.hasServiceType();
        }
        /**
         * <pre>
         *服务类型
         * </pre>
         */
        @java.lang.Override
        public final Common.service_type_index getServiceType() {
          return instance.getServiceType();
        }
        /**
         * <pre>
         *服务类型
         * </pre>
         */
        public final Builder setServiceType(Common.service_type_index value) {
          // Ensures instance is not shared with a message already returned by build(), so the
          // change below cannot reach that message.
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
          copyOnWrite();
          // Restores the initial number 11 and clears the presence bit.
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
          copyOnWrite();
          // A null value throws from the message's getClass check after the copy was made, leaving
          // the builder's values unchanged.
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
          // Read-only wrapper over the live list, so callers cannot bypass copyOnWrite by editing
          // the list directly.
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
          // Live count; it changes as entries are added or removed through this builder.
          return instance.getFactorySnMsgCount();
        }/**
         * <pre>
         *SN
         * </pre>
         */
        @java.lang.Override
        public final factory_sn_message getFactorySnMsg(int index) {
          // Throws for an index outside 0..count-1.
          return instance.getFactorySnMsg(index);
        }
        /**
         * <pre>
         *SN
         * </pre>
         */
        public final Builder setFactorySnMsg(
            int index, factory_sn_message value) {
          copyOnWrite();
          // Replaces an entry in the builder's copy; earlier built messages keep their own lists.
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
          // The argument builder is built here, so its later edits are not picked up.
          instance.setFactorySnMsg(index, builderForValue);
          return this;
        }
        /**
         * <pre>
         *SN
         * </pre>
         */
        public final Builder addFactorySnMsg(factory_sn_message value) {
          copyOnWrite();
          // Appends to the builder's copy after the null check in the message.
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
          copyOnWrite();
          // Positional insert; the index may equal the count.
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
          // Appends the built form of the argument.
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
          // Positional insert of the built form.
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
          copyOnWrite();
          // Bulk append in iteration order.
          instance.addAllFactorySnMsg(values);
          return this;
        }
        /**
         * <pre>
         *SN
         * </pre>
         */
        public final Builder clearFactorySnMsg() {
          copyOnWrite();
          // Resets the builder's list to the shared empty one.
          instance.clearFactorySnMsg();
          return this;
        }
        /**
         * <pre>
         *SN
         * </pre>
         */
        public final Builder removeFactorySnMsg(int index) {
          copyOnWrite();
          // Removes one entry from the builder's copy.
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
          // Read-only wrapper, for the same reason as getFactorySnMsgList.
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
          // Live count of sensor entries.
          return instance.getFactorySensorMsgCount();
        }/**
         * <pre>
         *SENSOR
         * </pre>
         */
        @java.lang.Override
        public final factory_sensor_message getFactorySensorMsg(int index) {
          // Indexed read from the in-progress list.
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
          // Replaces a sensor entry in the builder's copy.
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
          // Builds the argument and stores it at index.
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
          // Appends one sensor entry.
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
          // Positional insert of a sensor entry.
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
          // Appends the built form of the argument.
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
          // Positional insert of the built form.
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
          // Bulk append of sensor entries.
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
          // Resets the sensor list.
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
          // Removes one sensor entry.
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
          // Presence, not content: an empty sub-message that was set still reports true.
          return instance.hasMemoryMsg();
        }
        /**
         * <pre>
         *内存测试
         * </pre>
         */
        @java.lang.Override
        public final memory_message getMemoryMsg() {
          // Returns the held value or the shared default, never null.
          return instance.getMemoryMsg();
        }
        /**
         * <pre>
         *内存测试
         * </pre>
         */
        public final Builder setMemoryMsg(memory_message value) {
          copyOnWrite();
          // Replaces the held memory data outright; use mergeMemoryMsg to keep fields the new
          // value leaves unset.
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
          // Stores a snapshot of the argument builder.
          instance.setMemoryMsg(builderForValue);
          return this;
        }
        /**
         * <pre>
         *内存测试
         * </pre>
         */
        public final Builder mergeMemoryMsg(memory_message value) {
          copyOnWrite();
          // Field-wise overlay, as described on the message's private mergeMemoryMsg.
          instance.mergeMemoryMsg(value);
          return this;
        }
        /**
         * <pre>
         *内存测试
         * </pre>
         */
        public final Builder clearMemoryMsg() {
          copyOnWrite();
          // Drops the sub-message and its presence bit.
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
          // Presence of field 6.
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
          // Replaces the held battary data outright.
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
          copyOnWrite();
          // Overlays only the fields set in value.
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
          // Drops field 6.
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
          // Presence of field 7.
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
          // Replaces the held sim fit data outright.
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
          // Overlays only the fields set in value.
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
          // Drops field 7.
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
          // Presence of field 8.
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
          // Replaces the held control data outright.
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
          // Overlays only the fields set in value.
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
          // Drops field 8.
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
          // Presence of field 9.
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
          // Replaces both coordinates with those of value, including any it leaves unset.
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
          // Overlays only the coordinates set in value.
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
          // Drops field 9.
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
          // Presence of field 10.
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
          // Replaces the held sun times outright.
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
          // Overlays only the times set in value.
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
          // Drops field 10.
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
          // Presence of field 11.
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
          // Replaces the held power-save data outright.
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
          // Takes value's time only if it is set.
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
          // Drops field 11.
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
          // Presence of field 12.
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
          // Replaces the held RTC data outright.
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
          // Takes value's time only if it is set.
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
          // Drops field 12.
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
          // Presence of field 13.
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
          // Replaces the held filter data outright.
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
          // Overlays only the fields set in value.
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
          // Drops field 13.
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
          // Presence of field 14.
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
          // Replaces the held GPS control command outright.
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
          // Overlays only the fields set in value.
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
          // Drops field 14.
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
          // Presence of field 15.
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
          // Replaces the held GNSS setting outright.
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
          // Takes value's setting only if it is set.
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
          // Drops field 15.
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
          // Presence of field 16.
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
          // Replaces the held dynamic model outright.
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
          // Takes value's model only if it is set.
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
          // Drops field 16.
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
          // Presence of field 17.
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
          // Replaces the whole command list with value's list.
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
          // Appends value's commands after those already held.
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
          // Drops field 17 and its command list.
          instance.clearGpsCmdMsg();
          return this;
        }
      }
            }

    /**
     * Read side shared by factory_msg and its Builder. Each sub-message getter returns a default
     * instance rather than null, and each enum getter returns a fallback constant, so presence
     * must be read through the has methods.
     */
    public interface factory_msgOrBuilder extends
            MessageLiteOrBuilder {
        battary_message getBattaryMsg();

        control_message getControlMsg();

        FACTORY_OPERATE_TYPE getFactoryOperateType();

        factory_sensor_message getFactorySensorMsg(int index);

        int getFactorySensorMsgCount();

        List<factory_sensor_message> getFactorySensorMsgList();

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

    /**
     * Read side of the GPS dynamic-model message.
     */
    public interface gps_dynamic_messageOrBuilder extends MessageLiteOrBuilder {
        GPS_DYNAMIC_TYPE getGpsDynamicType();

        boolean hasGpsDynamicType();
    }

    /**
     * One optional enum, field 1, stored as a raw number with presence bit 0x1. Its dynamicMethod
     * differs in layout from factory_msg's: cases that break fall to a shared return of
     * DEFAULT_INSTANCE at the end.
     */
    public static final class gps_dynamic_message extends GeneratedMessageLite<gps_dynamic_message, gps_dynamic_message.Builder> implements gps_dynamic_messageOrBuilder {
        public static final int GPS_DYNAMIC_TYPE_FIELD_NUMBER = 1;
        /**
         * Assigned in the static block below; used as the builder seed and as the parse template.
         */
        private static final gps_dynamic_message DEFAULT_INSTANCE;
        /**
         * Created lazily by GET_PARSER.
         */
        private static volatile Parser<gps_dynamic_message> PARSER;
        private int bitField0_;
        /**
         * Raw enum number; 0 until set, and the getter maps it to a constant.
         */
        private int gpsDynamicType_;

        static {
            // The local shares the class's name; it holds the new instance so it can be frozen
            // right after being published in DEFAULT_INSTANCE.
            gps_dynamic_message gps_dynamic_message = new gps_dynamic_message();
            DEFAULT_INSTANCE = gps_dynamic_message;
            gps_dynamic_message.makeImmutable();
        }

        private gps_dynamic_message() {
        }

        private void clearGpsDynamicType() {
            // -2 is ~0x1, so only the single presence bit is cleared.
            this.bitField0_ &= -2;
            this.gpsDynamicType_ = 0;
        }

        public static gps_dynamic_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The cast narrows the base builder type to this class's Builder; NEW_BUILDER returns that
         * type, so the cast holds.
         */
        public static Factory.gps_dynamic_message.Builder newBuilder() {
            return (Factory.gps_dynamic_message.Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Factory.gps_dynamic_message.Builder newBuilder(Factory.gps_dynamic_message prototype) {
            // Starts empty and merges the prototype in.
            return ((Factory.gps_dynamic_message.Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Reads a varint length prefix, then that many bytes as one message.
         */
        public static gps_dynamic_message parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                // sneakyThrow lets checked parse failures escape a method that declares none.
                throw sneakyThrow(e);
            }
        }

        /**
         * Delimited form with an extension registry.
         */
        public static gps_dynamic_message parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Parses a complete message from the bytes.
         */
        public static gps_dynamic_message parseFrom(ByteString data) {
            try {
                return (gps_dynamic_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * ByteString form with an extension registry.
         */
        public static gps_dynamic_message parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
            try {
                return (gps_dynamic_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Parses from the coded stream's current position.
         */
        public static gps_dynamic_message parseFrom(CodedInputStream input) {
            try {
                return (gps_dynamic_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Coded-stream form with an extension registry.
         */
        public static gps_dynamic_message parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return (gps_dynamic_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Reads the whole stream as one message.
         */
        public static gps_dynamic_message parseFrom(InputStream input) {
            try {
                return (gps_dynamic_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Stream form with an extension registry.
         */
        public static gps_dynamic_message parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return (gps_dynamic_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Parses the whole array as one message.
         */
        public static gps_dynamic_message parseFrom(byte[] data) {
            try {
                return (gps_dynamic_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Array form with an extension registry.
         */
        public static gps_dynamic_message parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
            try {
                return (gps_dynamic_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Goes through getParserForType, which reaches GET_PARSER in dynamicMethod.
         */
        public static Parser<gps_dynamic_message> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setGpsDynamicType(Factory.GPS_DYNAMIC_TYPE type) {
            // The non-null path sets the bit and stores the number, then returns; falling past the
            // if means null was passed.
            if (type != null) {
                this.bitField0_ |= 0x1;
                this.gpsDynamicType_ = type.getNumber();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * The unchecked, erased cast lets any Throwable pass the compiler unchanged; it never
         * returns normally.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }

        /**
         * Same contract as factory_msg.dynamicMethod, for this single-field type.
         */
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new gps_dynamic_message();
                case IS_INITIALIZED:
                    // No required fields, so nothing is checked and a non-null value is returned.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Nothing mutable to freeze; the only field is an int.
                    return null;
                case NEW_BUILDER:
                    return new Factory.gps_dynamic_message.Builder();
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    gps_dynamic_message other = (gps_dynamic_message) arg1;
                    // Keeps this value unless other has the field set, when merging.
                    this.gpsDynamicType_ = visitor.visitInt(hasGpsDynamicType(), this.gpsDynamicType_, other.hasGpsDynamicType(), other.gpsDynamicType_);
                    // Presence bits are combined only for a merge.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE)
                        this.bitField0_ |= other.bitField0_;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    // Unlike factory_msg, the try sits inside the loop here, so each tag is read
                    // under its own handler.
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Tag 8 is field 1 as a varint.
                                if (tag == 8) {
                                    int value = input.readEnum();
                                    // Unknown enum values are kept as unknown varint fields
                                    if (Factory.GPS_DYNAMIC_TYPE.forNumber(value) == null) {
                                        super.mergeVarintField(1, value);
                                    } else {
                                        this.bitField0_ |= 0x1;
                                        this.gpsDynamicType_ = value;
                                    }
                                    // continue skips the done = true below, so the loop reads the
                                    // next tag.
                                    continue;
                                }
                                // A handled unknown field also continues the loop; a false return
                                // falls through to end it.
                                if (parseUnknownField(tag, input))
                                    continue;
                            }
                            // Reached on tag 0 (end of input) or when parseUnknownField refused
                            // the tag.
                            done = true;
                        } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                            // Attaches the partial message and wraps the checked exception.
                            throw new RuntimeException(invalidProtocolBufferException.setUnfinishedMessage(this));
                        } catch (IOException iOException) {
                            throw new RuntimeException((new InvalidProtocolBufferException(iOException.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                    // Leaves the switch for the shared return at the end of the method.
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    // Also falls to the shared return, which gives DEFAULT_INSTANCE.
                    break;
                case GET_PARSER:
                    if (PARSER == null)
                        synchronized (gps_dynamic_message.class) {
                            if (PARSER == null)
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    // Non-null after the block above.
                    return PARSER;
                default:
                    // Unhandled method kinds are rejected.
                    throw new UnsupportedOperationException();
            }
            // Shared exit for MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE.
            return DEFAULT_INSTANCE;
        }

        public final Factory.GPS_DYNAMIC_TYPE getGpsDynamicType() {
            // Null for numbers outside 0..10.
            Factory.GPS_DYNAMIC_TYPE found = Factory.GPS_DYNAMIC_TYPE.forNumber(this.gpsDynamicType_);
            Factory.GPS_DYNAMIC_TYPE result = found;
            if (found == null)
                result = Factory.GPS_DYNAMIC_TYPE.enum_GPS_DYNAMIC_INVALID;
            return result;
        }

        public final boolean hasGpsDynamicType() {
            // Bit 0x1 is set by setGpsDynamicType or by parsing a known number.
            return ((this.bitField0_ & 0x1) == 1);
        }

        public final int getSerializedSize() {
            // Cached size, -1 until first computed.
            int size = this.memoizedSerializedSize;
            if (size != -1)
                return size;
            int i = 0;
            if ((this.bitField0_ & 0x1) == 1)
                i = 0 + CodedOutputStream.computeEnumSize(1, this.gpsDynamicType_);
            // Unknown fields include any dynamic-type numbers the enum did not recognize.
            i += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = i;
            return i;
        }

        public final void writeTo(CodedOutputStream output) {
            try {
                // Only a set field is written; an unset one is left out entirely.
                if ((this.bitField0_ & 0x1) == 1)
                    output.writeEnum(1, this.gpsDynamicType_);
                // Unknown fields follow the known one.
                this.unknownFields.writeTo(output);
                return;
            } catch (Throwable e) {
                // Stream failures leave unchecked, through sneakyThrow.
                throw sneakyThrow(e);
            }
        }

        /**
         * Builder whose mutators call copyOnWrite before touching its instance.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<gps_dynamic_message, Builder> implements Factory.gps_dynamic_messageOrBuilder {
            private Builder() {
                // Seeds the builder from the shared default.
                super(Factory.gps_dynamic_message.DEFAULT_INSTANCE);
            }

            public final Factory.GPS_DYNAMIC_TYPE getGpsDynamicType() {
                // The cast reaches the private-access methods of the message class.
                return ((Factory.gps_dynamic_message)this.instance).getGpsDynamicType();
            }

            public final boolean hasGpsDynamicType() {
                return ((Factory.gps_dynamic_message)this.instance).hasGpsDynamicType();
            }

            public final Builder setGpsDynamicType(Factory.GPS_DYNAMIC_TYPE type) {
                // Protects any already built message from the change below.
                copyOnWrite();
                ((Factory.gps_dynamic_message)this.instance).setGpsDynamicType(type);
                return this;
            }

            public final Builder clearGpsDynamicType() {
                // Copies first, then clears the bit and resets to 0.
                copyOnWrite();
                ((Factory.gps_dynamic_message)this.instance).clearGpsDynamicType();
                return this;
            }
        }
    }

    /**
     * Read side of the GPS command list.
     */
    public interface gps_cmd_messageOrBuilder extends MessageLiteOrBuilder {
        /**
         * Throws for an index outside 0..count-1.
         */
        ByteString getGpsCmd(int index);

        int getGpsCmdCount();

        List<ByteString> getGpsCmdList();
    }

    /**
     * A single repeated bytes field, number 1. It has no presence bits; an empty list means
     * absent, so VISIT has no bits to combine.
     */
    public static final class gps_cmd_message extends GeneratedMessageLite<gps_cmd_message, gps_cmd_message.Builder> implements gps_cmd_messageOrBuilder {
        public static final int GPS_CMD_FIELD_NUMBER = 1;
        private static final gps_cmd_message DEFAULT_INSTANCE;

        /**
         * Created lazily by GET_PARSER.
         */
        private static volatile Parser<gps_cmd_message> PARSER;

        static {
            // Builds and publishes the default, then freezes it along with its empty list.
            gps_cmd_message gps_cmd_message = new gps_cmd_message();
            DEFAULT_INSTANCE = gps_cmd_message;
            gps_cmd_message.makeImmutable();
        }

        /**
         * Starts as the shared immutable empty list and is copied on the first change. It is
         * declared after the static block, but instance initializers run in every constructor, so
         * the default instance also gets it.
         */
        private Internal.ProtobufList<ByteString> gpsCmd_ = emptyProtobufList();

        private gps_cmd_message() {
        }

        /**
         * Makes the list writable, then appends each element in order.
         */
        private void addAllGpsCmd(Iterable<? extends ByteString> values) {
            ensureGpsCmdIsMutable();
            AbstractMessageLite.addAll(values, (Collection)this.gpsCmd_);
        }

        private void addGpsCmd(ByteString value) {
            // Nulls are rejected, so the list never holds a null command.
            if (value != null) {
                ensureGpsCmdIsMutable();
                this.gpsCmd_.add(value);
                return;
            }
            throw new NullPointerException();
        }

        private void clearGpsCmd() {
            // Resets to the shared empty list instead of clearing in place.
            this.gpsCmd_ = emptyProtobufList();
        }

        /**
         * Copy-on-first-write for the command list.
         */
        private void ensureGpsCmdIsMutable() {
            if (!this.gpsCmd_.isModifiable())
                this.gpsCmd_ = GeneratedMessageLite.mutableCopy(this.gpsCmd_);
        }

        public static gps_cmd_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            // Cast to this class's Builder; NEW_BUILDER returns that type.
            return (Builder)DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(gps_cmd_message prototype) {
            // Starts empty and merges the prototype's commands in.
            return (Builder)((Builder)DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Reads a varint length prefix, then that many bytes as one message.
         */
        public static gps_cmd_message parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Delimited form with an extension registry.
         */
        public static gps_cmd_message parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Parses a complete message from the bytes.
         */
        public static gps_cmd_message parseFrom(ByteString data) {
            try {
                return (gps_cmd_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * ByteString form with an extension registry.
         */
        public static gps_cmd_message parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
            try {
                return (gps_cmd_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Parses from the coded stream's current position.
         */
        public static gps_cmd_message parseFrom(CodedInputStream input) {
            try {
                return (gps_cmd_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Coded-stream form with an extension registry.
         */
        public static gps_cmd_message parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return (gps_cmd_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Reads the whole stream as one message.
         */
        public static gps_cmd_message parseFrom(InputStream input) {
            try {
                return (gps_cmd_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Stream form with an extension registry.
         */
        public static gps_cmd_message parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                return (gps_cmd_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Parses the whole array as one message.
         */
        public static gps_cmd_message parseFrom(byte[] data) {
            try {
                return (gps_cmd_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Array form with an extension registry.
         */
        public static gps_cmd_message parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
            try {
                return (gps_cmd_message) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Parser obtained through GET_PARSER.
         */
        public static Parser<gps_cmd_message> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setGpsCmd(int index, ByteString value) {
            // Null-checked replacement; index must already exist.
            if (value != null) {
                ensureGpsCmdIsMutable();
                this.gpsCmd_.set(index, value);
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Unchecked rethrow used by the parse and write methods.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }

        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new gps_cmd_message();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // The list is the only mutable part, so freezing it freezes the message.
                    this.gpsCmd_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    gps_cmd_message other = (gps_cmd_message) arg1;
                    // A merging visitor appends other's commands after this message's commands.
                    // Example: [A] merged with [B, C] gives [A, B, C].
                    this.gpsCmd_ = visitor.visitList(this.gpsCmd_, other.gpsCmd_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Tag 10 is field 1 as a length-delimited value (1 << 3 | 2); each
                                // occurrence adds one command.
                                if (tag == 10) {
                                    // A parser starts from a fresh instance whose list is the
                                    // shared empty one, so the list must be copied first.
                                    if (!this.gpsCmd_.isModifiable())
                                        this.gpsCmd_ = GeneratedMessageLite.mutableCopy(this.gpsCmd_);
                                    // readBytes returns the length-prefixed bytes as a ByteString.
                                    this.gpsCmd_.add(input.readBytes());
                                    continue;
                                }
                                // Unknown tags are kept; a false return ends the loop.
                                if (parseUnknownField(tag, input))
                                    continue;
                            }
                            // Reached on end of input or a refused tag.
                            done = true;
                        } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                            // Wraps the checked failure, attaching the commands read so far.
                            throw new RuntimeException(invalidProtocolBufferException.setUnfinishedMessage(this));
                        } catch (IOException iOException) {
                            throw new RuntimeException((new InvalidProtocolBufferException(iOException.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                    // Falls to the shared return of DEFAULT_INSTANCE.
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null)
                        synchronized (gps_cmd_message.class) {
                            if (PARSER == null)
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            // Shared exit for MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE.
            return DEFAULT_INSTANCE;
        }

        public final ByteString getGpsCmd(int index) {
            // The cast is redundant given the list's element type, but harmless.
            return (ByteString)this.gpsCmd_.get(index);
        }

        public final int getGpsCmdCount() {
            return this.gpsCmd_.size();
        }

        public final List<ByteString> getGpsCmdList() {
            // The internal list itself; it is frozen on built messages.
            return this.gpsCmd_;
        }

        public final int getSerializedSize() {
            // Cached size, -1 until first computed.
            int size = this.memoizedSerializedSize;
            if (size != -1)
                return size;
            int i = 0;
            // Per element: the length varint plus the bytes, with no tag yet.
            for (int index = 0; index < this.gpsCmd_.size(); index++)
                i += CodedOutputStream.computeBytesSizeNoTag((ByteString)this.gpsCmd_.get(index));
            // Adds one tag byte per element, since tag 10 fits in one byte. Example: commands of 3
            // and 200 bytes give (1 + 3) + (2 + 200) + 2 = 208 bytes.
            i = i + getGpsCmdList().size() + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = i;
            return i;
        }

        public final void writeTo(CodedOutputStream output) {
            try {
                for (int index = 0; index < this.gpsCmd_.size(); index++)
                    output.writeBytes(1, (ByteString)this.gpsCmd_.get(index));
                // Unknown fields follow the commands.
                this.unknownFields.writeTo(output);
                return;
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Builder for the command list; each mutator copies the instance first.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<gps_cmd_message, Builder> implements Factory.gps_cmd_messageOrBuilder {
            private Builder() {
                super(Factory.gps_cmd_message.DEFAULT_INSTANCE);
            }

            public final ByteString getGpsCmd(int index) {
                return ((Factory.gps_cmd_message)this.instance).getGpsCmd(index);
            }

            public final int getGpsCmdCount() {
                return ((Factory.gps_cmd_message)this.instance).getGpsCmdCount();
            }

            public final List<ByteString> getGpsCmdList() {
                // Read-only wrapper, so the builder's list cannot be edited without copyOnWrite.
                return Collections.unmodifiableList(((Factory.gps_cmd_message)this.instance).getGpsCmdList());
            }

            public final Builder addAllGpsCmd(Iterable<? extends ByteString> values) {
                // Copies, then appends all values.
                copyOnWrite();
                ((Factory.gps_cmd_message)this.instance).addAllGpsCmd(values);
                return this;
            }

            public final Builder addGpsCmd(ByteString value) {
                // Copies, then appends one non-null command.
                copyOnWrite();
                ((Factory.gps_cmd_message)this.instance).addGpsCmd(value);
                return this;
            }

            public final Builder clearGpsCmd() {
                // Copies, then resets the list to empty.
                copyOnWrite();
                ((Factory.gps_cmd_message)this.instance).clearGpsCmd();
                return this;
            }

            public final Builder setGpsCmd(int index, ByteString value) {
                // Copies, then replaces the command at index.
                copyOnWrite();
                ((Factory.gps_cmd_message)this.instance).setGpsCmd(index, value);
                return this;
            }
        }
    }

    /**
     * Read side of the GNSS setting, a plain uint32.
     */
    public interface gps_gnss_messageOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * Returns 0 when unset; check hasGnssGnssCmd to tell the two apart.
         */
        int getGnssGnssCmd();

        boolean hasGnssGnssCmd();
    }

    /**
     * One optional uint32, field 1, with presence bit 0x1. Its members are laid out Builder first,
     * then dynamicMethod, then state, but behave like the other single-field messages.
     */
    public static final class gps_gnss_message extends
            com.google.protobuf.GeneratedMessageLite<gps_gnss_message, gps_gnss_message.Builder> implements
            gps_gnss_messageOrBuilder {
        /**
         * Reached only through NEW_MUTABLE_INSTANCE and the static block.
         */
        private gps_gnss_message() {
        }

        /**
         * Builder whose mutators copy the instance before changing it.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        gps_gnss_message, Builder> implements
                gps_gnss_messageOrBuilder {
            private Builder() {
                // DEFAULT_INSTANCE is read when a builder is made, long after class
                // initialization, so its declaration further down is no obstacle.
                super(DEFAULT_INSTANCE);
            }

            @Override
            public final boolean hasGnssGnssCmd() {
                // Reads presence from the in-progress instance.
                return instance.hasGnssGnssCmd();
            }

            @Override
            public final int getGnssGnssCmd() {
                // Reads the in-progress value.
                return instance.getGnssGnssCmd();
            }

            public final Builder setGnssGnssCmd(int value) {
                // Copies, then stores the value and sets bit 0x1.
                copyOnWrite();
                instance.setGnssGnssCmd(value);
                return this;
            }

            public final Builder clearGnssGnssCmd() {
                // Copies, then clears bit 0x1 and zeroes the value.
                copyOnWrite();
                instance.clearGnssGnssCmd();
                return this;
            }
        }

        /**
         * Dispatch hook for the base class; the switch has no default, so unknown kinds reach the
         * throw after it.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh mutable instance for builders and parsers.
                    return new gps_gnss_message();
                }
                case IS_INITIALIZED: {
                    // No required fields, so nothing is checked.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Only an int is held; there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    // A new Builder seeded from the default.
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    gps_gnss_message other = (gps_gnss_message) arg1;
                    // When merging, other's value wins if it has the field set.
                    gnssGnssCmd_ = visitor.visitInt(hasGnssGnssCmd(), gnssGnssCmd_,
                            other.hasGnssGnssCmd(), other.gnssGnssCmd_);
                    // Bits are OR-ed only on a merge.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    // The try sits inside the loop, so each tag is read under its own handler.
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                // End of input ends the loop.
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown tags are kept in unknownFields; a false return ends
                                    // the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 as a varint.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    // No range check applies: any 32-bit value is stored, and
                                    // values above 2147483647 read back negative.
                                    gnssGnssCmd_ = input.readUInt32();
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // Attaches the partial message and wraps the checked exception.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (java.io.IOException e) {
                            // Other I/O failures become InvalidProtocolBufferException.
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // Reached by falling out of the parse loop as well as directly.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Reads the volatile field once into a local, so the common path pays for a
                    // single volatile read.
                    com.google.protobuf.Parser<gps_gnss_message> parser = PARSER;
                    if (parser == null) {
                        synchronized (gps_gnss_message.class) {
                            // Re-reads under the lock, in case another thread created the parser
                            // meanwhile.
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<gps_gnss_message>(
                                                DEFAULT_INSTANCE);
                                // Published only after it is fully constructed.
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            // Any method kind without a case above.
            throw new UnsupportedOperationException();
        }

        // GNSS_GNSS_CMD = 1; type=uint32
        public static final int GNSS_GNSS_CMD_FIELD_NUMBER = 1;
        /**
         * Presence bit 0x1 for gnssGnssCmd_.
         */
        private int bitField0_;
        /**
         * Raw uint32 value, held in a Java int.
         */
        private int gnssGnssCmd_;

        @Override
        public final boolean hasGnssGnssCmd() {
            // True after setGnssGnssCmd or after parsing tag 8.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public final int getGnssGnssCmd() {
            // Returns the raw value, 0 when unset.
            return gnssGnssCmd_;
        }

        private void setGnssGnssCmd(int gnssGnssCmd) {
            // Sets presence first, then the value; the method is private and reached only through
            // Builder.
            bitField0_ |= 0x00000001;
            gnssGnssCmd_ = gnssGnssCmd;
        }

        private void clearGnssGnssCmd() {
            // Clears the bit and zeroes the value.
            bitField0_ &= ~0x00000001;
            gnssGnssCmd_ = 0;
        }

        /**
         * Created lazily by GET_PARSER.
         */
        private static volatile com.google.protobuf.Parser<gps_gnss_message> PARSER;
        private static final com.melnevel.blelib.bean.Factory.gps_gnss_message DEFAULT_INSTANCE;

        static {
            // Builds the shared default, then freezes it.
            DEFAULT_INSTANCE = new gps_gnss_message();
            DEFAULT_INSTANCE.makeImmutable();
        }

        @Override
        public final void writeTo(com.google.protobuf.CodedOutputStream output) {
            try {
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    // Example: value 300 is written as tag byte 8 followed by the two varint bytes
                    // of 300.
                    output.writeUInt32(1, gnssGnssCmd_);
                }
                // Unknown fields follow the known one.
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        @Override
        public final int getSerializedSize() {
            // Cached size, -1 until first computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Example: value 300 costs 1 tag byte + 2 varint bytes = 3 bytes; a value of 127
                // or less costs 2.
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(1, gnssGnssCmd_);
            }
            // Unknown fields add their own bytes.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }


        /**
         * Parses a complete message from the bytes.
         */
        public static com.melnevel.blelib.bean.Factory.gps_gnss_message parseFrom(
                com.google.protobuf.ByteString data) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * ByteString form with an extension registry.
         */
        public static com.melnevel.blelib.bean.Factory.gps_gnss_message parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Parses the whole array as one message.
         */
        public static com.melnevel.blelib.bean.Factory.gps_gnss_message parseFrom(
                byte[] data) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Array form with an extension registry.
         */
        public static com.melnevel.blelib.bean.Factory.gps_gnss_message parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Reads the whole stream as one message.
         */
        public static com.melnevel.blelib.bean.Factory.gps_gnss_message parseFrom(java.io.InputStream input) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Stream form with an extension registry.
         */
        public static com.melnevel.blelib.bean.Factory.gps_gnss_message parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Reads a varint length prefix, then that many bytes.
         */
        public static com.melnevel.blelib.bean.Factory.gps_gnss_message parseDelimitedFrom(java.io.InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Delimited form with an extension registry.
         */
        public static com.melnevel.blelib.bean.Factory.gps_gnss_message parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Parses from the coded stream's current position.
         */
        public static com.melnevel.blelib.bean.Factory.gps_gnss_message parseFrom(
                com.google.protobuf.CodedInputStream input) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Coded-stream form with an extension registry.
         */
        public static com.melnevel.blelib.bean.Factory.gps_gnss_message parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static Builder newBuilder() {
            // Builder seeded from the frozen default.
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(com.melnevel.blelib.bean.Factory.gps_gnss_message prototype) {
            // Starts empty and merges the prototype in.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }


        /**
         * Shared empty instance; getGpsGnssMsg on factory_msg returns it when field 15 is unset.
         */
        public static com.melnevel.blelib.bean.Factory.gps_gnss_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<gps_gnss_message> parser() {
            // Parser obtained through GET_PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows checked exceptions without declaring them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }


    /**
     * Read side of the GPS control command: a command type and a status.
     */
    public interface  gps_control_cmd_messageOrBuilder extends
            MessageLiteOrBuilder{

        /**
         * Never null; unknown or unset numbers read as enum_GPS_CMD_INVALID.
         */
        GPS_CONTROL_CMD_TYPE getGpsCmdType();

        /**
         * Unsigned on the wire, held in a Java int.
         */
        int getStatus();

        boolean hasGpsCmdType();

        boolean hasStatus();
    }

    /**
     * Two optional fields: command type enum (field 1, bit 0x1) and status uint32 (field 2, bit
     * 0x2).
     */
    public static final class gps_control_cmd_message extends
            com.google.protobuf.GeneratedMessageLite<gps_control_cmd_message, gps_control_cmd_message.Builder> implements
            gps_control_cmd_messageOrBuilder{
        /**
         * Reached only through NEW_MUTABLE_INSTANCE and the static block.
         */
        private gps_control_cmd_message(){

        }

        /**
         * Builder whose mutators copy the instance before changing it.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        gps_control_cmd_message, Builder> implements
                gps_control_cmd_messageOrBuilder{
            private Builder(){
                // Seeds the builder from the shared default.
                super(DEFAULT_INSTANCE);
            }


            @Override
            public final boolean hasGpsCmdType() {
                // Presence of the command type on the in-progress instance.
                return instance.hasGpsCmdType();
            }

            @Override
            public final GPS_CONTROL_CMD_TYPE getGpsCmdType() {
                // Mapped constant, with the invalid fallback.
                return instance.getGpsCmdType();
            }

            public final Builder setGpsCmdType(GPS_CONTROL_CMD_TYPE value){
                // Copies first; a null value then throws from the message's own check.
                copyOnWrite();
                instance.setGpsCmdType(value);
                return this;
            }
            public final Builder clearGpsCmdType(){
                // Copies, then clears bit 0x1 and resets to 0.
                copyOnWrite();
                instance.clearGpsCmdType();
                return this;
            }
            /**
             * <code>uint32 STATUS = 2;</code>
             */
            @Override
            public final boolean hasStatus() {
                // Presence of the status.
                return instance.hasStatus();
            }
            /**
             * <code>uint32 STATUS = 2;</code>
             */
            @Override
            public final int getStatus() {
                // Raw status, 0 when unset.
                return instance.getStatus();
            }
            /**
             * <code>uint32 STATUS = 2;</code>
             */
            public final Builder setStatus(int value) {
                // Copies, then stores the status and sets bit 0x2.
                copyOnWrite();
                instance.setStatus(value);
                return this;
            }
            /**
             * <code>uint32 STATUS = 2;</code>
             */
            public final Builder clearStatus() {
                // Copies, then clears bit 0x2 and zeroes the status.
                copyOnWrite();
                instance.clearStatus();
                return this;
            }
        }

        /**
         * Created lazily by GET_PARSER.
         */
        private static volatile com.google.protobuf.Parser<gps_control_cmd_message> PARSER;
        private static final com.melnevel.blelib.bean.Factory.gps_control_cmd_message DEFAULT_INSTANCE;

        static {
            // Builds the shared default, then freezes it.
            DEFAULT_INSTANCE = new gps_control_cmd_message();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Bit 0x1 command type, bit 0x2 status.
         */
        private int bitField0_;

        // GPS_CMD_TYPE = 1; type=enum
        public static final int GPS_CMD_TYPE_FIELD_NUMBER = 1;
        /**
         * Raw enum number; 0 until set.
         */
        private int gpsCmdType_;
        /**
         * <code>GPS_CONTROL_CMD_TYPE GPS_CMD_TYPE = 1;</code>
         */
        @Override
        public final boolean hasGpsCmdType() {
            // True after setGpsCmdType or after parsing a known number.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        @Override
        public final GPS_CONTROL_CMD_TYPE getGpsCmdType() {
            // Null for numbers outside 0..4.
            GPS_CONTROL_CMD_TYPE result = GPS_CONTROL_CMD_TYPE.forNumber(gpsCmdType_);
            // Falls back to the invalid constant, so the result is never null.
            return result == null ? GPS_CONTROL_CMD_TYPE.enum_GPS_CMD_INVALID : result;
        }
        /**
         * <code>GPS_CONTROL_CMD_TYPE GPS_CMD_TYPE = 1;</code>
         */
        private void setGpsCmdType(GPS_CONTROL_CMD_TYPE value) {
            // Rejects null before anything changes.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            // Stores only the wire number.
            gpsCmdType_ = value.getNumber();
        }
        /**
         * <code>GPS_CONTROL_CMD_TYPE GPS_CMD_TYPE = 1;</code>
         */
        private void clearGpsCmdType() {
            // Clears bit 0x1 and resets to 0, the number of enum_GPS_CMD_INVALID.
            bitField0_ = (bitField0_ & ~0x00000001);
            gpsCmdType_ = 0;
        }

        // STATUS = 2; type=uint32
        public static final int STATUS_FIELD_NUMBER = 2;
        /**
         * Raw uint32 status.
         */
        private int status_;
        /**
         * <code>uint32 STATUS = 2;</code>
         */
        @Override
        public final boolean hasStatus() {
            // True after setStatus or after parsing tag 16.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>uint32 STATUS = 2;</code>
         */
        @Override
        public final int getStatus() {
            // 0 when unset.
            return status_;
        }
        /**
         * <code>uint32 STATUS = 2;</code>
         */
        private void setStatus(int value) {
            // Marks presence, then stores the value.
            bitField0_ |= 0x00000002;
            status_ = value;
        }
        /**
         * <code>uint32 STATUS = 2;</code>
         */
        private void clearStatus() {
            // Clears bit 0x2 and zeroes the status.
            bitField0_ = (bitField0_ & ~0x00000002);
            status_ = 0;
        }

        /**
         * Writes the set fields in field order, then unknown fields.
         */
        @Override
        public final void writeTo(com.google.protobuf.CodedOutputStream output) {
            try {
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    // Writes the raw command number.
                    output.writeEnum(1, gpsCmdType_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    // Writes the status as an unsigned varint.
                    output.writeUInt32(2, status_);
                }
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        @Override
        public final int getSerializedSize() {
            // Cached size, -1 until first computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Example: command number 4 costs 2 bytes.
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(1, gpsCmdType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Example: status 1 costs 2 bytes, so both fields together cost 4.
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(2, status_);
            }
            // Unknown fields add their own bytes.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a complete message from the bytes.
         */
        public static gps_control_cmd_message parseFrom(
                com.google.protobuf.ByteString data) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        /**
         * ByteString form with an extension registry.
         */
        public static gps_control_cmd_message parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        /**
         * Parses the whole array as one message.
         */
        public static gps_control_cmd_message parseFrom(byte[] data) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        /**
         * Array form with an extension registry.
         */
        public static gps_control_cmd_message parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        /**
         * Reads the whole stream as one message.
         */
        public static gps_control_cmd_message parseFrom(java.io.InputStream input) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        /**
         * Stream form with an extension registry.
         */
        public static gps_control_cmd_message parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Reads a varint length prefix, then that many bytes.
         */
        public static gps_control_cmd_message parseDelimitedFrom(java.io.InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        /**
         * Delimited form with an extension registry.
         */
        public static gps_control_cmd_message parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        /**
         * Parses from the coded stream's current position.
         */
        public static gps_control_cmd_message parseFrom(
                com.google.protobuf.CodedInputStream input) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        /**
         * Coded-stream form with an extension registry.
         */
        public static gps_control_cmd_message parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static Builder newBuilder() {
            // Builder seeded from the frozen default.
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(com.melnevel.blelib.bean.Factory.gps_control_cmd_message prototype) {
            // Starts empty and merges the prototype in.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Dispatch hook; unknown kinds reach the throw after the switch.
         */
        @Override
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new gps_control_cmd_message();
                }
                case IS_INITIALIZED: {
                    // No required fields, so nothing is checked.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Only ints are held; there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    gps_control_cmd_message other = (gps_control_cmd_message) arg1;
                    // When merging, other's command type wins if it is set.
                    gpsCmdType_ = visitor.visitInt(hasGpsCmdType(), gpsCmdType_,
                            other.hasGpsCmdType(), other.gpsCmdType_);
                    // The status follows the same presence rule.
                    status_ = visitor.visitInt(hasStatus(), status_,
                            other.hasStatus(), other.status_);
                    // Bits are OR-ed only on a merge.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    boolean done = false;
                    // Per-tag try inside the loop.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown tags are kept; a false return ends the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 as a varint.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    // Unknown command numbers go to the unknown-field set; the bit
                                    // stays clear and the previous value is kept.
                                    if (GPS_CONTROL_CMD_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(1, rawValue);
                                    }else {
                                        bitField0_ |= 0x00000001;
                                        gpsCmdType_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 16 is field 2 as a varint (2 << 3 | 0).
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    // Any 32-bit value is accepted.
                                    status_ = input.readUInt32();
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // Attaches the partial message and wraps the checked exception.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (java.io.IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // Reached directly or by falling out of the parse loop.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // A single volatile read on the fast path.
                    com.google.protobuf.Parser<gps_control_cmd_message> parser = PARSER;
                    if (parser == null) {
                        synchronized (gps_control_cmd_message.class) {
                            // Re-read under the lock before creating.
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<gps_control_cmd_message>(
                                                DEFAULT_INSTANCE);
                                // Published after construction.
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            // Any method kind without a case.
            throw new UnsupportedOperationException();
        }

        /**
         * Shared empty instance, used by factory_msg when field 14 is unset.
         */
        public static gps_control_cmd_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser obtained through GET_PARSER.
         */
        public static com.google.protobuf.Parser<gps_control_cmd_message> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows checked exceptions without declaring them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

	/**
	 * Two optional fields: filter type enum (field 1, bit 0x1) and status uint32 (field 2, bit
	 * 0x2).
	 */
	public static final class filter_message extends com.google.protobuf.GeneratedMessageLite<filter_message, filter_message.Builder> implements filter_messageOrBuilder
	{
		/**
		 * Reached only through NEW_MUTABLE_INSTANCE and the static block.
		 */
		private filter_message()
		{
		}

		/**
		 * Created lazily by GET_PARSER.
		 */
		private static volatile com.google.protobuf.Parser<com.melnevel.blelib.bean.Factory.filter_message> PARSER;

		/**
		 * Bit 0x1 filter type, bit 0x2 status.
		 */
		private int bitField0_;
		public static final int FILTER_TYPE_FIELD_NUMBER = 1;
		/**
		 * Raw enum number; 0 until set.
		 */
		private int filterType_;

		public final boolean hasFilterType()
		{
			// True after setFilterType or after parsing a known number.
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		public final FILTER_TYPE getFilterType()
		{
			// Null for numbers outside 0..6.
			FILTER_TYPE result = FILTER_TYPE.forNumber(filterType_);
			// Falls back to enum_FILTER_INVALID, so the result is never null.
			return result == null ? FILTER_TYPE.enum_FILTER_INVALID : result;
		}

		private void setFilterType(FILTER_TYPE value)
		{
			// Rejects null before anything changes.
			if (value == null)
			{
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000001;
			// Stores only the wire number.
			filterType_ = value.getNumber();
		}

		private void clearFilterType()
		{
			// Clears bit 0x1 and resets to 0.
			bitField0_ = (bitField0_ & ~0x00000001);
			filterType_ = 0;
		}

		public static final int STATUS_FIELD_NUMBER = 2;
		/**
		 * Raw uint32 status.
		 */
		private int status_;

		public final boolean hasStatus()
		{
			// True after setStatus or after parsing tag 16.
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		public final int getStatus()
		{
			// 0 when unset.
			return status_;
		}

		private void setStatus(int value)
		{
			// Marks presence, then stores the value.
			bitField0_ |= 0x00000002;
			status_ = value;
		}

		private void clearStatus()
		{
			// Clears bit 0x2 and zeroes the status.
			bitField0_ = (bitField0_ & ~0x00000002);
			status_ = 0;
		}

		public final void writeTo(com.google.protobuf.CodedOutputStream output)
		{
			try
			{
				// Only a set filter type is written.
				if (((bitField0_ & 0x00000001) == 0x00000001))
				{
					output.writeEnum(1, filterType_);
				}
				if (((bitField0_ & 0x00000002) == 0x00000002))
				{
					// Status as an unsigned varint.
					output.writeUInt32(2, status_);
				}
				// Unknown fields, including unrecognized filter numbers, follow.
				unknownFields.writeTo(output);
			}
			catch (Throwable e)
			{
				// Stream failures leave unchecked.
				throw sneakyThrow(e);
			}
		}

		public final int getSerializedSize()
		{
			// Cached size, -1 until first computed.
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001))
			{
				// Example: filter number 6 costs 2 bytes.
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, filterType_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002))
			{
				// Example: status 200 costs 1 tag byte + 2 varint bytes = 3 bytes.
				size += com.google.protobuf.CodedOutputStream.computeUInt32Size(2, status_);
			}
			// Unknown fields add their own bytes.
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses a complete message from the bytes.
		 */
		public static com.melnevel.blelib.bean.Factory.filter_message parseFrom(com.google.protobuf.ByteString data)
		{
			try
			{
				return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		/**
		 * ByteString form with an extension registry.
		 */
		public static com.melnevel.blelib.bean.Factory.filter_message parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
		{
			try
			{
				return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		/**
		 * Parses the whole array as one message.
		 */
		public static com.melnevel.blelib.bean.Factory.filter_message parseFrom(byte[] data)
		{
			try
			{
				return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		/**
		 * Array form with an extension registry.
		 */
		public static com.melnevel.blelib.bean.Factory.filter_message parseFrom(byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
		{
			try
			{
				return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		/**
		 * Reads the whole stream as one message.
		 */
		public static com.melnevel.blelib.bean.Factory.filter_message parseFrom(java.io.InputStream input)
		{
			try
			{
				return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		/**
		 * Stream form with an extension registry.
		 */
		public static com.melnevel.blelib.bean.Factory.filter_message parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
		{
			try
			{
				return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		/**
		 * Reads a varint length prefix, then that many bytes.
		 */
		public static com.melnevel.blelib.bean.Factory.filter_message parseDelimitedFrom(java.io.InputStream input)
		{
			try
			{
				return parseDelimitedFrom(DEFAULT_INSTANCE, input);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		/**
		 * Delimited form with an extension registry.
		 */
		public static com.melnevel.blelib.bean.Factory.filter_message parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
		{
			try
			{
				return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		/**
		 * Parses from the coded stream's current position.
		 */
		public static com.melnevel.blelib.bean.Factory.filter_message parseFrom(com.google.protobuf.CodedInputStream input)
		{
			try
			{
				return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		/**
		 * Coded-stream form with an extension registry.
		 */
		public static com.melnevel.blelib.bean.Factory.filter_message parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
		{
			try
			{
				return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		public static Builder newBuilder()
		{
			// Builder seeded from the frozen default.
			return (Builder) DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(com.melnevel.blelib.bean.Factory.filter_message prototype)
		{
			// Starts empty and merges the prototype in.
			return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		/**
		 * Builder whose mutators copy the instance before changing it.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<com.melnevel.blelib.bean.Factory.filter_message, Builder> implements com.melnevel.blelib.bean.Factory.filter_messageOrBuilder
		{
			private Builder()
			{
				// Seeds the builder from the shared default.
				super(DEFAULT_INSTANCE);
			}

			public final boolean hasFilterType()
			{
				// Presence on the in-progress instance.
				return instance.hasFilterType();
			}

			public final FILTER_TYPE getFilterType()
			{
				// Mapped constant, with the invalid fallback.
				return instance.getFilterType();
			}

			public final Builder setFilterType(FILTER_TYPE value)
			{
				// Copies first; a null value then throws from the message's check.
				copyOnWrite();
				instance.setFilterType(value);
				return this;
			}

			public final Builder clearFilterType()
			{
				// Copies, then clears bit 0x1.
				copyOnWrite();
				instance.clearFilterType();
				return this;
			}

			public final boolean hasStatus()
			{
				// Presence of the status.
				return instance.hasStatus();
			}

			public final int getStatus()
			{
				// Raw status, 0 when unset.
				return instance.getStatus();
			}

			public final Builder setStatus(int value)
			{
				// Copies, then stores the status and sets bit 0x2.
				copyOnWrite();
				instance.setStatus(value);
				return this;
			}

			public final Builder clearStatus()
			{
				// Copies, then clears bit 0x2.
				copyOnWrite();
				instance.clearStatus();
				return this;
			}
		}

		/**
		 * Dispatch hook; unknown kinds reach the throw after the switch.
		 */
		protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
		{
			switch (method)
			{
				case NEW_MUTABLE_INSTANCE:
				{
					return new com.melnevel.blelib.bean.Factory.filter_message();
				}
				case IS_INITIALIZED:
				{
					// No required fields, so nothing is checked.
					return DEFAULT_INSTANCE;
				}
				case MAKE_IMMUTABLE:
				{
					// Only ints are held; there is nothing to freeze.
					return null;
				}
				case NEW_BUILDER:
				{
					return new Builder();
				}
				case VISIT:
				{
					Visitor visitor = (Visitor) arg0;
					com.melnevel.blelib.bean.Factory.filter_message other = (com.melnevel.blelib.bean.Factory.filter_message) arg1;
					// When merging, other's filter type wins if it is set.
					filterType_ = visitor.visitInt(hasFilterType(), filterType_, other.hasFilterType(), other.filterType_);
					// The status follows the same presence rule.
					status_ = visitor.visitInt(hasStatus(), status_, other.hasStatus(), other.status_);
					// Bits are OR-ed only on a merge.
					if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE)
					{
						bitField0_ |= other.bitField0_;
					}
					return this;
				}
				case MERGE_FROM_STREAM:
				{
					com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
					// Here one try encloses the whole loop, so any failure ends the parse.
					try
					{
						boolean done = false;
						while (!done)
						{
							int tag = input.readTag();
							switch (tag)
							{
								case 0:
									done = true;
									break;
								// Tag 8 is field 1 as a varint.
								case 8:
								{
									int rawValue = input.readEnum();
									// Unknown filter numbers go to the unknown-field set; the bit
									// stays clear and the previous value is kept.
									if (FILTER_TYPE.forNumber(rawValue) == null)
									{
										super.mergeVarintField(1, rawValue);
									}
									else
									{
										bitField0_ |= 0x00000001;
										filterType_ = rawValue;
									}
									break;
								}
								// Tag 16 is field 2 as a varint.
								case 16:
								{
									bitField0_ |= 0x00000002;
									status_ = input.readUInt32();
									break;
								}
								// Listed last here, but switch order does not change matching:
								// tags other than 0, 8 and 16 land here.
								default:
								{
									// Kept as unknown; a false return ends the loop.
									if (!parseUnknownField(tag,input))
									{
										done = true;
									}
									break;
								}
							}
						}
					}
					catch (com.google.protobuf.InvalidProtocolBufferException e)
					{
						// Attaches the partial message and wraps the checked exception.
						throw new RuntimeException(e.setUnfinishedMessage(this));
					}
					catch (java.io.IOException e)
					{
						throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
					}
				}
				// The parse case has no return, so a finished parse falls through to here.
				case GET_DEFAULT_INSTANCE:
				{
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER:
				{
					// Double-checked locking on the volatile PARSER.
					if (PARSER == null)
					{
						synchronized (com.melnevel.blelib.bean.Factory.filter_message.class)
						{
							if (PARSER == null)
							{
								PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<com.melnevel.blelib.bean.Factory.filter_message>(DEFAULT_INSTANCE);
							}
						}
					}
					return PARSER;
				}
			}
			// Any method kind without a case.
			throw new UnsupportedOperationException();
		}

		/**
		 * Assigned in the static block that follows.
		 */
		private static final com.melnevel.blelib.bean.Factory.filter_message DEFAULT_INSTANCE;

		static
		{
			// Builds the shared default, then freezes it.
			DEFAULT_INSTANCE = new com.melnevel.blelib.bean.Factory.filter_message();
			DEFAULT_INSTANCE.makeImmutable();
		}

		/**
		 * Shared empty instance, used by factory_msg when field 13 is unset.
		 */
		public static com.melnevel.blelib.bean.Factory.filter_message getDefaultInstance()
		{
			return DEFAULT_INSTANCE;
		}

		/**
		 * Parser obtained through GET_PARSER.
		 */
		public static com.google.protobuf.Parser<com.melnevel.blelib.bean.Factory.filter_message> parser()
		{
			return DEFAULT_INSTANCE.getParserForType();
		}

		// Rethrows a checked exception without declaring it
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
		{
			throw (T) thrown;
		}
	}

	/**
	 * Read side of the filter setting.
	 */
	public interface filter_messageOrBuilder extends com.google.protobuf.MessageLiteOrBuilder
	{
		boolean hasFilterType();
		FILTER_TYPE getFilterType();

		boolean hasStatus();
		int getStatus();
	}


	/**
	 * One optional uint32 time, field 1, with presence bit 0x1.
	 */
	public static final class rtc_message extends com.google.protobuf.GeneratedMessageLite<rtc_message, rtc_message.Builder> implements rtc_messageOrBuilder
	{
		/**
		 * Reached only through NEW_MUTABLE_INSTANCE and the static block.
		 */
		private rtc_message()
		{
		}

		/**
		 * Created lazily by GET_PARSER.
		 */
		private static volatile com.google.protobuf.Parser<com.melnevel.blelib.bean.Factory.rtc_message> PARSER;

		/**
		 * Bit 0x1 marks time as present.
		 */
		private int bitField0_;
		public static final int TIME_FIELD_NUMBER = 1;
		/**
		 * Raw uint32, held in a Java int.
		 */
		private int time_;

		public final boolean hasTime()
		{
			// True after setTime or after parsing tag 8.
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		public final int getTime()
		{
			// 0 when unset.
			return time_;
		}

		private void setTime(int value)
		{
			// Marks presence, then stores the value.
			bitField0_ |= 0x00000001;
			time_ = value;
		}

		private void clearTime()
		{
			// Clears the bit and zeroes the value.
			bitField0_ = (bitField0_ & ~0x00000001);
			time_ = 0;
		}

		public final void writeTo(com.google.protobuf.CodedOutputStream output)
		{
			try
			{
				if (((bitField0_ & 0x00000001) == 0x00000001))
				{
					// Only a set time is written.
					output.writeUInt32(1, time_);
				}
				// Unknown fields follow.
				unknownFields.writeTo(output);
			}
			catch (Throwable e)
			{
				// Stream failures leave unchecked.
				throw sneakyThrow(e);
			}
		}

		public final int getSerializedSize()
		{
			// Cached size, -1 until first computed.
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001))
			{
				// Example: a time value needing four varint bytes costs 5 bytes with its tag; the
				// largest uint32 needs five varint bytes.
				size += com.google.protobuf.CodedOutputStream.computeUInt32Size(1, time_);
			}
			// Unknown fields add their own bytes.
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses a complete message from the bytes.
		 */
		public static com.melnevel.blelib.bean.Factory.rtc_message parseFrom(com.google.protobuf.ByteString data)
		{
			try
			{
				return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		/**
		 * ByteString form with an extension registry.
		 */
		public static com.melnevel.blelib.bean.Factory.rtc_message parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
		{
			try
			{
				return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		/**
		 * Parses the whole array as one message.
		 */
		public static com.melnevel.blelib.bean.Factory.rtc_message parseFrom(byte[] data)
		{
			try
			{
				return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		/**
		 * Array form with an extension registry.
		 */
		public static com.melnevel.blelib.bean.Factory.rtc_message parseFrom(byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
		{
			try
			{
				return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		/**
		 * Reads the whole stream as one message.
		 */
		public static com.melnevel.blelib.bean.Factory.rtc_message parseFrom(java.io.InputStream input)
		{
			try
			{
				return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		/**
		 * Stream form with an extension registry.
		 */
		public static com.melnevel.blelib.bean.Factory.rtc_message parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
		{
			try
			{
				return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		/**
		 * Reads a varint length prefix, then that many bytes.
		 */
		public static com.melnevel.blelib.bean.Factory.rtc_message parseDelimitedFrom(java.io.InputStream input)
		{
			try
			{
				return parseDelimitedFrom(DEFAULT_INSTANCE, input);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		/**
		 * Delimited form with an extension registry.
		 */
		public static com.melnevel.blelib.bean.Factory.rtc_message parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
		{
			try
			{
				return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		/**
		 * Parses from the coded stream's current position.
		 */
		public static com.melnevel.blelib.bean.Factory.rtc_message parseFrom(com.google.protobuf.CodedInputStream input)
		{
			try
			{
				return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		/**
		 * Coded-stream form with an extension registry.
		 */
		public static com.melnevel.blelib.bean.Factory.rtc_message parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
		{
			try
			{
				return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		public static Builder newBuilder()
		{
			// Builder seeded from the frozen default.
			return (Builder) DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(com.melnevel.blelib.bean.Factory.rtc_message prototype)
		{
			// Starts empty and merges the prototype in.
			return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		/**
		 * Builder whose mutators copy the instance before changing it.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<com.melnevel.blelib.bean.Factory.rtc_message, Builder> implements com.melnevel.blelib.bean.Factory.rtc_messageOrBuilder
		{
			private Builder()
			{
				// Seeds the builder from the shared default.
				super(DEFAULT_INSTANCE);
			}

			public final boolean hasTime()
			{
				// Presence on the in-progress instance.
				return instance.hasTime();
			}

			public final int getTime()
			{
				// Raw time, 0 when unset.
				return instance.getTime();
			}

			public final Builder setTime(int value)
			{
				// Copies, then stores the time and sets the bit.
				copyOnWrite();
				instance.setTime(value);
				return this;
			}

			public final Builder clearTime()
			{
				// Copies, then clears the bit.
				copyOnWrite();
				instance.clearTime();
				return this;
			}
		}

		/**
		 * Dispatch hook; unknown kinds reach the throw after the switch.
		 */
		protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
		{
			switch (method)
			{
				case NEW_MUTABLE_INSTANCE:
				{
					return new com.melnevel.blelib.bean.Factory.rtc_message();
				}
				case IS_INITIALIZED:
				{
					// No required fields, so nothing is checked.
					return DEFAULT_INSTANCE;
				}
				case MAKE_IMMUTABLE:
				{
					// Only an int is held; there is nothing to freeze.
					return null;
				}
				case NEW_BUILDER:
				{
					return new Builder();
				}
				case VISIT:
				{
					Visitor visitor = (Visitor) arg0;
					com.melnevel.blelib.bean.Factory.rtc_message other = (com.melnevel.blelib.bean.Factory.rtc_message) arg1;
					// When merging, other's time wins if it is set.
					time_ = visitor.visitInt(hasTime(), time_, other.hasTime(), other.time_);
					// Bits are OR-ed only on a merge.
					if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE)
					{
						bitField0_ |= other.bitField0_;
					}
					return this;
				}
				case MERGE_FROM_STREAM:
				{
					com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
					// One try encloses the whole loop.
					try
					{
						boolean done = false;
						while (!done)
						{
							int tag = input.readTag();
							switch (tag)
							{
								case 0:
									done = true;
									break;
								// Tag 8 is field 1 as a varint; any 32-bit value is stored.
								case 8:
								{
									bitField0_ |= 0x00000001;
									time_ = input.readUInt32();
									break;
								}
								// Other tags are kept as unknown; a false return ends the loop.
								default:
								{
									if (!parseUnknownField(tag,input))
									{
										done = true;
									}
									break;
								}
							}
						}
					}
					catch (com.google.protobuf.InvalidProtocolBufferException e)
					{
						// Attaches the partial message and wraps the checked exception.
						throw new RuntimeException(e.setUnfinishedMessage(this));
					}
					catch (java.io.IOException e)
					{
						throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
					}
				}
				// A finished parse falls through to here.
				case GET_DEFAULT_INSTANCE:
				{
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER:
				{
					// Double-checked locking on the volatile PARSER.
					if (PARSER == null)
					{
						synchronized (com.melnevel.blelib.bean.Factory.rtc_message.class)
						{
							if (PARSER == null)
							{
								PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<com.melnevel.blelib.bean.Factory.rtc_message>(DEFAULT_INSTANCE);
							}
						}
					}
					return PARSER;
				}
			}
			// Any method kind without a case.
			throw new UnsupportedOperationException();
		}

		/**
		 * Assigned in the static block that follows.
		 */
		private static final com.melnevel.blelib.bean.Factory.rtc_message DEFAULT_INSTANCE;

		static
		{
			// Builds the shared default, then freezes it.
			DEFAULT_INSTANCE = new com.melnevel.blelib.bean.Factory.rtc_message();
			DEFAULT_INSTANCE.makeImmutable();
		}

		/**
		 * Shared empty instance, used by factory_msg when field 12 is unset.
		 */
		public static com.melnevel.blelib.bean.Factory.rtc_message getDefaultInstance()
		{
			return DEFAULT_INSTANCE;
		}

		/**
		 * Parser obtained through GET_PARSER.
		 */
		public static com.google.protobuf.Parser<com.melnevel.blelib.bean.Factory.rtc_message> parser()
		{
			return DEFAULT_INSTANCE.getParserForType();
		}

		// Rethrows a checked exception without declaring it
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
		{
			throw (T) thrown;
		}
	}

	/**
	 * Read side of the RTC time.
	 */
	public interface rtc_messageOrBuilder extends com.google.protobuf.MessageLiteOrBuilder
	{
		boolean hasTime();
		int getTime();
	}
  /**
   * One optional uint32 time, field 1, with presence bit 0x1; the same shape as rtc_message, but a
   * separate type.
   */
  public static final class power_save_message extends
      GeneratedMessageLite<
          power_save_message, power_save_message.Builder> implements
      power_save_messageOrBuilder {
    /**
     * Reached only through NEW_MUTABLE_INSTANCE and the static block.
     */
    private power_save_message() {
      
    }
    /**
     * Bit 0x1 marks time as present.
     */
    private int bitField0_;
    public static final int TIME_FIELD_NUMBER = 1;
    private int time_;
    /**
     * <pre>
     * 时间
     * </pre>
     *
     * <code>optional uint32  time = 1;</code>
     */
    @Override
    public final boolean hasTime() {
      // True after setTime or after parsing tag 8.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     * 时间
     * </pre>
     *
     * <code>optional uint32  time = 1;</code>
     */
    @Override
    public final int getTime() {
      // 0 when unset.
      return time_;
    }
    /**
     * <pre>
     * 时间
     * </pre>
     *
     * <code>optional uint32  time = 1;</code>
     */
    private void setTime(int value) {
      // Marks presence, then stores the value.
      bitField0_ |= 0x00000001;
      time_ = value;
    }
    /**
     * <pre>
     * 时间
     * </pre>
     *
     * <code>optional uint32  time = 1;</code>
     */
    private void clearTime() {
      // Clears the bit and zeroes the value.
      bitField0_ = (bitField0_ & ~0x00000001);
      time_ = 0;
    }

    /**
     * Writes the time only when set, then unknown fields.
     */
    @Override
    public final void writeTo(CodedOutputStream output) {
      try {
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeUInt32(1, time_);
        }
        unknownFields.writeTo(output);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }

    @Override
    public final int getSerializedSize() {
      // Cached size, -1 until first computed.
      int size = memoizedSerializedSize;
      if (size != -1) return size;
  
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Example: time 60 costs 2 bytes; 3600 costs 3, since it needs two varint bytes.
        size += CodedOutputStream
          .computeUInt32Size(1, time_);
      }
      // Unknown fields add their own bytes.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a complete message from the bytes.
     */
    public static power_save_message parseFrom(
        ByteString data) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    /**
     * ByteString form with an extension registry.
     */
    public static power_save_message parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    /**
     * Parses the whole array as one message.
     */
    public static power_save_message parseFrom(byte[] data) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    /**
     * Array form with an extension registry.
     */
    public static power_save_message parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    /**
     * Reads the whole stream as one message.
     */
    public static power_save_message parseFrom(InputStream input) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    /**
     * Stream form with an extension registry.
     */
    public static power_save_message parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    /**
     * Reads a varint length prefix, then that many bytes.
     */
    public static power_save_message parseDelimitedFrom(InputStream input) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    /**
     * Delimited form with an extension registry.
     */
    public static power_save_message parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    /**
     * Parses from the coded stream's current position.
     */
    public static power_save_message parseFrom(
        CodedInputStream input) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    /**
     * Coded-stream form with an extension registry.
     */
    public static power_save_message parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }

    public static Builder newBuilder() {
      // Builder seeded from the frozen default.
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(power_save_message prototype) {
      // Starts empty and merges the prototype in.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Dispatch hook; unknown kinds reach the throw after the switch.
     */
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new power_save_message();
        }
        case IS_INITIALIZED: {
          // No required fields, so nothing is checked.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Only an int is held; there is nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          power_save_message other = (power_save_message) arg1;
          
          // When merging, other's time wins if it is set.
          time_ = visitor.visitInt(hasTime(), time_,
              other.hasTime(), other.time_);
          // Bits are OR-ed only on a merge.
          if (visitor == MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              // Tag 0 takes the else branch below and ends the loop.
              int tag = input.readTag();
              if (tag != 0) {
                switch(tag) {
                  // Tag 8 is field 1 as a varint.
                  case 8: {
                    bitField0_ |= 0x00000001;
                    time_ = input.readUInt32();
                    break;
                  }
                  default: {
                    // Unknown tags are kept; a false return ends the loop.
                    if (!parseUnknownField(tag, input)) {
                      done = true;
                    }
                    break;
                  }
                }
              } else {
                done = true;
              }
            } catch (InvalidProtocolBufferException e) {
              // Attaches the partial message and wraps the checked exception.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw
                new RuntimeException(
                    new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // falls through: merging returns the default instance
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking, compressed onto two lines; the inner test runs under the class
          // lock.
          if (PARSER == null) {               synchronized (power_save_message.class) {
          if (PARSER == null) {                 PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);               }             }
          }
          return PARSER;
        }
      }
      // Any method kind without a case.
      throw new UnsupportedOperationException();
    }

    /**
     * Protobuf type {@code power_save_message}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          power_save_message, Builder>
        implements power_save_messageOrBuilder {
      // Construct using Factory.power_save_message.newBuilder()
      private Builder() {
        // Seeds the builder from the shared default.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 时间
       * </pre>
       *
       * <code>optional uint32  time = 1;</code>
       */
      @Override
      public final boolean hasTime() {
        // Presence on the in-progress instance.
        return instance.hasTime();
      }
      /**
       * <pre>
       * 时间
       * </pre>
       *
       * <code>optional uint32  time = 1;</code>
       */
      @Override
      public final int getTime() {
        // Raw time, 0 when unset.
        return instance.getTime();
      }
      /**
       * <pre>
       * 时间
       * </pre>
       *
       * <code>optional uint32  time = 1;</code>
       */
      public final Builder setTime(int value) {
        // Copies, then stores the time and sets the bit.
        copyOnWrite();
        instance.setTime(value);
        return this;
      }
      /**
       * <pre>
       * 时间
       * </pre>
       *
       * <code>optional uint32  time = 1;</code>
       */
      public final Builder clearTime() {
        // Copies, then clears the bit.
        copyOnWrite();
        instance.clearTime();
        return this;
      }
    }

    /**
     * Assigned in the static block that follows.
     */
    private static final power_save_message DEFAULT_INSTANCE;
    static {
      // Builds the shared default, then freezes it.
      DEFAULT_INSTANCE = new power_save_message();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Shared empty instance, used by factory_msg when field 11 is unset.
     */
    public static power_save_message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily by GET_PARSER.
     */
    private static volatile Parser<power_save_message> PARSER;


    public static Parser<power_save_message> parser() {
      // Parser obtained through GET_PARSER.
      return DEFAULT_INSTANCE.getParserForType();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast lets a checked exception pass without being declared.
      throw (T) thrown;
    }

  }
  /**
   * Read side of the power-save time.
   */
  public interface power_save_messageOrBuilder extends
      MessageLiteOrBuilder {
  
    /**
     * <pre>
     * 时间
     * </pre>
     *
     * <code>optional uint32  time = 1;</code>
     */
    boolean hasTime();
    /**
     * <pre>
     * 时间
     * </pre>
     *
     * <code>optional uint32  time = 1;</code>
     */
    int getTime();
  }
  /**
   * Two optional uint32 fields, sunrise (field 1, bit 0x1) and sunset (field 2, bit 0x2), each
   * independently present.
   */
  public static final class sun_time_message extends
      GeneratedMessageLite<
          sun_time_message, sun_time_message.Builder> implements
      sun_time_messageOrBuilder {
    /**
     * Reached only through NEW_MUTABLE_INSTANCE and the static block.
     */
    private sun_time_message() {
      
    }
    /**
     * Bit 0x1 sunrise, bit 0x2 sunset.
     */
    private int bitField0_;
    public static final int SUNRISE_TIME_FIELD_NUMBER = 1;
    private int sunriseTime_;
    /**
     * <pre>
     * 日出时间(Sunrise time)
     * </pre>
     *
     * <code>optional uint32  sunrise_time = 1;</code>
     */
    @Override
    public final boolean hasSunriseTime() {
      // True after setSunriseTime or after parsing tag 8.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     * 日出时间(Sunrise time)
     * </pre>
     *
     * <code>optional uint32  sunrise_time = 1;</code>
     */
    @Override
    public final int getSunriseTime() {
      // 0 when unset.
      return sunriseTime_;
    }
    /**
     * <pre>
     * 日出时间(Sunrise time)
     * </pre>
     *
     * <code>optional uint32  sunrise_time = 1;</code>
     */
    private void setSunriseTime(int value) {
      // Marks presence, then stores the value.
      bitField0_ |= 0x00000001;
      sunriseTime_ = value;
    }
    /**
     * <pre>
     * 日出时间(Sunrise time)
     * </pre>
     *
     * <code>optional uint32  sunrise_time = 1;</code>
     */
    private void clearSunriseTime() {
      // Clears only bit 0x1, leaving the sunset intact.
      bitField0_ = (bitField0_ & ~0x00000001);
      sunriseTime_ = 0;
    }

    public static final int SUNSET_TIME_FIELD_NUMBER = 2;
    /**
     * Raw uint32 sunset value.
     */
    private int sunsetTime_;
    /**
     * <pre>
     * 日落时间(Sunset time)
     * </pre>
     *
     * <code>optional uint32  sunset_time = 2;</code>
     */
    @Override
    public final boolean hasSunsetTime() {
      // True after setSunsetTime or after parsing tag 16.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     * 日落时间(Sunset time)
     * </pre>
     *
     * <code>optional uint32  sunset_time = 2;</code>
     */
    @Override
    public final int getSunsetTime() {
      // 0 when unset.
      return sunsetTime_;
    }
    /**
     * <pre>
     * 日落时间(Sunset time)
     * </pre>
     *
     * <code>optional uint32  sunset_time = 2;</code>
     */
    private void setSunsetTime(int value) {
      // Marks presence, then stores the value.
      bitField0_ |= 0x00000002;
      sunsetTime_ = value;
    }
    /**
     * <pre>
     * 日落时间(Sunset time)
     * </pre>
     *
     * <code>optional uint32  sunset_time = 2;</code>
     */
    private void clearSunsetTime() {
      // Clears only bit 0x2.
      bitField0_ = (bitField0_ & ~0x00000002);
      sunsetTime_ = 0;
    }

    @Override
    public final void writeTo(CodedOutputStream output) {
      try {
        // Sunrise first, as field 1.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeUInt32(1, sunriseTime_);
        }
        // Then sunset, as field 2.
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.writeUInt32(2, sunsetTime_);
        }
        // Unknown fields last.
        unknownFields.writeTo(output);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }

    @Override
    public final int getSerializedSize() {
      // Cached size, -1 until first computed.
      int size = memoizedSerializedSize;
      if (size != -1) return size;
  
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Example: sunrise 360 costs 1 tag byte + 2 varint bytes = 3 bytes.
        size += CodedOutputStream
          .computeUInt32Size(1, sunriseTime_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Example: sunset 1080 also costs 3 bytes, so both together cost 6.
        size += CodedOutputStream
          .computeUInt32Size(2, sunsetTime_);
      }
      // Unknown fields add their own bytes.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a complete message from the bytes.
     */
    public static sun_time_message parseFrom(
        ByteString data) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    /**
     * ByteString form with an extension registry.
     */
    public static sun_time_message parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    /**
     * Parses the whole array as one message.
     */
    public static sun_time_message parseFrom(byte[] data) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    /**
     * Array form with an extension registry.
     */
    public static sun_time_message parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    /**
     * Reads the whole stream as one message.
     */
    public static sun_time_message parseFrom(InputStream input) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    /**
     * Stream form with an extension registry.
     */
    public static sun_time_message parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    /**
     * Reads a varint length prefix, then that many bytes.
     */
    public static sun_time_message parseDelimitedFrom(InputStream input) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    /**
     * Delimited form with an extension registry.
     */
    public static sun_time_message parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    /**
     * Parses from the coded stream's current position.
     */
    public static sun_time_message parseFrom(
        CodedInputStream input) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    /**
     * Coded-stream form with an extension registry.
     */
    public static sun_time_message parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) {
      try {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }

    public static Builder newBuilder() {
      // Builder seeded from the frozen default.
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(sun_time_message prototype) {
      // Starts empty and merges the prototype in.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Dispatch hook; unknown kinds reach the throw after the switch.
     */
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new sun_time_message();
        }
        case IS_INITIALIZED: {
          // No required fields, so nothing is checked.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Only ints are held; there is nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          sun_time_message other = (sun_time_message) arg1;
          
          // When merging, other's sunrise wins if it is set.
          sunriseTime_ = visitor.visitInt(hasSunriseTime(), sunriseTime_,
              other.hasSunriseTime(), other.sunriseTime_);
          // The sunset follows the same rule, independently.
          sunsetTime_ = visitor.visitInt(hasSunsetTime(), sunsetTime_,
              other.hasSunsetTime(), other.sunsetTime_);
          // Bits are OR-ed only on a merge.
          if (visitor == MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              // Tag 0 takes the else branch and ends the loop.
              if (tag != 0) {
                switch(tag) {
                  // Tag 8 is field 1 as a varint.
                  case 8: {
                    bitField0_ |= 0x00000001;
                    sunriseTime_ = input.readUInt32();
                    break;
                  }
                  // Tag 16 is field 2 as a varint.
                  case 16: {
                    bitField0_ |= 0x00000002;
                    sunsetTime_ = input.readUInt32();
                    break;
                  }
                  default: {
                    // Unknown tags are kept; a false return ends the loop.
                    if (!parseUnknownField(tag, input)) {
                      done = true;
                    }
                    break;
                  }
                }
              } else {
                done = true;
              }
            } catch (InvalidProtocolBufferException e) {
              // Attaches the partial message and wraps the checked exception.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw
                new RuntimeException(
                    new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // falls through: merging returns the default instance
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking, compressed onto two lines.
          if (PARSER == null) {               synchronized (sun_time_message.class) {
          if (PARSER == null) {                 PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);               }             }
          }
          return PARSER;
        }
      }
      // Any method kind without a case.
      throw new UnsupportedOperationException();
    }

    /**
     * Protobuf type {@code sun_time_message}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          sun_time_message, Builder>
        implements sun_time_messageOrBuilder {
      // Construct using Factory.sun_time_message.newBuilder()
      private Builder() {
        // Seeds the builder from the shared default.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 日出时间(Sunrise time)
       * </pre>
       *
       * <code>optional uint32  sunrise_time = 1;</code>
       */
      @Override
      public final boolean hasSunriseTime() {
        // Presence of the sunrise on the in-progress instance.
        return instance.hasSunriseTime();
      }
      /**
       * <pre>
       * 日出时间(Sunrise time)
       * </pre>
       *
       * <code>optional uint32  sunrise_time = 1;</code>
       */
      @Override
      public final int getSunriseTime() {
        // Raw sunrise, 0 when unset.
        return instance.getSunriseTime();
      }
      /**
       * <pre>
       * 日出时间(Sunrise time)
       * </pre>
       *
       * <code>optional uint32  sunrise_time = 1;</code>
       */
      public final Builder setSunriseTime(int value) {
        // Copies, then stores the sunrise and sets bit 0x1.
        copyOnWrite();
        instance.setSunriseTime(value);
        return this;
      }
      /**
       * <pre>
       * 日出时间(Sunrise time)
       * </pre>
       *
       * <code>optional uint32  sunrise_time = 1;</code>
       */
      public final Builder clearSunriseTime() {
        // Copies, then clears bit 0x1.
        copyOnWrite();
        instance.clearSunriseTime();
        return this;
      }

      /**
       * <pre>
       * 日落时间(Sunset time)
       * </pre>
       *
       * <code>optional uint32  sunset_time = 2;</code>
       */
      @Override
      public final boolean hasSunsetTime() {
        // Presence of the sunset.
        return instance.hasSunsetTime();
      }
      /**
       * <pre>
       * 日落时间(Sunset time)
       * </pre>
       *
       * <code>optional uint32  sunset_time = 2;</code>
       */
      @Override
      public final int getSunsetTime() {
        // Raw sunset, 0 when unset.
        return instance.getSunsetTime();
      }
      /**
       * <pre>
       * 日落时间(Sunset time)
       * </pre>
       *
       * <code>optional uint32  sunset_time = 2;</code>
       */
      public final Builder setSunsetTime(int value) {
        // Copies, then stores the sunset and sets bit 0x2.
        copyOnWrite();
        instance.setSunsetTime(value);
        return this;
      }
      /**
       * <pre>
       * 日落时间(Sunset time)
       * </pre>
       *
       * <code>optional uint32  sunset_time = 2;</code>
       */
      public final Builder clearSunsetTime() {
        // Copies, then clears bit 0x2.
        copyOnWrite();
        instance.clearSunsetTime();
        return this;
      }
    }

    /**
     * Assigned in the static block that follows.
     */
    private static final sun_time_message DEFAULT_INSTANCE;
    static {
      // Builds the shared default, then freezes it.
      DEFAULT_INSTANCE = new sun_time_message();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Shared empty instance, used by factory_msg when field 10 is unset.
     */
    public static sun_time_message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily by GET_PARSER.
     */
    private static volatile Parser<sun_time_message> PARSER;


    public static Parser<sun_time_message> parser() {
      // Parser obtained through GET_PARSER.
      return DEFAULT_INSTANCE.getParserForType();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast lets a checked exception pass without being declared.
      throw (T) thrown;
    }

  }
  /**
   * Read side of the sunrise and sunset times.
   */
  public interface sun_time_messageOrBuilder extends
      MessageLiteOrBuilder {
  
    /**
     * <pre>
     * 日出时间(Sunrise time)
     * </pre>
     *
     * <code>optional uint32  sunrise_time = 1;</code>
     */
    boolean hasSunriseTime();
    /**
     * <pre>
     * 日出时间(Sunrise time)
     * </pre>
     *
     * <code>optional uint32  sunrise_time = 1;</code>
     */
    int getSunriseTime();

    /**
     * <pre>
     * 日落时间(Sunset time)
     * </pre>
     *
     * <code>optional uint32  sunset_time = 2;</code>
     */
    boolean hasSunsetTime();
    /**
     * <pre>
     * 日落时间(Sunset time)
     * </pre>
     *
     * <code>optional uint32  sunset_time = 2;</code>
     */
    int getSunsetTime();
  }

    /**
     * Read side of the coordinate pair; both values are doubles with their own presence flags.
     */
    public interface gps_coordinate_messageOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <pre>
         *纬度
         * </pre>
         */
        boolean hasLatitude();

        /**
         * <pre>
         *纬度
         * </pre>
         */
        double getLatitude();

        /**
         * <pre>
         *经度
         * </pre>
         */
        boolean hasLongitude();

        /**
         * <pre>
         *经度
         * </pre>
         */
        double getLongitude();
    }

    /**
     * Two optional doubles, latitude (field 1, bit 0x1) and longitude (field 2, bit 0x2), sent as
     * fixed 64-bit values.
     */
    public static final class gps_coordinate_message extends
            GeneratedMessageLite<
                    gps_coordinate_message, gps_coordinate_message.Builder> implements
            gps_coordinate_messageOrBuilder {
        /**
         * Reached only through NEW_MUTABLE_INSTANCE and the static block.
         */
        private gps_coordinate_message() {
        }
        /**
         * Bit 0x1 latitude, bit 0x2 longitude.
         */
        private int bitField0_;
        public static final int LATITUDE_FIELD_NUMBER = 1;
        /**
         * 0.0 until set.
         */
        private double latitude_;

        /**
         * <pre>
         *纬度
         * </pre>
         */
        @Override
        public boolean hasLatitude() {
            // True after setLatitude or after parsing tag 9.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <pre>
         *纬度
         * </pre>
         */
        @Override
        public double getLatitude() {
            // 0.0 when unset, so check hasLatitude to tell that apart from a real 0.0.
            return latitude_;
        }

        /**
         * <pre>
         *纬度
         * </pre>
         */
        private void setLatitude(double value) {
            // Marks presence, then stores the value; NaN and infinities are stored as given.
            bitField0_ |= 0x00000001;
            latitude_ = value;
        }

        /**
         * <pre>
         *纬度
         * </pre>
         */
        private void clearLatitude() {
            // Clears only bit 0x1.
            bitField0_ = (bitField0_ & ~0x00000001);
            latitude_ = 0D;
        }

        public static final int LONGITUDE_FIELD_NUMBER = 2;
        /**
         * 0.0 until set.
         */
        private double longitude_;

        /**
         * <pre>
         *经度
         * </pre>
         */
        @Override
        public boolean hasLongitude() {
            // True after setLongitude or after parsing tag 17.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <pre>
         *经度
         * </pre>
         */
        @Override
        public double getLongitude() {
            // 0.0 when unset.
            return longitude_;
        }

        /**
         * <pre>
         *经度
         * </pre>
         */
        private void setLongitude(double value) {
            // Marks presence, then stores the value.
            bitField0_ |= 0x00000002;
            longitude_ = value;
        }

        /**
         * <pre>
         *经度
         * </pre>
         */
        private void clearLongitude() {
            // Clears only bit 0x2.
            bitField0_ = (bitField0_ & ~0x00000002);
            longitude_ = 0D;
        }

        @Override
        public void writeTo(CodedOutputStream output) {
            try {
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    // Written as eight little-endian bytes after the tag.
                    output.writeDouble(1, latitude_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    // Longitude follows as field 2.
                    output.writeDouble(2, longitude_);
                }
                // Unknown fields last.
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        @Override
        public int getSerializedSize() {
            // Cached size, -1 until first computed.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Each double costs 1 tag byte + 8 bytes = 9, whatever its value.
                size += CodedOutputStream
                        .computeDoubleSize(1, latitude_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // So both coordinates together cost 18 bytes, plus any unknown fields.
                size += CodedOutputStream
                        .computeDoubleSize(2, longitude_);
            }
            // Unknown fields add their own bytes.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static gps_coordinate_message parseFrom(
                ByteString data) {
            try {
                // Calls the inherited static parseFrom with the default as template.
                return parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static gps_coordinate_message parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // ByteString form with an extension registry.
                return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static gps_coordinate_message parseFrom(byte[] data) {
            try {
                // Parses the whole array as one message.
                return parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static gps_coordinate_message parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // Array form with an extension registry.
                return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static gps_coordinate_message parseFrom(InputStream input) {
            try {
                // Reads the whole stream as one message.
                return parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static gps_coordinate_message parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // Stream form with an extension registry.
                return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static gps_coordinate_message parseDelimitedFrom(InputStream input) {
            try {
                // Reads a varint length prefix, then that many bytes.
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static gps_coordinate_message parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // Delimited form with an extension registry.
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static gps_coordinate_message parseFrom(
                CodedInputStream input) {
            try {
                // Parses from the coded stream's current position.
                return parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static gps_coordinate_message parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // Coded-stream form with an extension registry.
                return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static Builder newBuilder() {
            // Builder seeded from the frozen default.
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(gps_coordinate_message prototype) {
            // Starts empty and merges the prototype in.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Builder whose mutators copy the instance before changing it.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        gps_coordinate_message, Builder> implements
                gps_coordinate_messageOrBuilder {
            private Builder() {
                // Seeds the builder from the shared default.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             *纬度
             * </pre>
             */
            @Override
            public boolean hasLatitude() {
                // Presence of the latitude on the in-progress instance.
                return instance.hasLatitude();
            }
            /**
             * <pre>
             *纬度
             * </pre>
             */
            @Override
            public double getLatitude() {
                // Raw latitude, 0.0 when unset.
                return instance.getLatitude();
            }
            /**
             * <pre>
             *纬度
             * </pre>
             */
            public Builder setLatitude(double value) {
                // Copies, then stores the latitude and sets bit 0x1.
                copyOnWrite();
                ((gps_coordinate_message) instance).setLatitude(value);
                return this;
            }
            /**
             * <pre>
             *纬度
             * </pre>
             */
            public Builder clearLatitude() {
                // Copies, then clears bit 0x1.
                copyOnWrite();
                ((gps_coordinate_message) instance).clearLatitude();
                return this;
            }

            /**
             * <pre>
             *经度
             * </pre>
             */
            @Override
            public boolean hasLongitude() {
                // Presence of the longitude.
                return instance.hasLongitude();
            }
            /**
             * <pre>
             *经度
             * </pre>
             */
            @Override
            public double getLongitude() {
                // Raw longitude, 0.0 when unset.
                return instance.getLongitude();
            }
            /**
             * <pre>
             *经度
             * </pre>
             */
            public Builder setLongitude(double value) {
                // Copies, then stores the longitude and sets bit 0x2.
                copyOnWrite();
                ((gps_coordinate_message) instance).setLongitude(value);
                return this;
            }
            /**
             * <pre>
             *经度
             * </pre>
             */
            public Builder clearLongitude() {
                // Copies, then clears bit 0x2.
                copyOnWrite();
                ((gps_coordinate_message) instance).clearLongitude();
                return this;
            }
        }

        /**
         * Dispatch hook; unknown kinds reach the throw after the switch.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new gps_coordinate_message();
                }
                case IS_INITIALIZED: {
                    // No required fields, so nothing is checked.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Only doubles are held; there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    gps_coordinate_message other = (gps_coordinate_message) arg1;
                    // visitDouble rather than visitInt, because these fields are doubles; other's
                    // value wins if it is set, when merging.
                    latitude_ = visitor.visitDouble(
                            hasLatitude(), latitude_,
                            other.hasLatitude(), other.latitude_);
                    // The longitude follows the same rule, independently.
                    longitude_ = visitor.visitDouble(
                            hasLongitude(), longitude_,
                            other.hasLongitude(), other.longitude_);
                    // Bits are OR-ed only on a merge.
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    // Per-tag try inside the loop.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown tags are kept; a false return ends the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 9 is field 1 with wire type 1, a 64-bit value (1 << 3 | 1).
                                case 9: {
                                    bitField0_ |= 0x00000001;
                                    // Reads exactly eight bytes.
                                    latitude_ = input.readDouble();
                                    break;
                                }
                                // Tag 17 is field 2 with wire type 1 (2 << 3 | 1).
                                case 17: {
                                    bitField0_ |= 0x00000002;
                                    longitude_ = input.readDouble();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Attaches the partial message and wraps the checked exception.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // A finished parse also lands here.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking on the volatile PARSER.
                    if (PARSER == null) {
                        synchronized (gps_coordinate_message.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<gps_coordinate_message>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Any method kind without a case.
            throw new UnsupportedOperationException();
        }


        /**
         * Created lazily by GET_PARSER.
         */
        private static volatile Parser<gps_coordinate_message> PARSER;
        private static final gps_coordinate_message DEFAULT_INSTANCE;
        static {
            // Publishes the default through a local, then freezes it.
            gps_coordinate_message defaultInstance = new gps_coordinate_message();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        /**
         * Shared empty instance, used by factory_msg when field 9 is unset.
         */
        public static gps_coordinate_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<gps_coordinate_message> parser() {
            // Parser obtained through GET_PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // The unchecked cast lets a checked exception pass without being declared.
            throw (T) thrown;
        }
    }

    /**
     * Read side of a control command and its status.
     */
    public interface control_messageOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <pre>
         *控制命令
         * </pre>
         */
        boolean hasCmdType();

        /**
         * <pre>
         *控制命令
         * </pre>
         */
        CONTROL_CMD_TYPE getCmdType();

        /**
         * <pre>
         *值1
         * </pre>
         */
        boolean hasStatus();

        /**
         * <pre>
         *值1
         * </pre>
         */
        int getStatus();
    }

    /**
     * Two optional fields: command type enum (field 1, bit 0x1) and status uint32 (field 2, bit
     * 0x2).
     */
    public static final class control_message extends
            GeneratedMessageLite<
                    control_message, control_message.Builder> implements
            control_messageOrBuilder {
        /**
         * Reached only through NEW_MUTABLE_INSTANCE and the static block.
         */
        private control_message() {
        }
        /**
         * Bit 0x1 command, bit 0x2 status.
         */
        private int bitField0_;
        public static final int CMD_TYPE_FIELD_NUMBER = 1;
        /**
         * Raw command number; 0 until set.
         */
        private int cmdType_;

        /**
         * <pre>
         *控制命令
         * </pre>
         */
        @Override
        public boolean hasCmdType() {
            // True after setCmdType or after parsing a known command number.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <pre>
         *控制命令
         * </pre>
         */
        @Override
        public CONTROL_CMD_TYPE getCmdType() {
            // Null for any number without a constant, including gaps such as 3.
            CONTROL_CMD_TYPE result = CONTROL_CMD_TYPE.forNumber(cmdType_);
            // Falls back to enum_CMD_INVALID, so the result is never null.
            return result == null ? CONTROL_CMD_TYPE.enum_CMD_INVALID : result;
        }

        /**
         * <pre>
         *控制命令
         * </pre>
         */
        private void setCmdType(CONTROL_CMD_TYPE value) {
            // Rejects null before anything changes.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            // Stores only the wire number.
            cmdType_ = value.getNumber();
        }

        /**
         * <pre>
         *控制命令
         * </pre>
         */
        private void clearCmdType() {
            // Clears bit 0x1 and resets to 0, the number of enum_CMD_INVALID.
            bitField0_ = (bitField0_ & ~0x00000001);
            cmdType_ = 0;
        }

        public static final int STATUS_FIELD_NUMBER = 2;
        /**
         * Raw uint32 status.
         */
        private int status_;

        /**
         * <pre>
         *值1
         * </pre>
         */
        @Override
        public boolean hasStatus() {
            // True after setStatus or after parsing tag 16.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <pre>
         *值1
         * </pre>
         */
        @Override
        public int getStatus() {
            // 0 when unset.
            return status_;
        }

        /**
         * <pre>
         *值1
         * </pre>
         */
        private void setStatus(int value) {
            // Marks presence, then stores the value.
            bitField0_ |= 0x00000002;
            status_ = value;
        }

        /**
         * <pre>
         *值1
         * </pre>
         */
        private void clearStatus() {
            // Clears only bit 0x2.
            bitField0_ = (bitField0_ & ~0x00000002);
            status_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output) {
            try {
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    // Writes the raw command number.
                    output.writeEnum(1, cmdType_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    // Writes the status as an unsigned varint.
                    output.writeUInt32(2, status_);
                }
                // Unknown fields, including unrecognized command numbers, follow.
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        @Override
        public int getSerializedSize() {
            // Cached size, -1 until first computed.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Example: command 34 costs 2 bytes; every defined command number fits in one
                // varint byte.
                size += CodedOutputStream
                        .computeEnumSize(1, cmdType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Example: status 1 costs 2 bytes.
                size += CodedOutputStream
                        .computeUInt32Size(2, status_);
            }
            // Unknown fields add their own bytes.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static control_message parseFrom(
                ByteString data) {
            try {
                // Calls the inherited static parseFrom with the default as template.
                return parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static control_message parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // ByteString form with an extension registry.
                return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static control_message parseFrom(byte[] data) {
            try {
                // Parses the whole array as one message.
                return parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static control_message parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // Array form with an extension registry.
                return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static control_message parseFrom(InputStream input) {
            try {
                // Reads the whole stream as one message.
                return parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static control_message parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // Stream form with an extension registry.
                return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static control_message parseDelimitedFrom(InputStream input) {
            try {
                // Reads a varint length prefix, then that many bytes.
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static control_message parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // Delimited form with an extension registry.
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static control_message parseFrom(
                CodedInputStream input) {
            try {
                // Parses from the coded stream's current position.
                return parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }
        public static control_message parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // Coded-stream form with an extension registry.
                return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static Builder newBuilder() {
            // Builder seeded from the frozen default.
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(control_message prototype) {
            // Starts empty and merges the prototype in.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Builder whose mutators copy the instance before changing it.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        control_message, Builder> implements
                control_messageOrBuilder {
            private Builder() {
                // Seeds the builder from the shared default.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             *控制命令
             * </pre>
             */
            @Override
            public boolean hasCmdType() {
                // Presence of the command on the in-progress instance.
                return instance.hasCmdType();
            }
            /**
             * <pre>
             *控制命令
             * </pre>
             */
            @Override
            public CONTROL_CMD_TYPE getCmdType() {
                // Mapped constant, with the invalid fallback.
                return instance.getCmdType();
            }
            /**
             * <pre>
             *控制命令
             * </pre>
             */
            public Builder setCmdType(CONTROL_CMD_TYPE value) {
                // Copies first; a null value then throws from the message's check.
                copyOnWrite();
                ((control_message) instance).setCmdType(value);
                return this;
            }
            /**
             * <pre>
             *控制命令
             * </pre>
             */
            public Builder clearCmdType() {
                // Copies, then clears bit 0x1.
                copyOnWrite();
                ((control_message) instance).clearCmdType();
                return this;
            }

            /**
             * <pre>
             *值1
             * </pre>
             */
            @Override
            public boolean hasStatus() {
                // Presence of the status.
                return instance.hasStatus();
            }
            /**
             * <pre>
             *值1
             * </pre>
             */
            @Override
            public int getStatus() {
                // Raw status, 0 when unset.
                return instance.getStatus();
            }
            /**
             * <pre>
             *值1
             * </pre>
             */
            public Builder setStatus(int value) {
                // Copies, then stores the status and sets bit 0x2.
                copyOnWrite();
                ((control_message) instance).setStatus(value);
                return this;
            }
            /**
             * <pre>
             *值1
             * </pre>
             */
            public Builder clearStatus() {
                // Copies, then clears bit 0x2.
                copyOnWrite();
                ((control_message) instance).clearStatus();
                return this;
            }
        }

        /**
         * Dispatch hook; unknown kinds reach the throw after the switch.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new control_message();
                }
                case IS_INITIALIZED: {
                    // No required fields, so nothing is checked.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Only ints are held; there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    control_message other = (control_message) arg1;
                    // When merging, other's command wins if it is set.
                    cmdType_ = visitor.visitInt(
                            hasCmdType(), cmdType_,
                            other.hasCmdType(), other.cmdType_);
                    // The status follows the same rule, independently.
                    status_ = visitor.visitInt(
                            hasStatus(), status_,
                            other.hasStatus(), other.status_);
                    // Bits are OR-ed only on a merge.
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    // Per-tag try inside the loop.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown tags are kept; a false return ends the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 as a varint.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    // unknown enum values are kept as unknown varint fields
                                    if (CONTROL_CMD_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        // Presence and value change only for a recognized command.
                                        bitField0_ |= 0x00000001;
                                        cmdType_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 16 is field 2 as a varint.
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    status_ = input.readUInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Attaches the partial message and wraps the checked exception.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // A finished parse also lands here.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking on the volatile PARSER.
                    if (PARSER == null) {
                        synchronized (control_message.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<control_message>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Any method kind without a case.
            throw new UnsupportedOperationException();
        }


        /**
         * Created lazily by GET_PARSER.
         */
        private static volatile Parser<control_message> PARSER;
        private static final control_message DEFAULT_INSTANCE;
        static {
            // Publishes the default through a local, then freezes it.
            control_message defaultInstance = new control_message();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        /**
         * Shared empty instance, used by factory_msg when field 8 is unset.
         */
        public static control_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<control_message> parser() {
            // Parser obtained through GET_PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // The unchecked cast lets a checked exception pass without being declared.
            throw (T) thrown;
        }
    }
    /**
     * Read side of the sim fit values, num and size, each with a presence flag.
     */
    public interface sim_fit_messageOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasNum();

        int getNum();

        boolean hasSize();

        int getSize();
    }

    /**
     * Two optional uint32 fields, voltage (field 1, bit 0x1) and powerPercent (field 2, bit 0x2).
     * The class itself places no range on either value.
     */
    public  static final class battary_message extends
            GeneratedMessageLite<
                    battary_message, battary_message.Builder> implements
            battary_messageOrBuilder {
        /**
         * Reached only through NEW_MUTABLE_INSTANCE and the static block.
         */
        private battary_message() {
        }
        /**
         * Bit 0x1 voltage, bit 0x2 powerPercent.
         */
        private int bitField0_;
        public static final int VOLTAGE_FIELD_NUMBER = 1;
        /**
         * Raw uint32; 0 until set.
         */
        private int voltage_;

        @Override
        public final boolean hasVoltage() {
            // True after setVoltage or after parsing tag 8.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public final int getVoltage() {
            // 0 when unset.
            return voltage_;
        }

        private void setVoltage(int value) {
            // Marks presence, then stores the value.
            bitField0_ |= 0x00000001;
            voltage_ = value;
        }

        private void clearVoltage() {
            // Clears only bit 0x1.
            bitField0_ = (bitField0_ & ~0x00000001);
            voltage_ = 0;
        }

        public static final int POWER_PERCENT_FIELD_NUMBER = 2;
        /**
         * Raw uint32; nothing here limits it to 0..100.
         */
        private int powerPercent_;

        @Override
        public final boolean hasPowerPercent() {
            // True after setPowerPercent or after parsing tag 16.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public final int getPowerPercent() {
            // 0 when unset.
            return powerPercent_;
        }

        private void setPowerPercent(int value) {
            // Marks presence, then stores the value.
            bitField0_ |= 0x00000002;
            powerPercent_ = value;
        }

        private void clearPowerPercent() {
            // Clears only bit 0x2.
            bitField0_ = (bitField0_ & ~0x00000002);
            powerPercent_ = 0;
        }

        @Override
        public final void writeTo(CodedOutputStream output) {
            try {
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    // Voltage first, as field 1.
                    output.writeUInt32(1, voltage_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    // Then powerPercent, as field 2.
                    output.writeUInt32(2, powerPercent_);
                }
                // Unknown fields last.
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        @Override
        public final int getSerializedSize() {
            // Cached size, -1 until first computed.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Example: voltage 3700 costs 1 tag byte + 2 varint bytes = 3 bytes.
                size += CodedOutputStream.computeUInt32Size(1, voltage_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Example: powerPercent 80 costs 2 bytes, so both together cost 5.
                size += CodedOutputStream.computeUInt32Size(2, powerPercent_);
            }
            // Unknown fields add their own bytes.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static battary_message parseFrom(ByteString data) {
            try {
                // Parses a complete message from the bytes.
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static battary_message parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
            try {
                // ByteString form with an extension registry.
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static battary_message parseFrom(byte[] data) {
            try {
                // Parses the whole array as one message.
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static battary_message parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
            try {
                // Array form with an extension registry.
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static battary_message parseFrom(InputStream input) {
            try {
                // Reads the whole stream as one message.
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static battary_message parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                // Stream form with an extension registry.
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static battary_message parseDelimitedFrom(InputStream input) {
            try {
                // Calls the base class's delimited parser explicitly: a length prefix, then the
                // body.
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static battary_message parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                // Delimited form with an extension registry.
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static battary_message parseFrom(CodedInputStream input) {
            try {
                // Parses from the coded stream's current position.
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static battary_message parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                // Coded-stream form with an extension registry.
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static Builder newBuilder() {
            // No cast is needed here, because toBuilder is typed through the class's generic
            // parameters.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(battary_message prototype) {
            // Starts empty and merges the prototype in.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        // Lets a checked exception escape a method that declares none.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // The unchecked cast lets a checked exception pass without being declared.
            throw (T) thrown;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        battary_message, Builder> implements
                battary_messageOrBuilder {
            // Construct using Factory.battary_message.newBuilder()
            private Builder() {
                // Seeds the builder from the shared default.
                super(DEFAULT_INSTANCE);
            }

            @Override
            public final boolean hasVoltage() {
                // Presence of the voltage on the in-progress instance.
                return instance.hasVoltage();
            }

            @Override
            public final int getVoltage() {
                // Raw voltage, 0 when unset.
                return instance.getVoltage();
            }

            public final Builder setVoltage(int value) {
                // Copies, then stores the voltage and sets bit 0x1.
                copyOnWrite();
                instance.setVoltage(value);
                return this;
            }

            public final Builder clearVoltage() {
                // Copies, then clears bit 0x1.
                copyOnWrite();
                instance.clearVoltage();
                return this;
            }

            @Override
            public final boolean hasPowerPercent() {
                // Presence of powerPercent.
                return instance.hasPowerPercent();
            }

            @Override
            public final int getPowerPercent() {
                // Raw powerPercent, 0 when unset.
                return instance.getPowerPercent();
            }

            public final Builder setPowerPercent(int value) {
                // Copies, then stores the percent and sets bit 0x2.
                copyOnWrite();
                instance.setPowerPercent(value);
                return this;
            }

            public final Builder clearPowerPercent() {
                // Copies, then clears bit 0x2.
                copyOnWrite();
                instance.clearPowerPercent();
                return this;
            }

        }
        /**
         * Dispatch hook; here an explicit default case rejects unknown kinds.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new battary_message();
                }
                case IS_INITIALIZED: {
                    // No required fields, so nothing is checked.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Only ints are held; there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    battary_message other = (battary_message) arg1;
                    // When merging, other's voltage wins if it is set.
                    voltage_ = visitor.visitInt(hasVoltage(), voltage_,
                            other.hasVoltage(), other.voltage_);
                    // powerPercent follows the same rule, independently.
                    powerPercent_ = visitor.visitInt(hasPowerPercent(), powerPercent_,
                            other.hasPowerPercent(), other.powerPercent_);
                    // Bits are OR-ed only on a merge.
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    // One try encloses the whole loop.
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown tags are kept; a false return ends the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 as a varint.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    voltage_ = input.readUInt32();
                                    break;
                                }
                                // Tag 16 is field 2 as a varint.
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    powerPercent_ = input.readUInt32();
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partial message and wraps the checked exception.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // falls through: merging returns the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking on the volatile PARSER.
                    if (PARSER == null) {
                        synchronized (battary_message.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<battary_message>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default: {
                    // Rejects any method kind without a case.
                    throw new UnsupportedOperationException();
                }
            }
        }


        /**
         * Assigned in the static block that follows.
         */
        private static final battary_message DEFAULT_INSTANCE;
        static {
            // Builds the shared default, then freezes it.
            DEFAULT_INSTANCE = new battary_message();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Shared empty instance, used by factory_msg when field 6 is unset.
         */
        public static battary_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Created lazily by GET_PARSER.
         */
        private static volatile Parser<battary_message> PARSER;

        public static Parser<battary_message> parser() {
            // Parser obtained through GET_PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Two optional uint32 fields, num (field 1, bit 0x1) and size (field 2, bit 0x2), laid out the
     * same way as battary_message.
     */
    public  static final class sim_fit_message extends
            GeneratedMessageLite<
                    sim_fit_message, sim_fit_message.Builder> implements
            sim_fit_messageOrBuilder {
        /**
         * Reached only through NEW_MUTABLE_INSTANCE and the static block.
         */
        private sim_fit_message() {
        }
        /**
         * Bit 0x1 num, bit 0x2 size.
         */
        private int bitField0_;
        public static final int NUM_FIELD_NUMBER = 1;
        /**
         * Raw uint32; 0 until set.
         */
        private int num_;

        @Override
        public final boolean hasNum() {
            // True after setNum or after parsing tag 8.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public final int getNum() {
            // 0 when unset.
            return num_;
        }

        private void setNum(int value) {
            // Marks presence, then stores the value.
            bitField0_ |= 0x00000001;
            num_ = value;
        }

        private void clearNum() {
            // Clears only bit 0x1.
            bitField0_ = (bitField0_ & ~0x00000001);
            num_ = 0;
        }

        public static final int SIZE_FIELD_NUMBER = 2;
        /**
         * Named size_, separate from the local size used in getSerializedSize.
         */
        private int size_;

        @Override
        public final boolean hasSize() {
            // True after setSize or after parsing tag 16.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public final int getSize() {
            // 0 when unset.
            return size_;
        }

        private void setSize(int value) {
            // Marks presence, then stores the value.
            bitField0_ |= 0x00000002;
            size_ = value;
        }

        private void clearSize() {
            // Clears only bit 0x2.
            bitField0_ = (bitField0_ & ~0x00000002);
            size_ = 0;
        }

        @Override
        public final void writeTo(CodedOutputStream output) {
            try {
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    // num first, as field 1.
                    output.writeUInt32(1, num_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    // Then size_, as field 2.
                    output.writeUInt32(2, size_);
                }
                // Unknown fields last.
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        @Override
        public final int getSerializedSize() {
            // The local size is the byte total, not the size_ field.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Example: num 2 costs 2 bytes.
                size += CodedOutputStream.computeUInt32Size(1, num_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Example: size_ 128 costs 1 tag byte + 2 varint bytes = 3 bytes.
                size += CodedOutputStream.computeUInt32Size(2, size_);
            }
            // Unknown fields add their own bytes.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static sim_fit_message parseFrom(ByteString data) {
            try {
                // Parses a complete message from the bytes.
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static sim_fit_message parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
            try {
                // ByteString form with an extension registry.
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static sim_fit_message parseFrom(byte[] data) {
            try {
                // Parses the whole array as one message.
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static sim_fit_message parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
            try {
                // Array form with an extension registry.
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static sim_fit_message parseFrom(InputStream input) {
            try {
                // Reads the whole stream as one message.
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static sim_fit_message parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                // Stream form with an extension registry.
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static sim_fit_message parseDelimitedFrom(InputStream input) {
            try {
                // Length prefix, then the body.
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static sim_fit_message parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                // Delimited form with an extension registry.
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static sim_fit_message parseFrom(CodedInputStream input) {
            try {
                // Parses from the coded stream's current position.
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static sim_fit_message parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                // Coded-stream form with an extension registry.
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow$(e);
            }
        }

        public static Builder newBuilder() {
            // Typed toBuilder, so no cast is needed.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(sim_fit_message prototype) {
            // Starts empty and merges the prototype in.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        // Lets a checked exception escape a method that declares none.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // The unchecked cast lets a checked exception pass without being declared.
            throw (T) thrown;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        sim_fit_message, Builder> implements
                sim_fit_messageOrBuilder {
            // Construct using Factory.sim_fit_message.newBuilder()
            private Builder() {
                // Seeds the builder from the shared default.
                super(DEFAULT_INSTANCE);
            }

            @Override
            public final boolean hasNum() {
                // Presence of num on the in-progress instance.
                return instance.hasNum();
            }

            @Override
            public final int getNum() {
                // Raw num, 0 when unset.
                return instance.getNum();
            }

            public final Builder setNum(int value) {
                // Copies, then stores num and sets bit 0x1.
                copyOnWrite();
                instance.setNum(value);
                return this;
            }

            public final Builder clearNum() {
                // Copies, then clears bit 0x1.
                copyOnWrite();
                instance.clearNum();
                return this;
            }

            @Override
            public final boolean hasSize() {
                // Presence of size.
                return instance.hasSize();
            }

            @Override
            public final int getSize() {
                // Raw size, 0 when unset.
                return instance.getSize();
            }

            public final Builder setSize(int value) {
                // Copies, then stores size and sets bit 0x2.
                copyOnWrite();
                instance.setSize(value);
                return this;
            }

            public final Builder clearSize() {
                // Copies, then clears bit 0x2.
                copyOnWrite();
                instance.clearSize();
                return this;
            }

        }
        /**
         * Dispatch hook with an explicit default case.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new sim_fit_message();
                }
                case IS_INITIALIZED: {
                    // No required fields, so nothing is checked.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Only ints are held; there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    sim_fit_message other = (sim_fit_message) arg1;
                    // When merging, other's num wins if it is set.
                    num_ = visitor.visitInt(hasNum(), num_,
                            other.hasNum(), other.num_);
                    // size follows the same rule, independently.
                    size_ = visitor.visitInt(hasSize(), size_,
                            other.hasSize(), other.size_);
                    // Bits are OR-ed only on a merge.
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    // One try encloses the whole loop.
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown tags are kept; a false return ends the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 as a varint.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    num_ = input.readUInt32();
                                    break;
                                }
                                // Tag 16 is field 2 as a varint.
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    size_ = input.readUInt32();
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partial message and wraps the checked exception.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // falls through: merging returns the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking on the volatile PARSER.
                    if (PARSER == null) {
                        synchronized (sim_fit_message.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<sim_fit_message>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default: {
                    // Rejects any method kind without a case.
                    throw new UnsupportedOperationException();
                }
            }
        }

        /**
         * Assigned in the static block that follows.
         */
        private static final sim_fit_message DEFAULT_INSTANCE;
        static {
            // Builds the shared default, then freezes it.
            DEFAULT_INSTANCE = new sim_fit_message();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Shared empty instance, used by factory_msg when field 7 is unset.
         */
        public static sim_fit_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Created lazily by GET_PARSER.
         */
        private static volatile Parser<sim_fit_message> PARSER;

        public static Parser<sim_fit_message> parser() {
            // Parser obtained through GET_PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read side of the voltage and power-percent values.
     */
    public interface battary_messageOrBuilder extends
            MessageLiteOrBuilder {

        int getPowerPercent();

        int getVoltage();

        boolean hasPowerPercent();

        boolean hasVoltage();
    }

  /**
   * Two optional uint32 fields, total (field 1, bit 0x1) and remain (field 2, bit 0x2). Unlike its
   * neighbours, its writeTo and parse methods declare their checked exceptions instead of
   * rethrowing them unchecked, so callers must catch or declare them.
   */
  public static final class memory_message extends
      GeneratedMessageLite<memory_message, memory_message.Builder> implements memory_messageOrBuilder {
    /**
     * Reached only through NEW_MUTABLE_INSTANCE and the static block.
     */
    private memory_message() {
    }
    /**
     * Bit 0x1 total, bit 0x2 remain.
     */
    private int bitField0_;
    public static final int TOTAL_FIELD_NUMBER = 1;
    /**
     * Raw uint32; 0 until set.
     */
    private int total_;
    @java.lang.Override
    public final boolean hasTotal() {
      // True after setTotal or after parsing tag 8.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @java.lang.Override
    public final int getTotal() {
      // 0 when unset.
      return total_;
    }
    private void setTotal(int value) {
      // Marks presence, then stores the value.
      bitField0_ |= 0x00000001;
      total_ = value;
    }
    private void clearTotal() {
      // Clears only bit 0x1.
      bitField0_ = (bitField0_ & ~0x00000001);
      total_ = 0;
    }

    public static final int REMAIN_FIELD_NUMBER = 2;
    /**
     * Raw uint32; nothing here ties it to total.
     */
    private int remain_;
    @java.lang.Override
    public final boolean hasRemain() {
      // True after setRemain or after parsing tag 16.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    @java.lang.Override
    public final int getRemain() {
      // 0 when unset.
      return remain_;
    }
    private void setRemain(int value) {
      // Marks presence, then stores the value.
      bitField0_ |= 0x00000002;
      remain_ = value;
    }
    private void clearRemain() {
      // Clears only bit 0x2.
      bitField0_ = (bitField0_ & ~0x00000002);
      remain_ = 0;
    }

    @java.lang.Override
    public final void writeTo(CodedOutputStream output)
                        throws IOException {
      // Any IOException from the stream propagates as declared.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, total_);
      }
      // remain follows as field 2.
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, remain_);
      }
      // Unknown fields last.
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public final int getSerializedSize() {
      // Cached size, -1 until first computed.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Example: total 65536 costs 1 tag byte + 3 varint bytes = 4 bytes.
        size += CodedOutputStream
          .computeUInt32Size(1, total_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Example: remain 1000 costs 1 + 2 = 3 bytes.
        size += CodedOutputStream
          .computeUInt32Size(2, remain_);
      }
      // Unknown fields add their own bytes.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static memory_message parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Malformed bytes throw the declared InvalidProtocolBufferException directly.
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static memory_message parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // ByteString form with an extension registry.
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static memory_message parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      // Parses the whole array as one message.
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static memory_message parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Array form with an extension registry.
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static memory_message parseFrom(InputStream input)
        throws IOException {
      // Reads the whole stream; stream failures surface as IOException.
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static memory_message parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // Stream form with an extension registry.
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static memory_message parseDelimitedFrom(InputStream input)
        throws IOException {
      // Length prefix, then the body.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static memory_message parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // Delimited form with an extension registry.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static memory_message parseFrom(
        CodedInputStream input)
        throws IOException {
      // Parses from the coded stream's current position.
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static memory_message parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // Coded-stream form with an extension registry.
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // Builder seeded from the frozen default.
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(memory_message prototype) {
      // Starts empty and merges the prototype in.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code memory_message}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          memory_message, Builder> implements
        memory_messageOrBuilder {
      private Builder() {
        // Seeds the builder from the shared default.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional uint32 total = 1;</code>
       */
      @java.lang.Override
      public final boolean hasTotal() {
        // Presence of total on the in-progress instance.
        return instance.hasTotal();
      }
      /**
       * <code>optional uint32 total = 1;</code>
       */
      @java.lang.Override
      public final int getTotal() {
        // Raw total, 0 when unset.
        return instance.getTotal();
      }
      /**
       * <code>optional uint32 total = 1;</code>
       */
      public final Builder setTotal(int value) {
        // Copies, then stores total and sets bit 0x1.
        copyOnWrite();
        instance.setTotal(value);
        return this;
      }
      /**
       * <code>optional uint32 total = 1;</code>
       */
      public final Builder clearTotal() {
        // Copies, then clears bit 0x1.
        copyOnWrite();
        instance.clearTotal();
        return this;
      }

      /**
       * <code>optional uint32 remain = 2;</code>
       */
      @java.lang.Override
      public final boolean hasRemain() {
        // Presence of remain.
        return instance.hasRemain();
      }
      /**
       * <code>optional uint32 remain = 2;</code>
       */
      @java.lang.Override
      public final int getRemain() {
        // Raw remain, 0 when unset.
        return instance.getRemain();
      }
      /**
       * <code>optional uint32 remain = 2;</code>
       */
      public final Builder setRemain(int value) {
        // Copies, then stores remain and sets bit 0x2.
        copyOnWrite();
        instance.setRemain(value);
        return this;
      }
      /**
       * <code>optional uint32 remain = 2;</code>
       */
      public final Builder clearRemain() {
        // Copies, then clears bit 0x2.
        copyOnWrite();
        instance.clearRemain();
        return this;
      }
    }
    /**
     * Dispatch hook; unknown kinds reach the throw after the switch.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new memory_message();
        }
        case IS_INITIALIZED: {
          // No required fields, so nothing is checked.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Only ints are held; there is nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          memory_message other = (memory_message) arg1;
          // When merging, other's total wins if it is set.
          total_ = visitor.visitInt(hasTotal(), total_,
              other.hasTotal(), other.total_);
          // remain follows the same rule, independently.
          remain_ = visitor.visitInt(hasRemain(), remain_,
              other.hasRemain(), other.remain_);
          // Bits are OR-ed only on a merge.
          if (visitor == MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          boolean done = false;
          // Per-tag try inside the loop.
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 8 is field 1 as a varint.
                case 8: {
                  bitField0_ |= 0x00000001;
                  total_ = input.readUInt32();
                  break;
                }
                // Tag 16 is field 2 as a varint.
                case 16: {
                  bitField0_ |= 0x00000002;
                  remain_ = input.readUInt32();
                  break;
                }
                default: {
                  // Unknown tags are kept; a false return ends the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Attaches the partial message and wraps the checked exception.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // A finished parse also lands here.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // A single volatile read on the fast path.
          com.google.protobuf.Parser<memory_message> parser = PARSER;
          if (parser == null) {
            synchronized (memory_message.class) {
              // Re-read under the lock before creating.
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<memory_message>(
                        DEFAULT_INSTANCE);
                // Published after construction.
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      // Any method kind without a case.
      throw new UnsupportedOperationException();
    }


    /**
     * Assigned in the static block that follows.
     */
    private static final memory_message DEFAULT_INSTANCE;
    static {
      // Builds the shared default, then freezes it.
      DEFAULT_INSTANCE = new memory_message();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Shared empty instance, used by factory_msg when field 5 is unset.
     */
    public static memory_message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily by GET_PARSER.
     */
    private static volatile Parser<memory_message> PARSER;

    public static Parser<memory_message> parser() {
      // Parser obtained through GET_PARSER.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  /**
   * Read side of the total and remain values.
   */
  public interface memory_messageOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional uint32 total = 1;</code>
     */
    boolean hasTotal();
    /**
     * <code>optional uint32 total = 1;</code>
     */
    int getTotal();

    /**
     * <code>optional uint32 remain = 2;</code>
     */
    boolean hasRemain();
    /**
     * <code>optional uint32 remain = 2;</code>
     */
    int getRemain();
  }

    /**
     * One element of factory_msg's field 4 list, with three optional fields: sensor type enum
     * (field 1, bit 0x1), data int32 (field 2, bit 0x2) and status uint32 (field 3, bit 0x4).
     */
    public  static final class factory_sensor_message extends
            GeneratedMessageLite<
                    factory_sensor_message, factory_sensor_message.Builder> implements
            factory_sensor_messageOrBuilder {
        private factory_sensor_message() {
            // Sets the raw sensor number to 0, the number of enum_SENSOR_INVALID, without marking
            // it present.
            sensorType_ = 0;
        }
        /**
         * Bit 0x1 sensor type, 0x2 data, 0x4 status.
         */
        private int bitField0_;
        public static final int SENSOR_TYPE_FIELD_NUMBER = 1;
        /**
         * Raw enum number.
         */
        private int sensorType_;

        public boolean hasSensorType() {
            // True after setSensorType or after parsing a known number.
            return ((bitField0_ & 1) == 1);
        }

        public FACTORY_SENSOR_TYPE getSensorType() {
            // Null for numbers outside 0..7.
            FACTORY_SENSOR_TYPE result = FACTORY_SENSOR_TYPE.forNumber(sensorType_);
            // Falls back to enum_SENSOR_INVALID, so the result is never null.
            return result == null ? FACTORY_SENSOR_TYPE.enum_SENSOR_INVALID : result;
        }

        private void setSensorType(FACTORY_SENSOR_TYPE value) {
            // Rejects null before anything changes.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            // Stores only the wire number.
            sensorType_ = value.getNumber();
        }

        private void clearSensorType() {
            bitField0_ = (bitField0_ & ~0x00000001);
            // Clears bit 0x1 and resets to 0.
            sensorType_ = 0;
        }

        public static final int DATA_FIELD_NUMBER = 2;
        /**
         * Signed value; unlike the uint32 fields here, negatives keep their sign.
         */
        private int data_;

        public boolean hasData() {
            // True after setData or after parsing tag 16.
            return ((bitField0_ & 2) == 2);
        }

        public int getData() {
            // 0 when unset.
            return data_;
        }

        private void setData(int value) {
            // Marks presence, then stores the value.
            bitField0_ |= 0x00000002;
            data_ = value;
        }

        private void clearData() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Clears only bit 0x2.
            data_ = 0;
        }

        public static final int STATUS_FIELD_NUMBER = 3;
        /**
         * Raw uint32 status.
         */
        private int status_;

        public boolean hasStatus() {
            // True after setStatus or after parsing tag 24.
            return ((bitField0_ & 4) == 4);
        }

        public int getStatus() {
            // 0 when unset.
            return status_;
        }

        private void setStatus(int value) {
            // Marks presence, then stores the value.
            bitField0_ |= 0x00000004;
            status_ = value;
        }

        private void clearStatus() {
            bitField0_ = (bitField0_ & ~0x00000004);
            // Clears only bit 0x4.
            status_ = 0;
        }

        public void writeTo(CodedOutputStream output) {
            try {
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    // Sensor number first, as field 1.
                    output.writeEnum(1, sensorType_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    // int32 encoding: a negative data value is sign-extended to ten varint bytes.
                    output.writeInt32(2, data_);
                }
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    // Status as an unsigned varint, field 3.
                    output.writeUInt32(3, status_);
                }
                // Unknown fields, including unrecognized sensor numbers, follow.
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public int getSerializedSize() {
            // Cached size, -1 until first computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Example: sensor 7 costs 2 bytes.
                size += CodedOutputStream
                        .computeEnumSize(1, sensorType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Example: data -1 costs 1 tag byte + 10 varint bytes = 11, while data 100 costs
                // 2.
                size += CodedOutputStream
                        .computeInt32Size(2, data_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // Example: status 0 that is set still costs 2 bytes, because presence, not the
                // value, decides.
                size += CodedOutputStream
                        .computeUInt32Size(3, status_);
            }
            // Unknown fields add their own bytes.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static factory_sensor_message parseFrom(
                ByteString data) {
            try {
                // Parses a complete message from the bytes.
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sensor_message parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // ByteString form with an extension registry.
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sensor_message parseFrom(byte[] data) {
            try {
                // Parses the whole array as one message.
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sensor_message parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // Array form with an extension registry.
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sensor_message parseFrom(InputStream input) {
            try {
                // Reads the whole stream as one message.
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sensor_message parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // Stream form with an extension registry.
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sensor_message parseDelimitedFrom(InputStream input) {
            try {
                // Length prefix, then the body.
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sensor_message parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // Delimited form with an extension registry.
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sensor_message parseFrom(
                CodedInputStream input) {
            try {
                // Parses from the coded stream's current position.
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sensor_message parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // Coded-stream form with an extension registry.
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static Builder newBuilder() {
            // Builder seeded from the frozen default.
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(factory_sensor_message prototype) {
            // Starts empty and merges the prototype in.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Builder whose mutators copy the instance before changing it; used with
         * factory_msg.Builder.addFactorySensorMsg.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        factory_sensor_message, Builder> implements
                factory_sensor_messageOrBuilder {
            private Builder() {
                // Seeds the builder from the shared default.
                super(DEFAULT_INSTANCE);
            }


            @Override
            public boolean hasSensorType() {
                // Presence of the sensor type on the in-progress instance.
                return instance.hasSensorType();
            }

            @Override
            public FACTORY_SENSOR_TYPE getSensorType() {
                // Mapped constant, with the invalid fallback.
                return instance.getSensorType();
            }

            public Builder setSensorType(FACTORY_SENSOR_TYPE value) {
                // Copies first; a null value then throws from the message's check.
                copyOnWrite();
                instance.setSensorType(value);
                return this;
            }

            public Builder clearSensorType() {
                // Copies, then clears bit 0x1.
                copyOnWrite();
                instance.clearSensorType();
                return this;
            }

            @Override
            public boolean hasData() {
                // Presence of data.
                return instance.hasData();
            }

            @Override
            public int getData() {
                // Raw data, 0 when unset.
                return instance.getData();
            }

            public Builder setData(int value) {
                // Copies, then stores data and sets bit 0x2.
                copyOnWrite();
                instance.setData(value);
                return this;
            }

            public Builder clearData() {
                // Copies, then clears bit 0x2.
                copyOnWrite();
                instance.clearData();
                return this;
            }

            @Override
            public boolean hasStatus() {
                // Presence of status.
                return instance.hasStatus();
            }

            @Override
            public int getStatus() {
                // Raw status, 0 when unset.
                return instance.getStatus();
            }

            public Builder setStatus(int value) {
                // Copies, then stores status and sets bit 0x4.
                copyOnWrite();
                instance.setStatus(value);
                return this;
            }

            public Builder clearStatus() {
                // Copies, then clears bit 0x4.
                copyOnWrite();
                instance.clearStatus();
                return this;
            }
        }
        /**
         * Dispatch hook; unknown kinds reach the throw after the switch.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new factory_sensor_message();
                }
                case IS_INITIALIZED: {
                    // No required fields, so nothing is checked.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Only ints are held; there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    factory_sensor_message other = (factory_sensor_message) arg1;
                    // When merging, other's sensor type wins if it is set.
                    sensorType_ = visitor.visitInt(hasSensorType(), sensorType_,
                            other.hasSensorType(), other.sensorType_);
                    // data follows the same rule.
                    data_ = visitor.visitInt(hasData(), data_,
                            other.hasData(), other.data_);
                    // status follows the same rule.
                    status_ = visitor.visitInt(hasStatus(), status_,
                            other.hasStatus(), other.status_);
                    // Bits are OR-ed only on a merge.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;

                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    // Per-tag try inside the loop.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown tags are kept; a false return ends the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 as a varint.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    // Unknown sensor numbers go to the unknown-field set; the bit
                                    // stays clear.
                                    if (FACTORY_SENSOR_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000001;
                                        sensorType_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 16 is field 2 as a varint, read as signed int32.
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    data_ = input.readInt32();
                                    break;
                                }
                                // Tag 24 is field 3 as a varint (3 << 3 | 0).
                                case 24: {
                                    bitField0_ |= 0x00000004;
                                    status_ = input.readUInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Attaches the partial message and wraps the checked exception.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }
                    }
                    // Returns explicitly instead of falling through, with the same result as the
                    // sibling classes.
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking on the volatile PARSER.
                    if (PARSER == null) {    synchronized (factory_sensor_message.class) {
                        if (PARSER == null) {
                            PARSER =
                                    new DefaultInstanceBasedParser<factory_sensor_message>(
                                            DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
            }
            // Any method kind without a case.
            throw new UnsupportedOperationException();
        }


        /**
         * Assigned in the static block that follows.
         */
        private static final factory_sensor_message DEFAULT_INSTANCE;
        static {
            // Builds the shared default, then freezes it.
            DEFAULT_INSTANCE = new factory_sensor_message();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Shared default; factory_msg's list holds real entries, so this is mainly the builder
         * seed and parse template.
         */
        public static factory_sensor_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Created lazily by GET_PARSER.
         */
        private static volatile Parser<factory_sensor_message> PARSER;

        public static Parser<factory_sensor_message> parser() {
            // Used by factory_msg's parser for each tag 34 entry.
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The unchecked cast lets a checked exception pass without being declared.
            throw (T) thrown;
        }
    }

    /**
     * One element of factory_msg's field 3 list, holding a single optional string, sn (field 1,
     * bit 0x1).
     */
    public  static final class factory_sn_message extends
            GeneratedMessageLite<
                    factory_sn_message, factory_sn_message.Builder> implements
            factory_sn_messageOrBuilder {
        private factory_sn_message() {
            // Initial text; clearSn restores it by reading it back from the default instance.
            sn_ = "";
        }
        /**
         * Bit 0x1 marks sn as present.
         */
        private int bitField0_;
        public static final int SN_FIELD_NUMBER = 1;
        /**
         * Stored as a Java String; UTF-8 conversion happens on write and in getSnBytes.
         */
        private String sn_;

        public boolean hasSn() {
            // True after setSn, setSnBytes or parsing tag 10.
            return ((bitField0_ & 1) == 1);
        }

        public String getSn() {
            // Returns the stored text, set or not.
            return sn_;
        }

        public ByteString
        getSnBytes() {
            // Encodes afresh on each call, so each call returns a new ByteString.
            return ByteString.copyFromUtf8(sn_);
        }

        private void setSn(
                String value) {
            // Rejects null before anything changes.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            // Marks presence, then stores the text.
            sn_ = value;
        }

        private void clearSn() {
            bitField0_ = (bitField0_ & ~0x00000001);
            // Takes the default instance's text, which is whatever the constructor assigned.
            sn_ = getDefaultInstance().getSn();
        }

        private void setSnBytes(
                ByteString value) {
            // Rejects null before decoding.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            // Decodes the bytes as UTF-8 and keeps only the resulting String.
            sn_ = value.toStringUtf8();
        }

        public void writeTo(CodedOutputStream output) {
            try {
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    // Written through the getter as a length-prefixed UTF-8 string.
                    output.writeString(1, getSn());
                }
                // Unknown fields follow.
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public int getSerializedSize() {
            // Cached size, -1 until first computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Example: a 10-character ASCII serial costs 1 tag byte + 1 length byte + 10 bytes
                // = 12; characters outside ASCII take more than one byte each.
                size += CodedOutputStream
                        .computeStringSize(1, getSn());
            }
            // Unknown fields add their own bytes.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static factory_sn_message parseFrom(
                ByteString data) {
            try {
                // Parses a complete message from the bytes.
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sn_message parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // ByteString form with an extension registry.
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sn_message parseFrom(byte[] data) {
            try {
                // Parses the whole array as one message.
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sn_message parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // Array form with an extension registry.
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sn_message parseFrom(InputStream input) {
            try {
                // Reads the whole stream as one message.
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sn_message parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // Stream form with an extension registry.
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sn_message parseDelimitedFrom(InputStream input) {
            try {
                // Length prefix, then the body.
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sn_message parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // Delimited form with an extension registry.
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sn_message parseFrom(
                CodedInputStream input) {
            try {
                // Parses from the coded stream's current position.
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public static factory_sn_message parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // Coded-stream form with an extension registry.
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public static Builder newBuilder() {
            // Builder seeded from the frozen default.
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(factory_sn_message prototype) {
            // Starts empty and merges the prototype in.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Builder whose mutators copy the instance before changing it; used with
         * factory_msg.Builder.addFactorySnMsg.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        factory_sn_message, Builder> implements
                factory_sn_messageOrBuilder {
            private Builder() {
                // Seeds the builder from the shared default.
                super(DEFAULT_INSTANCE);
            }


            @Override
            public boolean hasSn() {
                // Presence of sn on the in-progress instance.
                return instance.hasSn();
            }

            @Override
            public String getSn() {
                // Current text of the in-progress instance.
                return instance.getSn();
            }

            @Override
            public ByteString
            getSnBytes() {
                // UTF-8 bytes of the current text, encoded on each call.
                return instance.getSnBytes();
            }

            public Builder setSn(
                    String value) {
                // Copies first; a null value then throws from the message's check.
                copyOnWrite();
                instance.setSn(value);
                return this;
            }

            public Builder clearSn() {
                // Copies, then clears the bit and restores the default text.
                copyOnWrite();
                instance.clearSn();
                return this;
            }

            public Builder setSnBytes(
                    ByteString value) {
                // Copies, then decodes and stores the bytes.
                copyOnWrite();
                instance.setSnBytes(value);
                return this;
            }
        }
        /**
         * Dispatch hook; unknown kinds reach the throw after the switch.
         */
        @Override
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new factory_sn_message();
                }
                case IS_INITIALIZED: {
                    // No required fields, so nothing is checked.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Strings are immutable, so there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    factory_sn_message other = (factory_sn_message) arg1;
                    // visitString: when merging, other's text wins if it is set.
                    sn_ = visitor.visitString(hasSn(), sn_,
                            other.hasSn(), other.sn_);
                    // Bits are OR-ed only on a merge.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;

                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    // Per-tag try inside the loop.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown tags are kept; a false return ends the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1, length-delimited (1 << 3 | 2).
                                case 10: {
                                    // Reads the whole string before touching any state, so a
                                    // truncated string leaves both the bit and the old text as
                                    // they were.
                                    String value = input.readString();
                                    bitField0_ |= 0x00000001;
                                    sn_ = value;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Attaches the partial message and wraps the checked exception.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }
                    }
                    // Returns explicitly, with the same result as falling through.
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking on the volatile PARSER.
                    if (PARSER == null) {    synchronized (factory_sn_message.class) {
                        if (PARSER == null) {
                            PARSER =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<factory_sn_message>(
                                            DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
            }
            // Any method kind without a case.
            throw new UnsupportedOperationException();
        }


        /**
         * Assigned in the static block that follows.
         */
        private static final factory_sn_message DEFAULT_INSTANCE;
        static {
            // Builds the shared default, then freezes it.
            DEFAULT_INSTANCE = new factory_sn_message();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Shared default; also the source of the text clearSn restores.
         */
        public static factory_sn_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Created lazily by GET_PARSER.
         */
        private static volatile Parser<factory_sn_message> PARSER;

        public static Parser<factory_sn_message> parser() {
            // Used by factory_msg's parser for each tag 26 entry.
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The unchecked cast lets a checked exception pass without being declared.
            throw (T) thrown;
        }
    }
  /**
   * Sensor kinds numbered 0 to 7 without gaps; 0 is the fallback factory_sensor_message uses for
   * unset or unknown numbers.
   */
  public enum FACTORY_SENSOR_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_SENSOR_INVALID = 0;</code>
     */
    enum_SENSOR_INVALID(0),
    /**
     * <code>enum_GPS = 1;</code>
     */
    enum_GPS(1),
    /**
     * <code>enum_RTC = 2;</code>
     */
    enum_RTC(2),
    /**
     * <code>enum_AIR = 3;</code>
     */
    enum_AIR(3),
    /**
     * <code>enum_TEM = 4;</code>
     */
    enum_TEM(4),
    /**
     * <code>enum_ACC = 5;</code>
     */
    enum_ACC(5),
    /**
     * <code>enum_ANT = 6;</code>
     */
    enum_ANT(6),
    /**
     * <code>enum_KEY = 7;</code>
     */
    enum_KEY(7),
    /**
     * Ends the constant list. A constant added above also needs a case in forNumber, or parsing
     * will treat its number as unknown.
     */
    ;

    /**
     * <code>enum_SENSOR_INVALID = 0;</code>
     */
    public static final int enum_SENSOR_INVALID_VALUE = 0;
    /**
     * <code>enum_GPS = 1;</code>
     */
    public static final int enum_GPS_VALUE = 1;
    /**
     * <code>enum_RTC = 2;</code>
     */
    public static final int enum_RTC_VALUE = 2;
    /**
     * <code>enum_AIR = 3;</code>
     */
    public static final int enum_AIR_VALUE = 3;
    /**
     * <code>enum_TEM = 4;</code>
     */
    public static final int enum_TEM_VALUE = 4;
    /**
     * <code>enum_ACC = 5;</code>
     */
    public static final int enum_ACC_VALUE = 5;
    /**
     * <code>enum_ANT = 6;</code>
     */
    public static final int enum_ANT_VALUE = 6;
    /**
     * <code>enum_KEY = 7;</code>
     */
    public static final int enum_KEY_VALUE = 7;


    /**
     * The wire number passed to writeEnum and stored in sensorType_.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static FACTORY_SENSOR_TYPE valueOf(int value) {
      // Same lookup as forNumber, including the null result.
      return forNumber(value);
    }

    /**
     * Returns null for numbers outside 0..7. The parser relies on that null to route such numbers
     * into the unknown-field set.
     */
    public static FACTORY_SENSOR_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_SENSOR_INVALID;
        case 1: return enum_GPS;
        case 2: return enum_RTC;
        case 3: return enum_AIR;
        case 4: return enum_TEM;
        case 5: return enum_ACC;
        case 6: return enum_ANT;
        case 7: return enum_KEY;
        default: return null;
      }
    }

    /**
     * Exposes the number-to-constant lookup through the protobuf-lite EnumLiteMap interface.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<FACTORY_SENSOR_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        FACTORY_SENSOR_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<FACTORY_SENSOR_TYPE>() {
            // Delegates to forNumber, so it also returns null for unknown numbers.
            public FACTORY_SENSOR_TYPE findValueByNumber(int number) {
              return FACTORY_SENSOR_TYPE.forNumber(number);
            }
          };


    /**
     * Fixed per constant through the constructor.
     */
    private final int value;

    /**
     * Runs once per constant when the enum class loads.
     */
    private FACTORY_SENSOR_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Control commands numbered in three groups, 0 to 2, 16 to 19 and 32 to 34; the numbers in the
   * gaps have no constant.
   */
  public enum CONTROL_CMD_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_CMD_INVALID = 0;</code>
     */
    enum_CMD_INVALID(0),
    /**
     * <code>enum_CMD_ENTER_CHECK = 1;</code>
     */
    enum_CMD_ENTER_CHECK(1),
    /**
     * <code>enum_CMD_LOCK = 2;</code>
     */
    enum_CMD_LOCK(2),
    /**
     * <code>enum_CMD_FORMAT = 16;</code>
     */
    enum_CMD_FORMAT(16),
    /**
     * <code>enum_CMD_LFORMAT = 17;</code>
     */
    enum_CMD_LFORMAT(17),
    /**
     * <code>enum_CMD_PARA_RESET = 18;</code>
     */
    enum_CMD_PARA_RESET(18),
    /**
     * <code>enum_CMD_FACTORY_RESET = 19;</code>
     */
    enum_CMD_FACTORY_RESET(19),
    /**
     * <code>enum_CMD_TEMPERATURE_LOG = 32;</code>
     */
    enum_CMD_TEMPERATURE_LOG(32),
    /**
     * <code>enum_CMD_VOLTAGE_LOG = 33;</code>
     */
    enum_CMD_VOLTAGE_LOG(33),
    /**
     * <code>enum_CMD_ANT_LOG = 34;</code>
     */
    enum_CMD_ANT_LOG(34),
    /**
     * Ends the constant list; new constants need a forNumber case.
     */
    ;

    /**
     * <code>enum_CMD_INVALID = 0;</code>
     */
    public static final int enum_CMD_INVALID_VALUE = 0;
    /**
     * <code>enum_CMD_ENTER_CHECK = 1;</code>
     */
    public static final int enum_CMD_ENTER_CHECK_VALUE = 1;
    /**
     * <code>enum_CMD_LOCK = 2;</code>
     */
    public static final int enum_CMD_LOCK_VALUE = 2;
    /**
     * <code>enum_CMD_FORMAT = 16;</code>
     */
    public static final int enum_CMD_FORMAT_VALUE = 16;
    /**
     * <code>enum_CMD_LFORMAT = 17;</code>
     */
    public static final int enum_CMD_LFORMAT_VALUE = 17;
    /**
     * <code>enum_CMD_PARA_RESET = 18;</code>
     */
    public static final int enum_CMD_PARA_RESET_VALUE = 18;
    /**
     * <code>enum_CMD_FACTORY_RESET = 19;</code>
     */
    public static final int enum_CMD_FACTORY_RESET_VALUE = 19;
    /**
     * <code>enum_CMD_TEMPERATURE_LOG = 32;</code>
     */
    public static final int enum_CMD_TEMPERATURE_LOG_VALUE = 32;
    /**
     * <code>enum_CMD_VOLTAGE_LOG = 33;</code>
     */
    public static final int enum_CMD_VOLTAGE_LOG_VALUE = 33;
    /**
     * <code>enum_CMD_ANT_LOG = 34;</code>
     */
    public static final int enum_CMD_ANT_LOG_VALUE = 34;


    /**
     * The wire number stored in control_message.cmdType_.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static CONTROL_CMD_TYPE valueOf(int value) {
      // Same lookup as forNumber.
      return forNumber(value);
    }

    /**
     * Example: 18 gives enum_CMD_PARA_RESET, while 3 or 20 give null and land in unknown fields
     * when parsed.
     */
    public static CONTROL_CMD_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_CMD_INVALID;
        case 1: return enum_CMD_ENTER_CHECK;
        case 2: return enum_CMD_LOCK;
        case 16: return enum_CMD_FORMAT;
        case 17: return enum_CMD_LFORMAT;
        case 18: return enum_CMD_PARA_RESET;
        case 19: return enum_CMD_FACTORY_RESET;
        case 32: return enum_CMD_TEMPERATURE_LOG;
        case 33: return enum_CMD_VOLTAGE_LOG;
        case 34: return enum_CMD_ANT_LOG;
        default: return null;
      }
    }

    /**
     * EnumLiteMap view of forNumber.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<CONTROL_CMD_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        CONTROL_CMD_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<CONTROL_CMD_TYPE>() {
            // Delegates to forNumber.
            public CONTROL_CMD_TYPE findValueByNumber(int number) {
              return CONTROL_CMD_TYPE.forNumber(number);
            }
          };


    /**
     * Fixed per constant.
     */
    private final int value;

    /**
     * Runs once per constant.
     */
    private CONTROL_CMD_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Filter kinds numbered 0 to 6 without gaps; 0 is the fallback filter_message uses.
   */
  public enum FILTER_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_FILTER_INVALID = 0;</code>
     */
    enum_FILTER_INVALID(0),
    /**
     * <code>enum_FILTER_SMART_SAVE = 1;</code>
     */
    enum_FILTER_SMART_SAVE(1),
    /**
     * <code>enum_FILTER_SPD = 2;</code>
     */
    enum_FILTER_SPD(2),
    /**
     * <code>enum_FILTER_CAD = 3;</code>
     */
    enum_FILTER_CAD(3),
    /**
     * <code>enum_FILTER_HRM = 4;</code>
     */
    enum_FILTER_HRM(4),
    /**
     * <code>enum_FILTER_GPS_ICON = 5;</code>
     */
    enum_FILTER_GPS_ICON(5),
    /**
     * <code>enum_FLTER_ANT_ICON = 6;</code>
     */
    enum_FLTER_ANT_ICON(6),
    /**
     * Ends the constant list; new constants need a forNumber case.
     */
    ;

    /**
     * <code>enum_FILTER_INVALID = 0;</code>
     */
    public static final int enum_FILTER_INVALID_VALUE = 0;
    /**
     * <code>enum_FILTER_SMART_SAVE = 1;</code>
     */
    public static final int enum_FILTER_SMART_SAVE_VALUE = 1;
    /**
     * <code>enum_FILTER_SPD = 2;</code>
     */
    public static final int enum_FILTER_SPD_VALUE = 2;
    /**
     * <code>enum_FILTER_CAD = 3;</code>
     */
    public static final int enum_FILTER_CAD_VALUE = 3;
    /**
     * <code>enum_FILTER_HRM = 4;</code>
     */
    public static final int enum_FILTER_HRM_VALUE = 4;
    /**
     * <code>enum_FILTER_GPS_ICON = 5;</code>
     */
    public static final int enum_FILTER_GPS_ICON_VALUE = 5;
    /**
     * <code>enum_FLTER_ANT_ICON = 6;</code>
     */
    public static final int enum_FLTER_ANT_ICON_VALUE = 6;


    /**
     * The wire number stored in filter_message.filterType_.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static FILTER_TYPE valueOf(int value) {
      // Same lookup as forNumber.
      return forNumber(value);
    }

    /**
     * Null for numbers outside 0..6.
     */
    public static FILTER_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_FILTER_INVALID;
        case 1: return enum_FILTER_SMART_SAVE;
        case 2: return enum_FILTER_SPD;
        case 3: return enum_FILTER_CAD;
        case 4: return enum_FILTER_HRM;
        case 5: return enum_FILTER_GPS_ICON;
        case 6: return enum_FLTER_ANT_ICON;
        default: return null;
      }
    }

    /**
     * EnumLiteMap view of forNumber.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<FILTER_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        FILTER_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<FILTER_TYPE>() {
            // Delegates to forNumber.
            public FILTER_TYPE findValueByNumber(int number) {
              return FILTER_TYPE.forNumber(number);
            }
          };


    /**
     * Fixed per constant.
     */
    private final int value;

    /**
     * Runs once per constant.
     */
    private FILTER_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * GPS control command kinds numbered 0 to 4; 0 is the fallback gps_control_cmd_message uses.
   */
  public enum GPS_CONTROL_CMD_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_GPS_CMD_INVALID = 0;</code>
     */
    enum_GPS_CMD_INVALID(0),
    /**
     * <code>enum_GPS_CMD_POWER = 1;</code>
     */
    enum_GPS_CMD_POWER(1),
    /**
     * <code>enum_GPS_CMD_COLD_START = 2;</code>
     */
    enum_GPS_CMD_COLD_START(2),
    /**
     * <code>enum_GPS_CMD_POWER_SAVE = 3;</code>
     */
    enum_GPS_CMD_POWER_SAVE(3),
    /**
     * <code>enum_GPS_CMD_GNSS = 4;</code>
     */
    enum_GPS_CMD_GNSS(4),
    /**
     * Ends the constant list; new constants need a forNumber case.
     */
    ;

    /**
     * <code>enum_GPS_CMD_INVALID = 0;</code>
     */
    public static final int enum_GPS_CMD_INVALID_VALUE = 0;
    /**
     * <code>enum_GPS_CMD_POWER = 1;</code>
     */
    public static final int enum_GPS_CMD_POWER_VALUE = 1;
    /**
     * <code>enum_GPS_CMD_COLD_START = 2;</code>
     */
    public static final int enum_GPS_CMD_COLD_START_VALUE = 2;
    /**
     * <code>enum_GPS_CMD_POWER_SAVE = 3;</code>
     */
    public static final int enum_GPS_CMD_POWER_SAVE_VALUE = 3;
    /**
     * <code>enum_GPS_CMD_GNSS = 4;</code>
     */
    public static final int enum_GPS_CMD_GNSS_VALUE = 4;


    /**
     * The wire number stored in gps_control_cmd_message.gpsCmdType_.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static GPS_CONTROL_CMD_TYPE valueOf(int value) {
      // Same lookup as forNumber.
      return forNumber(value);
    }

    /**
     * Null for numbers outside 0..4.
     */
    public static GPS_CONTROL_CMD_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_GPS_CMD_INVALID;
        case 1: return enum_GPS_CMD_POWER;
        case 2: return enum_GPS_CMD_COLD_START;
        case 3: return enum_GPS_CMD_POWER_SAVE;
        case 4: return enum_GPS_CMD_GNSS;
        default: return null;
      }
    }

    /**
     * EnumLiteMap view of forNumber.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<GPS_CONTROL_CMD_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        GPS_CONTROL_CMD_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<GPS_CONTROL_CMD_TYPE>() {
            // Delegates to forNumber.
            public GPS_CONTROL_CMD_TYPE findValueByNumber(int number) {
              return GPS_CONTROL_CMD_TYPE.forNumber(number);
            }
          };


    /**
     * Fixed per constant.
     */
    private final int value;

    /**
     * Runs once per constant.
     */
    private GPS_CONTROL_CMD_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Satellite-system constants. Each nonzero value is a distinct power of two from 1 to 64, so a
   * sum such as 3 matches no constant. gps_gnss_message carries its setting as a plain uint32, so
   * no forNumber check is applied to that field.
   */
  public enum GNSS_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_GNSS_INVALID = 0;</code>
     */
    enum_GNSS_INVALID(0),
    /**
     * <code>enum_GNSS_GPS = 1;</code>
     */
    enum_GNSS_GPS(1),
    /**
     * <code>enum_GNSS_BD = 2;</code>
     */
    enum_GNSS_BD(2),
    /**
     * <code>enum_GNSS__GLONASS = 4;</code>
     */
    enum_GNSS__GLONASS(4),
    /**
     * <code>enum_GNSS__QZSS = 8;</code>
     */
    enum_GNSS__QZSS(8),
    /**
     * <code>enum_GNSS_SBAS = 16;</code>
     */
    enum_GNSS_SBAS(16),
    /**
     * <code>enum_GNSS_GALILEO = 32;</code>
     */
    enum_GNSS_GALILEO(32),
    /**
     * <code>enum_GNSS_IMES = 64;</code>
     */
    enum_GNSS_IMES(64),
    /**
     * Ends the constant list; new constants need a forNumber case.
     */
    ;

    /**
     * <code>enum_GNSS_INVALID = 0;</code>
     */
    public static final int enum_GNSS_INVALID_VALUE = 0;
    /**
     * <code>enum_GNSS_GPS = 1;</code>
     */
    public static final int enum_GNSS_GPS_VALUE = 1;
    /**
     * <code>enum_GNSS_BD = 2;</code>
     */
    public static final int enum_GNSS_BD_VALUE = 2;
    /**
     * <code>enum_GNSS__GLONASS = 4;</code>
     */
    public static final int enum_GNSS__GLONASS_VALUE = 4;
    /**
     * <code>enum_GNSS__QZSS = 8;</code>
     */
    public static final int enum_GNSS__QZSS_VALUE = 8;
    /**
     * <code>enum_GNSS_SBAS = 16;</code>
     */
    public static final int enum_GNSS_SBAS_VALUE = 16;
    /**
     * <code>enum_GNSS_GALILEO = 32;</code>
     */
    public static final int enum_GNSS_GALILEO_VALUE = 32;
    /**
     * <code>enum_GNSS_IMES = 64;</code>
     */
    public static final int enum_GNSS_IMES_VALUE = 64;


    /**
     * The number assigned to this constant.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static GNSS_TYPE valueOf(int value) {
      // Same lookup as forNumber.
      return forNumber(value);
    }

    /**
     * Example: 4 gives enum_GNSS__GLONASS, while 3 (that is, 1 + 2) gives null.
     */
    public static GNSS_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_GNSS_INVALID;
        case 1: return enum_GNSS_GPS;
        case 2: return enum_GNSS_BD;
        case 4: return enum_GNSS__GLONASS;
        case 8: return enum_GNSS__QZSS;
        case 16: return enum_GNSS_SBAS;
        case 32: return enum_GNSS_GALILEO;
        case 64: return enum_GNSS_IMES;
        default: return null;
      }
    }

    /**
     * EnumLiteMap view of forNumber.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<GNSS_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        GNSS_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<GNSS_TYPE>() {
            // Delegates to forNumber.
            public GNSS_TYPE findValueByNumber(int number) {
              return GNSS_TYPE.forNumber(number);
            }
          };


    /**
     * Fixed per constant.
     */
    private final int value;

    /**
     * Runs once per constant.
     */
    private GNSS_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Dynamic-model constants numbered 0 to 10 without gaps; 0 is the fallback gps_dynamic_message
   * uses.
   */
  public enum GPS_DYNAMIC_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_GPS_DYNAMIC_INVALID = 0;</code>
     */
    enum_GPS_DYNAMIC_INVALID(0),
    /**
     * <code>euum_PORTABLE = 1;</code>
     */
    euum_PORTABLE(1),
    /**
     * <code>enum_STATIONARY = 2;</code>
     */
    enum_STATIONARY(2),
    /**
     * <code>enum_PEDESTRIAN = 3;</code>
     */
    enum_PEDESTRIAN(3),
    /**
     * <code>enum_AUTOMOTIVE = 4;</code>
     */
    enum_AUTOMOTIVE(4),
    /**
     * <code>enum_SEA = 5;</code>
     */
    enum_SEA(5),
    /**
     * <code>enum_1G = 6;</code>
     */
    enum_1G(6),
    /**
     * <code>enum_2G = 7;</code>
     */
    enum_2G(7),
    /**
     * <code>enum_4G = 8;</code>
     */
    enum_4G(8),
    /**
     * <code>enum_WRIST = 9;</code>
     */
    enum_WRIST(9),
    /**
     * <code>enum_BIKE = 10;</code>
     */
    enum_BIKE(10),
    /**
     * Ends the constant list; new constants need a forNumber case.
     */
    ;

    /**
     * <code>enum_GPS_DYNAMIC_INVALID = 0;</code>
     */
    public static final int enum_GPS_DYNAMIC_INVALID_VALUE = 0;
    /**
     * <code>euum_PORTABLE = 1;</code>
     */
    public static final int euum_PORTABLE_VALUE = 1;
    /**
     * <code>enum_STATIONARY = 2;</code>
     */
    public static final int enum_STATIONARY_VALUE = 2;
    /**
     * <code>enum_PEDESTRIAN = 3;</code>
     */
    public static final int enum_PEDESTRIAN_VALUE = 3;
    /**
     * <code>enum_AUTOMOTIVE = 4;</code>
     */
    public static final int enum_AUTOMOTIVE_VALUE = 4;
    /**
     * <code>enum_SEA = 5;</code>
     */
    public static final int enum_SEA_VALUE = 5;
    /**
     * <code>enum_1G = 6;</code>
     */
    public static final int enum_1G_VALUE = 6;
    /**
     * <code>enum_2G = 7;</code>
     */
    public static final int enum_2G_VALUE = 7;
    /**
     * <code>enum_4G = 8;</code>
     */
    public static final int enum_4G_VALUE = 8;
    /**
     * <code>enum_WRIST = 9;</code>
     */
    public static final int enum_WRIST_VALUE = 9;
    /**
     * <code>enum_BIKE = 10;</code>
     */
    public static final int enum_BIKE_VALUE = 10;


    /**
     * The wire number stored in gps_dynamic_message.gpsDynamicType_.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static GPS_DYNAMIC_TYPE valueOf(int value) {
      // Same lookup as forNumber.
      return forNumber(value);
    }

    /**
     * Null for numbers outside 0..10; 1 maps to euum_PORTABLE as spelled.
     */
    public static GPS_DYNAMIC_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_GPS_DYNAMIC_INVALID;
        case 1: return euum_PORTABLE;
        case 2: return enum_STATIONARY;
        case 3: return enum_PEDESTRIAN;
        case 4: return enum_AUTOMOTIVE;
        case 5: return enum_SEA;
        case 6: return enum_1G;
        case 7: return enum_2G;
        case 8: return enum_4G;
        case 9: return enum_WRIST;
        case 10: return enum_BIKE;
        default: return null;
      }
    }

    /**
     * EnumLiteMap view of forNumber.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<GPS_DYNAMIC_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        GPS_DYNAMIC_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<GPS_DYNAMIC_TYPE>() {
            // Delegates to forNumber.
            public GPS_DYNAMIC_TYPE findValueByNumber(int number) {
              return GPS_DYNAMIC_TYPE.forNumber(number);
            }
          };


    /**
     * Fixed per constant.
     */
    private final int value;

    /**
     * Runs once per constant.
     */
    private GPS_DYNAMIC_TYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Operation codes for factory_msg field 2, numbered 0 to 23 without gaps; 0 (NONE) is the
   * getter's fallback and the value after clearing.
   */
  public enum FACTORY_OPERATE_TYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_NONE = 0;</code>
     */
    enum_FACTORY_OPERATE_TYPE_NONE(0),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SN_GET = 1;</code>
     */
    enum_FACTORY_OPERATE_TYPE_SN_GET(1),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SN_SEND = 2;</code>
     */
    enum_FACTORY_OPERATE_TYPE_SN_SEND(2),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SN_SET = 3;</code>
     */
    enum_FACTORY_OPERATE_TYPE_SN_SET(3),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SENSOR_GET = 4;</code>
     */
    enum_FACTORY_OPERATE_TYPE_SENSOR_GET(4),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_MEMORY_GET = 5;</code>
     */
    enum_FACTORY_OPERATE_TYPE_MEMORY_GET(5),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_BATTARY_GET = 6;</code>
     */
    enum_FACTORY_OPERATE_TYPE_BATTARY_GET(6),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SIM_FIT_SET = 7;</code>
     */
    enum_FACTORY_OPERATE_TYPE_SIM_FIT_SET(7),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_COORDINATE_SET = 8;</code>
     */
    enum_FACTORY_OPERATE_TYPE_GPS_COORDINATE_SET(8),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SUN_TIME_SET = 9;</code>
     */
    enum_FACTORY_OPERATE_TYPE_SUN_TIME_SET(9),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SUN_TIME_GET = 10;</code>
     */
    enum_FACTORY_OPERATE_TYPE_SUN_TIME_GET(10),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_POWER_SAVE_TIME_SET = 11;</code>
     */
    enum_FACTORY_OPERATE_TYPE_POWER_SAVE_TIME_SET(11),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_RTC_SET = 12;</code>
     */
    enum_FACTORY_OPERATE_TYPE_RTC_SET(12),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_RTC_GET = 13;</code>
     */
    enum_FACTORY_OPERATE_TYPE_RTC_GET(13),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_FILTER_SET = 14;</code>
     */
    enum_FACTORY_OPERATE_TYPE_FILTER_SET(14),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_FILTER_GET = 15;</code>
     */
    enum_FACTORY_OPERATE_TYPE_FILTER_GET(15),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_SET = 16;</code>
     */
    enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_SET(16),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_GET = 17;</code>
     */
    enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_GET(17),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_GNSS_SET = 18;</code>
     */
    enum_FACTORY_OPERATE_TYPE_GPS_GNSS_SET(18),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_GNSS_GET = 19;</code>
     */
    enum_FACTORY_OPERATE_TYPE_GPS_GNSS_GET(19),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_SET = 20;</code>
     */
    enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_SET(20),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_GET = 21;</code>
     */
    enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_GET(21),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_CMD_SET = 22;</code>
     */
    enum_FACTORY_OPERATE_TYPE_GPS_CMD_SET(22),
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_CONTROL_SET = 23;</code>
     */
    enum_FACTORY_OPERATE_TYPE_CONTROL_SET(23),
    /**
     * Ends the constant list; new constants need a forNumber case.
     */
    ;

    /**
     * <code>enum_FACTORY_OPERATE_TYPE_NONE = 0;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_NONE_VALUE = 0;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SN_GET = 1;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_SN_GET_VALUE = 1;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SN_SEND = 2;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_SN_SEND_VALUE = 2;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SN_SET = 3;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_SN_SET_VALUE = 3;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SENSOR_GET = 4;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_SENSOR_GET_VALUE = 4;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_MEMORY_GET = 5;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_MEMORY_GET_VALUE = 5;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_BATTARY_GET = 6;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_BATTARY_GET_VALUE = 6;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SIM_FIT_SET = 7;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_SIM_FIT_SET_VALUE = 7;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_COORDINATE_SET = 8;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_GPS_COORDINATE_SET_VALUE = 8;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SUN_TIME_SET = 9;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_SUN_TIME_SET_VALUE = 9;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_SUN_TIME_GET = 10;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_SUN_TIME_GET_VALUE = 10;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_POWER_SAVE_TIME_SET = 11;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_POWER_SAVE_TIME_SET_VALUE = 11;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_RTC_SET = 12;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_RTC_SET_VALUE = 12;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_RTC_GET = 13;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_RTC_GET_VALUE = 13;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_FILTER_SET = 14;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_FILTER_SET_VALUE = 14;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_FILTER_GET = 15;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_FILTER_GET_VALUE = 15;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_SET = 16;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_SET_VALUE = 16;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_GET = 17;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_GET_VALUE = 17;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_GNSS_SET = 18;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_GPS_GNSS_SET_VALUE = 18;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_GNSS_GET = 19;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_GPS_GNSS_GET_VALUE = 19;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_SET = 20;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_SET_VALUE = 20;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_GET = 21;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_GET_VALUE = 21;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_GPS_CMD_SET = 22;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_GPS_CMD_SET_VALUE = 22;
    /**
     * <code>enum_FACTORY_OPERATE_TYPE_CONTROL_SET = 23;</code>
     */
    public static final int enum_FACTORY_OPERATE_TYPE_CONTROL_SET_VALUE = 23;


    /**
     * The wire number stored in factory_msg.factoryOperateType_.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static FACTORY_OPERATE_TYPE valueOf(int value) {
      // Same lookup as forNumber.
      return forNumber(value);
    }

    /**
     * Null for numbers outside 0..23; the parser then keeps such a number as an unknown field and
     * leaves the presence bit clear.
     */
    public static FACTORY_OPERATE_TYPE forNumber(int value) {
      switch (value) {
        case 0: return enum_FACTORY_OPERATE_TYPE_NONE;
        case 1: return enum_FACTORY_OPERATE_TYPE_SN_GET;
        case 2: return enum_FACTORY_OPERATE_TYPE_SN_SEND;
        case 3: return enum_FACTORY_OPERATE_TYPE_SN_SET;
        case 4: return enum_FACTORY_OPERATE_TYPE_SENSOR_GET;
        case 5: return enum_FACTORY_OPERATE_TYPE_MEMORY_GET;
        case 6: return enum_FACTORY_OPERATE_TYPE_BATTARY_GET;
        case 7: return enum_FACTORY_OPERATE_TYPE_SIM_FIT_SET;
        case 8: return enum_FACTORY_OPERATE_TYPE_GPS_COORDINATE_SET;
        case 9: return enum_FACTORY_OPERATE_TYPE_SUN_TIME_SET;
        case 10: return enum_FACTORY_OPERATE_TYPE_SUN_TIME_GET;
        case 11: return enum_FACTORY_OPERATE_TYPE_POWER_SAVE_TIME_SET;
        case 12: return enum_FACTORY_OPERATE_TYPE_RTC_SET;
        case 13: return enum_FACTORY_OPERATE_TYPE_RTC_GET;
        case 14: return enum_FACTORY_OPERATE_TYPE_FILTER_SET;
        case 15: return enum_FACTORY_OPERATE_TYPE_FILTER_GET;
        case 16: return enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_SET;
        case 17: return enum_FACTORY_OPERATE_TYPE_GPS_CONTROL_CMD_GET;
        case 18: return enum_FACTORY_OPERATE_TYPE_GPS_GNSS_SET;
        case 19: return enum_FACTORY_OPERATE_TYPE_GPS_GNSS_GET;
        case 20: return enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_SET;
        case 21: return enum_FACTORY_OPERATE_TYPE_GPS_DYNAMIC_GET;
        case 22: return enum_FACTORY_OPERATE_TYPE_GPS_CMD_SET;
        case 23: return enum_FACTORY_OPERATE_TYPE_CONTROL_SET;
        default: return null;
      }
    }

    /**
     * EnumLiteMap view of forNumber.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<FACTORY_OPERATE_TYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        FACTORY_OPERATE_TYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<FACTORY_OPERATE_TYPE>() {
            // Delegates to forNumber.
            public FACTORY_OPERATE_TYPE findValueByNumber(int number) {
              return FACTORY_OPERATE_TYPE.forNumber(number);
            }
          };


    /**
     * Fixed per constant.
     */
    private final int value;

    /**
     * Runs once per constant when the enum class loads.
     */
    private FACTORY_OPERATE_TYPE(int value) {
      this.value = value;
    }
  }
}
