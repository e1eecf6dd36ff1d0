package com.melnevel.blelib.bean;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Config {
    /**
     * Protobuf-lite message. Generated-style dispatch in dynamicMethod handles construction, the
     * required-field check, freezing, merging, wire parsing and the parser.
     */
    public static final class config_msg extends
            GeneratedMessageLite<config_msg, config_msg.Builder>
                              implements config_msgOrBuilder {
        private static volatile Parser<config_msg> PARSER;
        /**
         * Single shared empty message. It serves as the prototype for the parser and as the value
         * of getDefaultInstance.
         */
        private static final config_msg DEFAULT_INSTANCE = new config_msg();
        private int configOperateType_;
        private int configSeviceType_;
        private language_msg languageMessage_;
        private cur_page_status_msg pageStatusMessage_;
        private user_data_msg userDataMessage_;
        private int wheelDia_;
        /**
         * Tri-state cache for IS_INITIALIZED: -1 not yet computed, 0 known to be missing required
         * data, 1 known complete.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Field 1 starts at 12, not 0, so a message that never carried field 1 still reports 12
         * from its getter.
         */
        private int serviceType_ = 12;
        private Internal.ProtobufList<page_msg> pageMessage_ = emptyProtobufList();
        private Internal.ProtobufList<bike_msg> bikeMessage_ = emptyProtobufList();
        private Internal.ProtobufList<unit_msg> unitMessage_ = emptyProtobufList();
        private Internal.ProtobufList<alarm_msg> alarmMessage_ = emptyProtobufList();
        private Internal.ProtobufList<lap_msg> lapMessage_ = emptyProtobufList();
        private Internal.ProtobufList<auto_set_msg> autoSetMessage_ = emptyProtobufList();
        private Internal.ProtobufList<key_set_msg> keySetMessage_ = emptyProtobufList();
        private Internal.ProtobufList<sound_set_msg> soundSetMessage_ = emptyProtobufList();

          @Override
protected final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new config_msg();
                    }
                    case IS_INITIALIZED: {
                        byte isInitialized = memoizedIsInitialized;
                        // A non-null return means initialized and null means not. DEFAULT_INSTANCE
                        // is only used as a non-null marker.
                        if (isInitialized == 1) return DEFAULT_INSTANCE;
                        if (isInitialized == 0) return null;

                        // arg0 says whether the result may be cached. The check is only cached
                        // when the caller allows it.
                        boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                        // Fields 1, 2 and 3 are required. A message lacking any of them is never
                        // initialized, whatever else it holds.
                        if (!hasServiceType()) {
                            if (shouldMemoize) memoizedIsInitialized = 0;
                            return null;
                        }
                        if (!hasConfigSeviceType()) {
                            if (shouldMemoize) memoizedIsInitialized = 0;
                            return null;
                        }
                        if (!hasConfigOperateType()) {
                            if (shouldMemoize) memoizedIsInitialized = 0;
                            return null;
                        }
                        // Of the nested messages, only the language message, alarm entries and lap
                        // entries are checked for their own required fields. The other nested
                        // fields are not checked.
                        if (hasLanguageMessage()) {
                          if (!getLanguageMessage().isInitialized()) {
                            if (shouldMemoize) memoizedIsInitialized = 0;
                            return null;
                          }
                        }
                        for (int i = 0; i < getAlarmMessageCount(); i++) {
                          if (!getAlarmMessage(i).isInitialized()) {
                            if (shouldMemoize) memoizedIsInitialized = 0;
                            return null;
                          }
                        }
                        for (int i = 0; i < getLapMessageCount(); i++) {
                          if (!getLapMessage(i).isInitialized()) {
                            if (shouldMemoize) memoizedIsInitialized = 0;
                            return null;
                          }
                        }
                        if (shouldMemoize) memoizedIsInitialized = 1;
                        return DEFAULT_INSTANCE;
                    }
                    case MAKE_IMMUTABLE: {
                        // Only the repeated lists are frozen here. Singular fields and
                        // sub-messages are left as they are.
                        pageMessage_.makeImmutable();
                        bikeMessage_.makeImmutable();
                        unitMessage_.makeImmutable();
                        alarmMessage_.makeImmutable();
                        lapMessage_.makeImmutable();
                        autoSetMessage_.makeImmutable();
                        keySetMessage_.makeImmutable();
                        soundSetMessage_.makeImmutable();
                        return null;
                    }
                    case NEW_BUILDER: {
                        return new Builder();
                    }
                    case VISIT: {
                        Visitor visitor = (Visitor) arg0;
                        config_msg other = (config_msg) arg1;
                        // For a merge, fields set in other override those in this message, and the
                        // lists of both are combined by visitList.
                        serviceType_ = visitor.visitInt(hasServiceType(), serviceType_,
                                                        other.hasServiceType(), other.serviceType_);
                        configSeviceType_ = visitor.visitInt(hasConfigSeviceType(), configSeviceType_,
                                                             other.hasConfigSeviceType(), other.configSeviceType_);
                        configOperateType_ = visitor.visitInt(hasConfigOperateType(), configOperateType_,
                                                              other.hasConfigOperateType(), other.configOperateType_);
                        userDataMessage_ = visitor.visitMessage(userDataMessage_, other.userDataMessage_);
                        pageMessage_= visitor.visitList(pageMessage_, other.pageMessage_);
                        bikeMessage_= visitor.visitList(bikeMessage_, other.bikeMessage_);
                        unitMessage_= visitor.visitList(unitMessage_, other.unitMessage_);
                        pageStatusMessage_ = visitor.visitMessage(pageStatusMessage_, other.pageStatusMessage_);
                        wheelDia_ = visitor.visitInt(hasWheelDia(), wheelDia_,
                                                     other.hasWheelDia(), other.wheelDia_);
                        languageMessage_ = visitor.visitMessage(languageMessage_, other.languageMessage_);
                        alarmMessage_= visitor.visitList(alarmMessage_, other.alarmMessage_);
                        lapMessage_= visitor.visitList(lapMessage_, other.lapMessage_);
                        autoSetMessage_= visitor.visitList(autoSetMessage_, other.autoSetMessage_);
                        keySetMessage_= visitor.visitList(keySetMessage_, other.keySetMessage_);
                        soundSetMessage_= visitor.visitList(soundSetMessage_, other.soundSetMessage_);
                        // Presence bits are OR-ed only for a merge. Other visitors, such as
                        // equality checks, must not change this message's state.
                        if (visitor == MergeFromVisitor
                            .INSTANCE) {
                            bitField0_ |= other.bitField0_;
                        }
                        return this;
        	        }
                    case MERGE_FROM_STREAM: {
                        CodedInputStream input = (CodedInputStream) arg0;
                        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                        boolean done = false;
                        while (!done) {
                          try {
                            // Each tag packs field number and wire type as (number << 3) | type.
                            // For example 8 is field 1 as a varint, 34 is field 4 (4 << 3 | 2) as
                            // length-delimited, and 202 is field 25 as length-delimited. A tag of
                            // 0 means end of input.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Java ignores where default sits among the cases, so it only runs
                                // for tags no case names. Those fields are kept as unknown fields.
                                // A false result, such as an end-group tag, stops the loop.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    int rawValue = input.readEnum();
                                  if (Common.service_type_index
                                      .forNumber(rawValue) == null) {
                                    // An enum number this build does not know goes to the unknown
                                    // fields under its own field number. The field stays unset and
                                    // keeps its previous value, so the raw number survives
                                    // re-serialisation.
                                    super.mergeVarintField(1, rawValue);
                                  } else {
                                    bitField0_ |= 0x00000001;
                                    serviceType_ = rawValue;
                                  }
                                    break;
                                }
                                case 16: {
                                    int rawValue = input.readEnum();
                                  if (CONFIG_SERVICE_TYPE
                                      .forNumber(rawValue) == null) {
                                    super.mergeVarintField(2, rawValue);
                                  } else {
                                    bitField0_ |= 0x00000002;
                                    configSeviceType_ = rawValue;
                                  }
                                    break;
                                }
                                case 24: {
                                    int rawValue = input.readEnum();
                                  if (CONFIG_OPERATE_TYPE
                                      .forNumber(rawValue) == null) {
                                    super.mergeVarintField(3, rawValue);
                                  } else {
                                    bitField0_ |= 0x00000004;
                                    configOperateType_ = rawValue;
                                  }
                                    break;
                                }
                                case 34: {
                                  user_data_msg.Builder subBuilder = null;
                                  // When field 4 appears more than once, the new occurrence is
                                  // merged into the value already held instead of replacing it.
                                  // Fields 8 and 12 below follow the same rule.
                                  if (((bitField0_ & 0x00000008) == 0x00000008)) {
                                    subBuilder = userDataMessage_.toBuilder();
                                  }
                                  userDataMessage_ = input.readMessage(user_data_msg.parser(), extensionRegistry);
                                  if (subBuilder != null) {
                                    subBuilder.mergeFrom(userDataMessage_);
                                    userDataMessage_ = subBuilder.buildPartial();
                                  }
                                  bitField0_ |= 0x00000008;
                                  break;
                                }
                                case 42: {
                                  // Repeated fields start as a shared immutable empty list, and
                                  // MAKE_IMMUTABLE freezes them. They must be copied before the
                                  // first add, or add would throw.
                                  if (!pageMessage_.isModifiable()) {
                                    pageMessage_=
                                        com.google.protobuf.GeneratedMessageLite.mutableCopy(pageMessage_);
                                   }
                                  pageMessage_.add( input.readMessage(page_msg.parser(), extensionRegistry));
                                  break;
                                }
                                case 50: {
                                  if (!bikeMessage_.isModifiable()) {
                                    bikeMessage_=
                                        com.google.protobuf.GeneratedMessageLite.mutableCopy(bikeMessage_);
                                   }
                                  bikeMessage_.add( input.readMessage(bike_msg.parser(), extensionRegistry));
                                  break;
                                }
                                case 58: {
                                  if (!unitMessage_.isModifiable()) {
                                    unitMessage_=
                                        com.google.protobuf.GeneratedMessageLite.mutableCopy(unitMessage_);
                                   }
                                  unitMessage_.add( input.readMessage(unit_msg.parser(), extensionRegistry));
                                  break;
                                }
                                case 66: {
                                  cur_page_status_msg.Builder subBuilder = null;
                                  if (((bitField0_ & 0x00000010) == 0x00000010)) {
                                    subBuilder = pageStatusMessage_.toBuilder();
                                  }
                                  pageStatusMessage_ = input.readMessage(cur_page_status_msg.parser(), extensionRegistry);
                                  if (subBuilder != null) {
                                    subBuilder.mergeFrom(pageStatusMessage_);
                                    pageStatusMessage_ = subBuilder.buildPartial();
                                  }
                                  bitField0_ |= 0x00000010;
                                  break;
                                }
                                case 72: {
                                  bitField0_ |= 0x00000020;
                                  // uint32 is stored in a signed int, so wire values above
                                  // Integer.MAX_VALUE read back as negative numbers.
                                  wheelDia_ = input.readUInt32();
                                  break;
                                }
                                case 98: {
                                  language_msg.Builder subBuilder = null;
                                  if (((bitField0_ & 0x00000040) == 0x00000040)) {
                                    subBuilder = languageMessage_.toBuilder();
                                  }
                                  languageMessage_ = input.readMessage(language_msg.parser(), extensionRegistry);
                                  if (subBuilder != null) {
                                    subBuilder.mergeFrom(languageMessage_);
                                    languageMessage_ = subBuilder.buildPartial();
                                  }
                                  bitField0_ |= 0x00000040;
                                  break;
                                }
                                case 170: {
                                  if (!alarmMessage_.isModifiable()) {
                                    alarmMessage_=
                                        com.google.protobuf.GeneratedMessageLite.mutableCopy(alarmMessage_);
                                   }
                                  alarmMessage_.add( input.readMessage(alarm_msg.parser(), extensionRegistry));
                                  break;
                                }
                                case 178: {
                                  if (!lapMessage_.isModifiable()) {
                                    lapMessage_=
                                        com.google.protobuf.GeneratedMessageLite.mutableCopy(lapMessage_);
                                   }
                                  lapMessage_.add( input.readMessage(lap_msg.parser(), extensionRegistry));
                                  break;
                                }
                                case 186: {
                                  if (!autoSetMessage_.isModifiable()) {
                                    autoSetMessage_=
                                        com.google.protobuf.GeneratedMessageLite.mutableCopy(autoSetMessage_);
                                   }
                                  autoSetMessage_.add( input.readMessage(auto_set_msg.parser(), extensionRegistry));
                                  break;
                                }
                                case 194: {
                                  if (!keySetMessage_.isModifiable()) {
                                    keySetMessage_=
                                        com.google.protobuf.GeneratedMessageLite.mutableCopy(keySetMessage_);
                                   }
                                  keySetMessage_.add( input.readMessage(key_set_msg.parser(), extensionRegistry));
                                  break;
                                }
                                case 202: {
                                  if (!soundSetMessage_.isModifiable()) {
                                    soundSetMessage_=
                                        com.google.protobuf.GeneratedMessageLite.mutableCopy(soundSetMessage_);
                                   }
                                  soundSetMessage_.add( input.readMessage(sound_set_msg.parser(), extensionRegistry));
                                  break;
                                }
                            }
                          } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod cannot throw checked exceptions, so parse errors are
                            // wrapped in a RuntimeException. The partly filled message is attached
                            // so a caller can inspect what was read before the failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                          } catch (IOException e) {
                            // Plain I/O errors are turned into InvalidProtocolBufferException too,
                            // so callers see a single exception type.
                            throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                          }
                        }
                    }
                    // When the parse loop ends, control falls through from MERGE_FROM_STREAM to
                    // here and returns DEFAULT_INSTANCE. The parsed data is held in this message,
                    // not in the return value.
                    case GET_DEFAULT_INSTANCE: {
                        return DEFAULT_INSTANCE;
                	}
                    case GET_PARSER: {
                		// Double-checked locking on the volatile PARSER. At most one parser is
                		// published, and later calls skip the lock.
                		if (PARSER == null) {
                                        synchronized (config_msg.class) {
                                            if (PARSER == null) {
                                                PARSER = new DefaultInstanceBasedParser<config_msg>(
                                                        DEFAULT_INSTANCE);
                                        }
                                    }
                                }
                                return PARSER;
                            }
                    default: {
                            throw new UnsupportedOperationException();
                        }
                    }
        }


        public static config_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<config_msg> parser() {
            // The parser comes from the default instance, which creates it lazily through
            // GET_PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Rethrows any throwable unchanged, bypassing checked-exception rules.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Presence bits for singular fields. 0x01 is field 1, 0x02 field 2, 0x04 field 3, 0x08 the
         * user data message, 0x10 the page status message, 0x20 wheelDia_ and 0x40 the language
         * message. Repeated fields have no bit; an empty list means absent.
         */
        private int bitField0_;
    }

  }
