/*
 * Defines message classes and one enum that describe nodes and the collections that list them,
 * encoded in the Protocol Buffers wire format. NodeInfo and TrashEntry are flat records. Trash,
 * Directory, Volume and File each hold a list of them, and Workspace holds an optional NodeInfo
 * plus a list. Every message carries a version and a DagObjType number, and each has a Builder
 * that records in a bitField0_ mask which fields were set. Building copies the set fields into a
 * new message; writeTo and getSerializedSize encode it while skipping default values. Parsing runs
 * PARSER, which fills a Builder through mergeFrom and then calls buildPartial, and DagProto's
 * static block builds the descriptors and accessor tables that getDescriptor and the reflection
 * paths read.
 */
package dag;

import com.google.protobuf.Parser;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Internal;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.ExtensionRegistryLite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the nested message types, the enum and the file-level descriptor tables. It is never
 * instantiated; the nested types reach the shared descriptor state through its static methods.
 */
public abstract class DagProto {

  /**
   * Message with a version number, a raw DagObjType number, a name, an int64 size, and three
   * string fields: mid, permMid and publicPermKeyHash, as fields 1 to 7. Directory, Volume and
   * File use it as their list element type, and Workspace uses it for its trash field and volumes
   * list. Instances come from Builder.buildPartial, from PARSER, or from the shared
   * DEFAULT_INSTANCE.
   */
  public static final class NodeInfo extends
      GeneratedMessageV3 implements
      MessageOrBuilder {
    /**
     * Used by Builder.buildPartial. The field initializers leave every field at its default, and
     * buildPartial0 then overwrites only the fields the builder marked as set.
     */
    public NodeInfo(GeneratedMessageV3.Builder builder) {
      super(builder);
    }
    /**
     * Creates the all-default message and is used once, for DEFAULT_INSTANCE. Every field is zero
     * or the empty string, so writeTo emits no known field for it.
     */
    public NodeInfo() {
      version_ = 0;
      type_ = 0;
      name_ = "";
      size_ = 0L;
      mid_ = "";
      permMid_ = "";
      publicPermKeyHash_ = "";
    }

    /**
     * Calling into DagProto runs its static initializer first, so the descriptor has been built by
     * the time it is returned here.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return dag.DagProto.getNodeInfoDescriptor();
    }

    /**
     * ensureFieldAccessorsInitialized binds, on first use, the field names listed in DagProto's
     * static block to this class's and Builder's accessor methods, for reflection-based access.
     */
    @Override
    public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return dag.DagProto.getNodeInfoFieldAccessorTable()
          .ensureFieldAccessorsInitialized(
              NodeInfo.class, Builder.class);
    }

    /**
     * The field number also fixes the wire tag, which is number << 3 | wire type. Field 1 as a
     * varint therefore has tag 8, which is the case the stream mergeFrom reads.
     */
    public static final int VERSION_FIELD_NUMBER = 1;
    public int version_ = 0;
    public int getVersion() {
      return version_;
    }

    public static final int TYPE_FIELD_NUMBER = 2;
    /**
     * Holds the raw enum number rather than a DagObjType, so a number with no constant survives
     * parsing and re-serialization unchanged.
     */
    public int type_ = 0;
    public int getTypeValue() {
      return type_;
    }
    /**
     * Maps the raw number through DagObjType.valueOf. A number with no constant, such as 9, gets
     * null there and is reported as UNRECOGNIZED, while getTypeValue still returns 9.
     */
    public DagProto.DagObjType getType() {
      DagProto.DagObjType result = DagProto.DagObjType.valueOf(type_);
      return result == null ? DagProto.DagObjType.UNRECOGNIZED : result;
    }

    public static final int NAME_FIELD_NUMBER = 3;
    /**
     * Holds either a String or a ByteString. It is volatile so that a String cached by one
     * thread's getName becomes visible to other threads.
     */
    public volatile Object name_ = "";
    public String getName() {
      // Reads the field once into a local, so that the type check and the cast see the same object
      // even if another thread replaces the field in between.
      Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        // Caches the decoded String back into the field, so later calls take the String branch and
        // skip UTF-8 decoding.
        name_ = s;
        return s;
      }
    }

    public static final int SIZE_FIELD_NUMBER = 4;
    /**
     * A zero size counts as unset and is left out of the encoding.
     */
    public long size_ = 0L;
    public long getSize() {
      return size_;
    }

    public static final int MID_FIELD_NUMBER = 5;
    public volatile Object mid_ = "";
    /**
     * Uses the same lazy String-or-ByteString scheme as getName and caches the decoded form in
     * mid_.
     */
    public String getMid() {
      Object ref = mid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        mid_ = s;
        return s;
      }
    }

    public static final int PERMMID_FIELD_NUMBER = 6;
    public volatile Object permMid_ = "";
    /**
     * Uses the same lazy decoding as getName; the decoded String replaces a ByteString in
     * permMid_.
     */
    public String getPermMid() {
      Object ref = permMid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        permMid_ = s;
        return s;
      }
    }

    public static final int PUBLICPERMKEYHASH_FIELD_NUMBER = 7;
    public volatile Object publicPermKeyHash_ = "";
    /**
     * Uses the same lazy decoding as getName; the decoded String replaces a ByteString in
     * publicPermKeyHash_.
     */
    public String getPublicPermKeyHash() {
      Object ref = publicPermKeyHash_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        publicPermKeyHash_ = s;
        return s;
      }
    }

    /**
     * Caches the result of isInitialized: -1 means not computed yet, 1 means true and 0 means
     * false.
     */
    public byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // This message has no required fields and so nothing to check; the first call just records
      // true, and later calls return at the test for 1.
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes the fields in field-number order, each only when it differs from its default (0, enum
     * number 0, or the empty string). An all-default message therefore encodes to its unknown
     * fields alone. getSerializedSize must apply exactly the same conditions; otherwise the length
     * prefix written for this message when it is nested would not match the bytes written here.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (version_ != 0) {
        output.writeInt32(1, version_);
      }
      // DAG_OBJ_TYPE_UNSPECIFIED has number 0, so this is the default-value test for the enum. The
      // raw type_ is written, including numbers that have no constant.
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.getNumber()) {
        output.writeEnum(2, type_);
      }
      // isStringEmpty accepts both a String and a ByteString, so the field need not be decoded
      // just to be tested.
      if (!GeneratedMessage.isStringEmpty(name_)) {
        GeneratedMessage.writeString(output, 3, name_);
      }
      if (size_ != 0L) {
        output.writeInt64(4, size_);
      }
      if (!GeneratedMessage.isStringEmpty(mid_)) {
        GeneratedMessage.writeString(output, 5, mid_);
      }
      if (!GeneratedMessage.isStringEmpty(permMid_)) {
        GeneratedMessage.writeString(output, 6, permMid_);
      }
      if (!GeneratedMessage.isStringEmpty(publicPermKeyHash_)) {
        GeneratedMessage.writeString(output, 7, publicPermKeyHash_);
      }
      // Fields this class does not know, kept from parsing, are written after the known ones, so
      // they survive a round trip.
      getUnknownFields().writeTo(output);
    }

    /**
     * Computes the encoded byte count using the same skip rules as writeTo, and caches it in
     * memoizedSize, where -1 means not computed yet. The cache is never cleared, so the result
     * assumes the fields do not change after the first call. Example: a message with only version
     * 1 set needs one tag byte plus one varint byte, giving a size of 2.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (version_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(2, type_);
      }
      if (!GeneratedMessage.isStringEmpty(name_)) {
        // computeStringSize counts the tag, the length varint and the UTF-8 bytes. A name of "ab"
        // gives 1 + 1 + 2 = 4.
        size += GeneratedMessage.computeStringSize(3, name_);
      }
      if (size_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(4, size_);
      }
      if (!GeneratedMessage.isStringEmpty(mid_)) {
        size += GeneratedMessage.computeStringSize(5, mid_);
      }
      if (!GeneratedMessage.isStringEmpty(permMid_)) {
        size += GeneratedMessage.computeStringSize(6, permMid_);
      }
      if (!GeneratedMessage.isStringEmpty(publicPermKeyHash_)) {
        size += GeneratedMessage.computeStringSize(7, publicPermKeyHash_);
      }
      // Unknown fields are counted too, matching the final write in writeTo.
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Compares the messages field by field after the identity and type checks; an argument that is
     * not a NodeInfo goes to the superclass comparison. Strings are compared through their
     * getters, so a String and a ByteString with the same UTF-8 content compare equal.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof NodeInfo)) {
        return super.equals(obj);
      }
      NodeInfo other = (NodeInfo) obj;

      if (getVersion()
          != other.getVersion()) return false;
      // Compares the raw numbers, so two different unrecognized type values are not equal, even
      // though getType would report both as UNRECOGNIZED.
      if (type_ != other.type_) return false;
      if (!getName()
          .equals(other.getName())) return false;
      if (getSize()
          != other.getSize()) return false;
      if (!getMid()
          .equals(other.getMid())) return false;
      if (!getPermMid()
          .equals(other.getPermMid())) return false;
      if (!getPublicPermKeyHash()
          .equals(other.getPublicPermKeyHash())) return false;
      // Unknown fields take part, so two messages that agree on every known field can still
      // differ.
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    /**
     * Mixes the descriptor, then each field number followed by its value, using the multipliers
     * 19, 37, 53 and 29, and caches the result in memoizedHashCode. A zero there means not
     * computed, so a hash that happens to come out as zero is recomputed on every call. It covers
     * the same fields as equals, so equal messages get equal hashes.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + VERSION_FIELD_NUMBER;
      hash = (53 * hash) + getVersion();
      hash = (37 * hash) + TYPE_FIELD_NUMBER;
      hash = (53 * hash) + type_;
      hash = (37 * hash) + NAME_FIELD_NUMBER;
      hash = (53 * hash) + getName().hashCode();
      hash = (37 * hash) + SIZE_FIELD_NUMBER;
      // Internal.hashLong folds the 64-bit size into an int before it is mixed in.
      hash = (53 * hash) + Internal.hashLong(
          getSize());
      hash = (37 * hash) + MID_FIELD_NUMBER;
      hash = (53 * hash) + getMid().hashCode();
      hash = (37 * hash) + PERMMID_FIELD_NUMBER;
      hash = (53 * hash) + getPermMid().hashCode();
      hash = (37 * hash) + PUBLICPERMKEYHASH_FIELD_NUMBER;
      hash = (53 * hash) + getPublicPermKeyHash().hashCode();
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from DEFAULT_INSTANCE.toBuilder(), which takes the empty-Builder branch below.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies this message into a fresh Builder through mergeFromNodeInfo. For the default instance
     * there is nothing to copy, so a bare Builder is returned. Because the merge skips default
     * values, the new builder's bits mark only the fields that are non-default here.
     */
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFromNodeInfo(this);
    }

    /**
     * Creates a Builder tied to a parent, so that changes made through it are reported to the
     * enclosing builder; this is the path used when the message is edited as a nested field.
     */
    @Override
    public Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Mutable counterpart of NodeInfo. Each setter stores the value, sets that field's bit in
     * bitField0_ and calls onChanged, and buildPartial0 copies only the fields whose bit is set.
     * Bits 0x01 to 0x40 stand for fields 1 to 7 in order.
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder>
        implements MessageOrBuilder {
      @Override
      public GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return dag.DagProto.getNodeInfoFieldAccessorTable()
            .ensureFieldAccessorsInitialized(
                NodeInfo.class, Builder.class);
      }

      public Builder() {
      }

      /**
       * Builder attached to a parent builder; its onChanged calls then reach that parent.
       */
      public Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return dag.DagProto.getNodeInfoDescriptor();
      }

      @Override
      public NodeInfo getDefaultInstanceForType() {
        return NodeInfo.getDefaultInstance();
      }

      /**
       * Builds the message and then checks isInitialized. That check always passes for this
       * message, so build and buildPartial return the same kind of result here.
       */
      @Override
      public NodeInfo build() {
        NodeInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw com.google.protobuf.AbstractMessage.Builder
              .newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public NodeInfo buildPartial() {
        // The builder constructor gives every field its default before any copying happens.
        NodeInfo result = new NodeInfo(this);
        // Skips the copy when no bit is set, leaving an all-default message.
        if (bitField0_ != 0) {
          buildPartial0(result);
        }
        // onBuilt lets the library record that a message has been built from this builder's
        // current state.
        onBuilt();
        return result;
      }

      // Copies only the fields whose bits are set in bitField0_.
      public final void buildPartial0(NodeInfo result) {
        // Reads bitField0_ once into a local and tests one bit per field: 0x01 version, 0x02 type,
        // 0x04 name, 0x08 size, 0x10 mid, 0x20 permMid, 0x40 publicPermKeyHash. Example: a mask of
        // 0x05 copies only version and name.
        int from_bitField0_ = bitField0_;
        if ((from_bitField0_ & 0x00000001) != 0) {
          result.version_ = version_;
        }
        if ((from_bitField0_ & 0x00000002) != 0) {
          result.type_ = type_;
        }
        if ((from_bitField0_ & 0x00000004) != 0) {
          // Copies the raw object, String or ByteString, without decoding it.
          result.name_ = name_;
        }
        if ((from_bitField0_ & 0x00000008) != 0) {
          result.size_ = size_;
        }
        if ((from_bitField0_ & 0x00000010) != 0) {
          result.mid_ = mid_;
        }
        if ((from_bitField0_ & 0x00000020) != 0) {
          result.permMid_ = permMid_;
        }
        if ((from_bitField0_ & 0x00000040) != 0) {
          result.publicPermKeyHash_ = publicPermKeyHash_;
        }
      }

      /**
       * Uses the typed merge when other is a NodeInfo, and otherwise falls back to the
       * superclass's descriptor-driven merge.
       */
      @Override
      public Builder mergeFrom(
          Message other) {
        if (other instanceof NodeInfo) {
          return mergeFromNodeInfo((NodeInfo)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }


      /**
       * Merges another NodeInfo into this builder. Each field of other that holds a non-default
       * value overwrites the one here, and default values are skipped, so a merge can never reset
       * a field to zero or empty. Example: with name "a" here, and name "" and size 7 in other,
       * the builder keeps name "a" and gains size 7 with bit 0x08.
       */
      public Builder mergeFromNodeInfo(NodeInfo other) {
        // The default instance has no non-default fields and no unknown fields, so merging it
        // changes nothing and the method returns at once.
        if (other == NodeInfo.getDefaultInstance()) return this;
        if (other.getVersion() != 0) {
          setVersion(other.getVersion());
        }
        // Tests the raw number, so an unrecognized type value is still carried over.
        if (other.type_ != 0) {
          setTypeValue(other.getTypeValue());
        }
        // getName decodes other.name_ if needed and caches the String there, so the object copied
        // on the next line is that String.
        if (!other.getName().isEmpty()) {
          name_ = other.name_;
          bitField0_ |= 0x00000004;
          onChanged();
        }
        if (other.getSize() != 0L) {
          setSize(other.getSize());
        }
        if (!other.getMid().isEmpty()) {
          mid_ = other.mid_;
          bitField0_ |= 0x00000010;
          onChanged();
        }
        if (!other.getPermMid().isEmpty()) {
          permMid_ = other.permMid_;
          bitField0_ |= 0x00000020;
          onChanged();
        }
        if (!other.getPublicPermKeyHash().isEmpty()) {
          publicPermKeyHash_ = other.publicPermKeyHash_;
          bitField0_ |= 0x00000040;
          onChanged();
        }
        // Unknown fields are merged rather than replaced, so those already in this builder are
        // kept alongside other's.
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      /**
       * There are no required fields, so the builder is always ready to build.
       */
      @Override
      public final boolean isInitialized() {
        return true;
      }


      /**
       * Reads tag and value pairs until the end of input (tag 0) or until parseUnknownField
       * reports a stop, storing each known field and setting its bit. A field seen twice keeps its
       * last value. Tags are number << 3 | wire type: 8, 16 and 32 are varints for fields 1, 2 and
       * 4, while 26, 42, 50 and 58 are length-delimited strings for fields 3, 5, 6 and 7.
       */
      @Override
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // A null registry is rejected up front rather than failing later during parsing.
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                version_ = input.readInt32();
                bitField0_ |= 0x00000001;
                break;
              }
              case 16: {
                // readEnum returns the raw number, so values outside DagObjType are kept as they
                // are.
                type_ = input.readEnum();
                bitField0_ |= 0x00000002;
                break;
              }
              case 26: {
                // readStringRequireUtf8 throws InvalidProtocolBufferException on malformed UTF-8
                // instead of substituting characters.
                name_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000004;
                break;
              }
              case 32: {
                size_ = input.readInt64();
                bitField0_ |= 0x00000008;
                break;
              }
              case 42: {
                mid_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000010;
                break;
              }
              case 50: {
                permMid_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000020;
                break;
              }
              case 58: {
                publicPermKeyHash_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000040;
                break;
              }
              // Any other tag is kept as an unknown field. parseUnknownField returns false on an
              // end-group tag, which ends this message.
              default: {
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // unwrapIOException rethrows the underlying IOException when that was the cause of the
          // parse failure, and otherwise rethrows the exception itself.
          throw e.unwrapIOException();
        } finally {
          // Runs even when parsing fails, so fields already read still count as changes to this
          // builder and to any parent.
          onChanged();
        }
        return this;
      }

      /**
       * Holds one bit per field marking it as explicitly set; only set fields are copied by
       * buildPartial0. In this builder bits are only ever added, never cleared.
       */
      public int bitField0_;

      public int version_ ;
      /**
       * Sets the bit even for 0, so buildPartial0 copies the zero; writeTo still omits it because
       * zero is the default.
       */
      public Builder setVersion(int value) {
        version_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }

      public int type_ = 0;
      /**
       * Accepts any int, including numbers that have no DagObjType constant.
       */
      public Builder setTypeValue(int value) {
        type_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      /**
       * UNRECOGNIZED cannot be stored this way, because its getNumber throws
       * IllegalArgumentException.
       */
      public Builder setType(DagProto.DagObjType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        type_ = value.getNumber();
        onChanged();
        return this;
      }

      public Object name_ = "";
      public Builder setName(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // An empty string is stored and marked as set, but writeTo still leaves it out.
        name_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }

      public long size_ ;
      public Builder setSize(long value) {
        size_ = value;
        bitField0_ |= 0x00000008;
        onChanged();
        return this;
      }

      public Object mid_ = "";
      public Builder setMid(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        mid_ = value;
        bitField0_ |= 0x00000010;
        onChanged();
        return this;
      }

      /**
       * Filled by the stream mergeFrom (tag 50) and by mergeFromNodeInfo; buildPartial0 copies it
       * into the message when bit 0x20 is set.
       */
      public Object permMid_ = "";

      /**
       * Filled by the stream mergeFrom (tag 58) and by mergeFromNodeInfo; buildPartial0 copies it
       * when bit 0x40 is set.
       */
      public Object publicPermKeyHash_ = "";

      /**
       * Overridden only so that the call returns this Builder type for chaining.
       */
      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (Builder) super.mergeUnknownFields(unknownFields);
      }

      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (Builder) super.setUnknownFields(unknownFields);
      }
    }

    /**
     * Shared all-default message, created in the static block. newBuilder, toBuilder and
     * mergeFromNodeInfo compare against it by identity.
     */
    public static final NodeInfo DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new NodeInfo();
    }

    public static NodeInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Parses a NodeInfo by creating a Builder, merging the input into it and calling buildPartial.
     * On any failure, the partly filled message is attached to the thrown
     * InvalidProtocolBufferException with setUnfinishedMessage, so callers can see what was read
     * before the error.
     */
    public static final Parser
        PARSER = new com.google.protobuf.AbstractParser() {
      @Override
      public NodeInfo parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        Builder builder = NodeInfo.newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          // Converts the uninitialized case into the exception type the parser declares.
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          // Wraps any other I/O failure, so callers deal with a single exception type.
          throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
        }
        return builder.buildPartial();
      }
    };

    /**
     * Used by Directory, Volume, File and Workspace to read each nested NodeInfo list element.
     */
    public static Parser parser() {
      return PARSER;
    }

    @Override
    public Parser getParserForType() {
      return PARSER;
    }

    @Override
    public NodeInfo getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Message listed by Trash. Fields 1 to 5 match NodeInfo's version, type, name, size and mid,
   * followed by originalPath, originalParentMid and originalVolumeMid strings and an int64
   * trashDate as fields 6 to 9. Its builder, encoding and parsing follow NodeInfo's pattern, with
   * set-bits 0x001 to 0x100 for fields 1 to 9.
   */
  public static final class TrashEntry extends
      GeneratedMessageV3 implements
      MessageOrBuilder {
    /**
     * Used by Builder.buildPartial: every field starts at its initializer default, and only fields
     * whose bit is set are then overwritten.
     */
    public TrashEntry(GeneratedMessageV3.Builder builder) {
      super(builder);
    }
    public TrashEntry() {
      version_ = 0;
      type_ = 0;
      name_ = "";
      size_ = 0L;
      mid_ = "";
      originalPath_ = "";
      originalParentMid_ = "";
      originalVolumeMid_ = "";
      trashDate_ = 0L;
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      return dag.DagProto.getTrashEntryDescriptor();
    }

    @Override
    public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return dag.DagProto.getTrashEntryFieldAccessorTable()
          .ensureFieldAccessorsInitialized(
              TrashEntry.class, Builder.class);
    }

    public static final int VERSION_FIELD_NUMBER = 1;
    public int version_ = 0;
    public int getVersion() {
      return version_;
    }

    public static final int TYPE_FIELD_NUMBER = 2;
    /**
     * Keeps the raw enum number, so unknown values survive a round trip.
     */
    public int type_ = 0;
    public int getTypeValue() {
      return type_;
    }
    /**
     * Returns UNRECOGNIZED whenever DagObjType.valueOf finds no constant for type_.
     */
    public DagProto.DagObjType getType() {
      DagProto.DagObjType result = DagProto.DagObjType.valueOf(type_);
      return result == null ? DagProto.DagObjType.UNRECOGNIZED : result;
    }

    public static final int NAME_FIELD_NUMBER = 3;
    public volatile Object name_ = "";
    /**
     * Decodes a ByteString lazily and caches the resulting String, as the other string getters do.
     */
    public String getName() {
      Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        name_ = s;
        return s;
      }
    }

    public static final int SIZE_FIELD_NUMBER = 4;
    public long size_ = 0L;
    public long getSize() {
      return size_;
    }

    public static final int MID_FIELD_NUMBER = 5;
    public volatile Object mid_ = "";
    public String getMid() {
      Object ref = mid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        mid_ = s;
        return s;
      }
    }

    public static final int ORIGINALPATH_FIELD_NUMBER = 6;
    /**
     * A String or ByteString holder decoded lazily by getOriginalPath, which caches the decoded
     * String back into the field.
     */
    public volatile Object originalPath_ = "";
    public String getOriginalPath() {
      Object ref = originalPath_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        originalPath_ = s;
        return s;
      }
    }

    public static final int ORIGINALPARENTMID_FIELD_NUMBER = 7;
    /**
     * Decoded lazily by getOriginalParentMid in the same way as the other string fields.
     */
    public volatile Object originalParentMid_ = "";
    public String getOriginalParentMid() {
      Object ref = originalParentMid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        originalParentMid_ = s;
        return s;
      }
    }

    public static final int ORIGINALVOLUMEMID_FIELD_NUMBER = 8;
    /**
     * Decoded lazily by getOriginalVolumeMid in the same way as the other string fields.
     */
    public volatile Object originalVolumeMid_ = "";
    public String getOriginalVolumeMid() {
      Object ref = originalVolumeMid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        originalVolumeMid_ = s;
        return s;
      }
    }

    public static final int TRASHDATE_FIELD_NUMBER = 9;
    /**
     * An int64 field encoded under tag 72 (9 << 3 | 0); a zero value counts as unset and is
     * omitted.
     */
    public long trashDate_ = 0L;
    public long getTrashDate() {
      return trashDate_;
    }

    /**
     * Caches the check as NodeInfo does; there are no required fields, so the first call settles
     * on 1.
     */
    public byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Emits fields 1 to 9 in order, skipping zero and empty values. Strings are written in their
     * stored form, String or ByteString, through GeneratedMessage.writeString.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (version_ != 0) {
        output.writeInt32(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.getNumber()) {
        output.writeEnum(2, type_);
      }
      if (!GeneratedMessage.isStringEmpty(name_)) {
        GeneratedMessage.writeString(output, 3, name_);
      }
      if (size_ != 0L) {
        output.writeInt64(4, size_);
      }
      if (!GeneratedMessage.isStringEmpty(mid_)) {
        GeneratedMessage.writeString(output, 5, mid_);
      }
      if (!GeneratedMessage.isStringEmpty(originalPath_)) {
        GeneratedMessage.writeString(output, 6, originalPath_);
      }
      if (!GeneratedMessage.isStringEmpty(originalParentMid_)) {
        GeneratedMessage.writeString(output, 7, originalParentMid_);
      }
      if (!GeneratedMessage.isStringEmpty(originalVolumeMid_)) {
        GeneratedMessage.writeString(output, 8, originalVolumeMid_);
      }
      // Once encoded, a trashDate of 0 cannot be told apart from an absent one.
      if (trashDate_ != 0L) {
        output.writeInt64(9, trashDate_);
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * Mirrors writeTo's conditions field by field and caches the total in memoizedSize; Trash
     * relies on this size for each entry's length prefix. Example: a trashDate of 1 adds one tag
     * byte and one varint byte, 2 in all, while a negative trashDate takes the full ten-byte
     * varint, 11 in all.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (version_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(2, type_);
      }
      if (!GeneratedMessage.isStringEmpty(name_)) {
        size += GeneratedMessage.computeStringSize(3, name_);
      }
      if (size_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(4, size_);
      }
      if (!GeneratedMessage.isStringEmpty(mid_)) {
        size += GeneratedMessage.computeStringSize(5, mid_);
      }
      if (!GeneratedMessage.isStringEmpty(originalPath_)) {
        size += GeneratedMessage.computeStringSize(6, originalPath_);
      }
      if (!GeneratedMessage.isStringEmpty(originalParentMid_)) {
        size += GeneratedMessage.computeStringSize(7, originalParentMid_);
      }
      if (!GeneratedMessage.isStringEmpty(originalVolumeMid_)) {
        size += GeneratedMessage.computeStringSize(8, originalVolumeMid_);
      }
      if (trashDate_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(9, trashDate_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Compares all nine fields and the unknown fields; string fields go through their getters, so
     * their stored form does not matter.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof TrashEntry)) {
        return super.equals(obj);
      }
      TrashEntry other = (TrashEntry) obj;

      if (getVersion()
          != other.getVersion()) return false;
      if (type_ != other.type_) return false;
      if (!getName()
          .equals(other.getName())) return false;
      if (getSize()
          != other.getSize()) return false;
      if (!getMid()
          .equals(other.getMid())) return false;
      if (!getOriginalPath()
          .equals(other.getOriginalPath())) return false;
      if (!getOriginalParentMid()
          .equals(other.getOriginalParentMid())) return false;
      if (!getOriginalVolumeMid()
          .equals(other.getOriginalVolumeMid())) return false;
      if (getTrashDate()
          != other.getTrashDate()) return false;
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    /**
     * Uses the same mixing scheme as NodeInfo over all nine fields, with the two int64 values
     * passed through Internal.hashLong. A result of zero is not cached.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + VERSION_FIELD_NUMBER;
      hash = (53 * hash) + getVersion();
      hash = (37 * hash) + TYPE_FIELD_NUMBER;
      hash = (53 * hash) + type_;
      hash = (37 * hash) + NAME_FIELD_NUMBER;
      hash = (53 * hash) + getName().hashCode();
      hash = (37 * hash) + SIZE_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getSize());
      hash = (37 * hash) + MID_FIELD_NUMBER;
      hash = (53 * hash) + getMid().hashCode();
      hash = (37 * hash) + ORIGINALPATH_FIELD_NUMBER;
      hash = (53 * hash) + getOriginalPath().hashCode();
      hash = (37 * hash) + ORIGINALPARENTMID_FIELD_NUMBER;
      hash = (53 * hash) + getOriginalParentMid().hashCode();
      hash = (37 * hash) + ORIGINALVOLUMEMID_FIELD_NUMBER;
      hash = (53 * hash) + getOriginalVolumeMid().hashCode();
      hash = (37 * hash) + TRASHDATE_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getTrashDate());
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Delegates to DEFAULT_INSTANCE.toBuilder(), which returns a bare Builder.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the non-default fields into a fresh Builder through mergeFromTrashEntry; the default
     * instance needs no copy.
     */
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFromTrashEntry(this);
    }

    @Override
    public Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Mutable counterpart of TrashEntry. Bits: 0x001 version, 0x002 type, 0x004 name, 0x008 size,
     * 0x010 mid, 0x020 originalPath, 0x040 originalParentMid, 0x080 originalVolumeMid, 0x100
     * trashDate.
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder>
        implements MessageOrBuilder {
      @Override
      public GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return dag.DagProto.getTrashEntryFieldAccessorTable()
            .ensureFieldAccessorsInitialized(
                TrashEntry.class, Builder.class);
      }

      public Builder() {
      }

      public Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return dag.DagProto.getTrashEntryDescriptor();
      }

      @Override
      public TrashEntry getDefaultInstanceForType() {
        return TrashEntry.getDefaultInstance();
      }

      /**
       * isInitialized always returns true here, so build cannot throw its uninitialized-message
       * exception.
       */
      @Override
      public TrashEntry build() {
        TrashEntry result = buildPartial();
        if (!result.isInitialized()) {
          throw com.google.protobuf.AbstractMessage.Builder
              .newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public TrashEntry buildPartial() {
        // The builder constructor leaves every field at its default before the masked copy.
        TrashEntry result = new TrashEntry(this);
        // With no bit set, the result stays all-default and the copy is skipped.
        if (bitField0_ != 0) {
          buildPartial0(result);
        }
        onBuilt();
        return result;
      }

      // Copies only the fields whose bits are set in bitField0_.
      public final void buildPartial0(TrashEntry result) {
        // Tests nine bits, one per field. Example: a builder on which only setTrashDate was called
        // holds 0x100 and copies only trashDate_.
        int from_bitField0_ = bitField0_;
        if ((from_bitField0_ & 0x00000001) != 0) {
          result.version_ = version_;
        }
        if ((from_bitField0_ & 0x00000002) != 0) {
          result.type_ = type_;
        }
        if ((from_bitField0_ & 0x00000004) != 0) {
          result.name_ = name_;
        }
        if ((from_bitField0_ & 0x00000008) != 0) {
          result.size_ = size_;
        }
        if ((from_bitField0_ & 0x00000010) != 0) {
          result.mid_ = mid_;
        }
        if ((from_bitField0_ & 0x00000020) != 0) {
          result.originalPath_ = originalPath_;
        }
        if ((from_bitField0_ & 0x00000040) != 0) {
          result.originalParentMid_ = originalParentMid_;
        }
        if ((from_bitField0_ & 0x00000080) != 0) {
          result.originalVolumeMid_ = originalVolumeMid_;
        }
        if ((from_bitField0_ & 0x00000100) != 0) {
          result.trashDate_ = trashDate_;
        }
      }

      /**
       * Sends a TrashEntry to the typed merge and any other message to the superclass's
       * descriptor-driven merge.
       */
      @Override
      public Builder mergeFrom(
          Message other) {
        if (other instanceof TrashEntry) {
          return mergeFromTrashEntry((TrashEntry)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }


      /**
       * Overwrites each field from other whose value is non-default; string fields are read
       * through their getters, so they are decoded once and cached in other. Empty or zero values
       * in other leave this builder's values unchanged.
       */
      public Builder mergeFromTrashEntry(TrashEntry other) {
        // Merging the shared default instance is a no-op.
        if (other == TrashEntry.getDefaultInstance()) return this;
        if (other.getVersion() != 0) {
          setVersion(other.getVersion());
        }
        if (other.type_ != 0) {
          setTypeValue(other.getTypeValue());
        }
        if (!other.getName().isEmpty()) {
          name_ = other.name_;
          bitField0_ |= 0x00000004;
          onChanged();
        }
        if (other.getSize() != 0L) {
          setSize(other.getSize());
        }
        if (!other.getMid().isEmpty()) {
          mid_ = other.mid_;
          bitField0_ |= 0x00000010;
          onChanged();
        }
        // getOriginalPath has just cached a decoded String in other, and that object is what gets
        // copied; bit 0x20 then marks it as set.
        if (!other.getOriginalPath().isEmpty()) {
          originalPath_ = other.originalPath_;
          bitField0_ |= 0x00000020;
          onChanged();
        }
        if (!other.getOriginalParentMid().isEmpty()) {
          originalParentMid_ = other.originalParentMid_;
          bitField0_ |= 0x00000040;
          onChanged();
        }
        if (!other.getOriginalVolumeMid().isEmpty()) {
          originalVolumeMid_ = other.originalVolumeMid_;
          bitField0_ |= 0x00000080;
          onChanged();
        }
        if (other.getTrashDate() != 0L) {
          setTrashDate(other.getTrashDate());
        }
        // Unknown fields from other are added to those this builder already holds.
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }


      /**
       * Runs the same loop as NodeInfo's, extended by tag 66 (field 8, length-delimited) and tag
       * 72 (field 9, varint). A repeated tag overwrites the earlier value, and unknown tags are
       * kept.
       */
      @Override
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // A null registry fails immediately with NullPointerException.
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                version_ = input.readInt32();
                bitField0_ |= 0x00000001;
                break;
              }
              case 16: {
                type_ = input.readEnum();
                bitField0_ |= 0x00000002;
                break;
              }
              case 26: {
                name_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000004;
                break;
              }
              case 32: {
                size_ = input.readInt64();
                bitField0_ |= 0x00000008;
                break;
              }
              case 42: {
                mid_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000010;
                break;
              }
              case 50: {
                originalPath_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000020;
                break;
              }
              case 58: {
                originalParentMid_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000040;
                break;
              }
              case 66: {
                originalVolumeMid_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000080;
                break;
              }
              // 72 is 9 << 3 | 0, the varint tag of trashDate.
              case 72: {
                trashDate_ = input.readInt64();
                bitField0_ |= 0x00000100;
                break;
              }
              // Stores unrecognized tags as unknown fields; an end-group tag stops the loop.
              default: {
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Surfaces a wrapped IOException as itself rather than as a parse error.
          throw e.unwrapIOException();
        } finally {
          // Runs even on failure, so fields read before the error count as changes.
          onChanged();
        }
        return this;
      }

      /**
       * Holds one bit per field, 0x001 to 0x100; set by setters, by the stream merge and by the
       * typed merge.
       */
      public int bitField0_;

      public int version_ ;
      /**
       * Marks bit 0x001 even for 0; writeTo still drops the zero.
       */
      public Builder setVersion(int value) {
        version_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }

      public int type_ = 0;
      /**
       * Accepts any int, including numbers that have no DagObjType constant.
       */
      public Builder setTypeValue(int value) {
        type_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      /**
       * Null is rejected, and UNRECOGNIZED fails in getNumber.
       */
      public Builder setType(DagProto.DagObjType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        type_ = value.getNumber();
        onChanged();
        return this;
      }

      public Object name_ = "";
      public Builder setName(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        name_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }

      public long size_ ;
      public Builder setSize(long value) {
        size_ = value;
        bitField0_ |= 0x00000008;
        onChanged();
        return this;
      }

      public Object mid_ = "";
      public Builder setMid(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        mid_ = value;
        bitField0_ |= 0x00000010;
        onChanged();
        return this;
      }

      /**
       * Filled by stream parsing (tag 50) and by mergeFromTrashEntry; copied into the message when
       * bit 0x20 is set.
       */
      public Object originalPath_ = "";

      public Object originalParentMid_ = "";
      /**
       * Null is rejected; an empty value is marked as set but not written.
       */
      public Builder setOriginalParentMid(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        originalParentMid_ = value;
        bitField0_ |= 0x00000040;
        onChanged();
        return this;
      }

      public Object originalVolumeMid_ = "";
      /**
       * Null is rejected; an empty value is marked as set but not written.
       */
      public Builder setOriginalVolumeMid(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        originalVolumeMid_ = value;
        bitField0_ |= 0x00000080;
        onChanged();
        return this;
      }

      public long trashDate_ ;
      /**
       * Marks bit 0x100 even for zero; writeTo still drops a zero.
       */
      public Builder setTrashDate(long value) {
        trashDate_ = value;
        bitField0_ |= 0x00000100;
        onChanged();
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (Builder) super.mergeUnknownFields(unknownFields);
      }

      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (Builder) super.setUnknownFields(unknownFields);
      }
    }

    /**
     * Shared all-default entry, compared by identity in toBuilder and mergeFromTrashEntry.
     */
    public static final TrashEntry DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new TrashEntry();
    }

    public static TrashEntry getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Parses by the same builder-based path as NodeInfo.PARSER and attaches the partial entry to
     * any thrown exception. Trash reaches it through TrashEntry.parser() for each list element.
     */
    public static final Parser
        PARSER = new com.google.protobuf.AbstractParser() {
      @Override
      public TrashEntry parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        Builder builder = TrashEntry.newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
        }
        return builder.buildPartial();
      }
    };

    /**
     * Used by Trash's stream mergeFrom to read each length-delimited entry.
     */
    public static Parser parser() {
      return PARSER;
    }

    @Override
    public Parser getParserForType() {
      return PARSER;
    }

    @Override
    public TrashEntry getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Message holding a version, a type and a repeated list of TrashEntry messages as field 3. The
   * list is shared between a builder and the messages built from it until the builder changes it,
   * and at that point the builder copies it first. Bit 0x4 of the builder's bitField0_ records
   * whether the builder owns a private, mutable copy.
   */
  public static final class Trash extends
      GeneratedMessageV3 implements
      MessageOrBuilder {
    /**
     * Used by buildPartial. contents_ stays null here until buildPartialRepeatedFields assigns it,
     * and buildPartial calls that on every build.
     */
    public Trash(GeneratedMessageV3.Builder builder) {
      super(builder);
    }
    /**
     * All-default message whose list is the shared empty list from Collections; used for
     * DEFAULT_INSTANCE.
     */
    public Trash() {
      version_ = 0;
      type_ = 0;
      contents_ = java.util.Collections.emptyList();
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      return dag.DagProto.getTrashDescriptor();
    }

    @Override
    public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return dag.DagProto.getTrashFieldAccessorTable()
          .ensureFieldAccessorsInitialized(
              Trash.class, Builder.class);
    }

    public static final int VERSION_FIELD_NUMBER = 1;
    public int version_ = 0;
    public int getVersion() {
      return version_;
    }

    public static final int TYPE_FIELD_NUMBER = 2;
    public int type_ = 0;
    public int getTypeValue() {
      return type_;
    }

    public static final int CONTENTS_FIELD_NUMBER = 3;
    /**
     * Set in every instance produced by the default constructor or by buildPartial, so the list
     * getters and writeTo can use it without a null check.
     */
    public java.util.List<DagProto.TrashEntry> contents_;
    /**
     * Returns the stored list without copying it.
     */
    public java.util.List<DagProto.TrashEntry> getContentsList() {
      return contents_;
    }
    public int getContentsCount() {
      return contents_.size();
    }

    public byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (version_ != 0) {
        output.writeInt32(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.getNumber()) {
        output.writeEnum(2, type_);
      }
      // Writes each entry as a length-delimited message under tag 26, once per element and in list
      // order; an empty list writes nothing.
      for (int i = 0; i < contents_.size(); i++) {
        output.writeMessage(3, contents_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (version_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(2, type_);
      }
      // computeMessageSize asks each entry for its own getSerializedSize, so each entry caches its
      // own size too. Example: a 4-byte entry adds 1 tag byte, 1 length byte and 4 bytes, 6 in
      // all.
      for (int i = 0; i < contents_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(3, contents_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof Trash)) {
        return super.equals(obj);
      }
      Trash other = (Trash) obj;

      if (getVersion()
          != other.getVersion()) return false;
      if (type_ != other.type_) return false;
      // List equality is element by element and depends on order, using TrashEntry.equals.
      if (!getContentsList()
          .equals(other.getContentsList())) return false;
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + VERSION_FIELD_NUMBER;
      hash = (53 * hash) + getVersion();
      hash = (37 * hash) + TYPE_FIELD_NUMBER;
      hash = (53 * hash) + type_;
      // The list is mixed in only when it is non-empty, so an empty list leaves the hash as if the
      // field were absent, which agrees with equals.
      if (getContentsCount() > 0) {
        hash = (37 * hash) + CONTENTS_FIELD_NUMBER;
        hash = (53 * hash) + getContentsList().hashCode();
      }
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Parses a whole byte array through PARSER. The cast is needed because PARSER is declared as a
     * raw Parser. Malformed input throws InvalidProtocolBufferException.
     */
    public static Trash parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      return (Trash) PARSER.parseFrom(data);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * mergeFromTrash lets the new builder share this message's list rather than copying it; the
     * copy happens on the builder's first change.
     */
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFromTrash(this);
    }

    @Override
    public Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Builder for Trash. Bits: 0x1 version, 0x2 type, 0x4 the list is a private mutable ArrayList.
     * contentsBuilder_ is an alternative holder for the list; when it is non-null it owns the
     * elements and contents_ is not used.
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder>
        implements MessageOrBuilder {
      @Override
      public GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return dag.DagProto.getTrashFieldAccessorTable()
            .ensureFieldAccessorsInitialized(
                Trash.class, Builder.class);
      }

      public Builder() {
      }

      public Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return dag.DagProto.getTrashDescriptor();
      }

      @Override
      public Trash getDefaultInstanceForType() {
        return Trash.getDefaultInstance();
      }

      @Override
      public Trash build() {
        Trash result = buildPartial();
        if (!result.isInitialized()) {
          throw com.google.protobuf.AbstractMessage.Builder
              .newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public Trash buildPartial() {
        // Called before the bit test because bit 0x4 is a mutability flag rather than a set flag,
        // and the message needs a non-null list even when no scalar field was set.
        Trash result = new Trash(this);
        buildPartialRepeatedFields(result);
        if (bitField0_ != 0) {
          buildPartial0(result);
        }
        onBuilt();
        return result;
      }

      /**
       * Hands the list over to the message. When the builder owns a mutable copy (bit 0x4), the
       * list is wrapped unmodifiable and the bit cleared, so builder and message now share the
       * wrapped list and the builder's next change copies it first instead of altering the built
       * message. Example: add, add, buildPartial, add leaves the first message with 2 entries and
       * the builder with 3.
       */
      public final void buildPartialRepeatedFields(Trash result) {
        if (contentsBuilder_ == null) {
          if (((bitField0_ & 0x00000004) != 0)) {
            contents_ = java.util.Collections.unmodifiableList(contents_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.contents_ = contents_;
        } else {
          // When a field builder is present, the list is built from it instead.
          result.contents_ = contentsBuilder_.build();
        }
      }

      // Copies only the fields whose bits are set in bitField0_.
      public final void buildPartial0(Trash result) {
        // Tests only bits 0x1 and 0x2; the list bit has already been handled and cleared above.
        int from_bitField0_ = bitField0_;
        if ((from_bitField0_ & 0x00000001) != 0) {
          result.version_ = version_;
        }
        if ((from_bitField0_ & 0x00000002) != 0) {
          result.type_ = type_;
        }
      }

      @Override
      public Builder mergeFrom(
          Message other) {
        if (other instanceof Trash) {
          return mergeFromTrash((Trash)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }


      /**
       * Copies the non-default version and type, then appends other's entries. If this builder's
       * list is empty, it adopts other's list without copying; otherwise it makes its own list
       * mutable and appends all of other's entries after its own entries.
       */
      public Builder mergeFromTrash(Trash other) {
        if (other == Trash.getDefaultInstance()) return this;
        if (other.getVersion() != 0) {
          setVersion(other.getVersion());
        }
        if (other.type_ != 0) {
          setTypeValue(other.getTypeValue());
        }
        if (contentsBuilder_ == null) {
          if (!other.contents_.isEmpty()) {
            if (contents_.isEmpty()) {
              // Shares other's list rather than copying it. Clearing bit 0x4 ensures that a later
              // add copies the list before writing to it.
              contents_ = other.contents_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureContentsIsMutable();
              contents_.addAll(other.contents_);
            }
            onChanged();
          }
        } else {
          // Does the same merge through the field builder. An empty field builder is disposed of
          // in favour of other's list, and it is recreated only when the library's
          // alwaysUseFieldBuilders flag is set; otherwise the plain list path takes over from then
          // on.
          if (!other.contents_.isEmpty()) {
            if (contentsBuilder_.isEmpty()) {
              contentsBuilder_.dispose();
              contentsBuilder_ = null;
              contents_ = other.contents_;
              bitField0_ = (bitField0_ & ~0x00000004);
              contentsBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders
                   ? getContentsFieldBuilder() : null;
            } else {
              contentsBuilder_.addAllMessages(other.contents_);
            }
          }
        }
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }


      /**
       * Tag 26 is field 3 as a length-delimited message. Each occurrence is parsed by
       * TrashEntry.parser() and appended, so repeated tags accumulate instead of overwriting each
       * other.
       */
      @Override
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                version_ = input.readInt32();
                bitField0_ |= 0x00000001;
                break;
              }
              case 16: {
                type_ = input.readEnum();
                bitField0_ |= 0x00000002;
                break;
              }
              case 26: {
                // readMessage limits the nested parse to the entry's length prefix, so the entry's
                // own tags cannot run into Trash's.
                DagProto.TrashEntry m =
                    (DagProto.TrashEntry) input.readMessage(DagProto.TrashEntry.parser(), extensionRegistry);
                // Appends to whichever holder currently owns the list: the plain list after making
                // it mutable, or the field builder.
                if (contentsBuilder_ == null) {
                  ensureContentsIsMutable();
                  contents_.add(m);
                } else {
                  contentsBuilder_.addMessage(m);
                }
                break;
              }
              default: {
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Rethrows an underlying IOException directly; any other parse failure propagates
          // unchanged.
          throw e.unwrapIOException();
        } finally {
          onChanged();
        }
        return this;
      }

      /**
       * Unlike NodeInfo's builder, this one can clear bit 0x4: buildPartialRepeatedFields and
       * mergeFromTrash clear it when the list is handed over or shared.
       */
      public int bitField0_;

      public int version_ ;
      /**
       * Sets bit 0x1 even for 0; the zero is copied on build but never written.
       */
      public Builder setVersion(int value) {
        version_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }

      public int type_ = 0;
      public Builder setTypeValue(int value) {
        type_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      /**
       * Null is rejected, and UNRECOGNIZED fails in getNumber.
       */
      public Builder setType(DagProto.DagObjType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        type_ = value.getNumber();
        onChanged();
        return this;
      }

      /**
       * Starts as the shared empty list from Collections; ensureContentsIsMutable replaces it with
       * an ArrayList copy before the first write.
       */
      public java.util.List<DagProto.TrashEntry> contents_ =
        java.util.Collections.emptyList();
      /**
       * Copies the list into a new ArrayList only while bit 0x4 is clear, then sets the bit. Later
       * calls see the bit and do nothing, so a shared list is copied at most once.
       */
      private void ensureContentsIsMutable() {
        if (!((bitField0_ & 0x00000004) != 0)) {
          contents_ = new ArrayList<DagProto.TrashEntry>(contents_);
          bitField0_ |= 0x00000004;
         }
      }

      /**
       * Stays null unless getContentsFieldBuilder creates it; each list operation checks it first
       * and routes through it when it is present.
       */
      public RepeatedFieldBuilderV3 contentsBuilder_;

      /**
       * Appends one entry. Null is rejected on the list path; on the field-builder path,
       * RepeatedFieldBuilderV3 receives the value directly.
       */
      public Builder addContents(DagProto.TrashEntry value) {
        if (contentsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureContentsIsMutable();
          contents_.add(value);
          onChanged();
        } else {
          contentsBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * Moves the list into a RepeatedFieldBuilderV3 and passes whether the current list is
       * privately owned (bit 0x4), so the library knows whether it may change that list in place.
       * contents_ is then set to null, so only the field builder holds the elements.
       */
      private RepeatedFieldBuilderV3 getContentsFieldBuilder() {
        if (contentsBuilder_ == null) {
          contentsBuilder_ = new RepeatedFieldBuilderV3(
                  contents_,
                  ((bitField0_ & 0x00000004) != 0),
                  getParentForChildren(),
                  isClean());
          contents_ = null;
        }
        return contentsBuilder_;
      }
      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (Builder) super.mergeUnknownFields(unknownFields);
      }

      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (Builder) super.setUnknownFields(unknownFields);
      }
    }

    /**
     * Shared all-default Trash, compared by identity in toBuilder and mergeFromTrash.
     */
    public static final Trash DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Trash();
    }

    public static Trash getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Parses a Trash through a fresh Builder and attaches the partial message to any thrown
     * InvalidProtocolBufferException.
     */
    public static final Parser
        PARSER = new com.google.protobuf.AbstractParser() {
      @Override
      public Trash parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        Builder builder = Trash.newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
        }
        return builder.buildPartial();
      }
    };

    @Override
    public Parser getParserForType() {
      return PARSER;
    }

    @Override
    public Trash getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Message with a version, a type, a name and a repeated NodeInfo list as field 4. Its builder
   * follows Trash's shared-then-copied list scheme, but the mutable-list flag is bit 0x8, because
   * bit 0x4 marks the name.
   */
  public static final class Directory extends
      GeneratedMessageV3 implements
      MessageOrBuilder {
    /**
     * Used by buildPartial; contents_ is null until buildPartialRepeatedFields assigns it.
     */
    public Directory(GeneratedMessageV3.Builder builder) {
      super(builder);
    }
    /**
     * All-default message with the shared empty list; used for DEFAULT_INSTANCE.
     */
    public Directory() {
      version_ = 0;
      type_ = 0;
      name_ = "";
      contents_ = java.util.Collections.emptyList();
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      return dag.DagProto.getDirectoryDescriptor();
    }

    @Override
    public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return dag.DagProto.getDirectoryFieldAccessorTable()
          .ensureFieldAccessorsInitialized(
              Directory.class, Builder.class);
    }

    public static final int VERSION_FIELD_NUMBER = 1;
    public int version_ = 0;
    public int getVersion() {
      return version_;
    }

    public static final int TYPE_FIELD_NUMBER = 2;
    public int type_ = 0;
    public int getTypeValue() {
      return type_;
    }

    public static final int NAME_FIELD_NUMBER = 3;
    public volatile Object name_ = "";
    /**
     * Decodes a ByteString lazily and caches the String in name_.
     */
    public String getName() {
      Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        name_ = s;
        return s;
      }
    }

    public static final int CONTENTS_FIELD_NUMBER = 4;
    /**
     * Set by the default constructor or by buildPartial before any read.
     */
    public java.util.List<DagProto.NodeInfo> contents_;
    public java.util.List<DagProto.NodeInfo> getContentsList() {
      return contents_;
    }
    public int getContentsCount() {
      return contents_.size();
    }

    public byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (version_ != 0) {
        output.writeInt32(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.getNumber()) {
        output.writeEnum(2, type_);
      }
      if (!GeneratedMessage.isStringEmpty(name_)) {
        GeneratedMessage.writeString(output, 3, name_);
      }
      // Writes each NodeInfo as a length-delimited message under tag 34 (4 << 3 | 2), once per
      // element and in list order.
      for (int i = 0; i < contents_.size(); i++) {
        output.writeMessage(4, contents_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (version_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(2, type_);
      }
      if (!GeneratedMessage.isStringEmpty(name_)) {
        size += GeneratedMessage.computeStringSize(3, name_);
      }
      // Each element contributes its tag byte, its length varint and its own cached serialized
      // size.
      for (int i = 0; i < contents_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(4, contents_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof Directory)) {
        return super.equals(obj);
      }
      Directory other = (Directory) obj;

      if (getVersion()
          != other.getVersion()) return false;
      if (type_ != other.type_) return false;
      if (!getName()
          .equals(other.getName())) return false;
      // The comparison is element by element and depends on order; two directories listing the
      // same nodes in a different order are not equal.
      if (!getContentsList()
          .equals(other.getContentsList())) return false;
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + VERSION_FIELD_NUMBER;
      hash = (53 * hash) + getVersion();
      hash = (37 * hash) + TYPE_FIELD_NUMBER;
      hash = (53 * hash) + type_;
      hash = (37 * hash) + NAME_FIELD_NUMBER;
      hash = (53 * hash) + getName().hashCode();
      // Mixes the list in only when it is non-empty, consistent with equals treating an empty list
      // as the default.
      if (getContentsCount() > 0) {
        hash = (37 * hash) + CONTENTS_FIELD_NUMBER;
        hash = (53 * hash) + getContentsList().hashCode();
      }
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Parses a full byte array via PARSER; the cast is needed because PARSER is declared raw.
     */
    public static Directory parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      return (Directory) PARSER.parseFrom(data);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    @Override
    public Builder toBuilder() {
      // Shares the list with the new builder through mergeFromDirectory; it is copied on the
      // builder's first add.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFromDirectory(this);
    }

    @Override
    public Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Builder for Directory. Bits: 0x1 version, 0x2 type, 0x4 name set, 0x8 the contents list is a
     * private mutable ArrayList.
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder>
        implements MessageOrBuilder {
      @Override
      public GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return dag.DagProto.getDirectoryFieldAccessorTable()
            .ensureFieldAccessorsInitialized(
                Directory.class, Builder.class);
      }

      public Builder() {
      }

      public Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return dag.DagProto.getDirectoryDescriptor();
      }

      @Override
      public Directory getDefaultInstanceForType() {
        return Directory.getDefaultInstance();
      }

      @Override
      public Directory build() {
        Directory result = buildPartial();
        if (!result.isInitialized()) {
          throw com.google.protobuf.AbstractMessage.Builder
              .newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public Directory buildPartial() {
        Directory result = new Directory(this);
        // Assigns the message's list on every build, because bit 0x8 does not mean the list was
        // set.
        buildPartialRepeatedFields(result);
        if (bitField0_ != 0) {
          buildPartial0(result);
        }
        onBuilt();
        return result;
      }

      /**
       * Wraps a privately owned list unmodifiable and clears bit 0x8 before sharing it, so later
       * builder changes copy the list rather than altering built messages.
       */
      public final void buildPartialRepeatedFields(Directory result) {
        if (contentsBuilder_ == null) {
          if (((bitField0_ & 0x00000008) != 0)) {
            contents_ = java.util.Collections.unmodifiableList(contents_);
            bitField0_ = (bitField0_ & ~0x00000008);
          }
          result.contents_ = contents_;
        } else {
          result.contents_ = contentsBuilder_.build();
        }
      }

      // Copies only the fields whose bits are set in bitField0_.
      public final void buildPartial0(Directory result) {
        // Tests bits 0x1, 0x2 and 0x4 only; the list flag at 0x8 was consumed above.
        int from_bitField0_ = bitField0_;
        if ((from_bitField0_ & 0x00000001) != 0) {
          result.version_ = version_;
        }
        if ((from_bitField0_ & 0x00000002) != 0) {
          result.type_ = type_;
        }
        if ((from_bitField0_ & 0x00000004) != 0) {
          result.name_ = name_;
        }
      }

      @Override
      public Builder mergeFrom(
          Message other) {
        if (other instanceof Directory) {
          return mergeFromDirectory((Directory)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }


      /**
       * Overwrites version, type and name when other holds non-default values, then appends
       * other's contents after this builder's, or adopts other's list outright when this one is
       * empty.
       */
      public Builder mergeFromDirectory(Directory other) {
        if (other == Directory.getDefaultInstance()) return this;
        if (other.getVersion() != 0) {
          setVersion(other.getVersion());
        }
        if (other.type_ != 0) {
          setTypeValue(other.getTypeValue());
        }
        if (!other.getName().isEmpty()) {
          name_ = other.name_;
          bitField0_ |= 0x00000004;
          onChanged();
        }
        if (contentsBuilder_ == null) {
          if (!other.contents_.isEmpty()) {
            if (contents_.isEmpty()) {
              // Adopts other's list without copying and clears bit 0x8, so a later add copies it
              // first.
              contents_ = other.contents_;
              bitField0_ = (bitField0_ & ~0x00000008);
            } else {
              ensureContentsIsMutable();
              contents_.addAll(other.contents_);
            }
            onChanged();
          }
        } else {
          if (!other.contents_.isEmpty()) {
            // An empty field builder is dropped for other's list, and recreated only when
            // alwaysUseFieldBuilders is set.
            if (contentsBuilder_.isEmpty()) {
              contentsBuilder_.dispose();
              contentsBuilder_ = null;
              contents_ = other.contents_;
              bitField0_ = (bitField0_ & ~0x00000008);
              contentsBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders
                   ? getContentsFieldBuilder() : null;
            } else {
              contentsBuilder_.addAllMessages(other.contents_);
            }
          }
        }
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }


      /**
       * Tags: 8 version, 16 type, 26 name as a UTF-8 string, 34 one NodeInfo list element. Each
       * tag 34 appends, while a repeated scalar tag overwrites the earlier value.
       */
      @Override
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                version_ = input.readInt32();
                bitField0_ |= 0x00000001;
                break;
              }
              case 16: {
                type_ = input.readEnum();
                bitField0_ |= 0x00000002;
                break;
              }
              case 26: {
                name_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000004;
                break;
              }
              case 34: {
                // Parses the element within its length prefix using NodeInfo's parser, then
                // appends it to the current list holder.
                DagProto.NodeInfo m =
                    (DagProto.NodeInfo) input.readMessage(DagProto.NodeInfo.parser(), extensionRegistry);
                if (contentsBuilder_ == null) {
                  ensureContentsIsMutable();
                  contents_.add(m);
                } else {
                  contentsBuilder_.addMessage(m);
                }
                break;
              }
              default: {
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Rethrows an underlying IOException directly instead of the parse exception.
          throw e.unwrapIOException();
        } finally {
          onChanged();
        }
        return this;
      }

      /**
       * Bits 0x1 to 0x4 are set-marks, and 0x8 is the list ownership flag, which is cleared when
       * the list is shared.
       */
      public int bitField0_;

      public int version_ ;
      public Builder setVersion(int value) {
        version_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }

      public int type_ = 0;
      public Builder setTypeValue(int value) {
        type_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      public Builder setType(DagProto.DagObjType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        type_ = value.getNumber();
        onChanged();
        return this;
      }

      public Object name_ = "";
      /**
       * Null is rejected; an empty name is marked as set but not written.
       */
      public Builder setName(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        name_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }

      /**
       * Begins as the shared empty list; it is replaced by an ArrayList copy on the first write.
       */
      public java.util.List<DagProto.NodeInfo> contents_ =
        java.util.Collections.emptyList();
      /**
       * Copies the list only while bit 0x8 is clear, then sets the bit, so at most one copy
       * happens per share.
       */
      private void ensureContentsIsMutable() {
        if (!((bitField0_ & 0x00000008) != 0)) {
          contents_ = new ArrayList<DagProto.NodeInfo>(contents_);
          bitField0_ |= 0x00000008;
         }
      }

      /**
       * Non-null only after getContentsFieldBuilder; once set, it owns the elements and contents_
       * is null.
       */
      public RepeatedFieldBuilderV3 contentsBuilder_;

      /**
       * Appends one NodeInfo, rejecting null on the list path.
       */
      public Builder addContents(DagProto.NodeInfo value) {
        if (contentsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureContentsIsMutable();
          contents_.add(value);
          onChanged();
        } else {
          contentsBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * Moves the list into a RepeatedFieldBuilderV3 and tells it, through bit 0x8, whether it may
       * change the list in place.
       */
      private RepeatedFieldBuilderV3 getContentsFieldBuilder() {
        if (contentsBuilder_ == null) {
          contentsBuilder_ = new RepeatedFieldBuilderV3(
                  contents_,
                  ((bitField0_ & 0x00000008) != 0),
                  getParentForChildren(),
                  isClean());
          contents_ = null;
        }
        return contentsBuilder_;
      }
      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (Builder) super.mergeUnknownFields(unknownFields);
      }

      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (Builder) super.setUnknownFields(unknownFields);
      }
    }

    /**
     * Shared all-default Directory, compared by identity in toBuilder and mergeFromDirectory.
     */
    public static final Directory DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Directory();
    }

    public static Directory getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Parses a Directory through a fresh Builder and attaches the partial result to any failure.
     */
    public static final Parser
        PARSER = new com.google.protobuf.AbstractParser() {
      @Override
      public Directory parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        Builder builder = Directory.newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
        }
        return builder.buildPartial();
      }
    };

    @Override
    public Parser getParserForType() {
      return PARSER;
    }

    @Override
    public Directory getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Message with a version, a type, an optional NodeInfo called trash as field 3, and a repeated
   * NodeInfo list of volumes as field 4. Unlike the other fields here, trash has presence: trash_
   * is null when absent, hasTrash reports that, and getTrash substitutes the default NodeInfo. The
   * builder can hold trash either as a plain NodeInfo or inside a SingleFieldBuilderV3 for nested
   * editing, and keeps volumes with the shared-then-copied list scheme, flagged by bit 0x8.
   */
  public static final class Workspace extends
      GeneratedMessageV3 implements
      MessageOrBuilder {
    /**
     * Used by buildPartial; trash_ stays null unless the builder's bit 0x4 is set, and volumes_ is
     * assigned on every build.
     */
    public Workspace(GeneratedMessageV3.Builder builder) {
      super(builder);
    }
    public Workspace() {
      version_ = 0;
      type_ = 0;
      volumes_ = java.util.Collections.emptyList();
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      return dag.DagProto.getWorkspaceDescriptor();
    }

    @Override
    public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return dag.DagProto.getWorkspaceFieldAccessorTable()
          .ensureFieldAccessorsInitialized(
              Workspace.class, Builder.class);
    }

    public static final int VERSION_FIELD_NUMBER = 1;
    public int version_ = 0;
    public int getVersion() {
      return version_;
    }

    public static final int TYPE_FIELD_NUMBER = 2;
    public int type_ = 0;
    public int getTypeValue() {
      return type_;
    }

    public static final int TRASH_FIELD_NUMBER = 3;
    /**
     * Null means trash was never set. A trash that is set but all-default is still present, and it
     * is still written.
     */
    public DagProto.NodeInfo trash_;
    public boolean hasTrash() {
      return trash_ != null;
    }
    /**
     * Never returns null: absence reads as NodeInfo's default instance, so only hasTrash tells
     * absence apart from an empty value.
     */
    public DagProto.NodeInfo getTrash() {
      return trash_ == null ? DagProto.NodeInfo.getDefaultInstance() : trash_;
    }

    public static final int VOLUMES_FIELD_NUMBER = 4;
    /**
     * Assigned by the default constructor or by buildPartial before any read.
     */
    public java.util.List<DagProto.NodeInfo> volumes_;
    public java.util.List<DagProto.NodeInfo> getVolumesList() {
      return volumes_;
    }
    public int getVolumesCount() {
      return volumes_.size();
    }

    public byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (version_ != 0) {
        output.writeInt32(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.getNumber()) {
        output.writeEnum(2, type_);
      }
      // Presence, not content, decides whether trash is written. A trash equal to the default
      // NodeInfo is still written as a zero-length message under tag 26, taking 2 bytes.
      if (trash_ != null) {
        output.writeMessage(3, getTrash());
      }
      for (int i = 0; i < volumes_.size(); i++) {
        output.writeMessage(4, volumes_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (version_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(2, type_);
      }
      // Example: a trash whose only field is version 1 is 2 bytes itself, so it adds 1 tag byte, 1
      // length byte and 2, which is 4.
      if (trash_ != null) {
        size += CodedOutputStream
          .computeMessageSize(3, getTrash());
      }
      // Each volume costs its tag byte, its length varint and its own cached size.
      for (int i = 0; i < volumes_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(4, volumes_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof Workspace)) {
        return super.equals(obj);
      }
      Workspace other = (Workspace) obj;

      if (getVersion()
          != other.getVersion()) return false;
      if (type_ != other.type_) return false;
      // Presence must match first; the two NodeInfo values are compared only when both messages
      // have a trash.
      if (hasTrash() != other.hasTrash()) return false;
      if (hasTrash()) {
        if (!getTrash()
            .equals(other.getTrash())) return false;
      }
      if (!getVolumesList()
          .equals(other.getVolumesList())) return false;
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + VERSION_FIELD_NUMBER;
      hash = (53 * hash) + getVersion();
      hash = (37 * hash) + TYPE_FIELD_NUMBER;
      hash = (53 * hash) + type_;
      // Mixes trash in only when it is present, matching equals.
      if (hasTrash()) {
        hash = (37 * hash) + TRASH_FIELD_NUMBER;
        hash = (53 * hash) + getTrash().hashCode();
      }
      // Mixes volumes in only when the list is non-empty.
      if (getVolumesCount() > 0) {
        hash = (37 * hash) + VOLUMES_FIELD_NUMBER;
        hash = (53 * hash) + getVolumesList().hashCode();
      }
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Parses a full byte array via PARSER; the cast is needed because PARSER is declared raw.
     */
    public static Workspace parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      return (Workspace) PARSER.parseFrom(data);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    @Override
    public Builder toBuilder() {
      // Copies this message into a fresh Builder; a present trash is carried over through
      // mergeTrash and the volumes list is shared.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFromWorkspace(this);
    }

    @Override
    public Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Builder for Workspace. Bits: 0x1 version, 0x2 type, 0x4 trash present, 0x8 the volumes list
     * is privately mutable. trash lives in trash_ until getTrashFieldBuilder moves it into
     * trashBuilder_; from then on trash_ stays null, and every read and write goes through
     * trashBuilder_.
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder>
        implements MessageOrBuilder {
      @Override
      public GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return dag.DagProto.getWorkspaceFieldAccessorTable()
            .ensureFieldAccessorsInitialized(
                Workspace.class, Builder.class);
      }

      public Builder() {
      }

      public Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return dag.DagProto.getWorkspaceDescriptor();
      }

      @Override
      public Workspace getDefaultInstanceForType() {
        return Workspace.getDefaultInstance();
      }

      @Override
      public Workspace build() {
        Workspace result = buildPartial();
        if (!result.isInitialized()) {
          throw com.google.protobuf.AbstractMessage.Builder
              .newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public Workspace buildPartial() {
        Workspace result = new Workspace(this);
        // Assigns volumes on every build, because bit 0x8 is an ownership flag rather than a set
        // flag.
        buildPartialRepeatedFields(result);
        if (bitField0_ != 0) {
          buildPartial0(result);
        }
        onBuilt();
        return result;
      }

      /**
       * Wraps a privately owned volumes list unmodifiable and clears bit 0x8 before sharing it
       * with the message, so the builder's next add copies it first.
       */
      public final void buildPartialRepeatedFields(Workspace result) {
        if (volumesBuilder_ == null) {
          if (((bitField0_ & 0x00000008) != 0)) {
            volumes_ = java.util.Collections.unmodifiableList(volumes_);
            bitField0_ = (bitField0_ & ~0x00000008);
          }
          result.volumes_ = volumes_;
        } else {
          result.volumes_ = volumesBuilder_.build();
        }
      }

      // Copies only the fields whose bits are set in bitField0_.
      public final void buildPartial0(Workspace result) {
        // Bit 0x4 means trash was set. The value comes from trashBuilder_.build() when a field
        // builder holds it, and otherwise from trash_ as stored. Without the bit, result.trash_
        // stays null and hasTrash is false.
        int from_bitField0_ = bitField0_;
        if ((from_bitField0_ & 0x00000001) != 0) {
          result.version_ = version_;
        }
        if ((from_bitField0_ & 0x00000002) != 0) {
          result.type_ = type_;
        }
        if ((from_bitField0_ & 0x00000004) != 0) {
          result.trash_ = trashBuilder_ == null
              ? trash_
              : (DagProto.NodeInfo) trashBuilder_.build();
        }
      }

      @Override
      public Builder mergeFrom(
          Message other) {
        if (other instanceof Workspace) {
          return mergeFromWorkspace((Workspace)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }


      /**
       * Version and type are overwritten when non-default. A present trash is merged field by
       * field through mergeTrash rather than replaced. Volumes are appended, or adopted when this
       * builder has none.
       */
      public Builder mergeFromWorkspace(Workspace other) {
        if (other == Workspace.getDefaultInstance()) return this;
        if (other.getVersion() != 0) {
          setVersion(other.getVersion());
        }
        if (other.type_ != 0) {
          setTypeValue(other.getTypeValue());
        }
        // Checks presence rather than content, so even a default-valued trash in other makes trash
        // present here.
        if (other.hasTrash()) {
          mergeTrash(other.getTrash());
        }
        if (volumesBuilder_ == null) {
          if (!other.volumes_.isEmpty()) {
            if (volumes_.isEmpty()) {
              // Adopts other's list without copying and clears bit 0x8, so the next add copies it
              // first.
              volumes_ = other.volumes_;
              bitField0_ = (bitField0_ & ~0x00000008);
            } else {
              ensureVolumesIsMutable();
              volumes_.addAll(other.volumes_);
            }
            onChanged();
          }
        } else {
          if (!other.volumes_.isEmpty()) {
            if (volumesBuilder_.isEmpty()) {
              volumesBuilder_.dispose();
              volumesBuilder_ = null;
              volumes_ = other.volumes_;
              bitField0_ = (bitField0_ & ~0x00000008);
              volumesBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders
                   ? getVolumesFieldBuilder() : null;
            } else {
              volumesBuilder_.addAllMessages(other.volumes_);
            }
          }
        }
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }


      /**
       * Tags: 8 version, 16 type, 26 the trash message, 34 one volume. A second tag 26 merges into
       * the first trash rather than replacing it, while each tag 34 appends a volume.
       */
      @Override
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                version_ = input.readInt32();
                bitField0_ |= 0x00000001;
                break;
              }
              case 16: {
                type_ = input.readEnum();
                bitField0_ |= 0x00000002;
                break;
              }
              case 26: {
                // Parses the nested message straight into the trash field builder, which is
                // created here if needed. As a result, after any parse that sees tag 26, trash is
                // held by trashBuilder_.
                input.readMessage(getTrashFieldBuilder().getBuilder(), extensionRegistry);
                bitField0_ |= 0x00000004;
                break;
              }
              case 34: {
                // Parses the volume within its length prefix using NodeInfo's parser, then appends
                // it.
                DagProto.NodeInfo m =
                    (DagProto.NodeInfo) input.readMessage(DagProto.NodeInfo.parser(), extensionRegistry);
                if (volumesBuilder_ == null) {
                  ensureVolumesIsMutable();
                  volumes_.add(m);
                } else {
                  volumesBuilder_.addMessage(m);
                }
                break;
              }
              default: {
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Rethrows an underlying IOException directly.
          throw e.unwrapIOException();
        } finally {
          onChanged();
        }
        return this;
      }

      /**
       * Bits 0x1, 0x2 and 0x4 are set-marks, and 0x8 is the volumes ownership flag.
       */
      public int bitField0_;

      public int version_ ;
      public Builder setVersion(int value) {
        version_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }

      public int type_ = 0;
      public Builder setTypeValue(int value) {
        type_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      public Builder setType(DagProto.DagObjType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        type_ = value.getNumber();
        onChanged();
        return this;
      }

      /**
       * Holds trash only while trashBuilder_ is null; getTrashFieldBuilder sets it to null when
       * moving the value.
       */
      public DagProto.NodeInfo trash_;
      /**
       * Once created, it is kept for the rest of the builder's life and is the only holder of
       * trash.
       */
      public SingleFieldBuilderV3 trashBuilder_;
      /**
       * Returns the default NodeInfo when no trash is held, so callers must use the bit, not null,
       * to test presence.
       */
      public DagProto.NodeInfo getTrash() {
        if (trashBuilder_ == null) {
          return trash_ == null ? DagProto.NodeInfo.getDefaultInstance() : trash_;
        } else {
          return (DagProto.NodeInfo) trashBuilder_.getMessage();
        }
      }
      /**
       * Replaces trash outright and marks bit 0x4. Null is rejected on the plain path; on the
       * field-builder path, the value goes to SingleFieldBuilderV3.setMessage.
       */
      public Builder setTrash(DagProto.NodeInfo value) {
        if (trashBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          trash_ = value;
        } else {
          trashBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
      /**
       * When trash is already set to a non-default NodeInfo, merges value into it field by field
       * through getTrashBuilder, which also moves trash into a field builder; otherwise value
       * simply becomes trash. Example: an existing trash with name "T", merged with a NodeInfo of
       * size 5, ends up with name "T" and size 5.
       */
      public Builder mergeTrash(DagProto.NodeInfo value) {
        if (trashBuilder_ == null) {
          if (((bitField0_ & 0x00000004) != 0) &&
              trash_ != null &&
              trash_ != DagProto.NodeInfo.getDefaultInstance()) {
            getTrashBuilder().mergeFromNodeInfo(value);
          } else {
            trash_ = value;
          }
        } else {
          trashBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
      /**
       * Sets bit 0x4 before handing out the nested builder, so merely asking for it makes trash
       * present in the next build, even if nothing is changed through it.
       */
      public DagProto.NodeInfo.Builder getTrashBuilder() {
        bitField0_ |= 0x00000004;
        onChanged();
        return (DagProto.NodeInfo.Builder) getTrashFieldBuilder().getBuilder();
      }
      /**
       * Seeds the field builder with the current trash, or the default NodeInfo when unset. It
       * then sets trash_ to null, so the field builder is the single holder from then on.
       */
      public final SingleFieldBuilderV3 getTrashFieldBuilder() {
        if (trashBuilder_ == null) {
          trashBuilder_ = new SingleFieldBuilderV3(
                  getTrash(),
                  getParentForChildren(),
                  isClean());
          trash_ = null;
        }
        return trashBuilder_;
      }

      /**
       * Begins as the shared empty list; it is replaced by an ArrayList copy on the first write.
       */
      public java.util.List<DagProto.NodeInfo> volumes_ =
        java.util.Collections.emptyList();
      /**
       * Copies the volumes list only while bit 0x8 is clear, then sets the bit.
       */
      public final void ensureVolumesIsMutable() {
        if (!((bitField0_ & 0x00000008) != 0)) {
          volumes_ = new ArrayList<DagProto.NodeInfo>(volumes_);
          bitField0_ |= 0x00000008;
         }
      }

      /**
       * Non-null only after getVolumesFieldBuilder; once set, it owns the volumes and volumes_ is
       * null.
       */
      public RepeatedFieldBuilderV3 volumesBuilder_;

      /**
       * Appends one volume, rejecting null on the list path.
       */
      public Builder addVolumes(DagProto.NodeInfo value) {
        if (volumesBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureVolumesIsMutable();
          volumes_.add(value);
          onChanged();
        } else {
          volumesBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * Moves the volumes into a RepeatedFieldBuilderV3, passing whether the current list is
       * privately owned, then sets volumes_ to null.
       */
      public final RepeatedFieldBuilderV3 getVolumesFieldBuilder() {
        if (volumesBuilder_ == null) {
          volumesBuilder_ = new RepeatedFieldBuilderV3(
                  volumes_,
                  ((bitField0_ & 0x00000008) != 0),
                  getParentForChildren(),
                  isClean());
          volumes_ = null;
        }
        return volumesBuilder_;
      }
      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (Builder) super.mergeUnknownFields(unknownFields);
      }

      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (Builder) super.setUnknownFields(unknownFields);
      }
    }

    /**
     * Shared all-default Workspace with no trash and no volumes.
     */
    public static final Workspace DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Workspace();
    }

    public static Workspace getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Parses a Workspace through a fresh Builder and attaches the partial result to any failure.
     */
    public static final Parser
        PARSER = new com.google.protobuf.AbstractParser() {
      @Override
      public Workspace parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        Builder builder = Workspace.newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
        }
        return builder.buildPartial();
      }
    };

    @Override
    public Parser getParserForType() {
      return PARSER;
    }

    @Override
    public Workspace getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Message with a version, a type, a name, a volumeMid string and a repeated NodeInfo list as
   * field 5. The builder's list flag is bit 0x10, because bits 0x4 and 0x8 mark name and
   * volumeMid.
   */
  public static final class Volume extends
      GeneratedMessageV3 implements
      MessageOrBuilder {
    /**
     * Used by buildPartial; contents_ is null until buildPartialRepeatedFields assigns it.
     */
    public Volume(GeneratedMessageV3.Builder builder) {
      super(builder);
    }
    public Volume() {
      version_ = 0;
      type_ = 0;
      name_ = "";
      volumeMid_ = "";
      contents_ = java.util.Collections.emptyList();
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      return dag.DagProto.getVolumeDescriptor();
    }

    @Override
    public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return dag.DagProto.getVolumeFieldAccessorTable()
          .ensureFieldAccessorsInitialized(
              Volume.class, Builder.class);
    }

    public static final int VERSION_FIELD_NUMBER = 1;
    public int version_ = 0;
    public int getVersion() {
      return version_;
    }

    public static final int TYPE_FIELD_NUMBER = 2;
    public int type_ = 0;
    public int getTypeValue() {
      return type_;
    }

    public static final int NAME_FIELD_NUMBER = 3;
    public volatile Object name_ = "";
    public String getName() {
      Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        name_ = s;
        return s;
      }
    }

    public static final int VOLUMEMID_FIELD_NUMBER = 4;
    public volatile Object volumeMid_ = "";
    /**
     * Decodes a ByteString lazily and caches the String in volumeMid_.
     */
    public String getVolumeMid() {
      Object ref = volumeMid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        volumeMid_ = s;
        return s;
      }
    }

    public static final int CONTENTS_FIELD_NUMBER = 5;
    /**
     * Assigned by the default constructor or by buildPartial before any read.
     */
    public java.util.List<DagProto.NodeInfo> contents_;
    public java.util.List<DagProto.NodeInfo> getContentsList() {
      return contents_;
    }
    public int getContentsCount() {
      return contents_.size();
    }

    public byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (version_ != 0) {
        output.writeInt32(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.getNumber()) {
        output.writeEnum(2, type_);
      }
      if (!GeneratedMessage.isStringEmpty(name_)) {
        GeneratedMessage.writeString(output, 3, name_);
      }
      // An empty volumeMid is not written, just like the other string fields.
      if (!GeneratedMessage.isStringEmpty(volumeMid_)) {
        GeneratedMessage.writeString(output, 4, volumeMid_);
      }
      // Writes each element under tag 42 (5 << 3 | 2), in list order.
      for (int i = 0; i < contents_.size(); i++) {
        output.writeMessage(5, contents_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (version_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(2, type_);
      }
      if (!GeneratedMessage.isStringEmpty(name_)) {
        size += GeneratedMessage.computeStringSize(3, name_);
      }
      if (!GeneratedMessage.isStringEmpty(volumeMid_)) {
        size += GeneratedMessage.computeStringSize(4, volumeMid_);
      }
      for (int i = 0; i < contents_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(5, contents_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof Volume)) {
        return super.equals(obj);
      }
      Volume other = (Volume) obj;

      if (getVersion()
          != other.getVersion()) return false;
      if (type_ != other.type_) return false;
      if (!getName()
          .equals(other.getName())) return false;
      if (!getVolumeMid()
          .equals(other.getVolumeMid())) return false;
      // The comparison is element by element and depends on order.
      if (!getContentsList()
          .equals(other.getContentsList())) return false;
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + VERSION_FIELD_NUMBER;
      hash = (53 * hash) + getVersion();
      hash = (37 * hash) + TYPE_FIELD_NUMBER;
      hash = (53 * hash) + type_;
      hash = (37 * hash) + NAME_FIELD_NUMBER;
      hash = (53 * hash) + getName().hashCode();
      hash = (37 * hash) + VOLUMEMID_FIELD_NUMBER;
      hash = (53 * hash) + getVolumeMid().hashCode();
      // Mixes the list in only when it is non-empty.
      if (getContentsCount() > 0) {
        hash = (37 * hash) + CONTENTS_FIELD_NUMBER;
        hash = (53 * hash) + getContentsList().hashCode();
      }
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Parses a full byte array via PARSER; the cast is needed because PARSER is declared raw.
     */
    public static Volume parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      return (Volume) PARSER.parseFrom(data);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    @Override
    public Builder toBuilder() {
      // Shares the list with the new builder through mergeFromVolume.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFromVolume(this);
    }

    @Override
    public Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Builder for Volume. Bits: 0x01 version, 0x02 type, 0x04 name, 0x08 volumeMid, 0x10 the
     * contents list is privately mutable.
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder>
        implements MessageOrBuilder {
      @Override
      public GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return dag.DagProto.getVolumeFieldAccessorTable()
            .ensureFieldAccessorsInitialized(
                Volume.class, Builder.class);
      }

      public Builder() {
      }

      public Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return dag.DagProto.getVolumeDescriptor();
      }

      @Override
      public Volume getDefaultInstanceForType() {
        return Volume.getDefaultInstance();
      }

      @Override
      public Volume build() {
        Volume result = buildPartial();
        if (!result.isInitialized()) {
          throw com.google.protobuf.AbstractMessage.Builder
              .newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public Volume buildPartial() {
        Volume result = new Volume(this);
        // Assigns the list on every build, because bit 0x10 is an ownership flag.
        buildPartialRepeatedFields(result);
        if (bitField0_ != 0) {
          buildPartial0(result);
        }
        onBuilt();
        return result;
      }

      /**
       * Wraps a privately owned list unmodifiable and clears bit 0x10 before the message shares
       * it.
       */
      public final void buildPartialRepeatedFields(Volume result) {
        if (contentsBuilder_ == null) {
          if (((bitField0_ & 0x00000010) != 0)) {
            contents_ = java.util.Collections.unmodifiableList(contents_);
            bitField0_ = (bitField0_ & ~0x00000010);
          }
          result.contents_ = contents_;
        } else {
          result.contents_ = contentsBuilder_.build();
        }
      }

      // Copies only the fields whose bits are set in bitField0_.
      public final void buildPartial0(Volume result) {
        // Tests bits 0x01 to 0x08; the list flag at 0x10 was consumed above.
        int from_bitField0_ = bitField0_;
        if ((from_bitField0_ & 0x00000001) != 0) {
          result.version_ = version_;
        }
        if ((from_bitField0_ & 0x00000002) != 0) {
          result.type_ = type_;
        }
        if ((from_bitField0_ & 0x00000004) != 0) {
          result.name_ = name_;
        }
        if ((from_bitField0_ & 0x00000008) != 0) {
          result.volumeMid_ = volumeMid_;
        }
      }

      @Override
      public Builder mergeFrom(
          Message other) {
        if (other instanceof Volume) {
          return mergeFromVolume((Volume)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }


      /**
       * Overwrites the scalar and string fields when other's values are non-default, then appends
       * other's contents, or adopts them when this builder's list is empty.
       */
      public Builder mergeFromVolume(Volume other) {
        if (other == Volume.getDefaultInstance()) return this;
        if (other.getVersion() != 0) {
          setVersion(other.getVersion());
        }
        if (other.type_ != 0) {
          setTypeValue(other.getTypeValue());
        }
        if (!other.getName().isEmpty()) {
          name_ = other.name_;
          bitField0_ |= 0x00000004;
          onChanged();
        }
        if (!other.getVolumeMid().isEmpty()) {
          volumeMid_ = other.volumeMid_;
          bitField0_ |= 0x00000008;
          onChanged();
        }
        if (contentsBuilder_ == null) {
          if (!other.contents_.isEmpty()) {
            if (contents_.isEmpty()) {
              // Adopts other's list without copying and clears bit 0x10 so that a later add copies
              // it.
              contents_ = other.contents_;
              bitField0_ = (bitField0_ & ~0x00000010);
            } else {
              ensureContentsIsMutable();
              contents_.addAll(other.contents_);
            }
            onChanged();
          }
        } else {
          if (!other.contents_.isEmpty()) {
            if (contentsBuilder_.isEmpty()) {
              contentsBuilder_.dispose();
              contentsBuilder_ = null;
              contents_ = other.contents_;
              bitField0_ = (bitField0_ & ~0x00000010);
              contentsBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders
                   ? getContentsFieldBuilder() : null;
            } else {
              contentsBuilder_.addAllMessages(other.contents_);
            }
          }
        }
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }


      /**
       * Tags: 8 version, 16 type, 26 name, 34 volumeMid, 42 one NodeInfo list element.
       */
      @Override
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                version_ = input.readInt32();
                bitField0_ |= 0x00000001;
                break;
              }
              case 16: {
                type_ = input.readEnum();
                bitField0_ |= 0x00000002;
                break;
              }
              case 26: {
                name_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000004;
                break;
              }
              // Here 34 is field 4 as a string, whereas in Directory and File the same tag carries
              // NodeInfo list elements; a tag's meaning depends on the message type.
              case 34: {
                volumeMid_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000008;
                break;
              }
              case 42: {
                // Parses the element within its length prefix using NodeInfo's parser, then
                // appends it.
                DagProto.NodeInfo m =
                    (DagProto.NodeInfo) input.readMessage(DagProto.NodeInfo.parser(), extensionRegistry);
                if (contentsBuilder_ == null) {
                  ensureContentsIsMutable();
                  contents_.add(m);
                } else {
                  contentsBuilder_.addMessage(m);
                }
                break;
              }
              default: {
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Rethrows an underlying IOException directly.
          throw e.unwrapIOException();
        } finally {
          onChanged();
        }
        return this;
      }

      /**
       * Bits 0x01 to 0x08 are set-marks, and 0x10 is the list ownership flag.
       */
      public int bitField0_;

      public int version_ ;
      public Builder setVersion(int value) {
        version_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }

      public int type_ = 0;
      public Builder setTypeValue(int value) {
        type_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      public Builder setType(DagProto.DagObjType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        type_ = value.getNumber();
        onChanged();
        return this;
      }

      public Object name_ = "";
      public Builder setName(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        name_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }

      public Object volumeMid_ = "";
      /**
       * Null is rejected; an empty value is marked as set but not written.
       */
      public Builder setVolumeMid(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        volumeMid_ = value;
        bitField0_ |= 0x00000008;
        onChanged();
        return this;
      }

      public java.util.List<DagProto.NodeInfo> contents_ =
        java.util.Collections.emptyList();
      /**
       * Copies the list only while bit 0x10 is clear, then sets the bit.
       */
      public final void ensureContentsIsMutable() {
        if (!((bitField0_ & 0x00000010) != 0)) {
          contents_ = new ArrayList<DagProto.NodeInfo>(contents_);
          bitField0_ |= 0x00000010;
         }
      }

      public RepeatedFieldBuilderV3 contentsBuilder_;

      /**
       * Appends one NodeInfo, rejecting null on the list path.
       */
      public Builder addContents(DagProto.NodeInfo value) {
        if (contentsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureContentsIsMutable();
          contents_.add(value);
          onChanged();
        } else {
          contentsBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * Moves the list into a RepeatedFieldBuilderV3, passing whether bit 0x10 marks it as
       * privately owned, then sets contents_ to null.
       */
      public final RepeatedFieldBuilderV3 getContentsFieldBuilder() {
        if (contentsBuilder_ == null) {
          contentsBuilder_ = new RepeatedFieldBuilderV3(
                  contents_,
                  ((bitField0_ & 0x00000010) != 0),
                  getParentForChildren(),
                  isClean());
          contents_ = null;
        }
        return contentsBuilder_;
      }
      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (Builder) super.mergeUnknownFields(unknownFields);
      }

      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (Builder) super.setUnknownFields(unknownFields);
      }
    }

    /**
     * Shared all-default Volume.
     */
    public static final Volume DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Volume();
    }

    public static Volume getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Parses a Volume through a fresh Builder and attaches the partial result to any failure.
     */
    public static final Parser
        PARSER = new com.google.protobuf.AbstractParser() {
      @Override
      public Volume parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        Builder builder = Volume.newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
        }
        return builder.buildPartial();
      }
    };

    @Override
    public Parser getParserForType() {
      return PARSER;
    }

    @Override
    public Volume getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Message with a version, a type, a name and a repeated NodeInfo list called chunks as field 4.
   * Its encoding and builder match Directory's, with the chunks list flag at bit 0x8.
   */
  public static final class File extends
      GeneratedMessageV3 implements
      MessageOrBuilder {
    /**
     * Used by buildPartial; chunks_ is null until buildPartialRepeatedFields assigns it.
     */
    public File(GeneratedMessageV3.Builder builder) {
      super(builder);
    }
    public File() {
      version_ = 0;
      type_ = 0;
      name_ = "";
      chunks_ = java.util.Collections.emptyList();
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      return dag.DagProto.getFileDescriptor();
    }

    @Override
    public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return dag.DagProto.getFileFieldAccessorTable()
          .ensureFieldAccessorsInitialized(
              File.class, Builder.class);
    }

    public static final int VERSION_FIELD_NUMBER = 1;
    public int version_ = 0;
    public int getVersion() {
      return version_;
    }

    public static final int TYPE_FIELD_NUMBER = 2;
    public int type_ = 0;
    public int getTypeValue() {
      return type_;
    }

    public static final int NAME_FIELD_NUMBER = 3;
    public volatile Object name_ = "";
    public String getName() {
      Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        name_ = s;
        return s;
      }
    }

    public static final int CHUNKS_FIELD_NUMBER = 4;
    /**
     * Assigned by the default constructor or by buildPartial before any read.
     */
    public java.util.List<DagProto.NodeInfo> chunks_;
    public java.util.List<DagProto.NodeInfo> getChunksList() {
      return chunks_;
    }
    public int getChunksCount() {
      return chunks_.size();
    }

    public byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (version_ != 0) {
        output.writeInt32(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.getNumber()) {
        output.writeEnum(2, type_);
      }
      if (!GeneratedMessage.isStringEmpty(name_)) {
        GeneratedMessage.writeString(output, 3, name_);
      }
      // Writes each chunk under tag 34 (4 << 3 | 2), in list order, so the order of chunks is
      // preserved through a round trip.
      for (int i = 0; i < chunks_.size(); i++) {
        output.writeMessage(4, chunks_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (version_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(2, type_);
      }
      if (!GeneratedMessage.isStringEmpty(name_)) {
        size += GeneratedMessage.computeStringSize(3, name_);
      }
      // Each chunk adds its tag byte, its length varint and its own cached size.
      for (int i = 0; i < chunks_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(4, chunks_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof File)) {
        return super.equals(obj);
      }
      File other = (File) obj;

      if (getVersion()
          != other.getVersion()) return false;
      if (type_ != other.type_) return false;
      if (!getName()
          .equals(other.getName())) return false;
      // The comparison is element by element and depends on order.
      if (!getChunksList()
          .equals(other.getChunksList())) return false;
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + VERSION_FIELD_NUMBER;
      hash = (53 * hash) + getVersion();
      hash = (37 * hash) + TYPE_FIELD_NUMBER;
      hash = (53 * hash) + type_;
      hash = (37 * hash) + NAME_FIELD_NUMBER;
      hash = (53 * hash) + getName().hashCode();
      // Mixes the list in only when it is non-empty.
      if (getChunksCount() > 0) {
        hash = (37 * hash) + CHUNKS_FIELD_NUMBER;
        hash = (53 * hash) + getChunksList().hashCode();
      }
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Parses a full byte array via PARSER; the cast is needed because PARSER is declared raw.
     */
    public static File parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      return (File) PARSER.parseFrom(data);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    @Override
    public Builder toBuilder() {
      // Shares the chunks list with the new builder through mergeFromFile.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFromFile(this);
    }

    @Override
    public Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Builder for File. Bits: 0x1 version, 0x2 type, 0x4 name, 0x8 the chunks list is privately
     * mutable.
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder>
        implements MessageOrBuilder {
      @Override
      public GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return dag.DagProto.getFileFieldAccessorTable()
            .ensureFieldAccessorsInitialized(
                File.class, Builder.class);
      }

      public Builder() {
      }

      public Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return dag.DagProto.getFileDescriptor();
      }

      @Override
      public File getDefaultInstanceForType() {
        return File.getDefaultInstance();
      }

      @Override
      public File build() {
        File result = buildPartial();
        if (!result.isInitialized()) {
          throw com.google.protobuf.AbstractMessage.Builder
              .newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public File buildPartial() {
        File result = new File(this);
        // Assigns chunks on every build, because bit 0x8 is an ownership flag.
        buildPartialRepeatedFields(result);
        if (bitField0_ != 0) {
          buildPartial0(result);
        }
        onBuilt();
        return result;
      }

      /**
       * Wraps a privately owned chunks list unmodifiable and clears bit 0x8 before the message
       * shares it.
       */
      public final void buildPartialRepeatedFields(File result) {
        if (chunksBuilder_ == null) {
          if (((bitField0_ & 0x00000008) != 0)) {
            chunks_ = java.util.Collections.unmodifiableList(chunks_);
            bitField0_ = (bitField0_ & ~0x00000008);
          }
          result.chunks_ = chunks_;
        } else {
          result.chunks_ = chunksBuilder_.build();
        }
      }

      // Copies only the fields whose bits are set in bitField0_.
      public final void buildPartial0(File result) {
        // Tests bits 0x1 to 0x4; the list flag was consumed above.
        int from_bitField0_ = bitField0_;
        if ((from_bitField0_ & 0x00000001) != 0) {
          result.version_ = version_;
        }
        if ((from_bitField0_ & 0x00000002) != 0) {
          result.type_ = type_;
        }
        if ((from_bitField0_ & 0x00000004) != 0) {
          result.name_ = name_;
        }
      }

      @Override
      public Builder mergeFrom(
          Message other) {
        if (other instanceof File) {
          return mergeFromFile((File)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }


      /**
       * Overwrites version, type and name when other's values are non-default, then appends
       * other's chunks after this builder's, keeping their order.
       */
      public Builder mergeFromFile(File other) {
        if (other == File.getDefaultInstance()) return this;
        if (other.getVersion() != 0) {
          setVersion(other.getVersion());
        }
        if (other.type_ != 0) {
          setTypeValue(other.getTypeValue());
        }
        if (!other.getName().isEmpty()) {
          name_ = other.name_;
          bitField0_ |= 0x00000004;
          onChanged();
        }
        if (chunksBuilder_ == null) {
          if (!other.chunks_.isEmpty()) {
            if (chunks_.isEmpty()) {
              // Adopts other's list without copying and clears bit 0x8 so that a later add copies
              // it.
              chunks_ = other.chunks_;
              bitField0_ = (bitField0_ & ~0x00000008);
            } else {
              ensureChunksIsMutable();
              chunks_.addAll(other.chunks_);
            }
            onChanged();
          }
        } else {
          if (!other.chunks_.isEmpty()) {
            if (chunksBuilder_.isEmpty()) {
              chunksBuilder_.dispose();
              chunksBuilder_ = null;
              chunks_ = other.chunks_;
              bitField0_ = (bitField0_ & ~0x00000008);
              chunksBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders
                   ? getChunksFieldBuilder() : null;
            } else {
              chunksBuilder_.addAllMessages(other.chunks_);
            }
          }
        }
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }


      /**
       * Tags: 8 version, 16 type, 26 name, 34 one chunk; each tag 34 appends in the order it is
       * read.
       */
      @Override
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                version_ = input.readInt32();
                bitField0_ |= 0x00000001;
                break;
              }
              case 16: {
                type_ = input.readEnum();
                bitField0_ |= 0x00000002;
                break;
              }
              case 26: {
                name_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000004;
                break;
              }
              case 34: {
                // Parses the chunk within its length prefix using NodeInfo's parser.
                DagProto.NodeInfo m =
                    (DagProto.NodeInfo) input.readMessage(DagProto.NodeInfo.parser(), extensionRegistry);
                if (chunksBuilder_ == null) {
                  ensureChunksIsMutable();
                  chunks_.add(m);
                } else {
                  chunksBuilder_.addMessage(m);
                }
                break;
              }
              default: {
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Rethrows an underlying IOException directly.
          throw e.unwrapIOException();
        } finally {
          onChanged();
        }
        return this;
      }

      /**
       * Bits 0x1 to 0x4 are set-marks, and 0x8 is the chunks ownership flag.
       */
      public int bitField0_;

      public int version_ ;
      public Builder setVersion(int value) {
        version_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }

      public int type_ = 0;
      public Builder setTypeValue(int value) {
        type_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      public Builder setType(DagProto.DagObjType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        type_ = value.getNumber();
        onChanged();
        return this;
      }

      public Object name_ = "";
      public Builder setName(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        name_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }

      public java.util.List<DagProto.NodeInfo> chunks_ =
        java.util.Collections.emptyList();
      /**
       * Copies the chunks list only while bit 0x8 is clear, then sets the bit.
       */
      public final void ensureChunksIsMutable() {
        if (!((bitField0_ & 0x00000008) != 0)) {
          chunks_ = new ArrayList<DagProto.NodeInfo>(chunks_);
          bitField0_ |= 0x00000008;
         }
      }

      public RepeatedFieldBuilderV3 chunksBuilder_;

      /**
       * Appends one chunk, rejecting null on the list path.
       */
      public Builder addChunks(DagProto.NodeInfo value) {
        if (chunksBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureChunksIsMutable();
          chunks_.add(value);
          onChanged();
        } else {
          chunksBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * Moves the chunks into a RepeatedFieldBuilderV3, passing whether the list is privately
       * owned, then sets chunks_ to null.
       */
      public final RepeatedFieldBuilderV3 getChunksFieldBuilder() {
        if (chunksBuilder_ == null) {
          chunksBuilder_ = new RepeatedFieldBuilderV3(
                  chunks_,
                  ((bitField0_ & 0x00000008) != 0),
                  getParentForChildren(),
                  isClean());
          chunks_ = null;
        }
        return chunksBuilder_;
      }
      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (Builder) super.mergeUnknownFields(unknownFields);
      }

      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (Builder) super.setUnknownFields(unknownFields);
      }
    }

    /**
     * Shared all-default File with no chunks.
     */
    public static final File DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new File();
    }

    public static File getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Parses a File through a fresh Builder and attaches the partial result to any failure.
     */
    public static final Parser
        PARSER = new com.google.protobuf.AbstractParser() {
      @Override
      public File parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        Builder builder = File.newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
        }
        return builder.buildPartial();
      }
    };

    @Override
    public Parser getParserForType() {
      return PARSER;
    }

    @Override
    public File getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Kinds of object stored in the type field of every message here, numbered 0 to 6, plus
   * UNRECOGNIZED (-1) for a number that has no constant. Messages keep the raw number, so
   * converting to this enum happens only when getType is called.
   */
  public enum DagObjType implements ProtocolMessageEnum {
    DAG_OBJ_TYPE_UNSPECIFIED(0),
    DAG_OBJ_TYPE_DIRECTORY(1),
    DAG_OBJ_TYPE_FILE(2),
    DAG_OBJ_TYPE_FILECHUNK(3),
    DAG_OBJ_TYPE_VOLUME(4),
    DAG_OBJ_TYPE_WORKSPACE(5),
    DAG_OBJ_TYPE_TRASH(6),
    UNRECOGNIZED(-1);

    /**
     * Lookup by number for the library; like valueOf, it returns null for numbers that have no
     * constant.
     */
    public static final Internal.EnumLiteMap internalValueMap = new Internal.EnumLiteMap() {
      @Override
      public DagObjType findValueByNumber(int number) {
        return DagObjType.valueOf(number);
      }
    };
    /**
     * Holds the constants in declaration order, with UNRECOGNIZED last.
     */
    public static final DagObjType[] VALUES = values();
    public final int value;

    DagObjType(int value) {
      this.value = value;
    }

    // Returns null for numbers without a matching constant.
    public static DagObjType valueOf(int value) {
      // Example: 4 maps to DAG_OBJ_TYPE_VOLUME, while both 7 and -1 fall to the default and give
      // null; -1 is not mapped back to UNRECOGNIZED.
      switch (value) {
        case 0:
          return DAG_OBJ_TYPE_UNSPECIFIED;
        case 1:
          return DAG_OBJ_TYPE_DIRECTORY;
        case 2:
          return DAG_OBJ_TYPE_FILE;
        case 3:
          return DAG_OBJ_TYPE_FILECHUNK;
        case 4:
          return DAG_OBJ_TYPE_VOLUME;
        case 5:
          return DAG_OBJ_TYPE_WORKSPACE;
        case 6:
          return DAG_OBJ_TYPE_TRASH;
        default:
          return null;
      }
    }

    /**
     * Refuses UNRECOGNIZED, because -1 is not the number that was actually read; the raw number
     * stays available from getTypeValue on the message.
     */
    @Override
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * Indexes the descriptor's value list by ordinal(), which relies on the constants being
     * declared in the same order as the descriptor lists them. UNRECOGNIZED has no entry there, so
     * it is rejected before the lookup.
     */
    @Override
    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
      if (this == UNRECOGNIZED) {
        throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
      }
      return getDescriptor().getValues().get(ordinal());
    }
    @Override
    public final Descriptors.EnumDescriptor getDescriptorForType() {
      return getDescriptor();
    }
    /**
     * This enum is the file descriptor's first enum type, at index 0.
     */
    public static Descriptors.EnumDescriptor getDescriptor() {
      return dag.DagProto.getDescriptor().getEnumTypes().get(0);
    }
  }

  /**
   * File-level descriptor, built once in the static block below; every message and enum descriptor
   * here is looked up from it.
   */
  public static final Descriptors.FileDescriptor
      descriptor;
  /**
   * Descriptors and reflection accessor tables for each message type in the file, all assigned in
   * the static block in file order.
   */
  public static final Descriptors.Descriptor
    internal_static_dag_DataParity_descriptor;
  public static final
    GeneratedMessageV3.FieldAccessorTable internal_static_dag_DataParity_fieldAccessorTable;
  public static final Descriptors.Descriptor
    internal_static_dag_NodeInfo_descriptor;
  public static final
    GeneratedMessageV3.FieldAccessorTable internal_static_dag_NodeInfo_fieldAccessorTable;
  public static final Descriptors.Descriptor
    internal_static_dag_Encryption_descriptor;
  public static final
    GeneratedMessageV3.FieldAccessorTable internal_static_dag_Encryption_fieldAccessorTable;
  public static final Descriptors.Descriptor
    internal_static_dag_Key_descriptor;
  public static final
    GeneratedMessageV3.FieldAccessorTable internal_static_dag_Key_fieldAccessorTable;
  public static final Descriptors.Descriptor
    internal_static_dag_File_descriptor;
  public static final
    GeneratedMessageV3.FieldAccessorTable internal_static_dag_File_fieldAccessorTable;
  public static final Descriptors.Descriptor
    internal_static_dag_Volume_descriptor;
  public static final
    GeneratedMessageV3.FieldAccessorTable internal_static_dag_Volume_fieldAccessorTable;
  public static final Descriptors.Descriptor
    internal_static_dag_ECCCompression_descriptor;
  public static final
    GeneratedMessageV3.FieldAccessorTable internal_static_dag_ECCCompression_fieldAccessorTable;
  public static final Descriptors.Descriptor
    internal_static_dag_Workspace_descriptor;
  public static final
    GeneratedMessageV3.FieldAccessorTable internal_static_dag_Workspace_fieldAccessorTable;
  public static final Descriptors.Descriptor
    internal_static_dag_Directory_descriptor;
  public static final
    GeneratedMessageV3.FieldAccessorTable internal_static_dag_Directory_fieldAccessorTable;
  public static final Descriptors.Descriptor
    internal_static_dag_Trash_descriptor;
  public static final
    GeneratedMessageV3.FieldAccessorTable internal_static_dag_Trash_fieldAccessorTable;
  public static final Descriptors.Descriptor
    internal_static_dag_TrashEntry_descriptor;
  public static final
    GeneratedMessageV3.FieldAccessorTable internal_static_dag_TrashEntry_fieldAccessorTable;

  /**
   * Accessors used by the message classes' getDescriptor and internalGetFieldAccessorTable; the
   * first call to any of them runs DagProto's static block.
   */
  public static Descriptors.Descriptor getFileDescriptor() {
    return internal_static_dag_File_descriptor;
  }

  public static GeneratedMessageV3.FieldAccessorTable getFileFieldAccessorTable() {
    return internal_static_dag_File_fieldAccessorTable;
  }

  public static Descriptors.Descriptor getVolumeDescriptor() {
    return internal_static_dag_Volume_descriptor;
  }

  public static GeneratedMessageV3.FieldAccessorTable getVolumeFieldAccessorTable() {
    return internal_static_dag_Volume_fieldAccessorTable;
  }

  public static Descriptors.Descriptor getTrashDescriptor() {
    return internal_static_dag_Trash_descriptor;
  }

  public static GeneratedMessageV3.FieldAccessorTable getTrashFieldAccessorTable() {
    return internal_static_dag_Trash_fieldAccessorTable;
  }

  public static Descriptors.Descriptor getDirectoryDescriptor() {
    return internal_static_dag_Directory_descriptor;
  }

  public static GeneratedMessageV3.FieldAccessorTable getDirectoryFieldAccessorTable() {
    return internal_static_dag_Directory_fieldAccessorTable;
  }

  public static Descriptors.Descriptor getWorkspaceDescriptor() {
    return internal_static_dag_Workspace_descriptor;
  }

  public static GeneratedMessageV3.FieldAccessorTable getWorkspaceFieldAccessorTable() {
    return internal_static_dag_Workspace_fieldAccessorTable;
  }

  public static Descriptors.Descriptor getNodeInfoDescriptor() {
    return internal_static_dag_NodeInfo_descriptor;
  }

  public static GeneratedMessageV3.FieldAccessorTable getNodeInfoFieldAccessorTable() {
    return internal_static_dag_NodeInfo_fieldAccessorTable;
  }

  public static Descriptors.Descriptor getTrashEntryDescriptor() {
    return internal_static_dag_TrashEntry_descriptor;
  }

  public static GeneratedMessageV3.FieldAccessorTable getTrashEntryFieldAccessorTable() {
    return internal_static_dag_TrashEntry_fieldAccessorTable;
  }

  /**
   * Returns the file descriptor, which the static block has built before any static method of
   * DagProto can return.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  static {
    // Builds the file descriptor from its serialized form with no dependency files, then fetches
    // each message descriptor by its position in the file and pairs it with the field names the
    // reflection layer uses to find accessor methods. The positions 0 to 10 must follow the order
    // in which the messages appear in the serialized descriptor.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(new String[] {
      "\n\tdag.proto\022\003dag\"*\n\nDataParity\022\014\n\004data\030\001" +
      " \001(\014\022\016\n\006parity\030\002 \001(\014\"\217\001\n\010NodeInfo\022\017\n\007ver" +
      "sion\030\001 \001(\005\022\035\n\004type\030\002 \001(\0162\017.dag.DagObjTyp" +
      "e\022\014\n\004name\030\003 \001(\t\022\014\n\004size\030\004 \001(\003\022\013\n\003mid\030\005 \001" +
      "(\t\022\017\n\007permMid\030\006 \001(\t\022\031\n\021publicPermKeyHash" +
      "\030\007 \001(\t\"R\n\nEncryption\022\017\n\007version\030\001 \001(\005\022\014\n" +
      "\004size\030\002 \001(\003\022\027\n\003key\030\003 \001(\0132\010.dag.KeyH\000B\014\n\n" +
      "encryption\"\022\n\003Key\022\013\n\003key\030\001 \001(\014\"c\n\004File\022\017" +
      "\n\007version\030\001 \001(\005\022\035\n\004type\030\002 \001(\0162\017.dag.DagO" +
      "bjType\022\014\n\004name\030\003 \001(\t\022\035\n\006chunks\030\004 \003(\0132\r.d" +
      "ag.NodeInfo\"z\n\006Volume\022\017\n\007version\030\001 \001(\005\022\035" +
      "\n\004type\030\002 \001(\0162\017.dag.DagObjType\022\014\n\004name\030\003 " +
      "\001(\t\022\021\n\tvolumeMid\030\004 \001(\t\022\037\n\010contents\030\005 \003(\013" +
      "2\r.dag.NodeInfo\"\201\001\n\016ECCCompression\022\017\n\007ve" +
      "rsion\030\001 \001(\005\022\035\n\004type\030\002 \001(\0162\017.dag.DagObjTy" +
      "pe\022\014\n\004size\030\003 \001(\003\022\020\n\010eccParam\030\004 \001(\005\022\037\n\006sh" +
      "ards\030\005 \003(\0132\017.dag.DataParity\"y\n\tWorkspace" +
      "\022\017\n\007version\030\001 \001(\005\022\035\n\004type\030\002 \001(\0162\017.dag.Da" +
      "gObjType\022\034\n\005trash\030\003 \001(\0132\r.dag.NodeInfo\022\036" +
      "\n\007volumes\030\004 \003(\0132\r.dag.NodeInfo\"j\n\tDirect" +
      "ory\022\017\n\007version\030\001 \001(\005\022\035\n\004type\030\002 \001(\0162\017.dag" +
      ".DagObjType\022\014\n\004name\030\003 \001(\t\022\037\n\010contents\030\004 " +
      "\003(\0132\r.dag.NodeInfo\"Z\n\005Trash\022\017\n\007version\030\001" +
      " \001(\005\022\035\n\004type\030\002 \001(\0162\017.dag.DagObjType\022!\n\010c" +
      "ontents\030\003 \003(\0132\017.dag.TrashEntry\"\304\001\n\nTrash" +
      "Entry\022\017\n\007version\030\001 \001(\005\022\035\n\004type\030\002 \001(\0162\017.d" +
      "ag.DagObjType\022\014\n\004name\030\003 \001(\t\022\014\n\004size\030\004 \001(" +
      "\003\022\013\n\003mid\030\005 \001(\t\022\024\n\014originalPath\030\006 \001(\t\022\031\n\021" +
      "originalParentMid\030\007 \001(\t\022\031\n\021originalVolum" +
      "eMid\030\010 \001(\t\022\021\n\ttrashDate\030\t \001(\003*\306\001\n\nDagObj" +
      "Type\022\034\n\030DAG_OBJ_TYPE_UNSPECIFIED\020\000\022\032\n\026DA" +
      "G_OBJ_TYPE_DIRECTORY\020\001\022\025\n\021DAG_OBJ_TYPE_F" +
      "ILE\020\002\022\032\n\026DAG_OBJ_TYPE_FILECHUNK\020\003\022\027\n\023DAG" +
      "_OBJ_TYPE_VOLUME\020\004\022\032\n\026DAG_OBJ_TYPE_WORKS" +
      "PACE\020\005\022\026\n\022DAG_OBJ_TYPE_TRASH\020\006B\017\n\003dagB\010D" +
      "agProtob\006proto3"
      },
        new Descriptors.FileDescriptor[] {
        });
    // Index 0; each later message takes the next index, so inserting a message type into the file
    // would shift every index after it.
    internal_static_dag_DataParity_descriptor =
      (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
    internal_static_dag_DataParity_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_dag_DataParity_descriptor,
        new String[] { "Data", "Parity", });
    internal_static_dag_NodeInfo_descriptor =
      (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
    // Gives one name per field in field-number order; ensureFieldAccessorsInitialized later
    // resolves each name to the matching get and set methods on NodeInfo and its Builder.
    internal_static_dag_NodeInfo_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_dag_NodeInfo_descriptor,
        new String[] { "Version", "Type", "Name", "Size", "Mid", "PermMid", "PublicPermKeyHash", });
    internal_static_dag_Encryption_descriptor =
      (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(2);
    internal_static_dag_Encryption_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_dag_Encryption_descriptor,
        new String[] { "Version", "Size", "", "Encryption", });
    internal_static_dag_Key_descriptor =
      (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(3);
    internal_static_dag_Key_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_dag_Key_descriptor,
        new String[] { "Key", });
    internal_static_dag_File_descriptor =
      (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(4);
    // Pairs the File descriptor at index 4 with its four field names, ending with Chunks for the
    // repeated list.
    internal_static_dag_File_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_dag_File_descriptor,
        new String[] { "Version", "Type", "Name", "Chunks", });
    internal_static_dag_Volume_descriptor =
      (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(5);
    internal_static_dag_Volume_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_dag_Volume_descriptor,
        new String[] { "Version", "Type", "Name", "VolumeMid", "Contents", });
    internal_static_dag_ECCCompression_descriptor =
      (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(6);
    internal_static_dag_ECCCompression_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_dag_ECCCompression_descriptor,
        new String[] { "Version", "Type", "Size", "EccParam", "Shards", });
    internal_static_dag_Workspace_descriptor =
      (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(7);
    // Pairs the Workspace descriptor at index 7 with its names; Trash here names the single nested
    // NodeInfo field, and Volumes names the list.
    internal_static_dag_Workspace_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_dag_Workspace_descriptor,
        new String[] { "Version", "Type", "Trash", "Volumes", });
    internal_static_dag_Directory_descriptor =
      (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(8);
    internal_static_dag_Directory_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_dag_Directory_descriptor,
        new String[] { "Version", "Type", "Name", "Contents", });
    internal_static_dag_Trash_descriptor =
      (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(9);
    // Pairs the Trash message descriptor at index 9 with its three field names.
    internal_static_dag_Trash_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_dag_Trash_descriptor,
        new String[] { "Version", "Type", "Contents", });
    internal_static_dag_TrashEntry_descriptor =
      (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(10);
    // Pairs the TrashEntry descriptor at index 10 with all nine field names in field-number order.
    internal_static_dag_TrashEntry_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_dag_TrashEntry_descriptor,
        new String[] { "Version", "Type", "Name", "Size", "Mid", "OriginalPath", "OriginalParentMid", "OriginalVolumeMid", "TrashDate", });
  }

  // Kept so the java.util imports stay in use for the raw list types above.
  static List<?> emptyContents() {
    return Collections.emptyList();
  }
}
