package com.melnevel.blelib.bean;
import com.google.protobuf.GeneratedMessageLite;

public final class Factory {

	/**
	 * Lite message with an enum filter type as field 1 and an unsigned 32-bit status as field 2.
	 * Bit 0 of bitField0_ records whether the filter type is present, bit 1 whether the status is
	 * present.
	 */
	public static final class filter_message extends com.google.protobuf.GeneratedMessageLite<filter_message, filter_message.Builder> implements filter_messageOrBuilder
	{
		private filter_message()
		{
		}

		private static volatile com.google.protobuf.Parser<com.melnevel.blelib.bean.Factory.filter_message> PARSER;

		private int bitField0_;
		public static final int FILTER_TYPE_FIELD_NUMBER = 1;
		private int filterType_;

		public final boolean hasFilterType()
		{
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		public final FILTER_TYPE getFilterType()
		{
			FILTER_TYPE result = FILTER_TYPE.forNumber(filterType_);
			// This never returns null. A stored number with no matching constant maps to
			// enum_FILTER_INVALID.
			return result == null ? FILTER_TYPE.enum_FILTER_INVALID : result;
		}

		private void setFilterType(FILTER_TYPE value)
		{
			// Null is rejected before any state changes, so a failed set leaves both the presence
			// bit and the value as they were.
			if (value == null)
			{
				throw new NullPointerException();
			}
			// The presence bit is set even for the value 0, so an explicitly set default is still
			// written by writeTo.
			bitField0_ |= 0x00000001;
			filterType_ = value.getNumber();
		}

		private void clearFilterType()
		{
			// Clearing drops the presence bit, so writeTo and getSerializedSize skip the field,
			// and the value goes back to 0.
			bitField0_ = (bitField0_ & ~0x00000001);
			filterType_ = 0;
		}

		public static final int STATUS_FIELD_NUMBER = 2;
		private int status_;

		public final boolean hasStatus()
		{
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		/**
		 * Wire values above 2147483647 come back as negative ints, for example 4294967295 reads as
		 * -1.
		 */
		public final int getStatus()
		{
			return status_;
		}

		private void setStatus(int value)
		{
			bitField0_ |= 0x00000002;
			status_ = value;
		}

		private void clearStatus()
		{
			bitField0_ = (bitField0_ & ~0x00000002);
			status_ = 0;
		}

		public final void writeTo(com.google.protobuf.CodedOutputStream output)
		{
			try
			{
				if (((bitField0_ & 0x00000001) == 0x00000001))
				{
					output.writeEnum(1, filterType_);
				}
				if (((bitField0_ & 0x00000002) == 0x00000002))
				{
					// status_ is written as an unsigned 32-bit varint. A negative int such as -1
					// goes out as 4294967295 and takes 5 bytes; reading it back gives -1 again.
					output.writeUInt32(2, status_);
				}
				unknownFields.writeTo(output);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		public final int getSerializedSize()
		{
			// -1 means the size has not been computed yet. Caching is sound because builders copy
			// before writing, so a built message's fields do not change.
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001))
			{
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, filterType_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002))
			{
				size += com.google.protobuf.CodedOutputStream.computeUInt32Size(2, status_);
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static com.melnevel.blelib.bean.Factory.filter_message parseFrom(com.google.protobuf.ByteString data)
		{
			try
			{
				// Checked protobuf exceptions pass through sneakyThrow unchanged. So this method
				// can throw InvalidProtocolBufferException even though it declares no throws
				// clause.
				return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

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
			return (Builder) DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(com.melnevel.blelib.bean.Factory.filter_message prototype)
		{
			// This starts from the empty default and merges in prototype. Only fields that
			// prototype has set are copied.
			return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<com.melnevel.blelib.bean.Factory.filter_message, Builder> implements com.melnevel.blelib.bean.Factory.filter_messageOrBuilder
		{
			private Builder()
			{
				super(DEFAULT_INSTANCE);
			}

			public final boolean hasFilterType()
			{
				return instance.hasFilterType();
			}

			public final FILTER_TYPE getFilterType()
			{
				return instance.getFilterType();
			}

			public final Builder setFilterType(FILTER_TYPE value)
			{
				// copyOnWrite detaches instance before it is changed, so messages already built
				// from this builder stay unchanged.
				copyOnWrite();
				instance.setFilterType(value);
				return this;
			}

			public final Builder clearFilterType()
			{
				copyOnWrite();
				instance.clearFilterType();
				return this;
			}

			public final boolean hasStatus()
			{
				return instance.hasStatus();
			}

			public final int getStatus()
			{
				return instance.getStatus();
			}

			public final Builder setStatus(int value)
			{
				copyOnWrite();
				instance.setStatus(value);
				return this;
			}

			public final Builder clearStatus()
			{
				copyOnWrite();
				instance.clearStatus();
				return this;
			}
		}

		protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
		{
			switch (method)
			{
				case NEW_MUTABLE_INSTANCE:
				{
					return new com.melnevel.blelib.bean.Factory.filter_message();
				}
				// A non-null result reports the message as initialized, since neither field here
				// is required.
				case IS_INITIALIZED:
				{
					return DEFAULT_INSTANCE;
				}
				case MAKE_IMMUTABLE:
				{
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
					filterType_ = visitor.visitInt(hasFilterType(), filterType_, other.hasFilterType(), other.filterType_);
					status_ = visitor.visitInt(hasStatus(), status_, other.hasStatus(), other.status_);
					// Only a merge ORs in the other presence bits, so a field set on either side
					// ends up set. Other visitors leave bitField0_ as it is.
					if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE)
					{
						bitField0_ |= other.bitField0_;
					}
					return this;
				}
				case MERGE_FROM_STREAM:
				{
					com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
					try
					{
						boolean done = false;
						while (!done)
						{
							int tag = input.readTag();
							// A tag is (field number << 3) | wire type. So 8 is field 1 as a
							// varint, 16 is field 2 as a varint, and 0 marks the end of input.
							switch (tag)
							{
								case 0:
									done = true;
									break;
								case 8:
								{
									int rawValue = input.readEnum();
									// An enum number with no FILTER_TYPE constant is not stored in
									// filterType_. It goes into the unknown fields instead, so
									// hasFilterType() stays false, and unknownFields.writeTo still
									// writes the raw number back out.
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
								case 16:
								{
									bitField0_ |= 0x00000002;
									status_ = input.readUInt32();
									break;
								}
								default:
								{
									// parseUnknownField keeps fields it does not recognise so they
									// are written out again. A false result ends the loop.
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
						// Parse errors are wrapped so they can leave dynamicMethod. The message
						// parsed so far is attached with setUnfinishedMessage.
						throw new RuntimeException(e.setUnfinishedMessage(this));
					}
					catch (java.io.IOException e)
					{
						// Other I/O errors are first turned into InvalidProtocolBufferException,
						// so callers get a single exception type with the partial message
						// attached.
						throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
					}
				}
				// MERGE_FROM_STREAM has no return of its own. After a clean parse it falls through
				// to here, so it also returns DEFAULT_INSTANCE.
				case GET_DEFAULT_INSTANCE:
				{
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER:
				{
					// Double-checked lazy creation. PARSER is volatile, so a thread that sees it
					// non-null also sees a fully built parser.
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
			// Any method kind not handled above is unsupported.
			throw new UnsupportedOperationException();
		}

		private static final com.melnevel.blelib.bean.Factory.filter_message DEFAULT_INSTANCE;

		static
		{
			DEFAULT_INSTANCE = new com.melnevel.blelib.bean.Factory.filter_message();
			// The shared default is frozen because newBuilder and every parser start from it, and
			// it must never change.
			DEFAULT_INSTANCE.makeImmutable();
		}

		public static com.melnevel.blelib.bean.Factory.filter_message getDefaultInstance()
		{
			return DEFAULT_INSTANCE;
		}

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

	public interface filter_messageOrBuilder extends com.google.protobuf.MessageLiteOrBuilder
	{
		boolean hasFilterType();
		FILTER_TYPE getFilterType();

		boolean hasStatus();
		int getStatus();
	}


	/**
	 * Lite message with a single unsigned 32-bit time as field 1. Its presence is recorded in bit
	 * 0 of bitField0_.
	 */
	public static final class rtc_message extends com.google.protobuf.GeneratedMessageLite<rtc_message, rtc_message.Builder> implements rtc_messageOrBuilder
	{
		private rtc_message()
		{
		}

		private static volatile com.google.protobuf.Parser<com.melnevel.blelib.bean.Factory.rtc_message> PARSER;

		private int bitField0_;
		public static final int TIME_FIELD_NUMBER = 1;
		private int time_;

		public final boolean hasTime()
		{
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		/**
		 * Wire values above 2147483647 come back as negative ints, for example 4294967295 reads as
		 * -1.
		 */
		public final int getTime()
		{
			return time_;
		}

		private void setTime(int value)
		{
			bitField0_ |= 0x00000001;
			time_ = value;
		}

		private void clearTime()
		{
			bitField0_ = (bitField0_ & ~0x00000001);
			time_ = 0;
		}

		public final void writeTo(com.google.protobuf.CodedOutputStream output)
		{
			try
			{
				if (((bitField0_ & 0x00000001) == 0x00000001))
				{
					output.writeUInt32(1, time_);
				}
				unknownFields.writeTo(output);
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		public final int getSerializedSize()
		{
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001))
			{
				size += com.google.protobuf.CodedOutputStream.computeUInt32Size(1, time_);
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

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
			return (Builder) DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(com.melnevel.blelib.bean.Factory.rtc_message prototype)
		{
			return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<com.melnevel.blelib.bean.Factory.rtc_message, Builder> implements com.melnevel.blelib.bean.Factory.rtc_messageOrBuilder
		{
			private Builder()
			{
				super(DEFAULT_INSTANCE);
			}

			public final boolean hasTime()
			{
				return instance.hasTime();
			}

			public final int getTime()
			{
				return instance.getTime();
			}

			public final Builder setTime(int value)
			{
				copyOnWrite();
				instance.setTime(value);
				return this;
			}

			public final Builder clearTime()
			{
				copyOnWrite();
				instance.clearTime();
				return this;
			}
		}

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
					return DEFAULT_INSTANCE;
				}
				case MAKE_IMMUTABLE:
				{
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
					time_ = visitor.visitInt(hasTime(), time_, other.hasTime(), other.time_);
					if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE)
					{
						bitField0_ |= other.bitField0_;
					}
					return this;
				}
				case MERGE_FROM_STREAM:
				{
					com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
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
								case 8:
								{
									bitField0_ |= 0x00000001;
									// Tag 8 is field 1 as a varint. The value is kept as a signed
									// int, so its unsigned range wraps into negatives.
									time_ = input.readUInt32();
									break;
								}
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
						throw new RuntimeException(e.setUnfinishedMessage(this));
					}
					catch (java.io.IOException e)
					{
						throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
					}
				}
				// MERGE_FROM_STREAM has no return of its own. After a clean parse it falls through
				// to here, so it also returns DEFAULT_INSTANCE.
				case GET_DEFAULT_INSTANCE:
				{
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER:
				{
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
			throw new UnsupportedOperationException();
		}

		private static final com.melnevel.blelib.bean.Factory.rtc_message DEFAULT_INSTANCE;

		static
		{
			DEFAULT_INSTANCE = new com.melnevel.blelib.bean.Factory.rtc_message();
			DEFAULT_INSTANCE.makeImmutable();
		}

		public static com.melnevel.blelib.bean.Factory.rtc_message getDefaultInstance()
		{
			return DEFAULT_INSTANCE;
		}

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

	public interface rtc_messageOrBuilder extends com.google.protobuf.MessageLiteOrBuilder
	{
		boolean hasTime();
		int getTime();
	}


}
