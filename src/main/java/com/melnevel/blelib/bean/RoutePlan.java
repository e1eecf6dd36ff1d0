/*
 * Defines the protobuf-lite message types and enums that carry route-plan data. The top-level
 * route_plan_data_msg holds a service type, an operate type, line ids, raw file bytes, a list of
 * route_plan_info_message entries and an optional nested list-get message; three enums number file
 * status, file format and operation. Each message keeps its values in private fields, records
 * which optional fields are present in a bit mask, and can be changed only through its Builder,
 * which copies an already-built instance before writing. writeTo and getSerializedSize walk the
 * set fields in field-number order, and dynamicMethod's MERGE_FROM_STREAM branch decodes wire tags
 * back into the same fields. Enum numbers that forNumber does not recognise are kept as unknown
 * fields instead of being stored.
 */
package com.melnevel.blelib.bean;

/**
 * RoutePlan is only a holder for nested types. Its private constructor prevents instances, so
 * callers always go through route_plan_data_msg, route_plan_info_message and the three enums.
 */
@SuppressWarnings("all")
public final class RoutePlan {

    /**
     * Read-only view that both route_plan_data_msg and its Builder implement, so code that only
     * reads fields can accept either one without caring whether the message is still being built.
     */
    public interface route_plan_data_msgOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * For a singular field, the get method returns a default even when the field is absent.
         * Only this has-method tells an absent field apart from one explicitly set to its default
         * value.
         */
        boolean hasServiceType();

        com.melnevel.blelib.bean.Common.service_type_index getServiceType();

        boolean hasRoutePlanOperateType();

        ROUTE_PLAN_OPERATE_TYPE getRoutePlanOperateType();

        /**
         * Repeated string field with no presence bit; an empty list means nothing was set or
         * parsed for line_id.
         */
        java.util.List<java.lang.String> getLineIdList();

        int getLineIdCount();

        java.lang.String getLineId(int index);

        com.google.protobuf.ByteString
        getLineIdBytes(int index);

        /**
         * Presence of the raw byte payload. getFileContent returns an empty ByteString rather than
         * null when it is unset, so call this to tell "no file" from "empty file".
         */
        boolean hasFileContent();

        com.google.protobuf.ByteString getFileContent();

        /**
         * Entries of the repeated nested message field. Each element is a complete, already built
         * route_plan_info_message.
         */
        java.util.List<route_plan_info_message>
        getRoutePlanInfoMsgList();

        route_plan_info_message getRoutePlanInfoMsg(int index);

        int getRoutePlanInfoMsgCount();

        /**
         * Presence of the nested list-get request. When it is unset, getRouteListGetMsg returns
         * that type's default instance, never null.
         */
        boolean hasRouteListGetMsg();

        com.melnevel.blelib.bean.Common.file_list_get_message getRouteListGetMsg();
    }

    /**
     * Read-only view shared by route_plan_info_message and its Builder, covering seven optional
     * fields that each have a has-method and a getter.
     */
    public interface route_plan_info_messageOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        boolean hasId();

        /**
         * The uint32 wire value is held in a signed Java int. Values above 2147483647 read back as
         * negative numbers: a stored 3000000000 reads as -1294967296.
         */
        int getId();

        boolean hasFileType();

        ROUTE_PLAN_FILE_TYPE getFileType();

        boolean hasName();

        java.lang.String getName();

        com.google.protobuf.ByteString
        getNameBytes();

        boolean hasTotalDistance();

        /**
         * Same unsigned-in-signed rule as getId applies, since total_distance is a uint32 field
         * held in an int.
         */
        int getTotalDistance();

        boolean hasLongitudeStart();

        /**
         * Doubles travel on the wire as fixed 8-byte values, so any double round-trips exactly,
         * including NaN and infinities.
         */
        double getLongitudeStart();

        boolean hasLatitudeStart();

        double getLatitudeStart();

        boolean hasStatus();

        ROUTE_PLAN_FILE_STATUS getStatus();
    }

    private RoutePlan() {
    }

    /**
     * The body is empty, so passing a registry here leaves it unchanged; nothing in these types
     * registers extensions.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Protobuf type {@code proto.route_plan_data_msg}
     */
    public static final class route_plan_data_msg extends
            com.google.protobuf.GeneratedMessageLite<
                    route_plan_data_msg, route_plan_data_msg.Builder> implements
            route_plan_data_msgOrBuilder {
        /**
         * Sets field defaults without setting any presence bits. serviceType_ starts at the raw
         * number 7, which is also what clearServiceType restores, so getServiceType returns a
         * value while hasServiceType is still false and writeTo skips the field. Both lists start
         * as the shared empty protobuf list and are copied on their first write.
         */
        private route_plan_data_msg() {
            serviceType_ = 7;
            lineId_ = emptyProtobufList();
            fileContent_ = com.google.protobuf.ByteString.EMPTY;
            routePlanInfoMsg_ = emptyProtobufList();
        }

        /**
         * Presence mask for the singular fields: 0x1 service_type, 0x2 route_plan_operate_type,
         * 0x4 file_content, 0x8 route_list_get_msg. Repeated fields have no bit; their list size
         * stands in for presence. Setting only service_type and file_content gives 0x5.
         */
        private int bitField0_;
        /**
         * Cached result of the required-field check: -1 means not yet computed, 0 means a required
         * field is missing, 1 means both required fields are present. The IS_INITIALIZED branch of
         * dynamicMethod reads and writes it.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Each *_FIELD_NUMBER constant is the number written into the wire tag for its field.
         * Changing one breaks compatibility with peers that encode the field under the old number.
         */
        public static final int SERVICE_TYPE_FIELD_NUMBER = 1;
        /**
         * Holds the enum's wire number rather than the enum object. writeTo and getSerializedSize
         * can then emit it directly, and parsing only stores numbers that forNumber accepts.
         */
        private int serviceType_;

        /**
         * <code>required .proto.service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_ROUTE_PLAN];</code>
         *
         * @return Whether the serviceType field is set.
         */
        @Override
        public final boolean hasServiceType() {
            // The bit is set by setServiceType, by a recognised value in MERGE_FROM_STREAM and by
            // merging; clearing it is the only way to reset it.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>required .proto.service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_ROUTE_PLAN];</code>
         *
         * @return The serviceType.
         */
        @Override
        public final com.melnevel.blelib.bean.Common.service_type_index getServiceType() {
            // Converts the stored number back to an enum. If forNumber yields null for the stored
            // raw value, the getter returns enum_SERVICE_TYPE_INDEX_ROUTE_PLAN instead of null, so
            // callers never receive null.
            com.melnevel.blelib.bean.Common.service_type_index result = com.melnevel.blelib.bean.Common.service_type_index.forNumber(serviceType_);
            return result == null ? com.melnevel.blelib.bean.Common.service_type_index.enum_SERVICE_TYPE_INDEX_ROUTE_PLAN : result;
        }

        /**
         * <code>required .proto.service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_ROUTE_PLAN];</code>
         *
         * @param value The serviceType to set.
         */
        private void setServiceType(com.melnevel.blelib.bean.Common.service_type_index value) {
            // getClass() serves only as a null check: a null argument throws NullPointerException
            // here, before the presence bit or the stored number changes.
            value.getClass();
            bitField0_ |= 0x00000001;
            serviceType_ = value.getNumber();
        }

        /**
         * <code>required .proto.service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_ROUTE_PLAN];</code>
         */
        private void clearServiceType() {
            // Clears the presence bit and restores the constructor's raw value. Afterwards
            // getServiceType returns the same value as on a fresh message, and writeTo omits the
            // field.
            bitField0_ = (bitField0_ & ~0x00000001);
            serviceType_ = 7;
        }

        public static final int ROUTE_PLAN_OPERATE_TYPE_FIELD_NUMBER = 2;
        private int routePlanOperateType_;

        /**
         * <code>required .proto.ROUTE_PLAN_OPERATE_TYPE route_plan_operate_type = 2;</code>
         *
         * @return Whether the routePlanOperateType field is set.
         */
        @Override
        public final boolean hasRoutePlanOperateType() {
            // route_plan_operate_type is one of the two fields checked in IS_INITIALIZED, so a
            // message missing this bit does not count as initialized.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>required .proto.ROUTE_PLAN_OPERATE_TYPE route_plan_operate_type = 2;</code>
         *
         * @return The routePlanOperateType.
         */
        @Override
        public final ROUTE_PLAN_OPERATE_TYPE getRoutePlanOperateType() {
            // The stored default 0 already maps to enum_ROUTE_PLAN_OPERATE_TYPE_NONE in forNumber,
            // and the null fallback returns the same constant. An unset field and an unrecognised
            // number therefore both read as NONE.
            ROUTE_PLAN_OPERATE_TYPE result = ROUTE_PLAN_OPERATE_TYPE.forNumber(routePlanOperateType_);
            return result == null ? ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_NONE : result;
        }

        /**
         * <code>required .proto.ROUTE_PLAN_OPERATE_TYPE route_plan_operate_type = 2;</code>
         *
         * @param value The routePlanOperateType to set.
         */
        private void setRoutePlanOperateType(ROUTE_PLAN_OPERATE_TYPE value) {
            value.getClass();
            bitField0_ |= 0x00000002;
            // Only the enum's number is kept. For example, setting
            // enum_ROUTE_PLAN_OPERATE_TYPE_FILE_DEL stores 3, and that 3 is written on the wire.
            routePlanOperateType_ = value.getNumber();
        }

        /**
         * <code>required .proto.ROUTE_PLAN_OPERATE_TYPE route_plan_operate_type = 2;</code>
         */
        private void clearRoutePlanOperateType() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Resets to 0, the number of enum_ROUTE_PLAN_OPERATE_TYPE_NONE, along with clearing
            // bit 0x2.
            routePlanOperateType_ = 0;
        }

        public static final int LINE_ID_FIELD_NUMBER = 3;
        /**
         * ProtobufList tracks whether it may be modified. The message's list is frozen by
         * MAKE_IMMUTABLE and replaced with a mutable copy by ensureLineIdIsMutable before any
         * change.
         */
        private com.google.protobuf.Internal.ProtobufList<java.lang.String> lineId_;

        /**
         * <code>repeated string line_id = 3;</code>
         *
         * @return A list containing the lineId.
         */
        @Override
        public final java.util.List<java.lang.String>
        getLineIdList() {
            // Returns the stored list itself, not a copy. The Builder wraps it in an unmodifiable
            // view before handing it out.
            return lineId_;
        }

        /**
         * <code>repeated string line_id = 3;</code>
         *
         * @return The count of lineId.
         */
        @Override
        public final int getLineIdCount() {
            return lineId_.size();
        }

        /**
         * <code>repeated string line_id = 3;</code>
         *
         * @return The lineId at the given index.
         */
        @Override
        public final java.lang.String getLineId(int index) {
            // Indexes straight into the list, so an index outside 0..getLineIdCount()-1 throws
            // from the list's get.
            return lineId_.get(index);
        }

        /**
         * <code>repeated string line_id = 3;</code>
         *
         * @return The lineId at the given index.
         */
        @Override
        public final com.google.protobuf.ByteString
        getLineIdBytes(int index) {
            // Encodes the string as UTF-8 on every call, producing a new ByteString each time
            // rather than a cached one.
            return com.google.protobuf.ByteString.copyFromUtf8(lineId_.get(index));
        }

        /**
         * Replaces a frozen or shared list with a mutable copy before a write. After the first
         * call, later writes reuse the same copy, and lists held by other instances are never
         * touched.
         */
        private void ensureLineIdIsMutable() {
            if (!lineId_.isModifiable()) {
                lineId_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(lineId_);
            }
        }

        /**
         * <code>repeated string line_id = 3;</code>
         *
         * @param index The index to set the value at.
         * @param value The lineId to set.
         */
        private void setLineId(
                int index, java.lang.String value) {
            // A null value throws here, before the list is copied or changed. Then the element at
            // index is replaced, which throws if index is outside the current size.
            value.getClass();
            ensureLineIdIsMutable();
            lineId_.set(index, value);
        }

        /**
         * <code>repeated string line_id = 3;</code>
         *
         * @param value The lineId to add.
         */
        private void addLineId(
                java.lang.String value) {
            // The null check comes before ensureLineIdIsMutable, so a rejected null leaves the
            // list object unchanged.
            value.getClass();
            ensureLineIdIsMutable();
            lineId_.add(value);
        }

        /**
         * <code>repeated string line_id = 3;</code>
         *
         * @param values The lineId to add.
         */
        private void addAllLineId(
                java.lang.Iterable<java.lang.String> values) {
            // Unlike the single-value adders, this one has no getClass check. Handling of null
            // elements in values is left to AbstractMessageLite.addAll.
            ensureLineIdIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, lineId_);
        }

        /**
         * <code>repeated string line_id = 3;</code>
         */
        private void clearLineId() {
            // Swaps in the shared empty list instead of clearing in place, so a list shared with a
            // built message keeps its elements. The next add copies again.
            lineId_ = emptyProtobufList();
        }

        /**
         * <code>repeated string line_id = 3;</code>
         *
         * @param value The bytes of the lineId to add.
         */
        private void addLineIdBytes(
                com.google.protobuf.ByteString value) {
            // Stores the bytes decoded as UTF-8 text. Bytes that are not valid UTF-8 are decoded
            // by toStringUtf8 rather than rejected.
            value.getClass();
            ensureLineIdIsMutable();
            lineId_.add(value.toStringUtf8());
        }

        public static final int FILE_CONTENT_FIELD_NUMBER = 4;
        /**
         * Starts as ByteString.EMPTY, not null, so getFileContent always has something to return;
         * presence is tracked by bit 0x4 alone.
         */
        private com.google.protobuf.ByteString fileContent_;

        /**
         * <pre>
         *file
         * </pre>
         *
         * <code>optional bytes file_content = 4;</code>
         *
         * @return Whether the fileContent field is set.
         */
        @Override
        public final boolean hasFileContent() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <pre>
         *file
         * </pre>
         *
         * <code>optional bytes file_content = 4;</code>
         *
         * @return The fileContent.
         */
        @Override
        public final com.google.protobuf.ByteString getFileContent() {
            // Returns the stored ByteString as is; when the field is unset this is
            // ByteString.EMPTY from the constructor.
            return fileContent_;
        }

        /**
         * <pre>
         *file
         * </pre>
         *
         * <code>optional bytes file_content = 4;</code>
         *
         * @param value The fileContent to set.
         */
        private void setFileContent(com.google.protobuf.ByteString value) {
            // Null is rejected by getClass before bit 0x4 is set, so a failed call leaves
            // hasFileContent unchanged.
            value.getClass();
            bitField0_ |= 0x00000004;
            fileContent_ = value;
        }

        /**
         * <pre>
         *file
         * </pre>
         *
         * <code>optional bytes file_content = 4;</code>
         */
        private void clearFileContent() {
            bitField0_ = (bitField0_ & ~0x00000004);
            // Reads the default instance's value, which is the ByteString.EMPTY the constructor
            // set, so cleared and fresh messages hold the same bytes.
            fileContent_ = getDefaultInstance().getFileContent();
        }

        public static final int ROUTE_PLAN_INFO_MSG_FIELD_NUMBER = 5;
        /**
         * Repeated nested messages with no presence bit. Elements are stored as built messages,
         * not builders, so each element is fixed once added.
         */
        private com.google.protobuf.Internal.ProtobufList<route_plan_info_message> routePlanInfoMsg_;

        @Override
        public final java.util.List<route_plan_info_message> getRoutePlanInfoMsgList() {
            // getRoutePlanInfoMsgList and getRoutePlanInfoMsgOrBuilderList return the same list
            // object typed two ways; neither copies it.
            return routePlanInfoMsg_;
        }

        /**
         * <pre>
         *get list
         * </pre>
         *
         * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
         */
        public final java.util.List<? extends route_plan_info_messageOrBuilder>
        getRoutePlanInfoMsgOrBuilderList() {
            return routePlanInfoMsg_;
        }

        /**
         * <pre>
         *get list
         * </pre>
         *
         * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
         */
        @Override
        public final int getRoutePlanInfoMsgCount() {
            // Element count, which getSerializedSize and writeTo also loop over once per element.
            return routePlanInfoMsg_.size();
        }

        /**
         * <pre>
         *get list
         * </pre>
         *
         * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
         */
        @Override
        public final route_plan_info_message getRoutePlanInfoMsg(int index) {
            // Plain list access, so an index outside 0..getRoutePlanInfoMsgCount()-1 throws from
            // the list.
            return routePlanInfoMsg_.get(index);
        }

        /**
         * <pre>
         *get list
         * </pre>
         *
         * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
         */
        public final route_plan_info_messageOrBuilder getRoutePlanInfoMsgOrBuilder(
                int index) {
            return routePlanInfoMsg_.get(index);
        }

        /**
         * Same copy-before-write step as ensureLineIdIsMutable, applied to the nested message
         * list; every private mutator of that list calls it first.
         */
        private void ensureRoutePlanInfoMsgIsMutable() {
            if (!routePlanInfoMsg_.isModifiable()) {
                routePlanInfoMsg_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(routePlanInfoMsg_);
            }
        }

        /**
         * <pre>
         *get list
         * </pre>
         *
         * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
         */
        private void setRoutePlanInfoMsg(
                int index, route_plan_info_message value) {
            // A null element is rejected before the list is copied, and set then replaces the
            // element at index without changing the count.
            value.getClass();
            ensureRoutePlanInfoMsgIsMutable();
            routePlanInfoMsg_.set(index, value);
        }

        /**
         * <pre>
         *get list
         * </pre>
         *
         * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
         */
        private void setRoutePlanInfoMsg(
                int index,
                route_plan_info_message.Builder builderForValue) {
            ensureRoutePlanInfoMsgIsMutable();
            // builderForValue.build() takes a snapshot, so later changes to that builder do not
            // reach the stored element. The builder variants skip the getClass null check.
            routePlanInfoMsg_.set(index, builderForValue.build());
        }

        /**
         * <pre>
         *get list
         * </pre>
         *
         * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
         */
        private void addRoutePlanInfoMsg(route_plan_info_message value) {
            value.getClass();
            ensureRoutePlanInfoMsgIsMutable();
            // Appends at the end; elements keep insertion order, and writeTo emits them in that
            // order.
            routePlanInfoMsg_.add(value);
        }

        /**
         * <pre>
         *get list
         * </pre>
         *
         * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
         */
        private void addRoutePlanInfoMsg(
                int index, route_plan_info_message value) {
            value.getClass();
            ensureRoutePlanInfoMsgIsMutable();
            // Inserts before the current element at index and shifts later elements right; index
            // may equal the current count to append.
            routePlanInfoMsg_.add(index, value);
        }

        /**
         * <pre>
         *get list
         * </pre>
         *
         * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
         */
        private void addRoutePlanInfoMsg(
                route_plan_info_message.Builder builderForValue) {
            ensureRoutePlanInfoMsgIsMutable();
            routePlanInfoMsg_.add(builderForValue.build());
        }

        /**
         * <pre>
         *get list
         * </pre>
         *
         * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
         */
        private void addRoutePlanInfoMsg(
                int index,
                route_plan_info_message.Builder builderForValue) {
            ensureRoutePlanInfoMsgIsMutable();
            routePlanInfoMsg_.add(index, builderForValue.build());
        }

        /**
         * <pre>
         *get list
         * </pre>
         *
         * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
         */
        private void addAllRoutePlanInfoMsg(
                java.lang.Iterable<? extends route_plan_info_message> values) {
            // The whole iterable is added through AbstractMessageLite.addAll after a single copy
            // of the list.
            ensureRoutePlanInfoMsgIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, routePlanInfoMsg_);
        }

        /**
         * <pre>
         *get list
         * </pre>
         *
         * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
         */
        private void clearRoutePlanInfoMsg() {
            // Replaces the list with the shared empty list rather than clearing it, leaving any
            // list shared with a built message intact.
            routePlanInfoMsg_ = emptyProtobufList();
        }

        /**
         * <pre>
         *get list
         * </pre>
         *
         * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
         */
        private void removeRoutePlanInfoMsg(int index) {
            // Removing shifts later elements left, so an index taken before the call can point at
            // a different element afterwards.
            ensureRoutePlanInfoMsgIsMutable();
            routePlanInfoMsg_.remove(index);
        }

        public static final int ROUTE_LIST_GET_MSG_FIELD_NUMBER = 12;
        /**
         * A null reference means the field was never set or was cleared; bit 0x8 mirrors that
         * state.
         */
        private com.melnevel.blelib.bean.Common.file_list_get_message routeListGetMsg_;

        /**
         * <code>optional .proto.file_list_get_message route_list_get_msg = 12;</code>
         *
         * @return Whether the routeListGetMsg field is set.
         */
        @Override
        public final boolean hasRouteListGetMsg() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional .proto.file_list_get_message route_list_get_msg = 12;</code>
         *
         * @return The routeListGetMsg.
         */
        @Override
        public final com.melnevel.blelib.bean.Common.file_list_get_message getRouteListGetMsg() {
            // Substitutes the nested type's default instance for null, so callers and writeTo
            // never see null.
            return routeListGetMsg_ == null ? com.melnevel.blelib.bean.Common.file_list_get_message.getDefaultInstance() : routeListGetMsg_;
        }

        /**
         * <code>optional .proto.file_list_get_message route_list_get_msg = 12;</code>
         */
        private void setRouteListGetMsg(com.melnevel.blelib.bean.Common.file_list_get_message value) {
            value.getClass();
            // The value is stored before the bit is raised. A null argument throws at getClass
            // before either happens.
            routeListGetMsg_ = value;
            bitField0_ |= 0x00000008;
        }

        /**
         * <code>optional .proto.file_list_get_message route_list_get_msg = 12;</code>
         */
        private void setRouteListGetMsg(
                com.melnevel.blelib.bean.Common.file_list_get_message.Builder builderForValue) {
            // Builds the given builder and stores the result. Unlike the message overload, there
            // is no explicit null check on the builder argument.
            routeListGetMsg_ = builderForValue.build();
            bitField0_ |= 0x00000008;
        }

        /**
         * <code>optional .proto.file_list_get_message route_list_get_msg = 12;</code>
         */
        private void mergeRouteListGetMsg(com.melnevel.blelib.bean.Common.file_list_get_message value) {
            // If a non-default value is already present, the two messages are merged: fields set
            // in value override, and the rest of the old value is kept. buildPartial skips the
            // required-field check. Otherwise value simply replaces the field. Either way bit 0x8
            // ends up set.
            if (routeListGetMsg_ != null &&
                    routeListGetMsg_ != com.melnevel.blelib.bean.Common.file_list_get_message.getDefaultInstance()) {
                routeListGetMsg_ =
                        com.melnevel.blelib.bean.Common.file_list_get_message.newBuilder(routeListGetMsg_).mergeFrom(value).buildPartial();
            } else {
                routeListGetMsg_ = value;
            }
            bitField0_ |= 0x00000008;
        }

        /**
         * <code>optional .proto.file_list_get_message route_list_get_msg = 12;</code>
         */
        private void clearRouteListGetMsg() {
            // Nulls the reference and clears bit 0x8, so getRouteListGetMsg falls back to the
            // default instance.
            routeListGetMsg_ = null;
            bitField0_ = (bitField0_ & ~0x00000008);
        }

        /**
         * Writes each present field in ascending field-number order, then any preserved unknown
         * fields. The byte count must match getSerializedSize, which follows the same branches.
         */
        @Override
        public final void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Singular fields are written only when their presence bit is set; a value equal to
            // its default is still written if the bit is on.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, serviceType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeEnum(2, routePlanOperateType_);
            }
            // Each line id is written with its own tag 3, not packed, so n ids produce n tagged
            // entries.
            for (int i = 0; i < lineId_.size(); i++) {
                output.writeString(3, lineId_.get(i));
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(4, fileContent_);
            }
            // Each element is written as a length-delimited submessage under field 5, in list
            // order.
            for (int i = 0; i < routePlanInfoMsg_.size(); i++) {
                output.writeMessage(5, routePlanInfoMsg_.get(i));
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                // Uses the getter rather than the field, so the default instance stands in if the
                // reference were null while bit 0x8 is set.
                output.writeMessage(12, getRouteListGetMsg());
            }
            // Re-emits fields that parsing did not recognise, including enum numbers rejected by
            // forNumber, so they survive a read and write cycle.
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // Returns the cached size when one exists; -1 means not yet computed. The cache
            // assumes the message does not change after its size is first taken.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(1, serviceType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(2, routePlanOperateType_);
            }
            {
                // Sums the encoded string bodies (length prefix plus UTF-8 bytes) without tags;
                // the tags are added separately below.
                int dataSize = 0;
                for (int i = 0; i < lineId_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeStringSizeNoTag(lineId_.get(i));
                }
                size += dataSize;
                // Tag 26 fits in one byte, so each element adds one tag byte. Two ids "a" and "bc"
                // give a dataSize of 2 + 3 = 5 and then 2 tag bytes, 7 bytes in total.
                size += 1 * getLineIdList().size();
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(4, fileContent_);
            }
            // computeMessageSize covers tag, length prefix and the element's own getSerializedSize
            // for each submessage.
            for (int i = 0; i < routePlanInfoMsg_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(5, routePlanInfoMsg_.get(i));
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(12, getRouteListGetMsg());
            }
            // Unknown fields are counted because writeTo re-emits them; leaving them out would
            // under-report the byte count.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * All parseFrom overloads hand DEFAULT_INSTANCE and the input to
         * GeneratedMessageLite.parseFrom, which builds a new instance and fills it through
         * MERGE_FROM_STREAM. They throw InvalidProtocolBufferException when a required field is
         * missing after parsing.
         */
        public static com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes as one message, so
         * several messages can follow one another on the same stream.
         */
        public static com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts a builder from a copy of the default instance: both lists empty, no presence bits
         * set.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the prototype's set fields into the new builder through mergeFrom, so repeated
         * fields are appended and set singular fields overwrite.
         */
        public static Builder newBuilder(com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code proto.route_plan_data_msg}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg, Builder> implements
                com.melnevel.blelib.bean.RoutePlan.route_plan_data_msgOrBuilder {
            // Construct using com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg.newBuilder()
            private Builder() {
                // The builder keeps a working instance derived from DEFAULT_INSTANCE; all reads
                // and writes go to that instance.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>required .proto.service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_ROUTE_PLAN];</code>
             *
             * @return Whether the serviceType field is set.
             */
            @Override
            public final boolean hasServiceType() {
                // Builder reads delegate to the current instance, so they always reflect the most
                // recent set, clear or merge on this builder.
                return instance.hasServiceType();
            }

            /**
             * <code>required .proto.service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_ROUTE_PLAN];</code>
             *
             * @return The serviceType.
             */
            @Override
            public final com.melnevel.blelib.bean.Common.service_type_index getServiceType() {
                return instance.getServiceType();
            }

            /**
             * <code>required .proto.service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_ROUTE_PLAN];</code>
             *
             * @param value The serviceType to set.
             * @return This builder for chaining.
             */
            public final Builder setServiceType(com.melnevel.blelib.bean.Common.service_type_index value) {
                // copyOnWrite replaces the held instance with a fresh copy if build() has already
                // handed it out, so a built message never changes when this builder is used again.
                copyOnWrite();
                instance.setServiceType(value);
                return this;
            }

            /**
             * <code>required .proto.service_type_index service_type = 1 [default = enum_SERVICE_TYPE_INDEX_ROUTE_PLAN];</code>
             *
             * @return This builder for chaining.
             */
            public final Builder clearServiceType() {
                copyOnWrite();
                // Clears through the instance after copyOnWrite, so the reset applies only to this
                // builder's working message.
                instance.clearServiceType();
                return this;
            }

            /**
             * <code>required .proto.ROUTE_PLAN_OPERATE_TYPE route_plan_operate_type = 2;</code>
             *
             * @return Whether the routePlanOperateType field is set.
             */
            @Override
            public final boolean hasRoutePlanOperateType() {
                return instance.hasRoutePlanOperateType();
            }

            /**
             * <code>required .proto.ROUTE_PLAN_OPERATE_TYPE route_plan_operate_type = 2;</code>
             *
             * @return The routePlanOperateType.
             */
            @Override
            public final ROUTE_PLAN_OPERATE_TYPE getRoutePlanOperateType() {
                return instance.getRoutePlanOperateType();
            }

            /**
             * <code>required .proto.ROUTE_PLAN_OPERATE_TYPE route_plan_operate_type = 2;</code>
             *
             * @param value The routePlanOperateType to set.
             * @return This builder for chaining.
             */
            public final Builder setRoutePlanOperateType(ROUTE_PLAN_OPERATE_TYPE value) {
                copyOnWrite();
                instance.setRoutePlanOperateType(value);
                return this;
            }

            /**
             * <code>required .proto.ROUTE_PLAN_OPERATE_TYPE route_plan_operate_type = 2;</code>
             *
             * @return This builder for chaining.
             */
            public final Builder clearRoutePlanOperateType() {
                copyOnWrite();
                instance.clearRoutePlanOperateType();
                return this;
            }

            /**
             * <code>repeated string line_id = 3;</code>
             *
             * @return A list containing the lineId.
             */
            @Override
            public final java.util.List<java.lang.String>
            getLineIdList() {
                // Wraps the instance's list in an unmodifiable view, so callers cannot change it
                // without going through copyOnWrite and the add or set methods.
                return java.util.Collections.unmodifiableList(
                        instance.getLineIdList());
            }

            /**
             * <code>repeated string line_id = 3;</code>
             *
             * @return The count of lineId.
             */
            @Override
            public final int getLineIdCount() {
                return instance.getLineIdCount();
            }

            /**
             * <code>repeated string line_id = 3;</code>
             *
             * @param index The index of the element to return.
             * @return The lineId at the given index.
             */
            @Override
            public final java.lang.String getLineId(int index) {
                return instance.getLineId(index);
            }

            /**
             * <code>repeated string line_id = 3;</code>
             *
             * @param index The index of the value to return.
             * @return The bytes of the lineId at the given index.
             */
            @Override
            public final com.google.protobuf.ByteString
            getLineIdBytes(int index) {
                return instance.getLineIdBytes(index);
            }

            /**
             * <code>repeated string line_id = 3;</code>
             *
             * @param index The index to set the value at.
             * @param value The lineId to set.
             * @return This builder for chaining.
             */
            public final Builder setLineId(
                    int index, java.lang.String value) {
                copyOnWrite();
                instance.setLineId(index, value);
                return this;
            }

            /**
             * <code>repeated string line_id = 3;</code>
             *
             * @param value The lineId to add.
             * @return This builder for chaining.
             */
            public final Builder addLineId(
                    java.lang.String value) {
                // A null value throws NullPointerException inside instance.addLineId, after
                // copyOnWrite has already run.
                copyOnWrite();
                instance.addLineId(value);
                return this;
            }

            /**
             * <code>repeated string line_id = 3;</code>
             *
             * @param values The lineId to add.
             * @return This builder for chaining.
             */
            public final Builder addAllLineId(
                    java.lang.Iterable<java.lang.String> values) {
                // All elements are appended in one call on the copied instance; see the instance's
                // addAllLineId for its null handling.
                copyOnWrite();
                instance.addAllLineId(values);
                return this;
            }

            /**
             * <code>repeated string line_id = 3;</code>
             *
             * @return This builder for chaining.
             */
            public final Builder clearLineId() {
                copyOnWrite();
                instance.clearLineId();
                return this;
            }

            /**
             * <code>repeated string line_id = 3;</code>
             *
             * @param value The bytes of the lineId to add.
             * @return This builder for chaining.
             */
            public final Builder addLineIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                // The bytes are stored as a decoded string, so getLineId afterwards returns text,
                // not the original ByteString.
                instance.addLineIdBytes(value);
                return this;
            }

            /**
             * <pre>
             *file
             * </pre>
             *
             * <code>optional bytes file_content = 4;</code>
             *
             * @return Whether the fileContent field is set.
             */
            @Override
            public final boolean hasFileContent() {
                return instance.hasFileContent();
            }

            /**
             * <pre>
             *file
             * </pre>
             *
             * <code>optional bytes file_content = 4;</code>
             *
             * @return The fileContent.
             */
            @Override
            public final com.google.protobuf.ByteString getFileContent() {
                return instance.getFileContent();
            }

            /**
             * <pre>
             *file
             * </pre>
             *
             * <code>optional bytes file_content = 4;</code>
             *
             * @param value The fileContent to set.
             * @return This builder for chaining.
             */
            public final Builder setFileContent(com.google.protobuf.ByteString value) {
                copyOnWrite();
                // The ByteString is stored as passed, without copying its bytes.
                instance.setFileContent(value);
                return this;
            }

            /**
             * <pre>
             *file
             * </pre>
             *
             * <code>optional bytes file_content = 4;</code>
             *
             * @return This builder for chaining.
             */
            public final Builder clearFileContent() {
                copyOnWrite();
                instance.clearFileContent();
                return this;
            }

            @Override
            public final java.util.List<route_plan_info_message> getRoutePlanInfoMsgList() {
                // Read-only view of the nested list, as with getLineIdList, so mutation must go
                // through the builder methods below.
                return java.util.Collections.unmodifiableList(
                        instance.getRoutePlanInfoMsgList());
            }

            /**
             * <pre>
             *get list
             * </pre>
             *
             * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
             */
            @Override
            public final int getRoutePlanInfoMsgCount() {
                return instance.getRoutePlanInfoMsgCount();
            }
            /**
             * <pre>
             *get list
             * </pre>
             *
             * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
             */
            @Override
            public final route_plan_info_message getRoutePlanInfoMsg(int index) {
                return instance.getRoutePlanInfoMsg(index);
            }
            /**
             * <pre>
             *get list
             * </pre>
             *
             * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
             */
            public final Builder setRoutePlanInfoMsg(
                    int index, route_plan_info_message value) {
                copyOnWrite();
                instance.setRoutePlanInfoMsg(index, value);
                return this;
            }
            /**
             * <pre>
             *get list
             * </pre>
             *
             * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
             */
            public final Builder setRoutePlanInfoMsg(
                    int index, route_plan_info_message.Builder builderForValue) {
                copyOnWrite();
                // Delegates to the instance overload that builds builderForValue, so the stored
                // element is a snapshot taken at this call.
                instance.setRoutePlanInfoMsg(index, builderForValue);
                return this;
            }
            /**
             * <pre>
             *get list
             * </pre>
             *
             * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
             */
            public final Builder addRoutePlanInfoMsg(route_plan_info_message value) {
                copyOnWrite();
                instance.addRoutePlanInfoMsg(value);
                return this;
            }
            /**
             * <pre>
             *get list
             * </pre>
             *
             * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
             */
            public final Builder addRoutePlanInfoMsg(
                    int index, route_plan_info_message value) {
                copyOnWrite();
                instance.addRoutePlanInfoMsg(index, value);
                return this;
            }
            /**
             * <pre>
             *get list
             * </pre>
             *
             * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
             */
            public final Builder addRoutePlanInfoMsg(
                    route_plan_info_message.Builder builderForValue) {
                copyOnWrite();
                instance.addRoutePlanInfoMsg(builderForValue);
                return this;
            }
            /**
             * <pre>
             *get list
             * </pre>
             *
             * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
             */
            public final Builder addRoutePlanInfoMsg(
                    int index, route_plan_info_message.Builder builderForValue) {
                copyOnWrite();
                instance.addRoutePlanInfoMsg(index, builderForValue);
                return this;
            }
            /**
             * <pre>
             *get list
             * </pre>
             *
             * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
             */
            public final Builder addAllRoutePlanInfoMsg(
                    java.lang.Iterable<? extends route_plan_info_message> values) {
                copyOnWrite();
                instance.addAllRoutePlanInfoMsg(values);
                return this;
            }
            /**
             * <pre>
             *get list
             * </pre>
             *
             * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
             */
            public final Builder clearRoutePlanInfoMsg() {
                copyOnWrite();
                instance.clearRoutePlanInfoMsg();
                return this;
            }
            /**
             * <pre>
             *get list
             * </pre>
             *
             * <code>repeated .proto.route_plan_info_message route_plan_info_msg = 5;</code>
             */
            public final Builder removeRoutePlanInfoMsg(int index) {
                copyOnWrite();
                // Removal happens on the copied instance; a message built earlier keeps its
                // original elements.
                instance.removeRoutePlanInfoMsg(index);
                return this;
            }

            /**
             * <code>optional .proto.file_list_get_message route_list_get_msg = 12;</code>
             *
             * @return Whether the routeListGetMsg field is set.
             */
            @Override
            public final boolean hasRouteListGetMsg() {
                return instance.hasRouteListGetMsg();
            }

            /**
             * <code>optional .proto.file_list_get_message route_list_get_msg = 12;</code>
             *
             * @return The routeListGetMsg.
             */
            @Override
            public final com.melnevel.blelib.bean.Common.file_list_get_message getRouteListGetMsg() {
                return instance.getRouteListGetMsg();
            }

            /**
             * <code>optional .proto.file_list_get_message route_list_get_msg = 12;</code>
             */
            public final Builder setRouteListGetMsg(com.melnevel.blelib.bean.Common.file_list_get_message value) {
                copyOnWrite();
                instance.setRouteListGetMsg(value);
                return this;
            }

            /**
             * <code>optional .proto.file_list_get_message route_list_get_msg = 12;</code>
             */
            public final Builder setRouteListGetMsg(
                    com.melnevel.blelib.bean.Common.file_list_get_message.Builder builderForValue) {
                copyOnWrite();
                // The nested builder is built now; later edits to builderForValue are not
                // reflected.
                instance.setRouteListGetMsg(builderForValue);
                return this;
            }

            /**
             * <code>optional .proto.file_list_get_message route_list_get_msg = 12;</code>
             */
            public final Builder mergeRouteListGetMsg(com.melnevel.blelib.bean.Common.file_list_get_message value) {
                copyOnWrite();
                // Merges into any non-default value already held, or stores value directly when
                // there is none; see the instance method for the rule.
                instance.mergeRouteListGetMsg(value);
                return this;
            }

            /**
             * <code>optional .proto.file_list_get_message route_list_get_msg = 12;</code>
             */
            public final Builder clearRouteListGetMsg() {
                copyOnWrite();
                instance.clearRouteListGetMsg();
                return this;
            }
        }

        /**
         * Single dispatch point the protobuf-lite runtime calls for instance creation,
         * required-field checks, freezing, builder creation, field-wise merging, stream parsing
         * and parser lookup; each case returns its own kind of result.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Returns a fresh instance with the constructor's defaults; the runtime uses
                    // it for copies and as the target of parsing.
                    return new com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg();
                }
                case IS_INITIALIZED: {
                    // Result convention: DEFAULT_INSTANCE stands for "initialized" and null for
                    // "not", since this method can only return an Object.
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    // arg0 says whether the outcome may be cached in memoizedIsInitialized.
                    // Without caching, the two has-checks run on every call.
                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    // service_type and route_plan_operate_type are required
                    if (!hasServiceType()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasRoutePlanOperateType()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    // Reached only when bits 0x1 and 0x2 are both set; the nested messages are not
                    // examined in this check.
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes both lists so that any later mutator must call its ensure method and
                    // work on a copy, leaving this instance unchanged.
                    lineId_.makeImmutable();
                    routePlanInfoMsg_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    // The runtime uses this to create builders; Builder's constructor is private,
                    // so this case and newBuilder are the ways one is made.
                    return new Builder();
                }
                case VISIT: {
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor =
                            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg other =
                            (com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg) arg1;
                    // The visitor decides each field's result from both sides' presence and
                    // values. With a merge visitor, fields set in other win, lists are
                    // concatenated and nested messages are merged.
                    serviceType_ = visitor.visitInt(hasServiceType(), serviceType_,
                            other.hasServiceType(), other.serviceType_);
                    routePlanOperateType_ = visitor.visitInt(hasRoutePlanOperateType(), routePlanOperateType_,
                            other.hasRoutePlanOperateType(), other.routePlanOperateType_);
                    lineId_ = visitor.visitList(lineId_, other.lineId_);
                    fileContent_ = visitor.visitByteString(hasFileContent(), fileContent_,
                            other.hasFileContent(), other.fileContent_);
                    routePlanInfoMsg_ = visitor.visitList(routePlanInfoMsg_, other.routePlanInfoMsg_);
                    routeListGetMsg_ = visitor.visitMessage(routeListGetMsg_, other.routeListGetMsg_);
                    // Presence bits are combined only when merging, so each field set on either
                    // side ends up marked present; other visitors leave bitField0_ unchanged.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // A tag packs field number and wire type as number * 8 + type. readTag
                            // returns 0 at the end of the input, which ends the loop.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // 8 is field 1 with wire type 0 (varint): 1 * 8 + 0.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    // Numbers the service_type enum does not know are kept as an
                                    // unknown varint under field 1 instead of being stored, so bit
                                    // 0x1 stays clear.
                                    if (com.melnevel.blelib.bean.Common.service_type_index.forNumber(rawValue) == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000001;
                                        serviceType_ = rawValue;
                                    }
                                    break;
                                }
                                // 16 is field 2 as a varint (2 * 8 + 0); unknown operate-type
                                // numbers follow the same keep-as-unknown path.
                                case 16: {
                                    int rawValue = input.readEnum();
                                    if (ROUTE_PLAN_OPERATE_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(2, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000002;
                                        routePlanOperateType_ = rawValue;
                                    }
                                    break;
                                }
                                // 26 is field 3 length-delimited (3 * 8 + 2). Each occurrence
                                // appends one string, so repeated tags build up the list in wire
                                // order.
                                case 26: {
                                    java.lang.String s = input.readString();
                                    if (!lineId_.isModifiable()) {
                                        lineId_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(lineId_);
                                    }
                                    lineId_.add(s);
                                    break;
                                }
                                // 34 is field 4 length-delimited (4 * 8 + 2). A later occurrence
                                // replaces the earlier bytes rather than appending to them.
                                case 34: {
                                    bitField0_ |= 0x00000004;
                                    fileContent_ = input.readBytes();
                                    break;
                                }
                                // 42 is field 5 length-delimited (5 * 8 + 2). Each occurrence
                                // parses one whole route_plan_info_message with its own parser and
                                // appends it.
                                case 42: {
                                    if (!routePlanInfoMsg_.isModifiable()) {
                                        routePlanInfoMsg_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(routePlanInfoMsg_);
                                    }
                                    routePlanInfoMsg_.add(
                                            input.readMessage(route_plan_info_message.parser(), extensionRegistry));
                                    break;
                                }
                                // 98 is field 12 length-delimited (12 * 8 + 2 = 98).
                                case 98: {
                                    com.melnevel.blelib.bean.Common.file_list_get_message.Builder subBuilder = null;
                                    // If the field was already read once, the new occurrence is
                                    // merged into the earlier value rather than replacing it,
                                    // matching the rule for repeated singular message fields.
                                    if (((bitField0_ & 0x00000008) == 0x00000008)) {
                                        subBuilder = routeListGetMsg_.toBuilder();
                                    }
                                    routeListGetMsg_ = input.readMessage(
                                            com.melnevel.blelib.bean.Common.file_list_get_message.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(routeListGetMsg_);
                                        routeListGetMsg_ = subBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x00000008;
                                    break;
                                }
                                // Anything else, including known field numbers arriving with an
                                // unexpected wire type, is stored as an unknown field.
                                // parseUnknownField returns false on an end-group tag, which also
                                // stops the loop.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // setUnfinishedMessage attaches the partly filled message, so a caller
                            // catching the exception can see what was read before the error.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (java.io.IOException e) {
                            // Plain I/O failures are rewrapped as InvalidProtocolBufferException
                            // with the same message and the partial message attached, so callers
                            // see a single exception type.
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // The parsed values live in this instance; the returned DEFAULT_INSTANCE only
                    // serves as a non-null result.
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazy creation with double-checked locking: the volatile PARSER is read once
                    // without a lock, and rechecked under the class lock so only one parser is
                    // ever stored.
                    com.google.protobuf.Parser<com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg> parser = PARSER;
                    if (parser == null) {
                        synchronized (com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser =
                                        new DefaultInstanceBasedParser<com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
            }
            // Any method kind without a case above is rejected here.
            throw new UnsupportedOperationException();
        }


        private static final com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg DEFAULT_INSTANCE;

        static {
            // Built once when the class loads and then frozen; newBuilder, parsing and clear
            // methods all start from or read this instance.
            DEFAULT_INSTANCE = new route_plan_data_msg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * volatile so the parser published inside the synchronized block is seen fully constructed
         * by threads that read it without the lock.
         */
        private static volatile com.google.protobuf.Parser<com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg> PARSER;

        public static com.google.protobuf.Parser<com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg> parser() {
            // Goes through getParserForType, which reaches the GET_PARSER case, so every caller
            // shares the same lazily created parser.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Protobuf type {@code proto.route_plan_info_message}
     */
    public static final class route_plan_info_message extends
            com.google.protobuf.GeneratedMessageLite<
                    route_plan_info_message, route_plan_info_message.Builder> implements
            route_plan_info_messageOrBuilder {
        /**
         * Only fileType_ and name_ are given explicit defaults; the numeric fields keep Java's
         * zero defaults. No presence bit is set, so writeTo emits nothing for a fresh message.
         */
        private route_plan_info_message() {
            fileType_ = 0;
            name_ = "";
        }

        /**
         * Presence mask: 0x1 id, 0x2 file_type, 0x4 name, 0x8 total_distance, 0x10
         * longitude_start, 0x20 latitude_start, 0x40 status. Setting id and status gives 0x41.
         */
        private int bitField0_;
        public static final int ID_FIELD_NUMBER = 1;
        private int id_;

        /**
         * <code>optional uint32 id = 1;</code>
         *
         * @return Whether the id field is set.
         */
        @Override
        public final boolean hasId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional uint32 id = 1;</code>
         *
         * @return The id.
         */
        @Override
        public final int getId() {
            // Returns 0 when unset; use hasId to tell an absent id from an id of 0.
            return id_;
        }

        /**
         * <code>optional uint32 id = 1;</code>
         *
         * @param value The id to set.
         */
        private void setId(int value) {
            // No range check. A negative int is written by writeUInt32 as its unsigned 32-bit
            // value, so -1 arrives at a peer as 4294967295.
            bitField0_ |= 0x00000001;
            id_ = value;
        }

        /**
         * <code>optional uint32 id = 1;</code>
         */
        private void clearId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            id_ = 0;
        }

        public static final int FILE_TYPE_FIELD_NUMBER = 2;
        private int fileType_;

        /**
         * <code>optional .proto.ROUTE_PLAN_FILE_TYPE file_type = 2;</code>
         *
         * @return Whether the fileType field is set.
         */
        @Override
        public final boolean hasFileType() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional .proto.ROUTE_PLAN_FILE_TYPE file_type = 2;</code>
         *
         * @return The fileType.
         */
        @Override
        public final ROUTE_PLAN_FILE_TYPE getFileType() {
            // The constructor default 0 maps to enum_ROUTE_PLAN_FILE_TYPE_INVALID, and unknown
            // numbers fall back to the same constant, so this getter never returns null.
            ROUTE_PLAN_FILE_TYPE result = ROUTE_PLAN_FILE_TYPE.forNumber(fileType_);
            return result == null ? ROUTE_PLAN_FILE_TYPE.enum_ROUTE_PLAN_FILE_TYPE_INVALID : result;
        }

        /**
         * <code>optional .proto.ROUTE_PLAN_FILE_TYPE file_type = 2;</code>
         *
         * @param value The fileType to set.
         */
        private void setFileType(ROUTE_PLAN_FILE_TYPE value) {
            value.getClass();
            bitField0_ |= 0x00000002;
            fileType_ = value.getNumber();
        }

        /**
         * <code>optional .proto.ROUTE_PLAN_FILE_TYPE file_type = 2;</code>
         */
        private void clearFileType() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Resets to 0, the number of enum_ROUTE_PLAN_FILE_TYPE_INVALID, along with bit 0x2.
            fileType_ = 0;
        }

        public static final int NAME_FIELD_NUMBER = 3;
        private java.lang.String name_;

        /**
         * <code>optional string name = 3;</code>
         *
         * @return Whether the name field is set.
         */
        @Override
        public final boolean hasName() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional string name = 3;</code>
         *
         * @return The name.
         */
        @Override
        public final java.lang.String getName() {
            // Returns the stored string as is; it is never null, because setName rejects null and
            // the constructor and clearName assign a non-null value.
            return name_;
        }

        /**
         * <code>optional string name = 3;</code>
         *
         * @return The bytes for name.
         */
        @Override
        public final com.google.protobuf.ByteString
        getNameBytes() {
            // Encodes to UTF-8 on each call rather than caching the bytes.
            return com.google.protobuf.ByteString.copyFromUtf8(name_);
        }

        /**
         * <code>optional string name = 3;</code>
         *
         * @param value The name to set.
         */
        private void setName(
                java.lang.String value) {
            value.getClass();
            bitField0_ |= 0x00000004;
            name_ = value;
        }

        /**
         * <code>optional string name = 3;</code>
         */
        private void clearName() {
            bitField0_ = (bitField0_ & ~0x00000004);
            // Copies the default instance's name, the value the constructor assigned, so a cleared
            // name reads the same as a fresh one.
            name_ = getDefaultInstance().getName();
        }

        /**
         * <code>optional string name = 3;</code>
         *
         * @param value The bytes for name to set.
         */
        private void setNameBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            bitField0_ |= 0x00000004;
            // Decodes the bytes as UTF-8 text before storing; getNameBytes re-encodes that text
            // later.
            name_ = value.toStringUtf8();
        }

        public static final int TOTAL_DISTANCE_FIELD_NUMBER = 4;
        private int totalDistance_;

        /**
         * <code>optional uint32 total_distance = 4;</code>
         *
         * @return Whether the totalDistance field is set.
         */
        @Override
        public final boolean hasTotalDistance() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional uint32 total_distance = 4;</code>
         *
         * @return The totalDistance.
         */
        @Override
        public final int getTotalDistance() {
            // Same unsigned-in-signed rule as getId: a wire value above 2147483647 comes back
            // negative.
            return totalDistance_;
        }

        /**
         * <code>optional uint32 total_distance = 4;</code>
         *
         * @param value The totalDistance to set.
         */
        private void setTotalDistance(int value) {
            bitField0_ |= 0x00000008;
            // Stored without validation; writeTo emits the int as an unsigned 32-bit varint.
            totalDistance_ = value;
        }

        /**
         * <code>optional uint32 total_distance = 4;</code>
         */
        private void clearTotalDistance() {
            bitField0_ = (bitField0_ & ~0x00000008);
            totalDistance_ = 0;
        }

        public static final int LONGITUDE_START_FIELD_NUMBER = 5;
        private double longitudeStart_;

        /**
         * <code>optional double longitude_start = 5;</code>
         *
         * @return Whether the longitudeStart field is set.
         */
        @Override
        public final boolean hasLongitudeStart() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * <code>optional double longitude_start = 5;</code>
         *
         * @return The longitudeStart.
         */
        @Override
        public final double getLongitudeStart() {
            // Returns 0.0 when unset; hasLongitudeStart is the only way to tell that apart from a
            // real coordinate of 0.0.
            return longitudeStart_;
        }

        /**
         * <code>optional double longitude_start = 5;</code>
         *
         * @param value The longitudeStart to set.
         */
        private void setLongitudeStart(double value) {
            bitField0_ |= 0x00000010;
            // Any double is accepted, including NaN, and it is written exactly as given.
            longitudeStart_ = value;
        }

        /**
         * <code>optional double longitude_start = 5;</code>
         */
        private void clearLongitudeStart() {
            bitField0_ = (bitField0_ & ~0x00000010);
            longitudeStart_ = 0D;
        }

        public static final int LATITUDE_START_FIELD_NUMBER = 6;
        private double latitudeStart_;

        /**
         * <code>optional double latitude_start = 6;</code>
         *
         * @return Whether the latitudeStart field is set.
         */
        @Override
        public final boolean hasLatitudeStart() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * <code>optional double latitude_start = 6;</code>
         *
         * @return The latitudeStart.
         */
        @Override
        public final double getLatitudeStart() {
            // Same as getLongitudeStart: 0.0 when unset, so check hasLatitudeStart first.
            return latitudeStart_;
        }

        /**
         * <code>optional double latitude_start = 6;</code>
         *
         * @param value The latitudeStart to set.
         */
        private void setLatitudeStart(double value) {
            bitField0_ |= 0x00000020;
            latitudeStart_ = value;
        }

        /**
         * <code>optional double latitude_start = 6;</code>
         */
        private void clearLatitudeStart() {
            bitField0_ = (bitField0_ & ~0x00000020);
            latitudeStart_ = 0D;
        }

        public static final int STATUS_FIELD_NUMBER = 7;
        private int status_;

        /**
         * <code>optional .proto.ROUTE_PLAN_FILE_STATUS status = 7;</code>
         *
         * @return Whether the status field is set.
         */
        @Override
        public final boolean hasStatus() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * <code>optional .proto.ROUTE_PLAN_FILE_STATUS status = 7;</code>
         *
         * @return The status.
         */
        @Override
        public final ROUTE_PLAN_FILE_STATUS getStatus() {
            // Falls back to enum_INVALID_STATUS, which is also what the stored default 0 maps to,
            // so unset and unrecognised both read as INVALID_STATUS.
            ROUTE_PLAN_FILE_STATUS result = ROUTE_PLAN_FILE_STATUS.forNumber(status_);
            return result == null ? ROUTE_PLAN_FILE_STATUS.enum_INVALID_STATUS : result;
        }

        /**
         * <code>optional .proto.ROUTE_PLAN_FILE_STATUS status = 7;</code>
         *
         * @param value The status to set.
         */
        private void setStatus(ROUTE_PLAN_FILE_STATUS value) {
            value.getClass();
            bitField0_ |= 0x00000040;
            status_ = value.getNumber();
        }

        /**
         * <code>optional .proto.ROUTE_PLAN_FILE_STATUS status = 7;</code>
         */
        private void clearStatus() {
            bitField0_ = (bitField0_ & ~0x00000040);
            // Resets to 0, the number of enum_INVALID_STATUS, and clears bit 0x40.
            status_ = 0;
        }

        /**
         * Emits only the fields whose bits are set, in field-number order, and then the preserved
         * unknown fields; getSerializedSize must follow the same branches.
         */
        @Override
        public final void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Written as an unsigned varint, so the byte length grows with the value: 1 byte
                // up to 127, 5 bytes for values needing the top bits, including negative ints.
                output.writeUInt32(1, id_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeEnum(2, fileType_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // Goes through getName; a set name that is empty is still written, as a
                // zero-length string.
                output.writeString(3, getName());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt32(4, totalDistance_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                // Doubles use the fixed 64-bit wire type, always 8 value bytes regardless of the
                // number.
                output.writeDouble(5, longitudeStart_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeDouble(6, latitudeStart_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeEnum(7, status_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // Cached after the first computation; -1 marks "not yet computed".
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // One tag byte plus the varint length: id 300 needs 2 varint bytes, so it
                // contributes 3.
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(1, id_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(2, fileType_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(3, getName());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(4, totalDistance_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                // Always 9 bytes for a set double: one tag byte and 8 value bytes.
                size += com.google.protobuf.CodedOutputStream
                        .computeDoubleSize(5, longitudeStart_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeDoubleSize(6, latitudeStart_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                // Enum size is tag plus varint of the stored number; status 2 contributes 2 bytes.
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(7, status_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * These overloads parse through the runtime using DEFAULT_INSTANCE's type and
         * MERGE_FROM_STREAM. This message has no required fields, so they never fail the
         * initialization check.
         */
        public static com.melnevel.blelib.bean.RoutePlan.route_plan_info_message parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static com.melnevel.blelib.bean.RoutePlan.route_plan_info_message parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static com.melnevel.blelib.bean.RoutePlan.route_plan_info_message parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static com.melnevel.blelib.bean.RoutePlan.route_plan_info_message parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static com.melnevel.blelib.bean.RoutePlan.route_plan_info_message parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static com.melnevel.blelib.bean.RoutePlan.route_plan_info_message parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Expects a varint byte count before the message body and reads exactly that many bytes.
         */
        public static com.melnevel.blelib.bean.RoutePlan.route_plan_info_message parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static com.melnevel.blelib.bean.RoutePlan.route_plan_info_message parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static com.melnevel.blelib.bean.RoutePlan.route_plan_info_message parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static com.melnevel.blelib.bean.RoutePlan.route_plan_info_message parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Begins from a copy of the default instance with all seven presence bits clear.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(com.melnevel.blelib.bean.RoutePlan.route_plan_info_message prototype) {
            // Copies the prototype's set fields into a new builder; fields unset in the prototype
            // stay at their defaults.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code proto.route_plan_info_message}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        com.melnevel.blelib.bean.RoutePlan.route_plan_info_message, Builder> implements
                com.melnevel.blelib.bean.RoutePlan.route_plan_info_messageOrBuilder {
            // Construct using com.melnevel.blelib.bean.RoutePlan.route_plan_info_message.newBuilder()
            private Builder() {
                // Every builder starts from DEFAULT_INSTANCE and copies it before its first write.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional uint32 id = 1;</code>
             *
             * @return Whether the id field is set.
             */
            @Override
            public final boolean hasId() {
                return instance.hasId();
            }

            /**
             * <code>optional uint32 id = 1;</code>
             *
             * @return The id.
             */
            @Override
            public final int getId() {
                return instance.getId();
            }

            /**
             * <code>optional uint32 id = 1;</code>
             *
             * @param value The id to set.
             * @return This builder for chaining.
             */
            public final Builder setId(int value) {
                // copyOnWrite before each setter keeps messages already returned by build()
                // unchanged.
                copyOnWrite();
                instance.setId(value);
                return this;
            }

            /**
             * <code>optional uint32 id = 1;</code>
             *
             * @return This builder for chaining.
             */
            public final Builder clearId() {
                copyOnWrite();
                instance.clearId();
                return this;
            }

            /**
             * <code>optional .proto.ROUTE_PLAN_FILE_TYPE file_type = 2;</code>
             *
             * @return Whether the fileType field is set.
             */
            @Override
            public final boolean hasFileType() {
                return instance.hasFileType();
            }

            /**
             * <code>optional .proto.ROUTE_PLAN_FILE_TYPE file_type = 2;</code>
             *
             * @return The fileType.
             */
            @Override
            public final ROUTE_PLAN_FILE_TYPE getFileType() {
                return instance.getFileType();
            }

            /**
             * <code>optional .proto.ROUTE_PLAN_FILE_TYPE file_type = 2;</code>
             *
             * @param value The fileType to set.
             * @return This builder for chaining.
             */
            public final Builder setFileType(ROUTE_PLAN_FILE_TYPE value) {
                copyOnWrite();
                // A null enum throws from the instance setter after copyOnWrite has run.
                instance.setFileType(value);
                return this;
            }

            /**
             * <code>optional .proto.ROUTE_PLAN_FILE_TYPE file_type = 2;</code>
             *
             * @return This builder for chaining.
             */
            public final Builder clearFileType() {
                copyOnWrite();
                instance.clearFileType();
                return this;
            }

            /**
             * <code>optional string name = 3;</code>
             *
             * @return Whether the name field is set.
             */
            @Override
            public final boolean hasName() {
                return instance.hasName();
            }

            /**
             * <code>optional string name = 3;</code>
             *
             * @return The name.
             */
            @Override
            public final java.lang.String getName() {
                return instance.getName();
            }

            /**
             * <code>optional string name = 3;</code>
             *
             * @return The bytes for name.
             */
            @Override
            public final com.google.protobuf.ByteString
            getNameBytes() {
                return instance.getNameBytes();
            }

            /**
             * <code>optional string name = 3;</code>
             *
             * @param value The name to set.
             * @return This builder for chaining.
             */
            public final Builder setName(
                    java.lang.String value) {
                copyOnWrite();
                instance.setName(value);
                return this;
            }

            /**
             * <code>optional string name = 3;</code>
             *
             * @return This builder for chaining.
             */
            public final Builder clearName() {
                copyOnWrite();
                instance.clearName();
                return this;
            }

            /**
             * <code>optional string name = 3;</code>
             *
             * @param value The bytes for name to set.
             * @return This builder for chaining.
             */
            public final Builder setNameBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                // Stores the decoded text, so getNameBytes afterwards re-encodes it rather than
                // returning the original ByteString.
                instance.setNameBytes(value);
                return this;
            }

            /**
             * <code>optional uint32 total_distance = 4;</code>
             *
             * @return Whether the totalDistance field is set.
             */
            @Override
            public final boolean hasTotalDistance() {
                return instance.hasTotalDistance();
            }

            /**
             * <code>optional uint32 total_distance = 4;</code>
             *
             * @return The totalDistance.
             */
            @Override
            public final int getTotalDistance() {
                return instance.getTotalDistance();
            }

            /**
             * <code>optional uint32 total_distance = 4;</code>
             *
             * @param value The totalDistance to set.
             * @return This builder for chaining.
             */
            public final Builder setTotalDistance(int value) {
                copyOnWrite();
                instance.setTotalDistance(value);
                return this;
            }

            /**
             * <code>optional uint32 total_distance = 4;</code>
             *
             * @return This builder for chaining.
             */
            public final Builder clearTotalDistance() {
                copyOnWrite();
                instance.clearTotalDistance();
                return this;
            }

            /**
             * <code>optional double longitude_start = 5;</code>
             *
             * @return Whether the longitudeStart field is set.
             */
            @Override
            public final boolean hasLongitudeStart() {
                return instance.hasLongitudeStart();
            }

            /**
             * <code>optional double longitude_start = 5;</code>
             *
             * @return The longitudeStart.
             */
            @Override
            public final double getLongitudeStart() {
                return instance.getLongitudeStart();
            }

            /**
             * <code>optional double longitude_start = 5;</code>
             *
             * @param value The longitudeStart to set.
             * @return This builder for chaining.
             */
            public final Builder setLongitudeStart(double value) {
                copyOnWrite();
                // Builder setters return this, so several fields can be set in one chained
                // expression before build().
                instance.setLongitudeStart(value);
                return this;
            }

            /**
             * <code>optional double longitude_start = 5;</code>
             *
             * @return This builder for chaining.
             */
            public final Builder clearLongitudeStart() {
                copyOnWrite();
                instance.clearLongitudeStart();
                return this;
            }

            /**
             * <code>optional double latitude_start = 6;</code>
             *
             * @return Whether the latitudeStart field is set.
             */
            @Override
            public final boolean hasLatitudeStart() {
                return instance.hasLatitudeStart();
            }

            /**
             * <code>optional double latitude_start = 6;</code>
             *
             * @return The latitudeStart.
             */
            @Override
            public final double getLatitudeStart() {
                return instance.getLatitudeStart();
            }

            /**
             * <code>optional double latitude_start = 6;</code>
             *
             * @param value The latitudeStart to set.
             * @return This builder for chaining.
             */
            public final Builder setLatitudeStart(double value) {
                copyOnWrite();
                instance.setLatitudeStart(value);
                return this;
            }

            /**
             * <code>optional double latitude_start = 6;</code>
             *
             * @return This builder for chaining.
             */
            public final Builder clearLatitudeStart() {
                copyOnWrite();
                instance.clearLatitudeStart();
                return this;
            }

            /**
             * <code>optional .proto.ROUTE_PLAN_FILE_STATUS status = 7;</code>
             *
             * @return Whether the status field is set.
             */
            @Override
            public final boolean hasStatus() {
                return instance.hasStatus();
            }

            /**
             * <code>optional .proto.ROUTE_PLAN_FILE_STATUS status = 7;</code>
             *
             * @return The status.
             */
            @Override
            public final ROUTE_PLAN_FILE_STATUS getStatus() {
                return instance.getStatus();
            }

            /**
             * <code>optional .proto.ROUTE_PLAN_FILE_STATUS status = 7;</code>
             *
             * @param value The status to set.
             * @return This builder for chaining.
             */
            public final Builder setStatus(ROUTE_PLAN_FILE_STATUS value) {
                copyOnWrite();
                instance.setStatus(value);
                return this;
            }

            /**
             * <code>optional .proto.ROUTE_PLAN_FILE_STATUS status = 7;</code>
             *
             * @return This builder for chaining.
             */
            public final Builder clearStatus() {
                copyOnWrite();
                instance.clearStatus();
                return this;
            }
        }

        /**
         * Runtime dispatch for this message, the same as route_plan_data_msg's but without a
         * required-field check and without lists to freeze.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new com.melnevel.blelib.bean.RoutePlan.route_plan_info_message();
                }
                case IS_INITIALIZED: {
                    // Always reports initialized, because no field of this message is checked for
                    // presence.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing to freeze: this message has no list fields, and its scalar fields
                    // are changed only through private setters behind copyOnWrite.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor =
                            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    com.melnevel.blelib.bean.RoutePlan.route_plan_info_message other =
                            (com.melnevel.blelib.bean.RoutePlan.route_plan_info_message) arg1;
                    // visitInt, visitString and visitDouble each pick between this and other
                    // according to both presence flags; in a merge, a field set in other
                    // overwrites this one.
                    id_ = visitor.visitInt(hasId(), id_, other.hasId(), other.id_);
                    fileType_ = visitor.visitInt(hasFileType(), fileType_, other.hasFileType(), other.fileType_);
                    name_ = visitor.visitString(hasName(), name_, other.hasName(), other.name_);
                    totalDistance_ = visitor.visitInt(hasTotalDistance(), totalDistance_,
                            other.hasTotalDistance(), other.totalDistance_);
                    longitudeStart_ = visitor.visitDouble(hasLongitudeStart(), longitudeStart_,
                            other.hasLongitudeStart(), other.longitudeStart_);
                    latitudeStart_ = visitor.visitDouble(hasLatitudeStart(), latitudeStart_,
                            other.hasLatitudeStart(), other.latitudeStart_);
                    status_ = visitor.visitInt(hasStatus(), status_, other.hasStatus(), other.status_);
                    // Presence bits are combined only for the merge visitor, matching the field
                    // values it copied over.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // 8 is field 1 as a varint (1 * 8 + 0). A repeated occurrence
                                // overwrites the earlier id.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    id_ = input.readUInt32();
                                    break;
                                }
                                // 16 is field 2 as a varint; numbers ROUTE_PLAN_FILE_TYPE does not
                                // define go to unknown fields and leave bit 0x2 clear.
                                case 16: {
                                    int rawValue = input.readEnum();
                                    if (ROUTE_PLAN_FILE_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(2, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000002;
                                        fileType_ = rawValue;
                                    }
                                    break;
                                }
                                // 26 is field 3 length-delimited (3 * 8 + 2); the last occurrence
                                // wins.
                                case 26: {
                                    java.lang.String s = input.readString();
                                    bitField0_ |= 0x00000004;
                                    name_ = s;
                                    break;
                                }
                                // 32 is field 4 as a varint (4 * 8 + 0).
                                case 32: {
                                    bitField0_ |= 0x00000008;
                                    totalDistance_ = input.readUInt32();
                                    break;
                                }
                                // 41 is field 5 with wire type 1, fixed 64-bit (5 * 8 + 1), the
                                // encoding used for doubles.
                                case 41: {
                                    bitField0_ |= 0x00000010;
                                    longitudeStart_ = input.readDouble();
                                    break;
                                }
                                // 49 is field 6 with wire type 1 (6 * 8 + 1), read as a double.
                                case 49: {
                                    bitField0_ |= 0x00000020;
                                    latitudeStart_ = input.readDouble();
                                    break;
                                }
                                // 56 is field 7 as a varint (7 * 8 + 0); unknown status numbers
                                // are kept as unknown fields rather than stored.
                                case 56: {
                                    int rawValue = input.readEnum();
                                    if (ROUTE_PLAN_FILE_STATUS.forNumber(rawValue) == null) {
                                        super.mergeVarintField(7, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000040;
                                        status_ = rawValue;
                                    }
                                    break;
                                }
                                // Other tags are kept as unknown fields and re-emitted by writeTo;
                                // an end-group tag makes parseUnknownField return false and stops
                                // the loop.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // The partly parsed message is attached to the exception before it is
                            // wrapped.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (java.io.IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // Fields were filled into this instance; the returned default instance only
                    // serves as a non-null result.
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation of one shared parser per class, published
                    // through the volatile PARSER field.
                    com.google.protobuf.Parser<com.melnevel.blelib.bean.RoutePlan.route_plan_info_message> parser = PARSER;
                    if (parser == null) {
                        synchronized (com.melnevel.blelib.bean.RoutePlan.route_plan_info_message.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser =
                                        new DefaultInstanceBasedParser<com.melnevel.blelib.bean.RoutePlan.route_plan_info_message>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final com.melnevel.blelib.bean.RoutePlan.route_plan_info_message DEFAULT_INSTANCE;

        static {
            // Created and frozen during class loading, before any builder or parser can reference
            // it.
            DEFAULT_INSTANCE = new route_plan_info_message();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static com.melnevel.blelib.bean.RoutePlan.route_plan_info_message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<com.melnevel.blelib.bean.RoutePlan.route_plan_info_message> PARSER;

        public static com.google.protobuf.Parser<com.melnevel.blelib.bean.RoutePlan.route_plan_info_message> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

    /**
     * Status numbers carried in route_plan_info_message field 7. The numbers, not the constant
     * names, are what goes on the wire.
     */
    public enum ROUTE_PLAN_FILE_STATUS
            implements com.google.protobuf.Internal.EnumLite {
        enum_INVALID_STATUS(0),
        enum_USED_STATUS(1),
        enum_UNUSED_STATUS(2),
        ;

        /**
         * Plain int copies of each constant's number, usable where an enum constant cannot appear.
         */
        public static final int enum_INVALID_STATUS_VALUE = 0;
        public static final int enum_USED_STATUS_VALUE = 1;
        public static final int enum_UNUSED_STATUS_VALUE = 2;

        @Override
        public final int getNumber() {
            return value;
        }

        @Deprecated
        public static ROUTE_PLAN_FILE_STATUS valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps a wire number to its constant and returns null for anything else, e.g. 3 or -1.
         * Parsing and the getters rely on that null to detect unknown numbers.
         */
        public static ROUTE_PLAN_FILE_STATUS forNumber(int value) {
            switch (value) {
                case 0:
                    return enum_INVALID_STATUS;
                case 1:
                    return enum_USED_STATUS;
                case 2:
                    return enum_UNUSED_STATUS;
                default:
                    return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<ROUTE_PLAN_FILE_STATUS>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Number-to-constant lookup handed to the protobuf runtime, delegating to forNumber so
         * both agree on which numbers are known.
         */
        private static final com.google.protobuf.Internal.EnumLiteMap<
                ROUTE_PLAN_FILE_STATUS> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<ROUTE_PLAN_FILE_STATUS>() {
                    @Override
                    public final ROUTE_PLAN_FILE_STATUS findValueByNumber(int number) {
                        return ROUTE_PLAN_FILE_STATUS.forNumber(number);
                    }
                };

        /**
         * Wire number fixed by each constant's constructor argument and returned by getNumber.
         */
        private final int value;

        ROUTE_PLAN_FILE_STATUS(int value) {
            this.value = value;
        }
    }

    /**
     * Route file formats carried in route_plan_info_message field 2, numbered 0 to 5 with 0 as the
     * invalid entry.
     */
    public enum ROUTE_PLAN_FILE_TYPE
            implements com.google.protobuf.Internal.EnumLite {
        enum_ROUTE_PLAN_FILE_TYPE_INVALID(0),
        enum_ROUTE_PLAN_FILE_TYPE_CNX(1),
        enum_ROUTE_PLAN_FILE_TYPE_GPX(2),
        enum_ROUTE_PLAN_FILE_TYPE_FIT(3),
        enum_ROUTE_PLAN_FILE_TYPE_TCX(4),
        enum_ROUTE_PLAN_FILE_TYPE_XML(5),
        ;

        public static final int enum_ROUTE_PLAN_FILE_TYPE_INVALID_VALUE = 0;
        public static final int enum_ROUTE_PLAN_FILE_TYPE_CNX_VALUE = 1;
        public static final int enum_ROUTE_PLAN_FILE_TYPE_GPX_VALUE = 2;
        public static final int enum_ROUTE_PLAN_FILE_TYPE_FIT_VALUE = 3;
        public static final int enum_ROUTE_PLAN_FILE_TYPE_TCX_VALUE = 4;
        public static final int enum_ROUTE_PLAN_FILE_TYPE_XML_VALUE = 5;

        @Override
        public final int getNumber() {
            return value;
        }

        @Deprecated
        public static ROUTE_PLAN_FILE_TYPE valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for numbers outside 0 to 5, e.g. 6, which makes parsing store that
         * file_type as an unknown field.
         */
        public static ROUTE_PLAN_FILE_TYPE forNumber(int value) {
            switch (value) {
                case 0:
                    return enum_ROUTE_PLAN_FILE_TYPE_INVALID;
                case 1:
                    return enum_ROUTE_PLAN_FILE_TYPE_CNX;
                case 2:
                    return enum_ROUTE_PLAN_FILE_TYPE_GPX;
                case 3:
                    return enum_ROUTE_PLAN_FILE_TYPE_FIT;
                case 4:
                    return enum_ROUTE_PLAN_FILE_TYPE_TCX;
                case 5:
                    return enum_ROUTE_PLAN_FILE_TYPE_XML;
                default:
                    return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<ROUTE_PLAN_FILE_TYPE>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Runtime lookup table that defers to forNumber, so adding a constant requires only a new
         * case there.
         */
        private static final com.google.protobuf.Internal.EnumLiteMap<
                ROUTE_PLAN_FILE_TYPE> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<ROUTE_PLAN_FILE_TYPE>() {
                    @Override
                    public final ROUTE_PLAN_FILE_TYPE findValueByNumber(int number) {
                        return ROUTE_PLAN_FILE_TYPE.forNumber(number);
                    }
                };

        private final int value;

        ROUTE_PLAN_FILE_TYPE(int value) {
            this.value = value;
        }
    }

    /**
     * Operation codes carried in route_plan_data_msg field 2, numbered 0 to 8 with 0 as NONE.
     */
    public enum ROUTE_PLAN_OPERATE_TYPE
            implements com.google.protobuf.Internal.EnumLite {
        enum_ROUTE_PLAN_OPERATE_TYPE_NONE(0),
        enum_ROUTE_PLAN_OPERATE_TYPE_LIST_GET(1),
        enum_ROUTE_PLAN_OPERATE_TYPE_LIST_SEND(2),
        enum_ROUTE_PLAN_OPERATE_TYPE_FILE_DEL(3),
        enum_ROUTE_PLAN_OPERATE_TYPE_FILE_SEND(4),
        enum_ROUTE_PLAN_OPERATE_TYPE_FILE_USE(5),
        enum_ROUTE_PLAN_OPERATE_TYPE_FILES_DEL(6),
        enum_ROUTE_PLAN_OPERATE_TYPE_LIST_NUM_GET(7),
        enum_ROUTE_PLAN_OPERATE_TYPE_RENAME(8),
        ;

        public static final int enum_ROUTE_PLAN_OPERATE_TYPE_NONE_VALUE = 0;
        public static final int enum_ROUTE_PLAN_OPERATE_TYPE_LIST_GET_VALUE = 1;
        public static final int enum_ROUTE_PLAN_OPERATE_TYPE_LIST_SEND_VALUE = 2;
        public static final int enum_ROUTE_PLAN_OPERATE_TYPE_FILE_DEL_VALUE = 3;
        public static final int enum_ROUTE_PLAN_OPERATE_TYPE_FILE_SEND_VALUE = 4;
        public static final int enum_ROUTE_PLAN_OPERATE_TYPE_FILE_USE_VALUE = 5;
        public static final int enum_ROUTE_PLAN_OPERATE_TYPE_FILES_DEL_VALUE = 6;
        public static final int enum_ROUTE_PLAN_OPERATE_TYPE_LIST_NUM_GET_VALUE = 7;
        public static final int enum_ROUTE_PLAN_OPERATE_TYPE_RENAME_VALUE = 8;

        @Override
        public final int getNumber() {
            return value;
        }

        @Deprecated
        public static ROUTE_PLAN_OPERATE_TYPE valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for numbers outside 0 to 8. The message's getter then falls back to NONE,
         * and parsing keeps such numbers as unknown fields.
         */
        public static ROUTE_PLAN_OPERATE_TYPE forNumber(int value) {
            switch (value) {
                case 0:
                    return enum_ROUTE_PLAN_OPERATE_TYPE_NONE;
                case 1:
                    return enum_ROUTE_PLAN_OPERATE_TYPE_LIST_GET;
                case 2:
                    return enum_ROUTE_PLAN_OPERATE_TYPE_LIST_SEND;
                case 3:
                    return enum_ROUTE_PLAN_OPERATE_TYPE_FILE_DEL;
                case 4:
                    return enum_ROUTE_PLAN_OPERATE_TYPE_FILE_SEND;
                case 5:
                    return enum_ROUTE_PLAN_OPERATE_TYPE_FILE_USE;
                case 6:
                    return enum_ROUTE_PLAN_OPERATE_TYPE_FILES_DEL;
                case 7:
                    return enum_ROUTE_PLAN_OPERATE_TYPE_LIST_NUM_GET;
                case 8:
                    return enum_ROUTE_PLAN_OPERATE_TYPE_RENAME;
                default:
                    return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<ROUTE_PLAN_OPERATE_TYPE>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Lookup used by the runtime to resolve operate-type numbers, delegating to forNumber.
         */
        private static final com.google.protobuf.Internal.EnumLiteMap<
                ROUTE_PLAN_OPERATE_TYPE> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<ROUTE_PLAN_OPERATE_TYPE>() {
                    @Override
                    public final ROUTE_PLAN_OPERATE_TYPE findValueByNumber(int number) {
                        return ROUTE_PLAN_OPERATE_TYPE.forNumber(number);
                    }
                };

        /**
         * Each constant's number, returned by getNumber and written to the wire in place of the
         * constant.
         */
        private final int value;

        ROUTE_PLAN_OPERATE_TYPE(int value) {
            this.value = value;
        }
    }

}
