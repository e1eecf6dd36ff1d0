package com.melnevel.blelib.bean;

import com.google.protobuf.GeneratedMessageLite;

public final class Config {
  /**
   * Lite protobuf message for a configuration exchange. It has singular fields with presence
   * checks and several repeated submessage lists, each with the same accessor pattern.
   */
  public static final class config_msg extends
      GeneratedMessageLite<config_msg, config_msg.Builder> implements
      config_msgOrBuilder {
    /**
     * Shared empty message used as the starting point for builders. It must never be changed,
     * which the copyOnWrite steps guarantee.
     */
    private static final config_msg DEFAULT_INSTANCE = new config_msg();

    /**
     * Mutable builder for config_msg. All reads and writes go through the inherited instance
     * field; this class holds no state of its own.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<config_msg, Builder> implements
        config_msgOrBuilder {
      /**
       * Starts from DEFAULT_INSTANCE, so every optional field reads as unset and every repeated
       * list is empty until changed.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public final boolean hasServiceType() {
        // For proto2 optional fields, presence is tracked apart from the value. This can be true
        // even when getServiceType returns the enum's default.
        return instance.hasServiceType();
      }

      @Override
      public final Common.service_type_index getServiceType() {
        // When the field is unset, this returns the enum's default value rather than null.
        return instance.getServiceType();
      }

      public final Builder setServiceType(Common.service_type_index value) {
        // copyOnWrite must run before every mutation. A message returned by build() may still
        // share this builder's instance, and editing it in place would silently change that
        // already-built message. Every setter, adder, clearer and remover below keeps this same
        // first step.
        copyOnWrite();
        instance.setServiceType(value);
        return this;
      }

      /**
       * Clears presence as well as value, so hasServiceType becomes false.
       */
      public final Builder clearServiceType() {
        copyOnWrite();
        instance.clearServiceType();
        return this;
      }

      @Override
      public final boolean hasConfigSeviceType() {
        return instance.hasConfigSeviceType();
      }

      @Override
      public final CONFIG_SERVICE_TYPE getConfigSeviceType() {
        return instance.getConfigSeviceType();
      }

      public final Builder setConfigSeviceType(CONFIG_SERVICE_TYPE value) {
        copyOnWrite();
        instance.setConfigSeviceType(value);
        return this;
      }

      public final Builder clearConfigSeviceType() {
        copyOnWrite();
        instance.clearConfigSeviceType();
        return this;
      }

      @Override
      public final boolean hasConfigOperateType() {
        return instance.hasConfigOperateType();
      }

      @Override
      public final CONFIG_OPERATE_TYPE getConfigOperateType() {
        return instance.getConfigOperateType();
      }

      public final Builder setConfigOperateType(CONFIG_OPERATE_TYPE value) {
        copyOnWrite();
        instance.setConfigOperateType(value);
        return this;
      }

      public final Builder clearConfigOperateType() {
        copyOnWrite();
        instance.clearConfigOperateType();
        return this;
      }

      /**
       * Only true once a user data submessage was set or merged; getUserDataMessage still returns
       * a default instance when this is false.
       */
      @Override
      public final boolean hasUserDataMessage() {
        return instance.hasUserDataMessage();
      }

      @Override
      public final user_data_msg getUserDataMessage() {
        return instance.getUserDataMessage();
      }

      /**
       * Replaces any existing user data submessage as a whole. Fields set earlier on the old one
       * are lost.
       */
      public final Builder setUserDataMessage(user_data_msg value) {
        copyOnWrite();
        instance.setUserDataMessage(value);
        return this;
      }

      public final Builder setUserDataMessage(user_data_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setUserDataMessage(builderForValue);
        return this;
      }

      /**
       * Unlike setUserDataMessage, this merges value's set fields into any submessage already
       * present instead of replacing it. Repeated fields inside it are appended, not overwritten.
       */
      public final Builder mergeUserDataMessage(user_data_msg value) {
        copyOnWrite();
        instance.mergeUserDataMessage(value);
        return this;
      }

      /**
       * Resets the submessage to absent, not to an empty but present message.
       */
      public final Builder clearUserDataMessage() {
        copyOnWrite();
        instance.clearUserDataMessage();
        return this;
      }

      @Override
      public final java.util.List<page_msg> getPageMessageList() {
        // The list is wrapped read-only so callers cannot change the repeated field around
        // copyOnWrite. Calling add or set on the returned list throws
        // UnsupportedOperationException, so changes must go through the builder methods.
        return java.util.Collections.unmodifiableList(
            instance.getPageMessageList());
      }

      @Override
      public final int getPageMessageCount() {
        return instance.getPageMessageCount();
      }

      /**
       * Reads straight from the current instance. An index outside 0 to count minus one fails
       * rather than returning a default.
       */
      @Override
      public final page_msg getPageMessage(int index) {
        return instance.getPageMessage(index);
      }

      /**
       * Replaces the element at an existing position, so index must be in the range 0 to
       * getPageMessageCount() minus one. It cannot be used to append; use addPageMessage for that.
       */
      public final Builder setPageMessage(
          int index, page_msg value) {
        copyOnWrite();
        instance.setPageMessage(index, value);
        return this;
      }

      public final Builder setPageMessage(
          int index, page_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setPageMessage(index, builderForValue);
        return this;
      }

      public final Builder addPageMessage(page_msg value) {
        copyOnWrite();
        instance.addPageMessage(value);
        return this;
      }

      /**
       * Inserts before the given position and shifts later elements up by one. Index may equal the
       * current count, which appends. For example, with 3 pages, index 3 adds a fourth page and
       * index 0 puts the new page first.
       */
      public final Builder addPageMessage(
          int index, page_msg value) {
        copyOnWrite();
        instance.addPageMessage(index, value);
        return this;
      }

      public final Builder addPageMessage(
          page_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addPageMessage(builderForValue);
        return this;
      }

      public final Builder addPageMessage(
          int index, page_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addPageMessage(index, builderForValue);
        return this;
      }

      /**
       * Appends every element of values after the existing ones, in iteration order. It does not
       * replace the list; call clearPageMessage first if replacement is wanted.
       */
      public final Builder addAllPageMessage(
          Iterable<? extends page_msg> values) {
        copyOnWrite();
        instance.addAllPageMessage(values);
        return this;
      }

      /**
       * Empties the repeated field; getPageMessageCount returns 0 afterwards.
       */
      public final Builder clearPageMessage() {
        copyOnWrite();
        instance.clearPageMessage();
        return this;
      }

      /**
       * Index must name an existing element. Later elements shift down by one, so removing several
       * entries by ascending index skips neighbours. Remove from the highest index downward
       * instead.
       */
      public final Builder removePageMessage(int index) {
        copyOnWrite();
        instance.removePageMessage(index);
        return this;
      }

      @Override
      public final java.util.List<bike_msg> getBikeMessageList() {
        return java.util.Collections.unmodifiableList(
            instance.getBikeMessageList());
      }

      @Override
      public final int getBikeMessageCount() {
        return instance.getBikeMessageCount();
      }

      @Override
      public final bike_msg getBikeMessage(int index) {
        return instance.getBikeMessage(index);
      }

      /**
       * Same index rule as setPageMessage: only existing positions can be replaced.
       */
      public final Builder setBikeMessage(
          int index, bike_msg value) {
        copyOnWrite();
        instance.setBikeMessage(index, value);
        return this;
      }

      public final Builder setBikeMessage(
          int index, bike_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setBikeMessage(index, builderForValue);
        return this;
      }

      public final Builder addBikeMessage(bike_msg value) {
        copyOnWrite();
        instance.addBikeMessage(value);
        return this;
      }

      public final Builder addBikeMessage(
          int index, bike_msg value) {
        copyOnWrite();
        instance.addBikeMessage(index, value);
        return this;
      }

      public final Builder addBikeMessage(
          bike_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addBikeMessage(builderForValue);
        return this;
      }

      public final Builder addBikeMessage(
          int index, bike_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addBikeMessage(index, builderForValue);
        return this;
      }

      /**
       * Appends after existing bikes; clear first to replace the whole list.
       */
      public final Builder addAllBikeMessage(
          Iterable<? extends bike_msg> values) {
        copyOnWrite();
        instance.addAllBikeMessage(values);
        return this;
      }

      public final Builder clearBikeMessage() {
        copyOnWrite();
        instance.clearBikeMessage();
        return this;
      }

      /**
       * Later bike entries shift down, so remove from the highest index first when deleting
       * several.
       */
      public final Builder removeBikeMessage(int index) {
        copyOnWrite();
        instance.removeBikeMessage(index);
        return this;
      }

      @Override
      public final java.util.List<unit_msg> getUnitMessageList() {
        return java.util.Collections.unmodifiableList(
            instance.getUnitMessageList());
      }

      @Override
      public final int getUnitMessageCount() {
        return instance.getUnitMessageCount();
      }

      @Override
      public final unit_msg getUnitMessage(int index) {
        return instance.getUnitMessage(index);
      }

      /**
       * Same index rule as setPageMessage: only existing positions can be replaced.
       */
      public final Builder setUnitMessage(
          int index, unit_msg value) {
        copyOnWrite();
        instance.setUnitMessage(index, value);
        return this;
      }

      public final Builder setUnitMessage(
          int index, unit_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setUnitMessage(index, builderForValue);
        return this;
      }

      public final Builder addUnitMessage(unit_msg value) {
        copyOnWrite();
        instance.addUnitMessage(value);
        return this;
      }

      public final Builder addUnitMessage(
          int index, unit_msg value) {
        copyOnWrite();
        instance.addUnitMessage(index, value);
        return this;
      }

      public final Builder addUnitMessage(
          unit_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addUnitMessage(builderForValue);
        return this;
      }

      public final Builder addUnitMessage(
          int index, unit_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addUnitMessage(index, builderForValue);
        return this;
      }

      /**
       * Appends after existing units; clear first to replace the whole list.
       */
      public final Builder addAllUnitMessage(
          Iterable<? extends unit_msg> values) {
        copyOnWrite();
        instance.addAllUnitMessage(values);
        return this;
      }

      public final Builder clearUnitMessage() {
        copyOnWrite();
        instance.clearUnitMessage();
        return this;
      }

      /**
       * Later unit entries shift down, so remove from the highest index first when deleting
       * several.
       */
      public final Builder removeUnitMessage(int index) {
        copyOnWrite();
        instance.removeUnitMessage(index);
        return this;
      }

      @Override
      public final boolean hasPageStatusMessage() {
        return instance.hasPageStatusMessage();
      }

      @Override
      public final cur_page_status_msg getPageStatusMessage() {
        return instance.getPageStatusMessage();
      }

      public final Builder setPageStatusMessage(cur_page_status_msg value) {
        copyOnWrite();
        instance.setPageStatusMessage(value);
        return this;
      }

      public final Builder setPageStatusMessage(cur_page_status_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setPageStatusMessage(builderForValue);
        return this;
      }

      /**
       * Same merge rule as mergeUserDataMessage: fields set in value overwrite or extend the
       * current page status; unset fields keep their old values.
       */
      public final Builder mergePageStatusMessage(cur_page_status_msg value) {
        copyOnWrite();
        instance.mergePageStatusMessage(value);
        return this;
      }

      public final Builder clearPageStatusMessage() {
        copyOnWrite();
        instance.clearPageStatusMessage();
        return this;
      }

      @Override
      public final boolean hasWheelDia() {
        return instance.hasWheelDia();
      }

      /**
       * An unset wheel diameter reads as 0. Check hasWheelDia to tell "never set" apart from an
       * explicit 0.
       */
      @Override
      public final int getWheelDia() {
        return instance.getWheelDia();
      }

      public final Builder setWheelDia(int value) {
        copyOnWrite();
        instance.setWheelDia(value);
        return this;
      }

      /**
       * After this call, hasWheelDia is false again and getWheelDia returns the default, so the
       * field is not sent as 0.
       */
      public final Builder clearWheelDia() {
        copyOnWrite();
        instance.clearWheelDia();
        return this;
      }

      @Override
      public final boolean hasLanguageMessage() {
        return instance.hasLanguageMessage();
      }

      @Override
      public final language_msg getLanguageMessage() {
        return instance.getLanguageMessage();
      }

      public final Builder setLanguageMessage(language_msg value) {
        copyOnWrite();
        instance.setLanguageMessage(value);
        return this;
      }

      public final Builder setLanguageMessage(language_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setLanguageMessage(builderForValue);
        return this;
      }

      /**
       * Merges into an existing language submessage instead of replacing it; use
       * setLanguageMessage for a full replacement.
       */
      public final Builder mergeLanguageMessage(language_msg value) {
        copyOnWrite();
        instance.mergeLanguageMessage(value);
        return this;
      }

      public final Builder clearLanguageMessage() {
        copyOnWrite();
        instance.clearLanguageMessage();
        return this;
      }

      @Override
      public final java.util.List<alarm_msg> getAlarmMessageList() {
        return java.util.Collections.unmodifiableList(
            instance.getAlarmMessageList());
      }

      @Override
      public final int getAlarmMessageCount() {
        return instance.getAlarmMessageCount();
      }

      @Override
      public final alarm_msg getAlarmMessage(int index) {
        return instance.getAlarmMessage(index);
      }

      /**
       * Same index rule as setPageMessage: only existing positions can be replaced.
       */
      public final Builder setAlarmMessage(
          int index, alarm_msg value) {
        copyOnWrite();
        instance.setAlarmMessage(index, value);
        return this;
      }

      public final Builder setAlarmMessage(
          int index, alarm_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setAlarmMessage(index, builderForValue);
        return this;
      }

      public final Builder addAlarmMessage(alarm_msg value) {
        copyOnWrite();
        instance.addAlarmMessage(value);
        return this;
      }

      public final Builder addAlarmMessage(
          int index, alarm_msg value) {
        copyOnWrite();
        instance.addAlarmMessage(index, value);
        return this;
      }

      public final Builder addAlarmMessage(
          alarm_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addAlarmMessage(builderForValue);
        return this;
      }

      public final Builder addAlarmMessage(
          int index, alarm_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addAlarmMessage(index, builderForValue);
        return this;
      }

      /**
       * Appends after existing alarms; clear first to replace the whole list.
       */
      public final Builder addAllAlarmMessage(
          Iterable<? extends alarm_msg> values) {
        copyOnWrite();
        instance.addAllAlarmMessage(values);
        return this;
      }

      public final Builder clearAlarmMessage() {
        copyOnWrite();
        instance.clearAlarmMessage();
        return this;
      }

      /**
       * Later alarm entries shift down, so remove from the highest index first when deleting
       * several.
       */
      public final Builder removeAlarmMessage(int index) {
        copyOnWrite();
        instance.removeAlarmMessage(index);
        return this;
      }

      @Override
      public final java.util.List<lap_msg> getLapMessageList() {
        return java.util.Collections.unmodifiableList(
            instance.getLapMessageList());
      }

      @Override
      public final int getLapMessageCount() {
        return instance.getLapMessageCount();
      }

      @Override
      public final lap_msg getLapMessage(int index) {
        return instance.getLapMessage(index);
      }

      /**
       * Same index rule as setPageMessage: only existing positions can be replaced.
       */
      public final Builder setLapMessage(
          int index, lap_msg value) {
        copyOnWrite();
        instance.setLapMessage(index, value);
        return this;
      }

      public final Builder setLapMessage(
          int index, lap_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setLapMessage(index, builderForValue);
        return this;
      }

      public final Builder addLapMessage(lap_msg value) {
        copyOnWrite();
        instance.addLapMessage(value);
        return this;
      }

      public final Builder addLapMessage(
          int index, lap_msg value) {
        copyOnWrite();
        instance.addLapMessage(index, value);
        return this;
      }

      public final Builder addLapMessage(
          lap_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addLapMessage(builderForValue);
        return this;
      }

      public final Builder addLapMessage(
          int index, lap_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addLapMessage(index, builderForValue);
        return this;
      }

      /**
       * Appends after existing laps; clear first to replace the whole list.
       */
      public final Builder addAllLapMessage(
          Iterable<? extends lap_msg> values) {
        copyOnWrite();
        instance.addAllLapMessage(values);
        return this;
      }

      public final Builder clearLapMessage() {
        copyOnWrite();
        instance.clearLapMessage();
        return this;
      }

      /**
       * Later lap entries shift down, so remove from the highest index first when deleting
       * several.
       */
      public final Builder removeLapMessage(int index) {
        copyOnWrite();
        instance.removeLapMessage(index);
        return this;
      }

      @Override
      public final java.util.List<auto_set_msg> getAutoSetMessageList() {
        return java.util.Collections.unmodifiableList(
            instance.getAutoSetMessageList());
      }

      @Override
      public final int getAutoSetMessageCount() {
        return instance.getAutoSetMessageCount();
      }

      @Override
      public final auto_set_msg getAutoSetMessage(int index) {
        return instance.getAutoSetMessage(index);
      }

      /**
       * Same index rule as setPageMessage: only existing positions can be replaced.
       */
      public final Builder setAutoSetMessage(
          int index, auto_set_msg value) {
        copyOnWrite();
        instance.setAutoSetMessage(index, value);
        return this;
      }

      public final Builder setAutoSetMessage(
          int index, auto_set_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setAutoSetMessage(index, builderForValue);
        return this;
      }

      public final Builder addAutoSetMessage(auto_set_msg value) {
        copyOnWrite();
        instance.addAutoSetMessage(value);
        return this;
      }

      public final Builder addAutoSetMessage(
          int index, auto_set_msg value) {
        copyOnWrite();
        instance.addAutoSetMessage(index, value);
        return this;
      }

      public final Builder addAutoSetMessage(
          auto_set_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addAutoSetMessage(builderForValue);
        return this;
      }

      public final Builder addAutoSetMessage(
          int index, auto_set_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addAutoSetMessage(index, builderForValue);
        return this;
      }

      /**
       * Appends after existing entries; clear first to replace the whole list.
       */
      public final Builder addAllAutoSetMessage(
          Iterable<? extends auto_set_msg> values) {
        copyOnWrite();
        instance.addAllAutoSetMessage(values);
        return this;
      }

      public final Builder clearAutoSetMessage() {
        copyOnWrite();
        instance.clearAutoSetMessage();
        return this;
      }

      /**
       * Later entries shift down, so remove from the highest index first when deleting several.
       */
      public final Builder removeAutoSetMessage(int index) {
        copyOnWrite();
        instance.removeAutoSetMessage(index);
        return this;
      }

      @Override
      public final java.util.List<key_set_msg> getKeySetMessageList() {
        return java.util.Collections.unmodifiableList(
            instance.getKeySetMessageList());
      }

      @Override
      public final int getKeySetMessageCount() {
        return instance.getKeySetMessageCount();
      }

      @Override
      public final key_set_msg getKeySetMessage(int index) {
        return instance.getKeySetMessage(index);
      }

      /**
       * Same index rule as setPageMessage: only existing positions can be replaced.
       */
      public final Builder setKeySetMessage(
          int index, key_set_msg value) {
        copyOnWrite();
        instance.setKeySetMessage(index, value);
        return this;
      }

      public final Builder setKeySetMessage(
          int index, key_set_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setKeySetMessage(index, builderForValue);
        return this;
      }

      public final Builder addKeySetMessage(key_set_msg value) {
        copyOnWrite();
        instance.addKeySetMessage(value);
        return this;
      }

      public final Builder addKeySetMessage(
          int index, key_set_msg value) {
        copyOnWrite();
        instance.addKeySetMessage(index, value);
        return this;
      }

      public final Builder addKeySetMessage(
          key_set_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addKeySetMessage(builderForValue);
        return this;
      }

      public final Builder addKeySetMessage(
          int index, key_set_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addKeySetMessage(index, builderForValue);
        return this;
      }

      /**
       * Appends after existing entries; clear first to replace the whole list.
       */
      public final Builder addAllKeySetMessage(
          Iterable<? extends key_set_msg> values) {
        copyOnWrite();
        instance.addAllKeySetMessage(values);
        return this;
      }

      public final Builder clearKeySetMessage() {
        copyOnWrite();
        instance.clearKeySetMessage();
        return this;
      }

      /**
       * Later entries shift down, so remove from the highest index first when deleting several.
       */
      public final Builder removeKeySetMessage(int index) {
        copyOnWrite();
        instance.removeKeySetMessage(index);
        return this;
      }

      @Override
      public final java.util.List<sound_set_msg> getSoundSetMessageList() {
        return java.util.Collections.unmodifiableList(
            instance.getSoundSetMessageList());
      }

      @Override
      public final int getSoundSetMessageCount() {
        return instance.getSoundSetMessageCount();
      }

      @Override
      public final sound_set_msg getSoundSetMessage(int index) {
        return instance.getSoundSetMessage(index);
      }

      /**
       * Same index rule as setPageMessage: only existing positions can be replaced.
       */
      public final Builder setSoundSetMessage(
          int index, sound_set_msg value) {
        copyOnWrite();
        instance.setSoundSetMessage(index, value);
        return this;
      }

      public final Builder setSoundSetMessage(
          int index, sound_set_msg.Builder builderForValue) {
        copyOnWrite();
        instance.setSoundSetMessage(index, builderForValue);
        return this;
      }

      public final Builder addSoundSetMessage(sound_set_msg value) {
        copyOnWrite();
        instance.addSoundSetMessage(value);
        return this;
      }

      public final Builder addSoundSetMessage(
          int index, sound_set_msg value) {
        copyOnWrite();
        instance.addSoundSetMessage(index, value);
        return this;
      }

      public final Builder addSoundSetMessage(
          sound_set_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addSoundSetMessage(builderForValue);
        return this;
      }

      public final Builder addSoundSetMessage(
          int index, sound_set_msg.Builder builderForValue) {
        copyOnWrite();
        instance.addSoundSetMessage(index, builderForValue);
        return this;
      }

      /**
       * Appends after existing entries; clear first to replace the whole list.
       */
      public final Builder addAllSoundSetMessage(
          Iterable<? extends sound_set_msg> values) {
        copyOnWrite();
        instance.addAllSoundSetMessage(values);
        return this;
      }

      public final Builder clearSoundSetMessage() {
        copyOnWrite();
        instance.clearSoundSetMessage();
        return this;
      }

      /**
       * Later entries shift down, so remove from the highest index first when deleting several.
       */
      public final Builder removeSoundSetMessage(int index) {
        copyOnWrite();
        instance.removeSoundSetMessage(index);
        return this;
      }
    }
  }

}
