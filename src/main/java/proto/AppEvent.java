/*
 * Defines four proto3 message types and one enum, with descriptors built at class load from the
 * serialized schema in the static initializer at the bottom. A LogInfo holds at most one BaseInfo
 * and a list of BusinessInfo records. Each BusinessInfo holds a list of Params key/value pairs,
 * and each BaseInfo carries a Platform enum number. Every message class parses itself in a private
 * constructor fed by its PARSER, serializes through writeTo and getSerializedSize (which skip
 * default-valued fields), and is created or combined through its nested Builder. A Builder shares
 * its lists with the messages it builds, copying a list only before its next change.
 */
package proto;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only a namespace: its static fields hold the descriptors and accessor tables that the nested
 * message classes, their builders and the Platform enum read.
 */
public final class AppEvent {
    /**
     * Not final because it is assigned from inside the assigner callback in the static block, not
     * directly; it stays null until that block has run.
     */
    private static Descriptors.FileDescriptor fileDescriptor;
    /**
     * Each message type has one descriptor and one accessor table, set once in the static block; a
     * message's internalGetFieldAccessorTable and its Builder's both return the same table.
     */
    private static final Descriptors.Descriptor paramsDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable paramsFieldAccessorTable;
    private static final Descriptors.Descriptor baseInfoDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable baseInfoFieldAccessorTable;
    private static final Descriptors.Descriptor businessInfoDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable businessInfoFieldAccessorTable;
    private static final Descriptors.Descriptor logInfoDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable logInfoFieldAccessorTable;

    /**
     * Flat message with three string fields, an int32 timestamp and an enum kept as its raw
     * number. It has no nested messages, so its Builder builds and merges it by copying fields one
     * by one.
     */
    public static final class BaseInfo extends GeneratedMessageV3 implements BaseInfoOrBuilder {
        /**
         * Each tag in the parsing switch is (field number << 3) | wire type. With APP_NAME = 1 and
         * a length-delimited string the tag is 10; with TIMESTAMP = 2 and a varint it is 16.
         * Changing a number here without changing the cases below would desynchronize the two.
         */
        public static final int APP_NAME_FIELD_NUMBER = 1;
        public static final int TIMESTAMP_FIELD_NUMBER = 2;
        public static final int PLATFORM_FIELD_NUMBER = 3;
        public static final int UUID_FIELD_NUMBER = 4;
        public static final int FC_FIELD_NUMBER = 5;
        private static final long serialVersionUID = 0L;
        /**
         * Holds either a String or a ByteString. The getters check the runtime type, convert when
         * needed and store the converted form back, so the field's class can change on any read.
         */
        private volatile Object appName_;
        /**
         * A plain int32 on the wire: a value of 300 takes a 2-byte varint, and any negative value
         * takes 10 bytes.
         */
        private int timestamp_;
        /**
         * The raw enum number, not a Platform constant, so a number unknown to Platform, such as
         * 7, survives parsing, equality and reserialization unchanged.
         */
        private int platform_;
        private volatile Object uuid_;
        private volatile Object fc_;
        /**
         * Cache for isInitialized: -1 means not yet computed and 1 means initialized. This message
         * has no required fields, so 1 is the only value ever stored.
         */
        private byte memoizedIsInitialized;
        /**
         * Shared all-default instance. newBuilder starts from it, toBuilder and Builder.mergeFrom
         * compare against it by identity, and LogInfo.getBaseInfo returns it when no BaseInfo is
         * present.
         */
        private static final BaseInfo DEFAULT_INSTANCE = new BaseInfo();
        /**
         * Every parseFrom and parseDelimitedFrom overload ends here. parsePartialFrom only runs
         * the parsing constructor; the library's public parse methods then check isInitialized,
         * which always passes here.
         */
        private static final Parser<BaseInfo> PARSER = new AbstractParser<BaseInfo>() {
            public BaseInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                return new BaseInfo(input, extensionRegistry);
            }
        };

        /**
         * Starts from the defaults set by this(), then reads tags until the input ends. A field
         * that occurs twice keeps its last value, because each case assigns instead of merging.
         * For example, timestamp 5 followed by timestamp 9 leaves 9.
         */
        private BaseInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            this();
            // A null registry is rejected before any byte is read, so no partial message exists in
            // that case.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                // Collects every field whose tag matches no case below, so writeTo can emit those
                // bytes again after the known fields.
                UnknownFieldSet.Builder unknownFieldSetBuilder = UnknownFieldSet.newBuilder();
                boolean done = false;

                while(!done) {
                    try {
                        int tag;
                        do {
                            // readTag returns 0 at the end of the input or of the enclosing length
                            // limit, which is how the case 0 branch ends the loop.
                            tag = input.readTag();
                            switch(tag) {
                                case 0:
                                    done = true;
                                    break;
                                // 10 = 1 << 3 | 2, a length-delimited field 1.
                                // readStringRequireUtf8 throws InvalidProtocolBufferException on
                                // bytes that are not valid UTF-8 instead of substituting
                                // characters.
                                case 10:
                                    this.appName_ = input.readStringRequireUtf8();
                                    break;
                                // 16 = 2 << 3 | 0, a varint field 2. The value is truncated to 32
                                // bits.
                                case 16:
                                    this.timestamp_ = input.readInt32();
                                    break;
                                // 24 = 3 << 3 | 0. readEnum returns any int, including numbers
                                // that Platform.forNumber maps to null.
                                case 24:
                                    this.platform_ = input.readEnum();
                                    break;
                                // 34 = 4 << 3 | 2 for uuid; the next case, 42 = 5 << 3 | 2, reads
                                // fc.
                                case 34:
                                    this.uuid_ = input.readStringRequireUtf8();
                                    break;
                                case 42:
                                    this.fc_ = input.readStringRequireUtf8();
                                    break;
                                // Any other tag goes to the unknown-field set, including a known
                                // field number sent with a different wire type, such as 18 for
                                // field 2 as a string. A false return from parseUnknownFieldProto3
                                // ends the loop.
                                default:
                                    if (!this.parseUnknownFieldProto3(input, unknownFieldSetBuilder, extensionRegistry, tag)) {
                                        done = true;
                                    }
                            }
                        } while(!done);
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the half-filled object to the exception, so Builder.mergeFrom
                        // can still merge what was read before the error.
                        throw sneakyThrow(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Wraps a plain I/O failure in the protobuf exception type, so callers
                        // catch a single type that carries the partial message.
                        throw sneakyThrow((new InvalidProtocolBufferException(e)).setUnfinishedMessage(this));
                    } finally {
                        // Runs on success and on failure alike, so even a partial message attached
                        // to an exception has a non-null unknown-field set.
                        this.unknownFields = unknownFieldSetBuilder.build();
                        this.makeExtensionsImmutable();
                    }
                }

            }
        }

        /**
         * Returns the descriptor taken from position 1 of the schema's message types in AppEvent's
         * static block.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return baseInfoDescriptor;
        }

        /**
         * On first use, ensureFieldAccessorsInitialized binds the names listed for BaseInfo in the
         * static block to methods of BaseInfo and its Builder by reflection. Renaming a getter or
         * setter affects reflective getField and setField calls, not direct ones.
         */
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return baseInfoFieldAccessorTable.ensureFieldAccessorsInitialized(BaseInfo.class, Builder.class);
        }

        /**
         * Used only by Builder.buildPartial, which fills the fields right after this call. The
         * superclass constructor takes the builder's unknown fields.
         */
        private BaseInfo(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        /**
         * Sets proto3 defaults: empty strings, timestamp 0 and platform 0, which is P_NONE.
         */
        private BaseInfo() {
            this.memoizedIsInitialized = -1;
            this.appName_ = "";
            this.timestamp_ = 0;
            this.platform_ = 0;
            this.uuid_ = "";
            this.fc_ = "";
        }

        /**
         * A ByteString is decoded once and the resulting String is stored back, so later calls
         * return directly. A getAppNameBytes call in between switches the stored form back to
         * bytes.
         */
        public String getAppName() {
            Object ref = this.appName_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                String s = ((ByteString)ref).toStringUtf8();
                this.appName_ = s;
                return s;
            }
        }

        /**
         * Encodes a String once and stores the bytes. Because writeTo and getSerializedSize call
         * this, a serialized message holds ByteStrings afterwards, and writeString writes them
         * without encoding again.
         */
        public ByteString getAppNameBytes() {
            Object ref = this.appName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.appName_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public int getTimestamp() {
            return this.timestamp_;
        }

        /**
         * Returns the raw number, which can lie outside 0..4 when it came from parsing or merging.
         */
        public int getPlatformValue() {
            return this.platform_;
        }

        /**
         * Maps an unknown number to UNRECOGNIZED instead of null. With platform_ = 7 this returns
         * UNRECOGNIZED, while getPlatformValue still returns 7.
         */
        public Platform getPlatform() {
            Platform result = Platform.valueOf(this.platform_);
            return result == null ? Platform.UNRECOGNIZED : result;
        }

        /**
         * Uses the same cached String/ByteString switch as getAppName, applied to uuid_.
         */
        public String getUuid() {
            Object ref = this.uuid_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                String s = ((ByteString)ref).toStringUtf8();
                this.uuid_ = s;
                return s;
            }
        }

        public ByteString getUuidBytes() {
            Object ref = this.uuid_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.uuid_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        /**
         * Uses the same cached String/ByteString switch as getAppName, applied to fc_.
         */
        public String getFc() {
            Object ref = this.fc_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                String s = ((ByteString)ref).toStringUtf8();
                this.fc_ = s;
                return s;
            }
        }

        public ByteString getFcBytes() {
            Object ref = this.fc_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.fc_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        /**
         * Returns the fields gathered under unrecognized tags during parsing, or merged in by the
         * Builder; writeTo emits them last.
         */
        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * No field is required, so the first call stores 1 and every call returns true;
         * Builder.build therefore never throws here.
         */
        public boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes in field-number order and skips every default value, as proto3 does. A message
         * whose only non-default field is timestamp = 5 encodes to two bytes: tag 16, then 5.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            // The emptiness check also caches the ByteString in appName_, so writeString receives
            // bytes rather than a String.
            if (!this.getAppNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, this.appName_);
            }

            // A timestamp of 0 is not written, so after parsing it cannot be told apart from a
            // timestamp that was never set.
            if (this.timestamp_ != 0) {
                output.writeInt32(2, this.timestamp_);
            }

            // P_NONE.getNumber() is 0, so only P_NONE is skipped. An unknown raw number such as 7
            // is still written out.
            if (this.platform_ != Platform.P_NONE.getNumber()) {
                output.writeEnum(3, this.platform_);
            }

            if (!this.getUuidBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, this.uuid_);
            }

            if (!this.getFcBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, this.fc_);
            }

            // Unknown fields always follow the known ones, whatever their position in the original
            // input.
            this.unknownFields.writeTo(output);
        }

        /**
         * Uses the same conditions as writeTo, so the computed size matches the bytes written.
         * memoizedSize of -1 means not yet computed. For appName "abc" and timestamp 300 the size
         * is (1 tag + 1 length + 3) + (1 tag + 2 varint) = 8.
         */
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (!this.getAppNameBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(1, this.appName_);
                }

                if (this.timestamp_ != 0) {
                    size += CodedOutputStream.computeInt32Size(2, this.timestamp_);
                }

                if (this.platform_ != Platform.P_NONE.getNumber()) {
                    size += CodedOutputStream.computeEnumSize(3, this.platform_);
                }

                if (!this.getUuidBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(4, this.uuid_);
                }

                if (!this.getFcBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(5, this.fc_);
                }

                size += this.unknownFields.getSerializedSize();
                // The cache stays valid because no shown code assigns new values to a built
                // message's fields; the getters only change how a value is stored.
                this.memoizedSize = size;
                return size;
            }
        }

        /**
         * Compares decoded string values, the raw platform number and the unknown fields. Two
         * messages that both carry platform 7 are equal, even though getPlatform returns
         * UNRECOGNIZED for both. Objects of other types go to the superclass comparison.
         */
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof BaseInfo)) {
                return super.equals(obj);
            } else {
                BaseInfo other = (BaseInfo)obj;
                boolean result = this.getAppName().equals(other.getAppName());
                result = result && this.getTimestamp() == other.getTimestamp();
                // Compares raw numbers rather than getPlatform results, so 7 and 8 differ even
                // though both map to UNRECOGNIZED.
                result = result && this.platform_ == other.platform_;
                result = result && this.getUuid().equals(other.getUuid());
                result = result && this.getFc().equals(other.getFc());
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        /**
         * Starts from the descriptor's hash, then for each field mixes in its number with
         * multiplier 37 and its value with multiplier 53, and finally the unknown fields with 29.
         * 0 serves as the "not computed" marker, so a hash that happens to be 0 is recomputed on
         * every call.
         */
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = getDescriptor().hashCode() + 779;
                hash = hash * 37 + 1;
                hash = hash * 53 + this.getAppName().hashCode();
                hash = hash * 37 + 2;
                hash = hash * 53 + this.getTimestamp();
                hash = hash * 37 + 3;
                hash = hash * 53 + this.platform_;
                hash = hash * 37 + 4;
                hash = hash * 53 + this.getUuid().hashCode();
                hash = hash * 37 + 5;
                hash = hash * 53 + this.getFc().hashCode();
                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        /**
         * The in-memory overloads (ByteBuffer, ByteString, byte[]) report malformed input as
         * InvalidProtocolBufferException. The stream overloads below go through
         * parseWithIOException, which passes the underlying IOException to the caller.
         */
        public static BaseInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BaseInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BaseInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BaseInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BaseInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BaseInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads the stream to its end as one message; to read several messages from one stream,
         * use parseDelimitedFrom.
         */
        public static BaseInfo parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static BaseInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes, matching
         * writeDelimitedTo. The library returns null when the stream is already at its end.
         */
        public static BaseInfo parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static BaseInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static BaseInfo parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static BaseInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Ignores this instance's values and returns an empty builder.
         */
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * DEFAULT_INSTANCE.toBuilder() takes the identity branch, so this creates a fresh Builder
         * without merging anything.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the prototype's non-default fields and its unknown fields. A prototype field
         * holding "" or 0 looks the same as an unset field and is not copied.
         */
        public static Builder newBuilder(BaseInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The identity check skips a useless merge for the default instance. Any other message is
         * merged into an empty builder, which reproduces its non-default fields and unknown
         * fields.
         */
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        /**
         * Creates a builder that reports changes to a parent builder. The library uses this when
         * the message sits inside a parent's field builder.
         */
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Always returns the same shared all-default instance; it is never null.
         */
        public static BaseInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<BaseInfo> parser() {
            return PARSER;
        }

        public Parser<BaseInfo> getParserForType() {
            return PARSER;
        }

        public BaseInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Mutable counterpart of BaseInfo. The string fields hold whatever String or ByteString
         * object was set or merged in, and buildPartial hands those objects over without
         * conversion.
         */
        public static final class Builder extends GeneratedMessageV3.Builder implements BaseInfoOrBuilder {
            /**
             * Holds either a String from setAppName or the String or ByteString copied by
             * mergeFrom.
             */
            private Object appName_;
            private int timestamp_;
            private int platform_;
            private Object uuid_;
            private Object fc_;

            @Override
            public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return baseInfoFieldAccessorTable.ensureFieldAccessorsInitialized(BaseInfo.class, Builder.class);
            }

            /**
             * Private, so instances come only from newBuilder, toBuilder or newBuilderForType.
             * timestamp_ keeps Java's default of 0.
             */
            private Builder() {
                this.appName_ = "";
                this.platform_ = 0;
                this.uuid_ = "";
                this.fc_ = "";
                boolean bl = BaseInfo.alwaysUseFieldBuilders;
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.appName_ = "";
                this.platform_ = 0;
                this.uuid_ = "";
                this.fc_ = "";
                boolean bl = BaseInfo.alwaysUseFieldBuilders;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return baseInfoDescriptor;
            }

            public BaseInfo getDefaultInstanceForType() {
                return BaseInfo.getDefaultInstance();
            }

            /**
             * buildPartial's result always passes isInitialized, so build and buildPartial return
             * the same message here.
             */
            public BaseInfo build() {
                BaseInfo result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies field references into a new message. Strings and ByteStrings are immutable,
             * so sharing them with the builder cannot make later builder changes leak into the
             * built message.
             */
            public BaseInfo buildPartial() {
                BaseInfo result = new BaseInfo(this);
                result.appName_ = this.appName_;
                result.timestamp_ = this.timestamp_;
                result.platform_ = this.platform_;
                result.uuid_ = this.uuid_;
                result.fc_ = this.fc_;
                // Tells the base builder that a message was produced; it uses this to decide
                // whether later changes must notify a parent.
                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return (Builder)super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder)super.setField(field, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder)super.addRepeatedField(field, value);
            }

            /**
             * Same-type messages take the typed merge below. Any other Message goes to the
             * superclass's reflective merge, which matches fields by descriptor.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof BaseInfo) {
                    return this.mergeFrom((BaseInfo)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Only non-default fields of other overwrite this builder. For example, a builder with
             * appName "a" merged with an other whose appName is "" keeps "a". A merge can
             * therefore never reset a field to empty or 0.
             */
            public Builder mergeFrom(BaseInfo other) {
                if (other == BaseInfo.getDefaultInstance()) {
                    return this;
                } else {
                    // Copies the stored object itself, String or ByteString, to avoid converting
                    // it.
                    if (!other.getAppName().isEmpty()) {
                        this.appName_ = other.appName_;
                        this.onChanged();
                    }

                    if (other.getTimestamp() != 0) {
                        this.setTimestamp(other.getTimestamp());
                    }

                    // Checks and copies the raw number, so an unknown platform number such as 7
                    // carries over unchanged.
                    if (other.platform_ != 0) {
                        this.setPlatformValue(other.getPlatformValue());
                    }

                    if (!other.getUuid().isEmpty()) {
                        this.uuid_ = other.uuid_;
                        this.onChanged();
                    }

                    if (!other.getFc().isEmpty()) {
                        this.fc_ = other.fc_;
                        this.onChanged();
                    }

                    // Appends other's unknown fields to those already in the builder instead of
                    // replacing them.
                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public boolean isInitialized() {
                return true;
            }

            /**
             * Parses a complete BaseInfo from the stream and merges it using the same non-default
             * rule as mergeFrom(BaseInfo).
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                BaseInfo parsedMessage = null;

                try {
                    // parsePartialFrom runs the parsing constructor, which consumes input until
                    // tag 0 or a stop from the unknown-field handler.
                    parsedMessage = (BaseInfo)BaseInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Recovers the half-read message attached by the parsing constructor.
                    // unwrapIOException then rethrows the original IOException if one was wrapped,
                    // otherwise the protobuf exception.
                    parsedMessage = (BaseInfo)e.getUnfinishedMessage();
                    throw sneakyThrow(e.unwrapIOException());
                } finally {
                    if (parsedMessage != null) {
                        // Runs before the exception leaves, so fields read before a failure are
                        // already merged into this builder when the caller catches it.
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            /**
             * null throws NullPointerException and leaves the builder unchanged. "" is accepted
             * and has the same effect as clearing the field, since writeTo skips empty strings.
             */
            public Builder setAppName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.appName_ = value;
                    this.onChanged();
                    return this;
                }
            }

            /**
             * Private; within this class it is reached through mergeFrom, which calls it only with
             * a non-zero timestamp.
             */
            private Builder setTimestamp(int value) {
                this.timestamp_ = value;
                this.onChanged();
                return this;
            }

            private Builder setPlatformValue(int value) {
                this.platform_ = value;
                this.onChanged();
                return this;
            }

            /**
             * Stores the constant's number. Passing UNRECOGNIZED throws IllegalArgumentException
             * from getNumber before platform_ changes.
             */
            public Builder setPlatform(Platform value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.platform_ = value.getNumber();
                    this.onChanged();
                    return this;
                }
            }

            public Builder setUuid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.uuid_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Builder setFc(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.fc_ = value;
                    this.onChanged();
                    return this;
                }
            }

            /**
             * Replaces all unknown fields with the given set, using the superclass's proto3
             * variant.
             */
            public Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder)super.setUnknownFieldsProto3(unknownFields);
            }

            /**
             * Merges the given set into the existing unknown fields; it does not replace them.
             */
            public Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder)super.mergeUnknownFields(unknownFields);
            }

            /**
             * This method and the other one-letter methods below each forward to one typed method
             * of this builder: addRepeatedField, setField, mergeFrom, mergeUnknownFields,
             * setUnknownFields, a super.clone() copy, buildPartial or build. Each returns what
             * that method returns. The clone forms return a new builder; the others return this
             * builder or a built message.
             */
            public final GeneratedMessageV3.Builder a(Descriptors.FieldDescriptor field, Object value) {
                return this.addRepeatedField(field, value);
            }

            public final AbstractMessage.Builder a() {
                return (Builder)super.clone();
            }

            public final AbstractMessage.Builder a(Message other) {
                return this.mergeFrom(other);
            }

            public final AbstractMessage.Builder a(UnknownFieldSet unknownFields) {
                return this.mergeUnknownFields(unknownFields);
            }

            public final AbstractMessage.Builder a(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                return this.mergeFrom(input, extensionRegistry);
            }

            public final GeneratedMessageV3.Builder b(Descriptors.FieldDescriptor field, Object value) {
                return this.setField(field, value);
            }

            public final GeneratedMessageV3.Builder b(UnknownFieldSet unknownFields) {
                return this.mergeUnknownFields(unknownFields);
            }

            public final AbstractMessageLite.Builder b(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                return this.mergeFrom(input, extensionRegistry);
            }

            /**
             * c and d with an UnknownFieldSet replace the unknown fields, while a and b with one
             * merge them, so they are not interchangeable.
             */
            public final GeneratedMessageV3.Builder c(UnknownFieldSet unknownFields) {
                return this.setUnknownFields(unknownFields);
            }

            public final Message.Builder c(Descriptors.FieldDescriptor field, Object value) {
                return this.addRepeatedField(field, value);
            }

            public final Message.Builder c(Message other) {
                return this.mergeFrom(other);
            }

            public final MessageLite.Builder c(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                return this.mergeFrom(input, extensionRegistry);
            }

            public final Message.Builder d(Descriptors.FieldDescriptor field, Object value) {
                return this.setField(field, value);
            }

            public final Message.Builder d(UnknownFieldSet unknownFields) {
                return this.setUnknownFields(unknownFields);
            }

            public final AbstractMessageLite.Builder d() {
                return (Builder)super.clone();
            }

            public final GeneratedMessageV3.Builder h() {
                return (Builder)super.clone();
            }

            /**
             * i and k return an unchecked buildPartial result, while j and l go through build,
             * which cannot fail for this message.
             */
            public final Message i() {
                return this.buildPartial();
            }

            public final Message j() {
                return this.build();
            }

            public final MessageLite k() {
                return this.buildPartial();
            }

            public final MessageLite l() {
                return this.build();
            }
        }
    }

    /**
     * Declares no methods of its own, so code typed to this interface sees only MessageOrBuilder's
     * reflective methods; the typed getters are available only on BaseInfo itself.
     */
    public interface BaseInfoOrBuilder extends MessageOrBuilder {
    }

    /**
     * A key/value pair of strings, used as the repeated element of BusinessInfo field 4. Either
     * string may be empty, and an empty string is not written.
     */
    public static final class Params extends GeneratedMessageV3 implements ParamsOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int KEY_FIELD_NUMBER = 1;
        /**
         * Holds a String or a ByteString. getKey and getKeyBytes switch between the two and cache
         * the converted form, as in BaseInfo.
         */
        private volatile Object key_;
        public static final int VALUE_FIELD_NUMBER = 2;
        private volatile Object value_;
        private byte memoizedIsInitialized;
        private static final Params DEFAULT_INSTANCE = new Params();
        /**
         * Every parse overload of Params, including readMessage calls from BusinessInfo, builds
         * its instances through this parser.
         */
        private static final Parser<Params> PARSER = new AbstractParser<Params>() {
            public Params parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                return new Params(input, extensionRegistry);
            }
        };

        /**
         * Reads tags until the end of input or of the enclosing length limit. When BusinessInfo
         * reads a nested Params, that limit is the element's length prefix. A repeated key or
         * value keeps its last occurrence.
         */
        private Params(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFieldSetBuilder = UnknownFieldSet.newBuilder();
                boolean done = false;

                while(!done) {
                    try {
                        int tag;
                        do {
                            tag = input.readTag();
                            switch(tag) {
                                case 0:
                                    done = true;
                                    break;
                                // 10 = 1 << 3 | 2 reads the key; the next case, 18 = 2 << 3 | 2,
                                // reads the value. Both reject invalid UTF-8.
                                case 10:
                                    this.key_ = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    this.value_ = input.readStringRequireUtf8();
                                    break;
                                // Unmatched tags, including key or value sent with a non-string
                                // wire type, are kept as unknown fields; a false return ends the
                                // loop.
                                default:
                                    if (!this.parseUnknownFieldProto3(input, unknownFieldSetBuilder, extensionRegistry, tag)) {
                                        done = true;
                                    }
                            }
                        } while(!done);
                    } catch (InvalidProtocolBufferException e) {
                        throw sneakyThrow(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw sneakyThrow((new InvalidProtocolBufferException(e)).setUnfinishedMessage(this));
                    } finally {
                        // Set in every outcome, so a partial Params attached to an exception still
                        // has a unknown-field set.
                        this.unknownFields = unknownFieldSetBuilder.build();
                        this.makeExtensionsImmutable();
                    }
                }

            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return paramsDescriptor;
        }

        /**
         * Binds the names "Key" and "Value" from the static block to getKey/setKey and
         * getValue/setValue by reflection on first use.
         */
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return paramsFieldAccessorTable.ensureFieldAccessorsInitialized(Params.class, Builder.class);
        }

        private Params(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private Params() {
            this.memoizedIsInitialized = -1;
            this.key_ = "";
            this.value_ = "";
        }

        /**
         * Decodes a stored ByteString once and caches the String; later getKeyBytes calls switch
         * the stored form back.
         */
        public String getKey() {
            Object ref = this.key_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                String s = ((ByteString)ref).toStringUtf8();
                this.key_ = s;
                return s;
            }
        }

        /**
         * Called by writeTo and getSerializedSize, so after serialization key_ holds bytes.
         */
        public ByteString getKeyBytes() {
            Object ref = this.key_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.key_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public String getValue() {
            Object ref = this.value_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                String s = ((ByteString)ref).toStringUtf8();
                this.value_ = s;
                return s;
            }
        }

        public ByteString getValueBytes() {
            Object ref = this.value_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.value_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes only non-empty strings. For key "k" and an empty value the output is 3 bytes: tag
         * 10, length 1, then the single byte of "k".
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!this.getKeyBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, this.key_);
            }

            if (!this.getValueBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, this.value_);
            }

            this.unknownFields.writeTo(output);
        }

        /**
         * Uses the same conditions as writeTo and caches the result; -1 means not computed. A
         * Params with a one-byte key and a two-byte value has size 3 + 4 = 7.
         */
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (!this.getKeyBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(1, this.key_);
                }

                if (!this.getValueBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(2, this.value_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        /**
         * Two Params with equal key and value still differ if their unknown fields differ.
         */
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof Params)) {
                return super.equals(obj);
            } else {
                Params other = (Params)obj;
                boolean result = this.getKey().equals(other.getKey());
                result = result && this.getValue().equals(other.getValue());
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        /**
         * Mixes field numbers with 37 and values with 53, starting from the descriptor hash. The
         * result is cached, and 0 means not computed.
         */
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = getDescriptor().hashCode() + 779;
                hash = hash * 37 + 1;
                hash = hash * 53 + this.getKey().hashCode();
                hash = hash * 37 + 2;
                hash = hash * 53 + this.getValue().hashCode();
                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static Params parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Params parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Params parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Params parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Params parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Params parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Params parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Params parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Params parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Params parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Params parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Params parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies only the prototype's non-empty strings and its unknown fields into a new builder.
         */
        public static Builder newBuilder(Params prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static Params getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Params> parser() {
            return PARSER;
        }

        public Parser<Params> getParserForType() {
            return PARSER;
        }

        public Params getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder implements ParamsOrBuilder {
            private Object key_;
            private Object value_;

            @Override
            public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return paramsFieldAccessorTable.ensureFieldAccessorsInitialized(Params.class, Builder.class);
            }

            private Builder() {
                this.key_ = "";
                this.value_ = "";
                boolean bl = Params.alwaysUseFieldBuilders;
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.key_ = "";
                this.value_ = "";
                boolean bl = Params.alwaysUseFieldBuilders;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return paramsDescriptor;
            }

            public Params getDefaultInstanceForType() {
                return Params.getDefaultInstance();
            }

            /**
             * Never throws here, since Params has no required fields.
             */
            public Params build() {
                Params result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Shares the string objects with the new message; they are immutable, so later builder
             * changes do not reach it.
             */
            public Params buildPartial() {
                Params result = new Params(this);
                result.key_ = this.key_;
                result.value_ = this.value_;
                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return (Builder)super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder)super.setField(field, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder)super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof Params) {
                    return this.mergeFrom((Params)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * An empty key or value in other leaves the builder's current value; a non-empty one
             * overwrites it. For example, builder key "a" merged with other key "b" and value ""
             * gives key "b" and keeps the builder's value.
             */
            public Builder mergeFrom(Params other) {
                if (other == Params.getDefaultInstance()) {
                    return this;
                } else {
                    // Copies the stored String or ByteString object directly, without decoding.
                    if (!other.getKey().isEmpty()) {
                        this.key_ = other.key_;
                        this.onChanged();
                    }

                    if (!other.getValue().isEmpty()) {
                        this.value_ = other.value_;
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            /**
             * Always true: Params has no required fields to check.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses one Params and merges it. Fields read before an error are merged in the
             * finally block before the unwrapped exception reaches the caller.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                Params parsedMessage = null;

                try {
                    parsedMessage = (Params)Params.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Params)e.getUnfinishedMessage();
                    throw sneakyThrow(e.unwrapIOException());
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            /**
             * Rejects null with NullPointerException before changing anything; an empty string is
             * allowed and is not serialized.
             */
            public Builder setKey(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.key_ = value;
                    this.onChanged();
                    return this;
                }
            }

            /**
             * Same null rule as setKey. The stored String is encoded only when getValueBytes or
             * serialization asks for bytes.
             */
            public Builder setValue(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.value_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder)super.setUnknownFieldsProto3(unknownFields);
            }

            public Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder)super.mergeUnknownFields(unknownFields);
            }

            /**
             * Like BaseInfo.Builder's one-letter methods, each of these forwards to the typed
             * method named in its body and returns that result.
             */
            public final GeneratedMessageV3.Builder a(Descriptors.FieldDescriptor field, Object value) {
                return this.addRepeatedField(field, value);
            }

            public final AbstractMessage.Builder a() {
                return (Builder)super.clone();
            }

            public final AbstractMessage.Builder a(Message other) {
                return this.mergeFrom(other);
            }

            public final AbstractMessage.Builder a(UnknownFieldSet unknownFields) {
                return this.mergeUnknownFields(unknownFields);
            }

            public final AbstractMessage.Builder a(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                return this.mergeFrom(input, extensionRegistry);
            }

            public final GeneratedMessageV3.Builder b(Descriptors.FieldDescriptor field, Object value) {
                return this.setField(field, value);
            }

            public final GeneratedMessageV3.Builder b(UnknownFieldSet unknownFields) {
                return this.mergeUnknownFields(unknownFields);
            }

            public final AbstractMessageLite.Builder b(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                return this.mergeFrom(input, extensionRegistry);
            }

            public final GeneratedMessageV3.Builder c(UnknownFieldSet unknownFields) {
                return this.setUnknownFields(unknownFields);
            }

            public final Message.Builder c(Descriptors.FieldDescriptor field, Object value) {
                return this.addRepeatedField(field, value);
            }

            public final Message.Builder c(Message other) {
                return this.mergeFrom(other);
            }

            public final MessageLite.Builder c(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                return this.mergeFrom(input, extensionRegistry);
            }

            public final Message.Builder d(Descriptors.FieldDescriptor field, Object value) {
                return this.setField(field, value);
            }

            public final Message.Builder d(UnknownFieldSet unknownFields) {
                return this.setUnknownFields(unknownFields);
            }

            public final AbstractMessageLite.Builder d() {
                return (Builder)super.clone();
            }

            public final GeneratedMessageV3.Builder h() {
                return (Builder)super.clone();
            }

            public final Message i() {
                return this.buildPartial();
            }

            public final Message j() {
                return this.build();
            }

            public final MessageLite k() {
                return this.buildPartial();
            }

            public final MessageLite l() {
                return this.build();
            }
        }
    }

    public interface ParamsOrBuilder extends MessageOrBuilder {
    }

    /**
     * A record with int32 user id and timestamp, an event string, and a repeated list of Params.
     * Its Builder shares the list with built messages and copies it only before its next change.
     */
    public static final class BusinessInfo extends GeneratedMessageV3 implements BusinessInfoOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int USER_ID_FIELD_NUMBER = 1;
        /**
         * An int32 varint; 0 is not written, and a negative value takes 10 bytes on the wire.
         */
        private int userId_;
        public static final int TIMESTAMP_FIELD_NUMBER = 2;
        /**
         * Has the same name and field number as BaseInfo's timestamp, but belongs to this message
         * and is kept separately.
         */
        private int timestamp_;
        public static final int EVENT_FIELD_NUMBER = 3;
        private volatile Object event_;
        public static final int PARAMS_FIELD_NUMBER = 4;
        /**
         * Points to the shared emptyList by default, or to an unmodifiable list after parsing or
         * building; getParamsList returns it without copying.
         */
        private List<Params> params_;
        private int bitField0_;
        private byte memoizedIsInitialized;
        private static final BusinessInfo DEFAULT_INSTANCE = new BusinessInfo();
        private static final Parser<BusinessInfo> PARSER = new AbstractParser<BusinessInfo>() {
            public BusinessInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                return new BusinessInfo(input, extensionRegistry);
            }
        };

        private BusinessInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFieldSetBuilder = UnknownFieldSet.newBuilder();
                boolean done = false;
                // Bit 8 records that this parse has replaced params_ with its own ArrayList. The
                // first tag-34 entry creates the list and later entries append to it, so elements
                // keep their input order.
                int mutableBitField0 = 0;

                while(!done) {
                    try {
                        while(!done) {
                            int tag = input.readTag();
                            switch(tag) {
                                case 0:
                                    done = true;
                                    break;
                                // 8 = 1 << 3 | 0, a varint field 1 truncated to 32 bits.
                                case 8:
                                    this.userId_ = input.readInt32();
                                    break;
                                // 16 = 2 << 3 | 0. The next case, 26 = 3 << 3 | 2, is the
                                // length-delimited event string.
                                case 16:
                                    this.timestamp_ = input.readInt32();
                                    break;
                                case 26:
                                    this.event_ = input.readStringRequireUtf8();
                                    break;
                                // 34 = 4 << 3 | 2. Each occurrence carries one length-prefixed
                                // Params, so input with three such entries yields a list of three
                                // in the same order.
                                case 34:
                                    // The check replaces the shared emptyList only once per parse;
                                    // every later element goes into the same ArrayList.
                                    if ((mutableBitField0 & 8) != 8) {
                                        this.params_ = new ArrayList<>();
                                        mutableBitField0 |= 8;
                                    }

                                    // readMessage limits the nested parse to the element's length
                                    // prefix and passes the same registry down.
                                    this.params_.add(input.readMessage(Params.parser(), extensionRegistry));
                                    break;
                                default:
                                    if (!this.parseUnknownFieldProto3(input, unknownFieldSetBuilder, extensionRegistry, tag)) {
                                        done = true;
                                    }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw sneakyThrow(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw sneakyThrow((new InvalidProtocolBufferException(e)).setUnfinishedMessage(this));
                    } finally {
                        // Wraps the list only if this parse created it. Otherwise the emptyList
                        // set by the constructor stays, and it is already immutable. This runs on
                        // failure as well.
                        if ((mutableBitField0 & 8) == 8) {
                            this.params_ = Collections.unmodifiableList(this.params_);
                        }

                        // Must happen on every path, because a partially parsed message escapes
                        // through the exception.
                        this.unknownFields = unknownFieldSetBuilder.build();
                        this.makeExtensionsImmutable();
                    }
                }

            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return businessInfoDescriptor;
        }

        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return businessInfoFieldAccessorTable.ensureFieldAccessorsInitialized(BusinessInfo.class, Builder.class);
        }

        private BusinessInfo(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        /**
         * The emptyList default is shared by every instance without params, so any list stored
         * here must not be modified.
         */
        private BusinessInfo() {
            this.memoizedIsInitialized = -1;
            this.userId_ = 0;
            this.timestamp_ = 0;
            this.event_ = "";
            // Shared empty list; the parser or Builder.buildPartial replaces it when there are
            // elements.
            this.params_ = Collections.emptyList();
        }

        public int getUserId() {
            return this.userId_;
        }

        public int getTimestamp() {
            return this.timestamp_;
        }

        public String getEvent() {
            Object ref = this.event_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                String s = ((ByteString)ref).toStringUtf8();
                this.event_ = s;
                return s;
            }
        }

        public ByteString getEventBytes() {
            Object ref = this.event_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.event_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        /**
         * Returns the internal list itself. It is unmodifiable or the shared empty list, so
         * callers cannot change the message through it.
         */
        public List<Params> getParamsList() {
            return this.params_;
        }

        public List<? extends ParamsOrBuilder> getParamsOrBuilderList() {
            return this.params_;
        }

        public int getParamsCount() {
            return this.params_.size();
        }

        /**
         * An index outside 0..getParamsCount()-1 throws IndexOutOfBoundsException from List.get.
         */
        public Params getParams(int index) {
            return this.params_.get(index);
        }

        public ParamsOrBuilder getParamsOrBuilder(int index) {
            return this.params_.get(index);
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes non-default scalars in field-number order, then one field-4 entry per Params
         * element, then unknown fields. An empty list writes nothing for field 4.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.userId_ != 0) {
                output.writeInt32(1, this.userId_);
            }

            if (this.timestamp_ != 0) {
                output.writeInt32(2, this.timestamp_);
            }

            if (!this.getEventBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, this.event_);
            }

            // Each element is written as a tag, a varint length, then the element's own bytes, in
            // list order.
            for(int i = 0; i < this.params_.size(); ++i) {
                output.writeMessage(4, this.params_.get(i));
            }

            this.unknownFields.writeTo(output);
        }

        /**
         * Must apply the same conditions as writeTo; the result is cached in memoizedSize, with -1
         * meaning not computed.
         */
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.userId_ != 0) {
                    size += CodedOutputStream.computeInt32Size(1, this.userId_);
                }

                if (this.timestamp_ != 0) {
                    size += CodedOutputStream.computeInt32Size(2, this.timestamp_);
                }

                if (!this.getEventBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(3, this.event_);
                }

                // Each element adds tag + length varint + element size. A 7-byte Params adds 1 + 1
                // + 7 = 9. Each element's size is memoized in that element.
                for(int i = 0; i < this.params_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(4, this.params_.get(i));
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        /**
         * Compares all scalar fields, the params list element by element in order, and the unknown
         * fields.
         */
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof BusinessInfo)) {
                return super.equals(obj);
            } else {
                BusinessInfo other = (BusinessInfo)obj;
                boolean result = this.getUserId() == other.getUserId();
                result = result && this.getTimestamp() == other.getTimestamp();
                result = result && this.getEvent().equals(other.getEvent());
                // List equality is order-sensitive, so the same Params in a different order make
                // the messages unequal.
                result = result && this.getParamsList().equals(other.getParamsList());
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                // Mixes each field number with 37 and its value with 53, starting from the
                // descriptor's hash, then the unknown fields with 29.
                int hash = getDescriptor().hashCode() + 779;
                hash = hash * 37 + 1;
                hash = hash * 53 + this.getUserId();
                hash = hash * 37 + 2;
                hash = hash * 53 + this.getTimestamp();
                hash = hash * 37 + 3;
                hash = hash * 53 + this.getEvent().hashCode();
                // Field 4 is mixed in only when the list is non-empty, matching how writeTo leaves
                // an empty list out.
                if (this.getParamsCount() > 0) {
                    hash = hash * 37 + 4;
                    hash = hash * 53 + this.getParamsList().hashCode();
                }

                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static BusinessInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BusinessInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BusinessInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BusinessInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BusinessInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BusinessInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BusinessInfo parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static BusinessInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static BusinessInfo parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static BusinessInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static BusinessInfo parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static BusinessInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(BusinessInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static BusinessInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<BusinessInfo> parser() {
            return PARSER;
        }

        public Parser<BusinessInfo> getParserForType() {
            return PARSER;
        }

        public BusinessInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Keeps params either in params_ or in paramsBuilder_. Once getParamsFieldBuilder has run,
         * params_ is null and every list operation must go through paramsBuilder_.
         */
        public static final class Builder extends GeneratedMessageV3.Builder implements BusinessInfoOrBuilder {
            /**
             * Bit 8 set means params_ is an ArrayList owned by this builder and may be changed in
             * place. Clear means it may be shared with a built message or another message and must
             * be copied before any change.
             */
            private int bitField0_;
            private int userId_;
            private int timestamp_;
            private Object event_;
            private List<Params> params_;
            /**
             * Created only by getParamsFieldBuilder; while it is non-null it holds the list
             * instead of params_.
             */
            private RepeatedFieldBuilderV3<Params, Params.Builder, ParamsOrBuilder> paramsBuilder_;

            @Override
            public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return businessInfoFieldAccessorTable.ensureFieldAccessorsInitialized(BusinessInfo.class, Builder.class);
            }

            /**
             * Starts with the shared immutable empty list and bit 8 clear, so the first addParams
             * copies it into a private ArrayList.
             */
            private Builder() {
                this.event_ = "";
                this.params_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.event_ = "";
                this.params_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            /**
             * When the library's alwaysUseFieldBuilders flag is on, the builder switches to the
             * field-builder representation at construction.
             */
            private void maybeForceBuilderInitialization() {
                if (BusinessInfo.alwaysUseFieldBuilders) {
                    this.getParamsFieldBuilder();
                }
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return businessInfoDescriptor;
            }

            public BusinessInfo getDefaultInstanceForType() {
                return BusinessInfo.getDefaultInstance();
            }

            public BusinessInfo build() {
                BusinessInfo result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * On the direct-list path, bit 8 is set after addParams, for example twice. This wraps
             * the list as unmodifiable, clears the bit and hands the same list to the result. A
             * later addParams then copies it into a new ArrayList, so the built message never sees
             * the change.
             */
            public BusinessInfo buildPartial() {
                BusinessInfo result = new BusinessInfo(this);
                result.userId_ = this.userId_;
                result.timestamp_ = this.timestamp_;
                result.event_ = this.event_;
                // The message cannot read params from two places, so the branch picks whichever
                // representation this builder currently uses.
                if (this.paramsBuilder_ == null) {
                    // -9 is ~8 in two's complement, so the next statement's &= clears only bit 8
                    // and leaves other bits unchanged.
                    if ((this.bitField0_ & 8) == 8) {
                        this.params_ = Collections.unmodifiableList(this.params_);
                        this.bitField0_ &= -9;
                    }

                    // The result and this builder now share one unmodifiable list, which the
                    // cleared bit keeps the builder from modifying.
                    result.params_ = this.params_;
                } else {
                    // The field builder assembles the list from its stored messages or element
                    // builders.
                    result.params_ = this.paramsBuilder_.build();
                }

                // Clears the built message's bitField0_, which carries no ownership meaning on the
                // message side.
                result.bitField0_ = 0;
                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return (Builder)super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder)super.setField(field, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder)super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof BusinessInfo) {
                    return this.mergeFrom((BusinessInfo)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Scalars and the event overwrite only when other's value is non-zero or non-empty.
             * Params elements are appended, never replaced.
             */
            public Builder mergeFrom(BusinessInfo other) {
                if (other == BusinessInfo.getDefaultInstance()) {
                    return this;
                } else {
                    // Goes through setUserId so onChanged fires; a user id of 0 in other is
                    // treated as unset.
                    if (other.getUserId() != 0) {
                        this.setUserId(other.getUserId());
                    }

                    if (other.getTimestamp() != 0) {
                        this.setTimestamp(other.getTimestamp());
                    }

                    if (!other.getEvent().isEmpty()) {
                        this.event_ = other.event_;
                        this.onChanged();
                    }

                    // Direct-list path: the list is adopted when the builder's list is empty, and
                    // appended to otherwise.
                    if (this.paramsBuilder_ == null) {
                        if (!other.params_.isEmpty()) {
                            // Takes other's list without copying when this builder has none.
                            // other's list is unmodifiable, so the bit is cleared to force a copy
                            // before any later change.
                            if (this.params_.isEmpty()) {
                                // Shares the message's unmodifiable list with the builder; this
                                // holds only while bit 8 stays clear.
                                this.params_ = other.params_;
                                this.bitField0_ &= -9;
                            } else {
                                // Copies first if the list is still shared. For example, builder
                                // [a] merged with other [b, c] becomes [a, b, c].
                                this.ensureParamsIsMutable();
                                this.params_.addAll(other.params_);
                            }

                            this.onChanged();
                        }
                    } else if (!other.params_.isEmpty()) {
                        // An empty field builder is discarded and other's list adopted directly,
                        // the same as on the list path, avoiding per-element wrapping.
                        if (this.paramsBuilder_.isEmpty()) {
                            this.paramsBuilder_.dispose();
                            this.paramsBuilder_ = null;
                            this.params_ = other.params_;
                            this.bitField0_ &= -9;
                            // Recreates the field builder only when the library flag demands it;
                            // otherwise the builder stays on the direct-list representation.
                            this.paramsBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? this.getParamsFieldBuilder() : null;
                        } else {
                            // Appends other's elements after the existing ones, in order.
                            this.paramsBuilder_.addAllMessages(other.params_);
                        }
                    }

                    // Appends other's unknown fields to the builder's own.
                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole BusinessInfo and merges it. Data read before a failure is merged in
             * the finally block, so the builder may hold a partial result when the exception
             * arrives.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                BusinessInfo parsedMessage = null;

                try {
                    parsedMessage = (BusinessInfo)BusinessInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (BusinessInfo)e.getUnfinishedMessage();
                    throw sneakyThrow(e.unwrapIOException());
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            /**
             * Any int is accepted. 0 is later omitted from the wire, and a negative id costs 10
             * bytes.
             */
            public Builder setUserId(int value) {
                this.userId_ = value;
                this.onChanged();
                return this;
            }

            public Builder setTimestamp(int value) {
                this.timestamp_ = value;
                this.onChanged();
                return this;
            }

            public Builder setEvent(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.event_ = value;
                    this.onChanged();
                    return this;
                }
            }

            /**
             * Copies the list at most once per ownership period. While bit 8 is set, further calls
             * do nothing and changes go straight into the owned ArrayList.
             */
            private void ensureParamsIsMutable() {
                if ((this.bitField0_ & 8) != 8) {
                    this.params_ = new ArrayList<>(this.params_);
                    this.bitField0_ |= 8;
                }

            }

            /**
             * Builds the given Params builder right away, so later changes to builderForValue do
             * not affect the added element. Params.build never fails, so this call cannot throw
             * for that reason.
             */
            public Builder addParams(Params.Builder builderForValue) {
                if (this.paramsBuilder_ == null) {
                    this.ensureParamsIsMutable();
                    this.params_.add(builderForValue.build());
                    this.onChanged();
                } else {
                    // On the field-builder path the element goes to paramsBuilder_, which reports
                    // changes itself, so this builder calls no onChanged of its own.
                    this.paramsBuilder_.addMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * Switches the builder to the field-builder representation once, and returns the
             * existing one on later calls.
             */
            private RepeatedFieldBuilderV3<Params, Params.Builder, ParamsOrBuilder> getParamsFieldBuilder() {
                if (this.paramsBuilder_ == null) {
                    // Passes whether params_ is privately owned, so the field builder knows
                    // whether it may modify that list or must copy it first. isClean tells it
                    // whether parent notification is currently needed.
                    this.paramsBuilder_ = new RepeatedFieldBuilderV3<>(this.params_, (this.bitField0_ & 8) == 8, this.getParentForChildren(), this.isClean());
                    // Ownership moves to paramsBuilder_; leaving params_ set would allow two
                    // diverging copies.
                    this.params_ = null;
                }

                return this.paramsBuilder_;
            }

            public Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder)super.setUnknownFieldsProto3(unknownFields);
            }

            public Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder)super.mergeUnknownFields(unknownFields);
            }

            /**
             * Each one-letter method forwards to the typed builder method in its body, with the
             * same result as in the other builders.
             */
            public final GeneratedMessageV3.Builder a(Descriptors.FieldDescriptor field, Object value) {
                return this.addRepeatedField(field, value);
            }

            public final AbstractMessage.Builder a() {
                return (Builder)super.clone();
            }

            public final AbstractMessage.Builder a(Message other) {
                return this.mergeFrom(other);
            }

            public final AbstractMessage.Builder a(UnknownFieldSet unknownFields) {
                return this.mergeUnknownFields(unknownFields);
            }

            public final AbstractMessage.Builder a(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                return this.mergeFrom(input, extensionRegistry);
            }

            public final GeneratedMessageV3.Builder b(Descriptors.FieldDescriptor field, Object value) {
                return this.setField(field, value);
            }

            public final GeneratedMessageV3.Builder b(UnknownFieldSet unknownFields) {
                return this.mergeUnknownFields(unknownFields);
            }

            public final AbstractMessageLite.Builder b(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                return this.mergeFrom(input, extensionRegistry);
            }

            public final GeneratedMessageV3.Builder c(UnknownFieldSet unknownFields) {
                return this.setUnknownFields(unknownFields);
            }

            public final Message.Builder c(Descriptors.FieldDescriptor field, Object value) {
                return this.addRepeatedField(field, value);
            }

            public final Message.Builder c(Message other) {
                return this.mergeFrom(other);
            }

            public final MessageLite.Builder c(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                return this.mergeFrom(input, extensionRegistry);
            }

            public final Message.Builder d(Descriptors.FieldDescriptor field, Object value) {
                return this.setField(field, value);
            }

            public final Message.Builder d(UnknownFieldSet unknownFields) {
                return this.setUnknownFields(unknownFields);
            }

            public final AbstractMessageLite.Builder d() {
                return (Builder)super.clone();
            }

            public final GeneratedMessageV3.Builder h() {
                return (Builder)super.clone();
            }

            public final Message i() {
                return this.buildPartial();
            }

            public final Message j() {
                return this.build();
            }

            public final MessageLite k() {
                return this.buildPartial();
            }

            public final MessageLite l() {
                return this.build();
            }
        }
    }

    public interface BusinessInfoOrBuilder extends MessageOrBuilder {
    }

    public interface LogInfoOrBuilder extends MessageOrBuilder {
    }

    /**
     * The numbers 0 to 4 are the wire values stored in BaseInfo's platform field. UNRECOGNIZED is
     * never written; it only stands for a parsed number with no constant.
     */
    public static enum Platform implements ProtocolMessageEnum {
        P_NONE(0),
        IOS(1),
        ANDROID(2),
        WEB(3),
        H5(4),
        /**
         * -1 is never a wire value; getNumber refuses to return it.
         */
        UNRECOGNIZED(-1);

        public static final int P_NONE_VALUE = 0;
        public static final int IOS_VALUE = 1;
        public static final int ANDROID_VALUE = 2;
        public static final int WEB_VALUE = 3;
        public static final int H5_VALUE = 4;
        /**
         * Number-to-constant lookup for library code; like forNumber, it returns null for numbers
         * outside 0..4.
         */
        private static final Internal.EnumLiteMap<Platform> internalValueMap = new Internal.EnumLiteMap<Platform>() {
            public Platform findValueByNumber(int number) {
                return Platform.forNumber(number);
            }
        };
        /**
         * Cached copy of values(), indexed by descriptor position in valueOf(EnumValueDescriptor).
         * Constant declaration order must therefore follow the schema's value order.
         */
        private static final Platform[] VALUES = values();
        private final int value;

        /**
         * Throws for UNRECOGNIZED because -1 has no schema value. This is why
         * BaseInfo.Builder.setPlatform(UNRECOGNIZED) fails.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        /**
         * Same lookup as forNumber, including a null result for unknown numbers.
         */
        @Deprecated
        public static Platform valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps wire numbers to constants. 5 or -1 returns null rather than UNRECOGNIZED, and
         * BaseInfo.getPlatform turns that null into UNRECOGNIZED.
         */
        public static Platform forNumber(int value) {
            switch(value) {
                case 0:
                    return P_NONE;
                case 1:
                    return IOS;
                case 2:
                    return ANDROID;
                case 3:
                    return WEB;
                case 4:
                    return H5;
                // Returning null here lets callers choose between rejecting an unknown number and
                // keeping it raw.
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Platform> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Rejects a descriptor that belongs to another enum type with IllegalArgumentException
         * before reading its index.
         */
        public static Platform valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                // An index of -1 means a value the schema does not list, which maps to
                // UNRECOGNIZED. Otherwise the index selects the constant at that position in
                // VALUES.
                return desc.getIndex() == -1 ? UNRECOGNIZED : VALUES[desc.getIndex()];
            }
        }

        /**
         * Uses the constant's ordinal as the position in the schema's value list, so P_NONE
         * through H5 map to positions 0 to 4.
         */
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return (Descriptors.EnumValueDescriptor)getDescriptor().getValues().get(this.ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        /**
         * Reads enum type 0 from the schema's file descriptor, which requires AppEvent's static
         * block to have finished.
         */
        public static final Descriptors.EnumDescriptor getDescriptor() {
            return (Descriptors.EnumDescriptor)getFileDescriptor().getEnumTypes().get(0);
        }

        /**
         * Stores the wire number returned by getNumber.
         */
        private Platform(int value) {
            this.value = value;
        }
    }

    /**
     * Top-level record: an optional BaseInfo, where null means absent, and a repeated list of
     * BusinessInfo. The optional field has presence, unlike the scalar fields of the other
     * messages.
     */
    public static final class LogInfo extends GeneratedMessageV3 implements LogInfoOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int BASE_INFO_FIELD_NUMBER = 1;
        /**
         * null means absent. An empty BaseInfo that is present is still written as tag 10 with
         * length 0, which is 2 bytes; an absent one writes nothing.
         */
        private BaseInfo baseInfo_;
        public static final int BUSINESS_INFO_FIELD_NUMBER = 2;
        /**
         * The shared empty list by default, or an unmodifiable list after parsing or building.
         */
        private List<BusinessInfo> businessInfo_;
        private int bitField0_;
        private byte memoizedIsInitialized;
        private static final LogInfo DEFAULT_INSTANCE = new LogInfo();
        private static final Parser<LogInfo> PARSER = new AbstractParser<LogInfo>() {
            public LogInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                return new LogInfo(input, extensionRegistry);
            }
        };

        private LogInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFieldSetBuilder = UnknownFieldSet.newBuilder();
                boolean done = false;
                // Bit 2 records that this parse created its own ArrayList for businessInfo_, as
                // bit 8 does for BusinessInfo's params.
                int mutableBitField0 = 0;

                while(!done) {
                    try {
                        while(!done) {
                            int tag = input.readTag();
                            switch(tag) {
                                case 0:
                                    done = true;
                                    break;
                                // 10 = 1 << 3 | 2, the length-delimited base_info field.
                                case 10:
                                    BaseInfo.Builder subBuilder = null;
                                    // not null
                                    if (this.baseInfo_ != null) {
                                        subBuilder = this.baseInfo_.toBuilder();
                                    }
                                    // new data
                                    this.baseInfo_ = input.readMessage(BaseInfo.parser(), extensionRegistry);
                                    // When base_info occurs more than once, each later occurrence
                                    // is merged into the earlier value instead of replacing it.
                                    // For example, appName "x" with timestamp 5, followed by
                                    // timestamp 9, gives appName "x" and timestamp 9.
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.baseInfo_);
                                        this.baseInfo_ = subBuilder.buildPartial();
                                    }
                                    break;
                                case 18:
                                    // 18 = 2 << 3 | 2. The list is created on the first element,
                                    // and each later element is appended in input order.
                                    if ((mutableBitField0 & 2) != 2) {
                                        this.businessInfo_ = new ArrayList<>();
                                        mutableBitField0 |= 2;
                                    }

                                    // Each element is parsed within its length prefix by
                                    // BusinessInfo's own parser, which in turn reads nested
                                    // Params.
                                    this.businessInfo_.add(input.readMessage(BusinessInfo.parser(), extensionRegistry));
                                    break;
                                default:
                                    if (!this.parseUnknownFieldProto3(input, unknownFieldSetBuilder, extensionRegistry, tag)) {
                                        done = true;
                                    }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw sneakyThrow(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw sneakyThrow((new InvalidProtocolBufferException(e)).setUnfinishedMessage(this));
                    } finally {
                        // Wraps the list only if this parse created it, and does so even on
                        // failure, so a partial LogInfo never exposes a mutable list.
                        if ((mutableBitField0 & 2) == 2) {
                            this.businessInfo_ = Collections.unmodifiableList(this.businessInfo_);
                        }

                        this.unknownFields = unknownFieldSetBuilder.build();
                        this.makeExtensionsImmutable();
                    }
                }

            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return logInfoDescriptor;
        }

        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return logInfoFieldAccessorTable.ensureFieldAccessorsInitialized(LogInfo.class, Builder.class);
        }

        private LogInfo(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        /**
         * baseInfo_ stays null, meaning absent, and the list starts as the shared immutable empty
         * list.
         */
        private LogInfo() {
            this.memoizedIsInitialized = -1;
            this.businessInfo_ = Collections.emptyList();
        }

        public boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes base_info only when present, then one field-2 entry per BusinessInfo, then
         * unknown fields.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.baseInfo_ != null) {
                output.writeMessage(1, this.getBaseInfo());
            }

            // Each element is written with its own tag and length prefix, in list order.
            for(int i = 0; i < this.businessInfo_.size(); ++i) {
                output.writeMessage(2, this.businessInfo_.get(i));
            }

            this.unknownFields.writeTo(output);
        }

        /**
         * Must follow writeTo's conditions; -1 in memoizedSize means not computed. A present but
         * empty BaseInfo adds 2 bytes (tag plus a zero length).
         */
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                // Presence, not content, decides whether this counts, so an all-default BaseInfo
                // still adds its framing bytes.
                if (this.baseInfo_ != null) {
                    size += CodedOutputStream.computeMessageSize(1, this.getBaseInfo());
                }

                for(int i = 0; i < this.businessInfo_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(2, this.businessInfo_.get(i));
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        /**
         * Presence must match first. An absent BaseInfo and a present empty one are unequal,
         * although getBaseInfo returns equal-looking defaults for both.
         */
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof LogInfo)) {
                return super.equals(obj);
            } else {
                LogInfo other = (LogInfo)obj;
                // The content check below runs only when this side has a BaseInfo; if the presence
                // differs, result is already false.
                boolean result = this.hasBaseInfo() == other.hasBaseInfo();
                if (this.hasBaseInfo()) {
                    result = result && this.getBaseInfo().equals(other.getBaseInfo());
                }

                result = result && this.getBusinessInfoList().equals(other.getBusinessInfoList());
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        /**
         * Mixes in field 1 only when BaseInfo is present and field 2 only when the list is
         * non-empty, so absent and empty values leave the hash unchanged.
         */
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = getDescriptor().hashCode() + 779;
                // Uses presence here, consistent with equals, so present-but-empty and absent
                // BaseInfo usually hash differently.
                if (this.hasBaseInfo()) {
                    hash = hash * 37 + 1;
                    hash = hash * 53 + this.getBaseInfo().hashCode();
                }

                if (this.getBusinessInfoCount() > 0) {
                    hash = hash * 37 + 2;
                    hash = hash * 53 + this.getBusinessInfoList().hashCode();
                }

                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static LogInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LogInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LogInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LogInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LogInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LogInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LogInfo parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static LogInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static LogInfo parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static LogInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static LogInfo parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static LogInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(LogInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static LogInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<LogInfo> parser() {
            return PARSER;
        }

        public Parser<LogInfo> getParserForType() {
            return PARSER;
        }

        public LogInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The only way to tell an absent BaseInfo from a present one that holds all defaults.
         */
        public boolean hasBaseInfo() {
            return this.baseInfo_ != null;
        }

        /**
         * Never returns null. When the field is absent it returns the shared default instance, so
         * callers must use hasBaseInfo to check presence.
         */
        public BaseInfo getBaseInfo() {
            return this.baseInfo_ == null ? BaseInfo.getDefaultInstance() : this.baseInfo_;
        }

        public BaseInfoOrBuilder getBaseInfoOrBuilder() {
            return this.getBaseInfo();
        }

        /**
         * Returns the internal unmodifiable list without copying it.
         */
        public List<BusinessInfo> getBusinessInfoList() {
            return this.businessInfo_;
        }

        public List<? extends BusinessInfoOrBuilder> getBusinessInfoOrBuilderList() {
            return this.businessInfo_;
        }

        public int getBusinessInfoCount() {
            return this.businessInfo_.size();
        }

        public BusinessInfo getBusinessInfo(int index) {
            return this.businessInfo_.get(index);
        }

        public BusinessInfoOrBuilder getBusinessInfoOrBuilder(int index) {
            return this.businessInfo_.get(index);
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Keeps base info either in baseInfo_ or in baseInfoBuilder_, and the record list either
         * in businessInfo_ (with bit 2 as its ownership flag) or in businessInfoBuilder_.
         */
        public static final class Builder extends GeneratedMessageV3.Builder implements LogInfoOrBuilder {
            private int bitField0_;
            /**
             * null means absent. When set, it is a built BaseInfo that may be shared with other
             * messages, which is fine because BaseInfo has no setters.
             */
            private BaseInfo baseInfo_;
            /**
             * When non-null, it takes precedence over baseInfo_ in buildPartial, setBaseInfo and
             * mergeBaseInfo.
             */
            private SingleFieldBuilderV3<BaseInfo, BaseInfo.Builder, BaseInfoOrBuilder> baseInfoBuilder_;
            private List<BusinessInfo> businessInfo_;
            /**
             * Holds the record list once getBusinessInfoFieldBuilder has run, after which
             * businessInfo_ is null.
             */
            private RepeatedFieldBuilderV3<BusinessInfo, BusinessInfo.Builder, BusinessInfoOrBuilder> businessInfoBuilder_;

            @Override
            public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return logInfoFieldAccessorTable.ensureFieldAccessorsInitialized(LogInfo.class, Builder.class);
            }

            /**
             * Starts with no BaseInfo and the shared immutable empty list, with bit 2 clear.
             */
            private Builder() {
                this.baseInfo_ = null;
                this.businessInfo_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.baseInfo_ = null;
                this.businessInfo_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            /**
             * Only the repeated field is switched to a field builder when the library flag is on;
             * the single BaseInfo keeps its direct reference.
             */
            private void maybeForceBuilderInitialization() {
                if (LogInfo.alwaysUseFieldBuilders) {
                    this.getBusinessInfoFieldBuilder();
                }
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return logInfoDescriptor;
            }

            public LogInfo getDefaultInstanceForType() {
                return LogInfo.getDefaultInstance();
            }

            public LogInfo build() {
                LogInfo result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Takes base info from whichever representation is active. The list follows the same
             * share-then-copy scheme as BusinessInfo, using bit 2.
             */
            public LogInfo buildPartial() {
                LogInfo result = new LogInfo(this);
                // A null baseInfo_ passes through unchanged, so a builder that never set a
                // BaseInfo produces an absent field, not an empty one.
                result.baseInfo_ = this.baseInfoBuilder_ == null ? this.baseInfo_ : this.baseInfoBuilder_.build();
                if (this.businessInfoBuilder_ == null) {
                    // -3 is ~2, so the &= below clears only bit 2 once the list has been wrapped
                    // and handed to the result.
                    if ((this.bitField0_ & 2) == 2) {
                        this.businessInfo_ = Collections.unmodifiableList(this.businessInfo_);
                        this.bitField0_ &= -3;
                    }

                    result.businessInfo_ = this.businessInfo_;
                } else {
                    result.businessInfo_ = this.businessInfoBuilder_.build();
                }

                result.bitField0_ = 0;
                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return (Builder)super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder)super.setField(field, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder)super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof LogInfo) {
                    return this.mergeFrom((LogInfo)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Base info is merged field by field into the current one instead of replacing it;
             * business records are appended after the existing ones.
             */
            public Builder mergeFrom(LogInfo other) {
                if (other == LogInfo.getDefaultInstance()) {
                    return this;
                } else {
                    // Merges only when other actually has a BaseInfo, so a LogInfo without one
                    // never turns an absent field into a present empty one.
                    if (other.hasBaseInfo()) {
                        this.mergeBaseInfo(other.getBaseInfo());
                    }

                    // Direct-list path: adopts other's list if this one is empty, and otherwise
                    // copies as needed and appends.
                    if (this.businessInfoBuilder_ == null) {
                        if (!other.businessInfo_.isEmpty()) {
                            if (this.businessInfo_.isEmpty()) {
                                this.businessInfo_ = other.businessInfo_;
                                this.bitField0_ &= -3;
                            } else {
                                this.ensureBusinessInfoIsMutable();
                                this.businessInfo_.addAll(other.businessInfo_);
                            }

                            this.onChanged();
                        }
                    } else if (!other.businessInfo_.isEmpty()) {
                        if (this.businessInfoBuilder_.isEmpty()) {
                            this.businessInfoBuilder_.dispose();
                            this.businessInfoBuilder_ = null;
                            this.businessInfo_ = other.businessInfo_;
                            this.bitField0_ &= -3;
                            // Recreates the field builder only under the library flag; otherwise
                            // the builder returns to the direct-list representation.
                            this.businessInfoBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? this.getBusinessInfoFieldBuilder() : null;
                        } else {
                            this.businessInfoBuilder_.addAllMessages(other.businessInfo_);
                        }
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole LogInfo and merges it, including the base-info merge rule. A failure
             * still merges what was read before the exception propagates.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                LogInfo parsedMessage = null;

                try {
                    parsedMessage = (LogInfo)LogInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (LogInfo)e.getUnfinishedMessage();
                    throw sneakyThrow(e.unwrapIOException());
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            /**
             * Replaces the whole BaseInfo, unlike mergeBaseInfo. On the direct path a null value
             * throws before any change.
             */
            public Builder setBaseInfo(BaseInfo value) {
                if (this.baseInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.baseInfo_ = value;
                    this.onChanged();
                } else {
                    this.baseInfoBuilder_.setMessage(value);
                }

                return this;
            }

            /**
             * If a BaseInfo already exists, value's non-default fields overwrite it and the rest
             * are kept; otherwise value itself is stored.
             */
            private Builder mergeBaseInfo(BaseInfo value) {
                if (this.baseInfoBuilder_ == null) {
                    if (this.baseInfo_ != null) {
                        // Example: existing appName "a" with timestamp 5, merged with a value
                        // holding only timestamp 9, gives appName "a" and timestamp 9.
                        this.baseInfo_ = BaseInfo.newBuilder(this.baseInfo_).mergeFrom(value).buildPartial();
                    } else {
                        this.baseInfo_ = value;
                    }

                    this.onChanged();
                } else {
                    this.baseInfoBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * Copies the list once whenever it might be shared, then marks it as owned so later
             * calls do nothing.
             */
            private void ensureBusinessInfoIsMutable() {
                if ((this.bitField0_ & 2) != 2) {
                    this.businessInfo_ = new ArrayList<>(this.businessInfo_);
                    this.bitField0_ |= 2;
                }

            }

            /**
             * Appends every element of values in iteration order after any existing records;
             * values is iterated during this call.
             */
            public Builder addAllBusinessInfo(Iterable<? extends BusinessInfo> values) {
                if (this.businessInfoBuilder_ == null) {
                    this.ensureBusinessInfoIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.businessInfo_);
                    this.onChanged();
                } else {
                    this.businessInfoBuilder_.addAllMessages(values);
                }

                return this;
            }

            /**
             * Switches to the field-builder representation once. It passes whether the list is
             * privately owned and whether parent notification is needed, then drops businessInfo_
             * so only one holder remains.
             */
            private RepeatedFieldBuilderV3<BusinessInfo, BusinessInfo.Builder, BusinessInfoOrBuilder> getBusinessInfoFieldBuilder() {
                if (this.businessInfoBuilder_ == null) {
                    this.businessInfoBuilder_ = new RepeatedFieldBuilderV3<>(this.businessInfo_, (this.bitField0_ & 2) == 2, this.getParentForChildren(), this.isClean());
                    this.businessInfo_ = null;
                }

                return this.businessInfoBuilder_;
            }

            public Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder)super.setUnknownFieldsProto3(unknownFields);
            }

            public Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder)super.mergeUnknownFields(unknownFields);
            }

            /**
             * Each one-letter method forwards to the typed method in its body; the UnknownFieldSet
             * forms of c and d replace unknown fields, while those of a and b merge them.
             */
            public final GeneratedMessageV3.Builder a(Descriptors.FieldDescriptor field, Object value) {
                return this.addRepeatedField(field, value);
            }

            public final AbstractMessage.Builder a() {
                return (Builder)super.clone();
            }

            public final AbstractMessage.Builder a(Message other) {
                return this.mergeFrom(other);
            }

            public final AbstractMessage.Builder a(UnknownFieldSet unknownFields) {
                return this.mergeUnknownFields(unknownFields);
            }

            public final AbstractMessage.Builder a(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                return this.mergeFrom(input, extensionRegistry);
            }

            public final GeneratedMessageV3.Builder b(Descriptors.FieldDescriptor field, Object value) {
                return this.setField(field, value);
            }

            public final GeneratedMessageV3.Builder b(UnknownFieldSet unknownFields) {
                return this.mergeUnknownFields(unknownFields);
            }

            public final AbstractMessageLite.Builder b(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                return this.mergeFrom(input, extensionRegistry);
            }

            public final GeneratedMessageV3.Builder c(UnknownFieldSet unknownFields) {
                return this.setUnknownFields(unknownFields);
            }

            public final Message.Builder c(Descriptors.FieldDescriptor field, Object value) {
                return this.addRepeatedField(field, value);
            }

            public final Message.Builder c(Message other) {
                return this.mergeFrom(other);
            }

            public final MessageLite.Builder c(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                return this.mergeFrom(input, extensionRegistry);
            }

            public final Message.Builder d(Descriptors.FieldDescriptor field, Object value) {
                return this.setField(field, value);
            }

            public final Message.Builder d(UnknownFieldSet unknownFields) {
                return this.setUnknownFields(unknownFields);
            }

            public final AbstractMessageLite.Builder d() {
                return (Builder)super.clone();
            }

            public final GeneratedMessageV3.Builder h() {
                return (Builder)super.clone();
            }

            public final Message i() {
                return this.buildPartial();
            }

            public final Message j() {
                return this.build();
            }

            public final MessageLite k() {
                return this.buildPartial();
            }

            public final MessageLite l() {
                return this.build();
            }
        }
    }

    /**
     * Returns null until the static block below has assigned the descriptor; every getDescriptor
     * call in the nested types depends on that.
     */
    public static Descriptors.FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    // Throws any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is not checked at runtime, so the throwable propagates
        // unchanged, including checked IOExceptions. The RuntimeException return type lets callers
        // write "throw sneakyThrow(...)", which tells the compiler the statement does not
        // complete.
        throw (T) thrown;
    }

    static {
        // The schema in the serialized string form that the protobuf runtime reads. Its message
        // order, field numbers and types must agree with the tags and accessor names used above,
        // so edits belong in the schema, not in these bytes.
        String[] descriptorData = new String[]{"\n\016AppEvent.proto\022\005proto\"$\n\006Params\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t\"l\n\010BaseInfo\022\020\n\010app_name\030\001 \001(\t\022\021\n\ttimestamp\030\002 \001(\005\022!\n\010platform\030\003 \001(\0162\017.proto.Platform\022\014\n\004uuid\030\004 \001(\t\022\n\n\002fc\030\005 \001(\t\"`\n\014BusinessInfo\022\017\n\007user_id\030\001 \001(\005\022\021\n\ttimestamp\030\002 \001(\005\022\r\n\005event\030\003 \001(\t\022\035\n\006params\030\004 \003(\0132\r.proto.Params\"Y\n\007LogInfo\022\"\n\tbase_info\030\001 \001(\0132\017.proto.BaseInfo\022*\n\rbusiness_info\030\002 \003(\0132\023.proto.BusinessInfo*=\n\010Platform\022\n\n\006P_NONE\020\000\022\007\n\003IOS\020\001\022\013\n\007ANDROID\020\002\022\007\n\003WEB\020\003\022\006\n\002H5\020\004b\006proto3"};
        // The runtime hands the built descriptor to this callback. Returning null means no
        // extension registry is needed for this schema.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                AppEvent.fileDescriptor = root;
                return null;
            }
        };
        // The empty array declares that the schema depends on no other schema.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        // Message types are taken by position: 0 is Params, 1 is BaseInfo, 2 is BusinessInfo and 3
        // is LogInfo. A different order in the schema would attach the wrong descriptor to each
        // class.
        paramsDescriptor = (Descriptors.Descriptor) getFileDescriptor().getMessageTypes().get(0);
        // Names are listed in field-number order and camel-cased. FieldAccessorTable looks up
        // methods such as getKey and setValue from them by reflection, when
        // ensureFieldAccessorsInitialized first runs.
        paramsFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(paramsDescriptor, new String[]{"Key", "Value"});
        baseInfoDescriptor = (Descriptors.Descriptor) getFileDescriptor().getMessageTypes().get(1);
        // The five names map to fields 1 to 5 of BaseInfo and have to match its accessor method
        // names.
        baseInfoFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(baseInfoDescriptor, new String[]{"AppName", "Timestamp", "Platform", "Uuid", "Fc"});
        businessInfoDescriptor = (Descriptors.Descriptor) getFileDescriptor().getMessageTypes().get(2);
        // Lists the four BusinessInfo fields in number order; "Params" refers to the repeated
        // field 4.
        businessInfoFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(businessInfoDescriptor, new String[]{"UserId", "Timestamp", "Event", "Params"});
        logInfoDescriptor = (Descriptors.Descriptor) getFileDescriptor().getMessageTypes().get(3);
        // "BaseInfo" is the optional field 1 and "BusinessInfo" is the repeated field 2 of
        // LogInfo.
        logInfoFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(logInfoDescriptor, new String[]{"BaseInfo", "BusinessInfo"});
    }
}
