package com.melnevel.blelib.bean;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class Config {

  // The page_msg message: reading, writing and sizing of one page's settings.
  public static final class page_msg extends GeneratedMessageLite<page_msg, page_msg.Builder>
      implements page_msgOrBuilder {
    /**
     * These numbers are the wire identity of each field. Changing one breaks reading of data
     * written before.
     */
    public static final int DATA_FIELD_NUMBER = 3;
    public static final int DATA_SITE_FIELD_NUMBER = 4;
    public static final int MAIN_PAGE_STATUS_FIELD_NUMBER = 8;
    public static final int PAGE_INDEX_FIELD_NUMBER = 1;
    public static final int PAGE_MODE_FIELD_NUMBER = 7;
    public static final int PAGE_NAME_FIELD_NUMBER = 5;
    public static final int PAGE_TYPE_FIELD_NUMBER = 6;
    private static volatile Parser<page_msg> PARSER;
    public static final int STATUS_FIELD_NUMBER = 2;
    private static final page_msg DEFAULT_INSTANCE = new page_msg();
    /**
     * Presence bits: 1 pageIndex, 2 status, 4 dataSite, 8 pageName, 0x10 pageType, 0x20 pageMode,
     * 0x40 mainPageStatus. Data has no bit. Its presence is only its list size.
     */
    private int bitField0_;
    private int dataSite_;
    private int mainPageStatus_;
    private int pageIndex_;
    private int pageMode_;
    private int pageType_;
    private int status_;
    private Internal.IntList data_ = emptyIntList();
    private String pageName_ = "";

    static {
      // Freezes the shared empty instance, so its data list cannot be changed through any message
      // built from it.
      DEFAULT_INSTANCE.makeImmutable();
    }

    private page_msg() {}

    @Override
    public final boolean hasPageIndex() {
      return (bitField0_ & 1) == 1;
    }

    @Override
    public final int getPageIndex() {
      return pageIndex_;
    }

    private void setPageIndex(int value) {
      bitField0_ |= 1;
      pageIndex_ = value;
    }

    private void clearPageIndex() {
      bitField0_ &= ~1;
      pageIndex_ = 0;
    }

    @Override
    public final boolean hasStatus() {
      return (bitField0_ & 2) == 2;
    }

    @Override
    public final int getStatus() {
      return status_;
    }

    private void setStatus(int value) {
      bitField0_ |= 2;
      status_ = value;
    }

    private void clearStatus() {
      bitField0_ &= ~2;
      status_ = 0;
    }

    @Override
    public final List<Integer> getDataList() {
      return data_;
    }

    @Override
    public final int getDataCount() {
      return data_.size();
    }

    @Override
    public final int getData(int index) {
      return data_.getInt(index);
    }

    private void ensureDataIsMutable() {
      // The default instance's list is made immutable, and a parsed message's list is frozen too.
      // Writes must copy first.
      if (!data_.isModifiable()) {
        data_ = GeneratedMessageLite.mutableCopy(data_);
      }
    }

    private void setData(int index, int value) {
      ensureDataIsMutable();
      data_.setInt(index, value);
    }

    private void addData(int value) {
      ensureDataIsMutable();
      data_.addInt(value);
    }

    private void addAllData(Iterable<? extends Integer> values) {
      ensureDataIsMutable();
      AbstractMessageLite.addAll(values, (Collection) data_);
    }

    private void clearData() {
      // The list is replaced rather than cleared in place, because the current one may be
      // unmodifiable or shared.
      data_ = emptyIntList();
    }

    @Override
    public final boolean hasDataSite() {
      return (bitField0_ & 4) == 4;
    }

    @Override
    public final int getDataSite() {
      return dataSite_;
    }

    private void setDataSite(int value) {
      bitField0_ |= 4;
      dataSite_ = value;
    }

    private void clearDataSite() {
      bitField0_ &= ~4;
      dataSite_ = 0;
    }

    @Override
    public final boolean hasPageName() {
      return (bitField0_ & 8) == 8;
    }

    @Override
    public final String getPageName() {
      return pageName_;
    }

    @Override
    public final ByteString getPageNameBytes() {
      // A new UTF-8 ByteString is built on every call. Nothing is cached.
      return ByteString.copyFromUtf8(pageName_);
    }

    private void setPageName(String value) {
      // getClass() is called only to throw NullPointerException on null before any state changes.
      value.getClass();
      bitField0_ |= 8;
      pageName_ = value;
    }

    private void clearPageName() {
      bitField0_ &= ~8;
      // Clearing restores the default instance's name and drops bit 8. hasPageName then reads
      // false even though a string is held.
      pageName_ = getDefaultInstance().getPageName();
    }

    private void setPageNameBytes(ByteString value) {
      value.getClass();
      bitField0_ |= 8;
      pageName_ = value.toStringUtf8();
    }

    @Override
    public final boolean hasPageType() {
      // Bit 0x10 is 16. The mask and the compared value must name the same bit.
      return (bitField0_ & 0x10) == 16;
    }

    @Override
    public final PAGE_TYPE getPageType() {
      // Any stored number without a constant reads as enum_PAGE_TYPE_INVALID instead of null.
      PAGE_TYPE type = PAGE_TYPE.forNumber(pageType_);
      return type == null ? PAGE_TYPE.enum_PAGE_TYPE_INVALID : type;
    }

    private void setPageType(PAGE_TYPE type) {
      // A null type throws NullPointerException here. The stored value is the wire number, not the
      // constant.
      type.getClass();
      bitField0_ |= 0x10;
      pageType_ = type.getNumber();
    }

    private void clearPageType() {
      bitField0_ &= ~0x10;
      pageType_ = 0;
    }

    @Override
    public final boolean hasPageMode() {
      return (bitField0_ & 0x20) == 32;
    }

    @Override
    public final int getPageMode() {
      return pageMode_;
    }

    private void setPageMode(int value) {
      bitField0_ |= 0x20;
      pageMode_ = value;
    }

    private void clearPageMode() {
      bitField0_ &= ~0x20;
      pageMode_ = 0;
    }

    @Override
    public final boolean hasMainPageStatus() {
      return (bitField0_ & 0x40) == 64;
    }

    @Override
    public final int getMainPageStatus() {
      return mainPageStatus_;
    }

    private void setMainPageStatus(int value) {
      bitField0_ |= 0x40;
      mainPageStatus_ = value;
    }

    private void clearMainPageStatus() {
      bitField0_ &= ~0x40;
      mainPageStatus_ = 0;
    }

    @Override
    public final void writeTo(CodedOutputStream output) {
      // Fields are written in ascending field-number order, and only those whose has bit is set.
      // Data elements each get their own field-3 tag.
      try {
        if ((bitField0_ & 1) == 1) {
          output.writeUInt32(1, pageIndex_);
        }
        if ((bitField0_ & 2) == 2) {
          output.writeUInt32(2, status_);
        }
        for (int index = 0; index < data_.size(); index++) {
          output.writeUInt32(3, data_.getInt(index));
        }
        if ((bitField0_ & 4) == 4) {
          output.writeUInt32(4, dataSite_);
        }
        if ((bitField0_ & 8) == 8) {
          output.writeString(5, getPageName());
        }
        if ((bitField0_ & 0x10) == 16) {
          output.writeEnum(6, pageType_);
        }
        if ((bitField0_ & 0x20) == 32) {
          output.writeUInt32(7, pageMode_);
        }
        if ((bitField0_ & 0x40) == 64) {
          output.writeUInt32(8, mainPageStatus_);
        }
        unknownFields.writeTo(output);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    @Override
    public final int getSerializedSize() {
      int memoizedSize = this.memoizedSerializedSize;
      // -1 means the size has not been computed yet. A cached size is returned as-is, so fields
      // must not change once it has been computed.
      if (memoizedSize != -1) {
        return memoizedSize;
      }
      int hasIndex = bitField0_ & 1;
      int index = 0;
      int size;
      if (hasIndex == 1) {
        size = CodedOutputStream.computeUInt32Size(1, pageIndex_);
      } else {
        size = 0;
      }
      if ((bitField0_ & 2) == 2) {
        size += CodedOutputStream.computeUInt32Size(2, status_);
      }
      int dataSize = 0;
      for (; index < data_.size(); index++) {
        dataSize += CodedOutputStream.computeUInt32SizeNoTag(data_.getInt(index));
      }
      // data is written unpacked: one tag byte per element
      int total = size + dataSize + getDataList().size();
      if ((bitField0_ & 4) == 4) {
        total += CodedOutputStream.computeUInt32Size(4, dataSite_);
      }
      if ((bitField0_ & 8) == 8) {
        total += CodedOutputStream.computeStringSize(5, getPageName());
      }
      if ((bitField0_ & 0x10) == 16) {
        total += CodedOutputStream.computeEnumSize(6, pageType_);
      }
      if ((bitField0_ & 0x20) == 32) {
        total += CodedOutputStream.computeUInt32Size(7, pageMode_);
      }
      return this.memoizedSerializedSize = ((bitField0_ & 0x40) == 64
          ? total + CodedOutputStream.computeUInt32Size(8, mainPageStatus_) : total)
          + unknownFields.getSerializedSize();
    }

    public static page_msg parseFrom(ByteString data) {
      try {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    public static page_msg parseFrom(ByteString data, ExtensionRegistryLite registry) {
      try {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    public static page_msg parseFrom(byte[] data) {
      try {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    public static page_msg parseFrom(byte[] data, ExtensionRegistryLite registry) {
      try {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    public static page_msg parseFrom(InputStream input) {
      try {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    public static page_msg parseFrom(InputStream input, ExtensionRegistryLite registry) {
      try {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    public static page_msg parseDelimitedFrom(InputStream input) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    public static page_msg parseDelimitedFrom(InputStream input, ExtensionRegistryLite registry) {
      try {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, registry);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    public static page_msg parseFrom(CodedInputStream input) {
      try {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    public static page_msg parseFrom(CodedInputStream input, ExtensionRegistryLite registry) {
      try {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    public static page_msg.Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static page_msg.Builder newBuilder(page_msg prototype) {
      // The builder starts from the empty default, and the prototype's set fields are merged in on
      // top.
      return ((page_msg.Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE:
          return new page_msg();
        case IS_INITIALIZED:
          return DEFAULT_INSTANCE;
        case MAKE_IMMUTABLE:
          // Only the repeated field holds a mutable container. The scalar fields need no freezing.
          data_.makeImmutable();
          return null;
        case NEW_BUILDER:
          return new page_msg.Builder();
        case VISIT:
          {
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
            page_msg other = (page_msg) arg1;
            pageIndex_ = visitor.visitInt(hasPageIndex(), pageIndex_, other.hasPageIndex(),
                other.pageIndex_);
            status_ = visitor.visitInt(hasStatus(), status_, other.hasStatus(), other.status_);
            data_ = visitor.visitIntList(data_, other.data_);
            dataSite_ = visitor.visitInt(hasDataSite(), dataSite_, other.hasDataSite(),
                other.dataSite_);
            pageName_ = visitor.visitString(hasPageName(), pageName_, other.hasPageName(),
                other.pageName_);
            pageType_ = visitor.visitInt(hasPageType(), pageType_, other.hasPageType(),
                other.pageType_);
            pageMode_ = visitor.visitInt(hasPageMode(), pageMode_, other.hasPageMode(),
                other.pageMode_);
            mainPageStatus_ = visitor.visitInt(hasMainPageStatus(), mainPageStatus_,
                other.hasMainPageStatus(), other.mainPageStatus_);
            // Has bits are OR'd only when merging. A field set in either message stays set, and
            // for any other visitor the bits are left as they are.
            if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
              bitField0_ |= other.bitField0_;
            }
            return this;
          }
        case MERGE_FROM_STREAM:
          {
            CodedInputStream input = (CodedInputStream) arg0;
            int done = 0;
            while (done == 0) {
              try {
                int tag = input.readTag();
                // Tag 0 marks the end of the input. Each tag is field << 3 | wire type, so 8 is
                // field 1 varint and 42 is field 5 length-delimited.
                if (tag != 0) {
                  if (tag == 8) {
                    bitField0_ |= 1;
                    pageIndex_ = input.readUInt32();
                    continue;
                  }
                  if (tag == 16) {
                    bitField0_ |= 2;
                    status_ = input.readUInt32();
                    continue;
                  }
                  if (tag == 24) {
                    if (!data_.isModifiable()) {
                      data_ = GeneratedMessageLite.mutableCopy(data_);
                    }
                    data_.addInt(input.readUInt32());
                    continue;
                  }
                  // packed encoding of data
                  if (tag == 26) {
                    // Tag 26 is field 3 sent packed: a length, then back-to-back varints. The
                    // limit confines reading to that run, and popLimit must follow, or the rest of
                    // the message would be cut off at the run's end.
                    int oldLimit = input.pushLimit(input.readRawVarint32());
                    // The list is copied only when the run holds bytes, so an empty packed run
                    // leaves a shared, unmodifiable list untouched.
                    if (!data_.isModifiable() && input.getBytesUntilLimit() > 0) {
                      data_ = GeneratedMessageLite.mutableCopy(data_);
                    }
                    while (input.getBytesUntilLimit() > 0) {
                      data_.addInt(input.readUInt32());
                    }
                    input.popLimit(oldLimit);
                    continue;
                  }
                  if (tag == 32) {
                    bitField0_ |= 4;
                    dataSite_ = input.readUInt32();
                    continue;
                  }
                  if (tag == 42) {
                    String name = input.readString();
                    bitField0_ |= 8;
                    pageName_ = name;
                    continue;
                  }
                  if (tag == 48) {
                    int rawValue = input.readEnum();
                    // A number with no PAGE_TYPE constant is kept among the unknown fields, so it
                    // is written back out unchanged. The has bit and pageType_ stay as they were.
                    if (PAGE_TYPE.forNumber(rawValue) == null) {
                      super.mergeVarintField(6, rawValue);
                      continue;
                    }
                    bitField0_ |= 0x10;
                    pageType_ = rawValue;
                    continue;
                  }
                  if (tag == 56) {
                    bitField0_ |= 0x20;
                    pageMode_ = input.readUInt32();
                    continue;
                  }
                  if (tag == 64) {
                    bitField0_ |= 0x40;
                    mainPageStatus_ = input.readUInt32();
                    continue;
                  }
                  // Unrecognised fields are stored and written back out. A false result ends the
                  // loop just like end of input.
                  if (parseUnknownField(tag, input)) {
                    continue;
                  }
                }
                done = 1;
              } catch (InvalidProtocolBufferException e) {
                // The partly filled message is attached to the exception, so the fields read
                // before the failure can still be reached.
                throw new RuntimeException(e.setUnfinishedMessage(this));
              } catch (IOException e) {
                throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                    .setUnfinishedMessage(this));
              } catch (Throwable e) {
                // Any other throwable passes through unwrapped.
                throw e;
              }
            }
            break;
          }
        case GET_DEFAULT_INSTANCE:
          break;
        case GET_PARSER:
          // Double-checked locking on the volatile PARSER means at most one parser is kept. Every
          // thread sees it fully built.
          if (PARSER == null) {
            synchronized (page_msg.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        default:
          throw new UnsupportedOperationException();
      }
      return DEFAULT_INSTANCE;
    }

    public static page_msg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<page_msg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      // Erasure lets a checked exception such as IOException escape methods that declare none.
      // Callers of parseFrom and writeTo can therefore receive it even though no signature shows
      // it.
      throw (T) thrown;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<page_msg, page_msg.Builder>
        implements page_msgOrBuilder {
      private Builder() {
        super(page_msg.DEFAULT_INSTANCE);
      }

      @Override
      public final boolean hasPageIndex() {
        return instance.hasPageIndex();
      }

      @Override
      public final int getPageIndex() {
        return instance.getPageIndex();
      }

      public final page_msg.Builder setPageIndex(int value) {
        // copyOnWrite runs before every change, so a message already built from this builder is
        // never altered.
        copyOnWrite();
        ((page_msg) instance).setPageIndex(value);
        return this;
      }

      public final page_msg.Builder clearPageIndex() {
        copyOnWrite();
        ((page_msg) instance).clearPageIndex();
        return this;
      }

      @Override
      public final boolean hasStatus() {
        return instance.hasStatus();
      }

      @Override
      public final int getStatus() {
        return instance.getStatus();
      }

      public final page_msg.Builder setStatus(int value) {
        copyOnWrite();
        ((page_msg) instance).setStatus(value);
        return this;
      }

      public final page_msg.Builder clearStatus() {
        copyOnWrite();
        ((page_msg) instance).clearStatus();
        return this;
      }

      @Override
      public final List<Integer> getDataList() {
        // Wrapped unmodifiable so callers cannot change the list without going through
        // copyOnWrite.
        return Collections.unmodifiableList(((page_msg) instance).getDataList());
      }

      @Override
      public final int getDataCount() {
        return instance.getDataCount();
      }

      @Override
      public final int getData(int index) {
        return instance.getData(index);
      }

      public final page_msg.Builder setData(int index, int value) {
        copyOnWrite();
        ((page_msg) instance).setData(index, value);
        return this;
      }

      public final page_msg.Builder addData(int value) {
        copyOnWrite();
        ((page_msg) instance).addData(value);
        return this;
      }

      public final page_msg.Builder addAllData(Iterable<? extends Integer> values) {
        copyOnWrite();
        ((page_msg) instance).addAllData(values);
        return this;
      }

      public final page_msg.Builder clearData() {
        copyOnWrite();
        ((page_msg) instance).clearData();
        return this;
      }

      @Override
      public final boolean hasDataSite() {
        return instance.hasDataSite();
      }

      @Override
      public final int getDataSite() {
        return instance.getDataSite();
      }

      public final page_msg.Builder setDataSite(int value) {
        copyOnWrite();
        ((page_msg) instance).setDataSite(value);
        return this;
      }

      public final page_msg.Builder clearDataSite() {
        copyOnWrite();
        ((page_msg) instance).clearDataSite();
        return this;
      }

      @Override
      public final boolean hasPageName() {
        return instance.hasPageName();
      }

      @Override
      public final String getPageName() {
        return instance.getPageName();
      }

      @Override
      public final ByteString getPageNameBytes() {
        return instance.getPageNameBytes();
      }

      public final page_msg.Builder setPageName(String value) {
        copyOnWrite();
        ((page_msg) instance).setPageName(value);
        return this;
      }

      public final page_msg.Builder clearPageName() {
        copyOnWrite();
        ((page_msg) instance).clearPageName();
        return this;
      }

      public final page_msg.Builder setPageNameBytes(ByteString value) {
        copyOnWrite();
        ((page_msg) instance).setPageNameBytes(value);
        return this;
      }

      @Override
      public final boolean hasPageType() {
        return instance.hasPageType();
      }

      @Override
      public final PAGE_TYPE getPageType() {
        return instance.getPageType();
      }

      public final page_msg.Builder setPageType(PAGE_TYPE type) {
        copyOnWrite();
        ((page_msg) instance).setPageType(type);
        return this;
      }

      public final page_msg.Builder clearPageType() {
        copyOnWrite();
        ((page_msg) instance).clearPageType();
        return this;
      }

      @Override
      public final boolean hasPageMode() {
        return instance.hasPageMode();
      }

      @Override
      public final int getPageMode() {
        return instance.getPageMode();
      }

      public final page_msg.Builder setPageMode(int value) {
        copyOnWrite();
        ((page_msg) instance).setPageMode(value);
        return this;
      }

      public final page_msg.Builder clearPageMode() {
        copyOnWrite();
        ((page_msg) instance).clearPageMode();
        return this;
      }

      @Override
      public final boolean hasMainPageStatus() {
        return instance.hasMainPageStatus();
      }

      @Override
      public final int getMainPageStatus() {
        return instance.getMainPageStatus();
      }

      public final page_msg.Builder setMainPageStatus(int value) {
        copyOnWrite();
        ((page_msg) instance).setMainPageStatus(value);
        return this;
      }

      public final page_msg.Builder clearMainPageStatus() {
        copyOnWrite();
        ((page_msg) instance).clearMainPageStatus();
        return this;
      }
    }
  }

  public interface page_msgOrBuilder extends MessageLiteOrBuilder {
    int getData(int index);

    int getDataCount();

    List<Integer> getDataList();

    int getDataSite();

    int getMainPageStatus();

    int getPageIndex();

    int getPageMode();

    String getPageName();

    ByteString getPageNameBytes();

    PAGE_TYPE getPageType();

    int getStatus();

    boolean hasDataSite();

    boolean hasMainPageStatus();

    boolean hasPageIndex();

    boolean hasPageMode();

    boolean hasPageName();

    boolean hasPageType();

    boolean hasStatus();
  }
}
