package dag;

import com.google.protobuf.A0_2;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.G_2;
import com.google.protobuf.H0_2;
import com.google.protobuf.I_2;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.K_2;
import com.google.protobuf.M0_2;
import com.google.protobuf.R0_2;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.Y0_2;
import com.google.protobuf.k0_2;
import com.google.protobuf.q0_2;
import com.google.protobuf.w_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DagProto {

  public static final class NodeInfo extends
      I_2 implements
      q0_2 {
    public NodeInfo(I_2.b_2 builder) {
      super(builder);
    }
    public NodeInfo() {
      version_ = 0;
      type_ = 0;
      name_ = "";
      size_ = 0L;
      mid_ = "";
      permMid_ = "";
      publicPermKeyHash_ = "";
    }

    public static final Descriptors.b_2
        getDescriptor() {
      return dag.DagProto.getNodeInfoDescriptor();
    }

    @Override
    public I_2.d_2 D() {
      return dag.DagProto.getNodeInfoFieldAccessorTable()
          .d(
              NodeInfo.class, Builder.class);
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
    public DagProto.DagObjType getType() {
      DagProto.DagObjType result = DagProto.DagObjType.valueOf(type_);
      return result == null ? DagProto.DagObjType.UNRECOGNIZED : result;
    }

    public static final int NAME_FIELD_NUMBER = 3;
    public volatile Object name_ = "";
    public String getName() {
      Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.j_2 bs =
            (com.google.protobuf.j_2) ref;
        String s = bs.B();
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
        com.google.protobuf.j_2 bs =
            (com.google.protobuf.j_2) ref;
        String s = bs.B();
        mid_ = s;
        return s;
      }
    }

    public static final int PERMMID_FIELD_NUMBER = 6;
    public volatile Object permMid_ = "";
    public String getPermMid() {
      Object ref = permMid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.j_2 bs =
            (com.google.protobuf.j_2) ref;
        String s = bs.B();
        permMid_ = s;
        return s;
      }
    }

    public static final int PUBLICPERMKEYHASH_FIELD_NUMBER = 7;
    public volatile Object publicPermKeyHash_ = "";
    public String getPublicPermKeyHash() {
      Object ref = publicPermKeyHash_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.j_2 bs =
            (com.google.protobuf.j_2) ref;
        String s = bs.B();
        publicPermKeyHash_ = s;
        return s;
      }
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
        output.C0(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.a()) {
        output.q0(2, type_);
      }
      if (!G_2.G(name_)) {
        G_2.K(output, 3, name_);
      }
      if (size_ != 0L) {
        output.E0(4, size_);
      }
      if (!G_2.G(mid_)) {
        G_2.K(output, 5, mid_);
      }
      if (!G_2.G(permMid_)) {
        G_2.K(output, 6, permMid_);
      }
      if (!G_2.G(publicPermKeyHash_)) {
        G_2.K(output, 7, publicPermKeyHash_);
      }
      e().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = e;
      if (size != -1) return size;

      size = 0;
      if (version_ != 0) {
        size += CodedOutputStream
          .w(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.a()) {
        size += CodedOutputStream
          .l(2, type_);
      }
      if (!G_2.G(name_)) {
        size += G_2.x(3, name_);
      }
      if (size_ != 0L) {
        size += CodedOutputStream
          .y(4, size_);
      }
      if (!G_2.G(mid_)) {
        size += G_2.x(5, mid_);
      }
      if (!G_2.G(permMid_)) {
        size += G_2.x(6, permMid_);
      }
      if (!G_2.G(publicPermKeyHash_)) {
        size += G_2.x(7, publicPermKeyHash_);
      }
      size += e().getSerializedSize();
      e = size;
      return size;
    }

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
      if (!e().equals(other.e())) return false;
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
      hash = (37 * hash) + SIZE_FIELD_NUMBER;
      hash = (53 * hash) + K_2.h(
          getSize());
      hash = (37 * hash) + MID_FIELD_NUMBER;
      hash = (53 * hash) + getMid().hashCode();
      hash = (37 * hash) + PERMMID_FIELD_NUMBER;
      hash = (53 * hash) + getPermMid().hashCode();
      hash = (37 * hash) + PUBLICPERMKEYHASH_FIELD_NUMBER;
      hash = (53 * hash) + getPublicPermKeyHash().hashCode();
      hash = (29 * hash) + e().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFromNodeInfo(this);
    }

    @Override
    public Builder Q(
        I_2.c_2 parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static final class Builder extends
        I_2.b_2
        implements q0_2 {
      @Override
      public I_2.d_2
          L() {
        return dag.DagProto.getNodeInfoFieldAccessorTable()
            .d(
                NodeInfo.class, Builder.class);
      }

      public Builder() {
      }

      public Builder(
          I_2.c_2 parent) {
        super(parent);
      }

      @Override
      public Descriptors.b_2
          m() {
        return dag.DagProto.getNodeInfoDescriptor();
      }

      @Override
      public NodeInfo getDefaultInstanceForType() {
        return NodeInfo.getDefaultInstance();
      }

      @Override
      public NodeInfo build() {
        NodeInfo result = c();
        if (!result.isInitialized()) {
          throw com.google.protobuf.a_2.a_3
              .C(result);
        }
        return result;
      }

      @Override
      public NodeInfo c() {
        NodeInfo result = new NodeInfo(this);
        if (bitField0_ != 0) {
          buildPartial0(result);
        }
        V();
        return result;
      }

      // Copies only the fields whose bits are set in bitField0_.
      public final void buildPartial0(NodeInfo result) {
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
          result.permMid_ = permMid_;
        }
        if ((from_bitField0_ & 0x00000040) != 0) {
          result.publicPermKeyHash_ = publicPermKeyHash_;
        }
      }

      @Override
      public Builder B0(
          k0_2 other) {
        if (other instanceof NodeInfo) {
          return mergeFromNodeInfo((NodeInfo)other);
        } else {
          super.z(other);
          return this;
        }
      }

      @Override
      public com.google.protobuf.a_2.a_3 z(k0_2 other) {
        return B0(other);
      }

      public Builder mergeFromNodeInfo(NodeInfo other) {
        if (other == NodeInfo.getDefaultInstance()) return this;
        if (other.getVersion() != 0) {
          setVersion(other.getVersion());
        }
        if (other.type_ != 0) {
          setTypeValue(other.getTypeValue());
        }
        if (!other.getName().isEmpty()) {
          name_ = other.name_;
          bitField0_ |= 0x00000004;
          W();
        }
        if (other.getSize() != 0L) {
          setSize(other.getSize());
        }
        if (!other.getMid().isEmpty()) {
          mid_ = other.mid_;
          bitField0_ |= 0x00000010;
          W();
        }
        if (!other.getPermMid().isEmpty()) {
          permMid_ = other.permMid_;
          bitField0_ |= 0x00000020;
          W();
        }
        if (!other.getPublicPermKeyHash().isEmpty()) {
          publicPermKeyHash_ = other.publicPermKeyHash_;
          bitField0_ |= 0x00000040;
          W();
        }
        this.B(other.e());
        W();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public com.google.protobuf.b_2.a_2 o(
          com.google.protobuf.k_2 input,
          w_2 extensionRegistry)
          throws IOException {
        return T(input, extensionRegistry);
      }

      @Override
      public Builder T(
          com.google.protobuf.k_2 input,
          w_2 extensionRegistry)
          throws IOException {
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.L();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                version_ = input.z();
                bitField0_ |= 0x00000001;
                break;
              }
              case 16: {
                type_ = input.u();
                bitField0_ |= 0x00000002;
                break;
              }
              case 26: {
                name_ = input.K();
                bitField0_ |= 0x00000004;
                break;
              }
              case 32: {
                size_ = input.A();
                bitField0_ |= 0x00000008;
                break;
              }
              case 42: {
                mid_ = input.K();
                bitField0_ |= 0x00000010;
                break;
              }
              case 50: {
                permMid_ = input.K();
                bitField0_ |= 0x00000020;
                break;
              }
              case 58: {
                publicPermKeyHash_ = input.K();
                bitField0_ |= 0x00000040;
                break;
              }
              default: {
                if (!super.X(input, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          throw e.n();
        } finally {
          W();
        }
        return this;
      }

      public int bitField0_;

      public int version_ ;
      public Builder setVersion(int value) {
        version_ = value;
        bitField0_ |= 0x00000001;
        W();
        return this;
      }

      public int type_ = 0;
      public Builder setTypeValue(int value) {
        type_ = value;
        bitField0_ |= 0x00000002;
        W();
        return this;
      }
      public Builder setType(DagProto.DagObjType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        type_ = value.a();
        W();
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
        W();
        return this;
      }

      public long size_ ;
      public Builder setSize(long value) {
        size_ = value;
        bitField0_ |= 0x00000008;
        W();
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
        W();
        return this;
      }

      public Object permMid_ = "";

      public Object publicPermKeyHash_ = "";

      @Override
      public final Builder B(
          final Y0_2 unknownFields) {
        return (Builder) super.r0(unknownFields);
      }

      @Override
      public final Builder T0(
          final Y0_2 unknownFields) {
        return (Builder) super.t0(unknownFields);
      }
    }

    public static final NodeInfo DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new NodeInfo();
    }

    public static NodeInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static final A0_2
        PARSER = new com.google.protobuf.c_2() {
      @Override
      public NodeInfo d(
          com.google.protobuf.k_2 input,
          w_2 extensionRegistry)
          throws InvalidProtocolBufferException {
        Builder builder = NodeInfo.newBuilder();
        try {
          builder.T(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          throw e.k(builder.c());
        } catch (UninitializedMessageException e) {
          throw e.a().k(builder.c());
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(e).k(builder.c());
        }
        return builder.c();
      }
    };

    public static A0_2 parser() {
      return PARSER;
    }

    @Override
    public A0_2 getParserForType() {
      return PARSER;
    }

    @Override
    public NodeInfo getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  public static final class TrashEntry extends
      I_2 implements
      q0_2 {
    public TrashEntry(I_2.b_2 builder) {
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

    public static final Descriptors.b_2
        getDescriptor() {
      return dag.DagProto.getTrashEntryDescriptor();
    }

    @Override
    public I_2.d_2 D() {
      return dag.DagProto.getTrashEntryFieldAccessorTable()
          .d(
              TrashEntry.class, Builder.class);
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
    public DagProto.DagObjType getType() {
      DagProto.DagObjType result = DagProto.DagObjType.valueOf(type_);
      return result == null ? DagProto.DagObjType.UNRECOGNIZED : result;
    }

    public static final int NAME_FIELD_NUMBER = 3;
    public volatile Object name_ = "";
    public String getName() {
      Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.j_2 bs =
            (com.google.protobuf.j_2) ref;
        String s = bs.B();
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
        com.google.protobuf.j_2 bs =
            (com.google.protobuf.j_2) ref;
        String s = bs.B();
        mid_ = s;
        return s;
      }
    }

    public static final int ORIGINALPATH_FIELD_NUMBER = 6;
    public volatile Object originalPath_ = "";
    public String getOriginalPath() {
      Object ref = originalPath_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.j_2 bs =
            (com.google.protobuf.j_2) ref;
        String s = bs.B();
        originalPath_ = s;
        return s;
      }
    }

    public static final int ORIGINALPARENTMID_FIELD_NUMBER = 7;
    public volatile Object originalParentMid_ = "";
    public String getOriginalParentMid() {
      Object ref = originalParentMid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.j_2 bs =
            (com.google.protobuf.j_2) ref;
        String s = bs.B();
        originalParentMid_ = s;
        return s;
      }
    }

    public static final int ORIGINALVOLUMEMID_FIELD_NUMBER = 8;
    public volatile Object originalVolumeMid_ = "";
    public String getOriginalVolumeMid() {
      Object ref = originalVolumeMid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.j_2 bs =
            (com.google.protobuf.j_2) ref;
        String s = bs.B();
        originalVolumeMid_ = s;
        return s;
      }
    }

    public static final int TRASHDATE_FIELD_NUMBER = 9;
    public long trashDate_ = 0L;
    public long getTrashDate() {
      return trashDate_;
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
        output.C0(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.a()) {
        output.q0(2, type_);
      }
      if (!G_2.G(name_)) {
        G_2.K(output, 3, name_);
      }
      if (size_ != 0L) {
        output.E0(4, size_);
      }
      if (!G_2.G(mid_)) {
        G_2.K(output, 5, mid_);
      }
      if (!G_2.G(originalPath_)) {
        G_2.K(output, 6, originalPath_);
      }
      if (!G_2.G(originalParentMid_)) {
        G_2.K(output, 7, originalParentMid_);
      }
      if (!G_2.G(originalVolumeMid_)) {
        G_2.K(output, 8, originalVolumeMid_);
      }
      if (trashDate_ != 0L) {
        output.E0(9, trashDate_);
      }
      e().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = e;
      if (size != -1) return size;

      size = 0;
      if (version_ != 0) {
        size += CodedOutputStream
          .w(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.a()) {
        size += CodedOutputStream
          .l(2, type_);
      }
      if (!G_2.G(name_)) {
        size += G_2.x(3, name_);
      }
      if (size_ != 0L) {
        size += CodedOutputStream
          .y(4, size_);
      }
      if (!G_2.G(mid_)) {
        size += G_2.x(5, mid_);
      }
      if (!G_2.G(originalPath_)) {
        size += G_2.x(6, originalPath_);
      }
      if (!G_2.G(originalParentMid_)) {
        size += G_2.x(7, originalParentMid_);
      }
      if (!G_2.G(originalVolumeMid_)) {
        size += G_2.x(8, originalVolumeMid_);
      }
      if (trashDate_ != 0L) {
        size += CodedOutputStream
          .y(9, trashDate_);
      }
      size += e().getSerializedSize();
      e = size;
      return size;
    }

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
      if (!e().equals(other.e())) return false;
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
      hash = (37 * hash) + SIZE_FIELD_NUMBER;
      hash = (53 * hash) + K_2.h(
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
      hash = (53 * hash) + K_2.h(
          getTrashDate());
      hash = (29 * hash) + e().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFromTrashEntry(this);
    }

    @Override
    public Builder Q(
        I_2.c_2 parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static final class Builder extends
        I_2.b_2
        implements q0_2 {
      @Override
      public I_2.d_2
          L() {
        return dag.DagProto.getTrashEntryFieldAccessorTable()
            .d(
                TrashEntry.class, Builder.class);
      }

      public Builder() {
      }

      public Builder(
          I_2.c_2 parent) {
        super(parent);
      }

      @Override
      public Descriptors.b_2
          m() {
        return dag.DagProto.getTrashEntryDescriptor();
      }

      @Override
      public TrashEntry getDefaultInstanceForType() {
        return TrashEntry.getDefaultInstance();
      }

      @Override
      public TrashEntry build() {
        TrashEntry result = c();
        if (!result.isInitialized()) {
          throw com.google.protobuf.a_2.a_3
              .C(result);
        }
        return result;
      }

      @Override
      public TrashEntry c() {
        TrashEntry result = new TrashEntry(this);
        if (bitField0_ != 0) {
          buildPartial0(result);
        }
        V();
        return result;
      }

      // Copies only the fields whose bits are set in bitField0_.
      public final void buildPartial0(TrashEntry result) {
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

      @Override
      public Builder B0(
          k0_2 other) {
        if (other instanceof TrashEntry) {
          return mergeFromTrashEntry((TrashEntry)other);
        } else {
          super.z(other);
          return this;
        }
      }

      @Override
      public com.google.protobuf.a_2.a_3 z(k0_2 other) {
        return B0(other);
      }

      public Builder mergeFromTrashEntry(TrashEntry other) {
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
          W();
        }
        if (other.getSize() != 0L) {
          setSize(other.getSize());
        }
        if (!other.getMid().isEmpty()) {
          mid_ = other.mid_;
          bitField0_ |= 0x00000010;
          W();
        }
        if (!other.getOriginalPath().isEmpty()) {
          originalPath_ = other.originalPath_;
          bitField0_ |= 0x00000020;
          W();
        }
        if (!other.getOriginalParentMid().isEmpty()) {
          originalParentMid_ = other.originalParentMid_;
          bitField0_ |= 0x00000040;
          W();
        }
        if (!other.getOriginalVolumeMid().isEmpty()) {
          originalVolumeMid_ = other.originalVolumeMid_;
          bitField0_ |= 0x00000080;
          W();
        }
        if (other.getTrashDate() != 0L) {
          setTrashDate(other.getTrashDate());
        }
        this.B(other.e());
        W();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public com.google.protobuf.b_2.a_2 o(
          com.google.protobuf.k_2 input,
          w_2 extensionRegistry)
          throws IOException {
        return T(input, extensionRegistry);
      }

      @Override
      public Builder T(
          com.google.protobuf.k_2 input,
          w_2 extensionRegistry)
          throws IOException {
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.L();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                version_ = input.z();
                bitField0_ |= 0x00000001;
                break;
              }
              case 16: {
                type_ = input.u();
                bitField0_ |= 0x00000002;
                break;
              }
              case 26: {
                name_ = input.K();
                bitField0_ |= 0x00000004;
                break;
              }
              case 32: {
                size_ = input.A();
                bitField0_ |= 0x00000008;
                break;
              }
              case 42: {
                mid_ = input.K();
                bitField0_ |= 0x00000010;
                break;
              }
              case 50: {
                originalPath_ = input.K();
                bitField0_ |= 0x00000020;
                break;
              }
              case 58: {
                originalParentMid_ = input.K();
                bitField0_ |= 0x00000040;
                break;
              }
              case 66: {
                originalVolumeMid_ = input.K();
                bitField0_ |= 0x00000080;
                break;
              }
              case 72: {
                trashDate_ = input.A();
                bitField0_ |= 0x00000100;
                break;
              }
              default: {
                if (!super.X(input, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          throw e.n();
        } finally {
          W();
        }
        return this;
      }

      public int bitField0_;

      public int version_ ;
      public Builder setVersion(int value) {
        version_ = value;
        bitField0_ |= 0x00000001;
        W();
        return this;
      }

      public int type_ = 0;
      public Builder setTypeValue(int value) {
        type_ = value;
        bitField0_ |= 0x00000002;
        W();
        return this;
      }
      public Builder setType(DagProto.DagObjType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        type_ = value.a();
        W();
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
        W();
        return this;
      }

      public long size_ ;
      public Builder setSize(long value) {
        size_ = value;
        bitField0_ |= 0x00000008;
        W();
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
        W();
        return this;
      }

      public Object originalPath_ = "";

      public Object originalParentMid_ = "";
      public Builder setOriginalParentMid(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        originalParentMid_ = value;
        bitField0_ |= 0x00000040;
        W();
        return this;
      }

      public Object originalVolumeMid_ = "";
      public Builder setOriginalVolumeMid(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        originalVolumeMid_ = value;
        bitField0_ |= 0x00000080;
        W();
        return this;
      }

      public long trashDate_ ;
      public Builder setTrashDate(long value) {
        trashDate_ = value;
        bitField0_ |= 0x00000100;
        W();
        return this;
      }

      @Override
      public final Builder B(
          final Y0_2 unknownFields) {
        return (Builder) super.r0(unknownFields);
      }

      @Override
      public final Builder T0(
          final Y0_2 unknownFields) {
        return (Builder) super.t0(unknownFields);
      }
    }

    public static final TrashEntry DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new TrashEntry();
    }

    public static TrashEntry getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static final A0_2
        PARSER = new com.google.protobuf.c_2() {
      @Override
      public TrashEntry d(
          com.google.protobuf.k_2 input,
          w_2 extensionRegistry)
          throws InvalidProtocolBufferException {
        Builder builder = TrashEntry.newBuilder();
        try {
          builder.T(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          throw e.k(builder.c());
        } catch (UninitializedMessageException e) {
          throw e.a().k(builder.c());
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(e).k(builder.c());
        }
        return builder.c();
      }
    };

    public static A0_2 parser() {
      return PARSER;
    }

    @Override
    public A0_2 getParserForType() {
      return PARSER;
    }

    @Override
    public TrashEntry getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  public static final class Trash extends
      I_2 implements
      q0_2 {
    public Trash(I_2.b_2 builder) {
      super(builder);
    }
    public Trash() {
      version_ = 0;
      type_ = 0;
      contents_ = java.util.Collections.emptyList();
    }

    public static final Descriptors.b_2
        getDescriptor() {
      return dag.DagProto.getTrashDescriptor();
    }

    @Override
    public I_2.d_2 D() {
      return dag.DagProto.getTrashFieldAccessorTable()
          .d(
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
    public java.util.List<DagProto.TrashEntry> contents_;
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
        output.C0(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.a()) {
        output.q0(2, type_);
      }
      for (int i = 0; i < contents_.size(); i++) {
        output.G0(3, contents_.get(i));
      }
      e().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = e;
      if (size != -1) return size;

      size = 0;
      if (version_ != 0) {
        size += CodedOutputStream
          .w(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.a()) {
        size += CodedOutputStream
          .l(2, type_);
      }
      for (int i = 0; i < contents_.size(); i++) {
        size += CodedOutputStream
          .F(3, contents_.get(i));
      }
      size += e().getSerializedSize();
      e = size;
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
      if (!getContentsList()
          .equals(other.getContentsList())) return false;
      if (!e().equals(other.e())) return false;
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
      if (getContentsCount() > 0) {
        hash = (37 * hash) + CONTENTS_FIELD_NUMBER;
        hash = (53 * hash) + getContentsList().hashCode();
      }
      hash = (29 * hash) + e().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static Trash parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      return (Trash) PARSER.a(data);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFromTrash(this);
    }

    @Override
    public Builder Q(
        I_2.c_2 parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static final class Builder extends
        I_2.b_2
        implements q0_2 {
      @Override
      public I_2.d_2
          L() {
        return dag.DagProto.getTrashFieldAccessorTable()
            .d(
                Trash.class, Builder.class);
      }

      public Builder() {
      }

      public Builder(
          I_2.c_2 parent) {
        super(parent);
      }

      @Override
      public Descriptors.b_2
          m() {
        return dag.DagProto.getTrashDescriptor();
      }

      @Override
      public Trash getDefaultInstanceForType() {
        return Trash.getDefaultInstance();
      }

      @Override
      public Trash build() {
        Trash result = c();
        if (!result.isInitialized()) {
          throw com.google.protobuf.a_2.a_3
              .C(result);
        }
        return result;
      }

      @Override
      public Trash c() {
        Trash result = new Trash(this);
        buildPartialRepeatedFields(result);
        if (bitField0_ != 0) {
          buildPartial0(result);
        }
        V();
        return result;
      }

      public final void buildPartialRepeatedFields(Trash result) {
        if (contentsBuilder_ == null) {
          if (((bitField0_ & 0x00000004) != 0)) {
            contents_ = java.util.Collections.unmodifiableList(contents_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.contents_ = contents_;
        } else {
          result.contents_ = contentsBuilder_.d();
        }
      }

      // Copies only the fields whose bits are set in bitField0_.
      public final void buildPartial0(Trash result) {
        int from_bitField0_ = bitField0_;
        if ((from_bitField0_ & 0x00000001) != 0) {
          result.version_ = version_;
        }
        if ((from_bitField0_ & 0x00000002) != 0) {
          result.type_ = type_;
        }
      }

      @Override
      public Builder B0(
          k0_2 other) {
        if (other instanceof Trash) {
          return mergeFromTrash((Trash)other);
        } else {
          super.z(other);
          return this;
        }
      }

      @Override
      public com.google.protobuf.a_2.a_3 z(k0_2 other) {
        return B0(other);
      }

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
              contents_ = other.contents_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureContentsIsMutable();
              contents_.addAll(other.contents_);
            }
            W();
          }
        } else {
          if (!other.contents_.isEmpty()) {
            if (contentsBuilder_.i()) {
              contentsBuilder_.e();
              contentsBuilder_ = null;
              contents_ = other.contents_;
              bitField0_ = (bitField0_ & ~0x00000004);
              contentsBuilder_ = 
                G_2.t
                   ? getContentsFieldBuilder() : null;
            } else {
              contentsBuilder_.b(other.contents_);
            }
          }
        }
        this.B(other.e());
        W();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public com.google.protobuf.b_2.a_2 o(
          com.google.protobuf.k_2 input,
          w_2 extensionRegistry)
          throws IOException {
        return T(input, extensionRegistry);
      }

      @Override
      public Builder T(
          com.google.protobuf.k_2 input,
          w_2 extensionRegistry)
          throws IOException {
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.L();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                version_ = input.z();
                bitField0_ |= 0x00000001;
                break;
              }
              case 16: {
                type_ = input.u();
                bitField0_ |= 0x00000002;
                break;
              }
              case 26: {
                DagProto.TrashEntry m =
                    (DagProto.TrashEntry) input.B(DagProto.TrashEntry.parser(), extensionRegistry);
                if (contentsBuilder_ == null) {
                  ensureContentsIsMutable();
                  contents_.add(m);
                } else {
                  contentsBuilder_.c(m);
                }
                break;
              }
              default: {
                if (!super.X(input, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          throw e.n();
        } finally {
          W();
        }
        return this;
      }

      public int bitField0_;

      public int version_ ;
      public Builder setVersion(int value) {
        version_ = value;
        bitField0_ |= 0x00000001;
        W();
        return this;
      }

      public int type_ = 0;
      public Builder setTypeValue(int value) {
        type_ = value;
        bitField0_ |= 0x00000002;
        W();
        return this;
      }
      public Builder setType(DagProto.DagObjType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        type_ = value.a();
        W();
        return this;
      }

      public java.util.List<DagProto.TrashEntry> contents_ =
        java.util.Collections.emptyList();
      private void ensureContentsIsMutable() {
        if (!((bitField0_ & 0x00000004) != 0)) {
          contents_ = new ArrayList<DagProto.TrashEntry>(contents_);
          bitField0_ |= 0x00000004;
         }
      }

      public M0_2 contentsBuilder_;

      public Builder addContents(DagProto.TrashEntry value) {
        if (contentsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureContentsIsMutable();
          contents_.add(value);
          W();
        } else {
          contentsBuilder_.c(value);
        }
        return this;
      }
      private M0_2 getContentsFieldBuilder() {
        if (contentsBuilder_ == null) {
          contentsBuilder_ = new M0_2(
                  contents_,
                  ((bitField0_ & 0x00000004) != 0),
                  q0(),
                  Q());
          contents_ = null;
        }
        return contentsBuilder_;
      }
      @Override
      public final Builder B(
          final Y0_2 unknownFields) {
        return (Builder) super.r0(unknownFields);
      }

      @Override
      public final Builder T0(
          final Y0_2 unknownFields) {
        return (Builder) super.t0(unknownFields);
      }
    }

    public static final Trash DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Trash();
    }

    public static Trash getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static final A0_2
        PARSER = new com.google.protobuf.c_2() {
      @Override
      public Trash d(
          com.google.protobuf.k_2 input,
          w_2 extensionRegistry)
          throws InvalidProtocolBufferException {
        Builder builder = Trash.newBuilder();
        try {
          builder.T(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          throw e.k(builder.c());
        } catch (UninitializedMessageException e) {
          throw e.a().k(builder.c());
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(e).k(builder.c());
        }
        return builder.c();
      }
    };

    @Override
    public A0_2 getParserForType() {
      return PARSER;
    }

    @Override
    public Trash getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  public static final class Directory extends
      I_2 implements
      q0_2 {
    public Directory(I_2.b_2 builder) {
      super(builder);
    }
    public Directory() {
      version_ = 0;
      type_ = 0;
      name_ = "";
      contents_ = java.util.Collections.emptyList();
    }

    public static final Descriptors.b_2
        getDescriptor() {
      return dag.DagProto.getDirectoryDescriptor();
    }

    @Override
    public I_2.d_2 D() {
      return dag.DagProto.getDirectoryFieldAccessorTable()
          .d(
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
    public String getName() {
      Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.j_2 bs =
            (com.google.protobuf.j_2) ref;
        String s = bs.B();
        name_ = s;
        return s;
      }
    }

    public static final int CONTENTS_FIELD_NUMBER = 4;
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
        output.C0(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.a()) {
        output.q0(2, type_);
      }
      if (!G_2.G(name_)) {
        G_2.K(output, 3, name_);
      }
      for (int i = 0; i < contents_.size(); i++) {
        output.G0(4, contents_.get(i));
      }
      e().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = e;
      if (size != -1) return size;

      size = 0;
      if (version_ != 0) {
        size += CodedOutputStream
          .w(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.a()) {
        size += CodedOutputStream
          .l(2, type_);
      }
      if (!G_2.G(name_)) {
        size += G_2.x(3, name_);
      }
      for (int i = 0; i < contents_.size(); i++) {
        size += CodedOutputStream
          .F(4, contents_.get(i));
      }
      size += e().getSerializedSize();
      e = size;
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
      if (!getContentsList()
          .equals(other.getContentsList())) return false;
      if (!e().equals(other.e())) return false;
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
      if (getContentsCount() > 0) {
        hash = (37 * hash) + CONTENTS_FIELD_NUMBER;
        hash = (53 * hash) + getContentsList().hashCode();
      }
      hash = (29 * hash) + e().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static Directory parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      return (Directory) PARSER.a(data);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFromDirectory(this);
    }

    @Override
    public Builder Q(
        I_2.c_2 parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static final class Builder extends
        I_2.b_2
        implements q0_2 {
      @Override
      public I_2.d_2
          L() {
        return dag.DagProto.getDirectoryFieldAccessorTable()
            .d(
                Directory.class, Builder.class);
      }

      public Builder() {
      }

      public Builder(
          I_2.c_2 parent) {
        super(parent);
      }

      @Override
      public Descriptors.b_2
          m() {
        return dag.DagProto.getDirectoryDescriptor();
      }

      @Override
      public Directory getDefaultInstanceForType() {
        return Directory.getDefaultInstance();
      }

      @Override
      public Directory build() {
        Directory result = c();
        if (!result.isInitialized()) {
          throw com.google.protobuf.a_2.a_3
              .C(result);
        }
        return result;
      }

      @Override
      public Directory c() {
        Directory result = new Directory(this);
        buildPartialRepeatedFields(result);
        if (bitField0_ != 0) {
          buildPartial0(result);
        }
        V();
        return result;
      }

      public final void buildPartialRepeatedFields(Directory result) {
        if (contentsBuilder_ == null) {
          if (((bitField0_ & 0x00000008) != 0)) {
            contents_ = java.util.Collections.unmodifiableList(contents_);
            bitField0_ = (bitField0_ & ~0x00000008);
          }
          result.contents_ = contents_;
        } else {
          result.contents_ = contentsBuilder_.d();
        }
      }

      // Copies only the fields whose bits are set in bitField0_.
      public final void buildPartial0(Directory result) {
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
      public Builder B0(
          k0_2 other) {
        if (other instanceof Directory) {
          return mergeFromDirectory((Directory)other);
        } else {
          super.z(other);
          return this;
        }
      }

      @Override
      public com.google.protobuf.a_2.a_3 z(k0_2 other) {
        return B0(other);
      }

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
          W();
        }
        if (contentsBuilder_ == null) {
          if (!other.contents_.isEmpty()) {
            if (contents_.isEmpty()) {
              contents_ = other.contents_;
              bitField0_ = (bitField0_ & ~0x00000008);
            } else {
              ensureContentsIsMutable();
              contents_.addAll(other.contents_);
            }
            W();
          }
        } else {
          if (!other.contents_.isEmpty()) {
            if (contentsBuilder_.i()) {
              contentsBuilder_.e();
              contentsBuilder_ = null;
              contents_ = other.contents_;
              bitField0_ = (bitField0_ & ~0x00000008);
              contentsBuilder_ = 
                G_2.t
                   ? getContentsFieldBuilder() : null;
            } else {
              contentsBuilder_.b(other.contents_);
            }
          }
        }
        this.B(other.e());
        W();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public com.google.protobuf.b_2.a_2 o(
          com.google.protobuf.k_2 input,
          w_2 extensionRegistry)
          throws IOException {
        return T(input, extensionRegistry);
      }

      @Override
      public Builder T(
          com.google.protobuf.k_2 input,
          w_2 extensionRegistry)
          throws IOException {
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.L();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                version_ = input.z();
                bitField0_ |= 0x00000001;
                break;
              }
              case 16: {
                type_ = input.u();
                bitField0_ |= 0x00000002;
                break;
              }
              case 26: {
                name_ = input.K();
                bitField0_ |= 0x00000004;
                break;
              }
              case 34: {
                DagProto.NodeInfo m =
                    (DagProto.NodeInfo) input.B(DagProto.NodeInfo.parser(), extensionRegistry);
                if (contentsBuilder_ == null) {
                  ensureContentsIsMutable();
                  contents_.add(m);
                } else {
                  contentsBuilder_.c(m);
                }
                break;
              }
              default: {
                if (!super.X(input, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          throw e.n();
        } finally {
          W();
        }
        return this;
      }

      public int bitField0_;

      public int version_ ;
      public Builder setVersion(int value) {
        version_ = value;
        bitField0_ |= 0x00000001;
        W();
        return this;
      }

      public int type_ = 0;
      public Builder setTypeValue(int value) {
        type_ = value;
        bitField0_ |= 0x00000002;
        W();
        return this;
      }
      public Builder setType(DagProto.DagObjType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        type_ = value.a();
        W();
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
        W();
        return this;
      }

      public java.util.List<DagProto.NodeInfo> contents_ =
        java.util.Collections.emptyList();
      private void ensureContentsIsMutable() {
        if (!((bitField0_ & 0x00000008) != 0)) {
          contents_ = new ArrayList<DagProto.NodeInfo>(contents_);
          bitField0_ |= 0x00000008;
         }
      }

      public M0_2 contentsBuilder_;

      public Builder addContents(DagProto.NodeInfo value) {
        if (contentsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureContentsIsMutable();
          contents_.add(value);
          W();
        } else {
          contentsBuilder_.c(value);
        }
        return this;
      }
      private M0_2 getContentsFieldBuilder() {
        if (contentsBuilder_ == null) {
          contentsBuilder_ = new M0_2(
                  contents_,
                  ((bitField0_ & 0x00000008) != 0),
                  q0(),
                  Q());
          contents_ = null;
        }
        return contentsBuilder_;
      }
      @Override
      public final Builder B(
          final Y0_2 unknownFields) {
        return (Builder) super.r0(unknownFields);
      }

      @Override
      public final Builder T0(
          final Y0_2 unknownFields) {
        return (Builder) super.t0(unknownFields);
      }
    }

    public static final Directory DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Directory();
    }

    public static Directory getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static final A0_2
        PARSER = new com.google.protobuf.c_2() {
      @Override
      public Directory d(
          com.google.protobuf.k_2 input,
          w_2 extensionRegistry)
          throws InvalidProtocolBufferException {
        Builder builder = Directory.newBuilder();
        try {
          builder.T(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          throw e.k(builder.c());
        } catch (UninitializedMessageException e) {
          throw e.a().k(builder.c());
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(e).k(builder.c());
        }
        return builder.c();
      }
    };

    @Override
    public A0_2 getParserForType() {
      return PARSER;
    }

    @Override
    public Directory getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  public static final class Workspace extends
      I_2 implements
      q0_2 {
    public Workspace(I_2.b_2 builder) {
      super(builder);
    }
    public Workspace() {
      version_ = 0;
      type_ = 0;
      volumes_ = java.util.Collections.emptyList();
    }

    public static final Descriptors.b_2
        getDescriptor() {
      return dag.DagProto.getWorkspaceDescriptor();
    }

    @Override
    public I_2.d_2 D() {
      return dag.DagProto.getWorkspaceFieldAccessorTable()
          .d(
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
    public DagProto.NodeInfo trash_;
    public boolean hasTrash() {
      return trash_ != null;
    }
    public DagProto.NodeInfo getTrash() {
      return trash_ == null ? DagProto.NodeInfo.getDefaultInstance() : trash_;
    }

    public static final int VOLUMES_FIELD_NUMBER = 4;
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
        output.C0(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.a()) {
        output.q0(2, type_);
      }
      if (trash_ != null) {
        output.G0(3, getTrash());
      }
      for (int i = 0; i < volumes_.size(); i++) {
        output.G0(4, volumes_.get(i));
      }
      e().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = e;
      if (size != -1) return size;

      size = 0;
      if (version_ != 0) {
        size += CodedOutputStream
          .w(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.a()) {
        size += CodedOutputStream
          .l(2, type_);
      }
      if (trash_ != null) {
        size += CodedOutputStream
          .F(3, getTrash());
      }
      for (int i = 0; i < volumes_.size(); i++) {
        size += CodedOutputStream
          .F(4, volumes_.get(i));
      }
      size += e().getSerializedSize();
      e = size;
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
      if (hasTrash() != other.hasTrash()) return false;
      if (hasTrash()) {
        if (!getTrash()
            .equals(other.getTrash())) return false;
      }
      if (!getVolumesList()
          .equals(other.getVolumesList())) return false;
      if (!e().equals(other.e())) return false;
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
      if (hasTrash()) {
        hash = (37 * hash) + TRASH_FIELD_NUMBER;
        hash = (53 * hash) + getTrash().hashCode();
      }
      if (getVolumesCount() > 0) {
        hash = (37 * hash) + VOLUMES_FIELD_NUMBER;
        hash = (53 * hash) + getVolumesList().hashCode();
      }
      hash = (29 * hash) + e().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static Workspace parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      return (Workspace) PARSER.a(data);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFromWorkspace(this);
    }

    @Override
    public Builder Q(
        I_2.c_2 parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static final class Builder extends
        I_2.b_2
        implements q0_2 {
      @Override
      public I_2.d_2
          L() {
        return dag.DagProto.getWorkspaceFieldAccessorTable()
            .d(
                Workspace.class, Builder.class);
      }

      public Builder() {
      }

      public Builder(
          I_2.c_2 parent) {
        super(parent);
      }

      @Override
      public Descriptors.b_2
          m() {
        return dag.DagProto.getWorkspaceDescriptor();
      }

      @Override
      public Workspace getDefaultInstanceForType() {
        return Workspace.getDefaultInstance();
      }

      @Override
      public Workspace build() {
        Workspace result = c();
        if (!result.isInitialized()) {
          throw com.google.protobuf.a_2.a_3
              .C(result);
        }
        return result;
      }

      @Override
      public Workspace c() {
        Workspace result = new Workspace(this);
        buildPartialRepeatedFields(result);
        if (bitField0_ != 0) {
          buildPartial0(result);
        }
        V();
        return result;
      }

      public final void buildPartialRepeatedFields(Workspace result) {
        if (volumesBuilder_ == null) {
          if (((bitField0_ & 0x00000008) != 0)) {
            volumes_ = java.util.Collections.unmodifiableList(volumes_);
            bitField0_ = (bitField0_ & ~0x00000008);
          }
          result.volumes_ = volumes_;
        } else {
          result.volumes_ = volumesBuilder_.d();
        }
      }

      // Copies only the fields whose bits are set in bitField0_.
      public final void buildPartial0(Workspace result) {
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
              : (DagProto.NodeInfo) trashBuilder_.b();
        }
      }

      @Override
      public Builder B0(
          k0_2 other) {
        if (other instanceof Workspace) {
          return mergeFromWorkspace((Workspace)other);
        } else {
          super.z(other);
          return this;
        }
      }

      @Override
      public com.google.protobuf.a_2.a_3 z(k0_2 other) {
        return B0(other);
      }

      public Builder mergeFromWorkspace(Workspace other) {
        if (other == Workspace.getDefaultInstance()) return this;
        if (other.getVersion() != 0) {
          setVersion(other.getVersion());
        }
        if (other.type_ != 0) {
          setTypeValue(other.getTypeValue());
        }
        if (other.hasTrash()) {
          mergeTrash(other.getTrash());
        }
        if (volumesBuilder_ == null) {
          if (!other.volumes_.isEmpty()) {
            if (volumes_.isEmpty()) {
              volumes_ = other.volumes_;
              bitField0_ = (bitField0_ & ~0x00000008);
            } else {
              ensureVolumesIsMutable();
              volumes_.addAll(other.volumes_);
            }
            W();
          }
        } else {
          if (!other.volumes_.isEmpty()) {
            if (volumesBuilder_.i()) {
              volumesBuilder_.e();
              volumesBuilder_ = null;
              volumes_ = other.volumes_;
              bitField0_ = (bitField0_ & ~0x00000008);
              volumesBuilder_ = 
                G_2.t
                   ? getVolumesFieldBuilder() : null;
            } else {
              volumesBuilder_.b(other.volumes_);
            }
          }
        }
        this.B(other.e());
        W();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public com.google.protobuf.b_2.a_2 o(
          com.google.protobuf.k_2 input,
          w_2 extensionRegistry)
          throws IOException {
        return T(input, extensionRegistry);
      }

      @Override
      public Builder T(
          com.google.protobuf.k_2 input,
          w_2 extensionRegistry)
          throws IOException {
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.L();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                version_ = input.z();
                bitField0_ |= 0x00000001;
                break;
              }
              case 16: {
                type_ = input.u();
                bitField0_ |= 0x00000002;
                break;
              }
              case 26: {
                input.C(getTrashFieldBuilder().c(), extensionRegistry);
                bitField0_ |= 0x00000004;
                break;
              }
              case 34: {
                DagProto.NodeInfo m =
                    (DagProto.NodeInfo) input.B(DagProto.NodeInfo.parser(), extensionRegistry);
                if (volumesBuilder_ == null) {
                  ensureVolumesIsMutable();
                  volumes_.add(m);
                } else {
                  volumesBuilder_.c(m);
                }
                break;
              }
              default: {
                if (!super.X(input, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          throw e.n();
        } finally {
          W();
        }
        return this;
      }

      public int bitField0_;

      public int version_ ;
      public Builder setVersion(int value) {
        version_ = value;
        bitField0_ |= 0x00000001;
        W();
        return this;
      }

      public int type_ = 0;
      public Builder setTypeValue(int value) {
        type_ = value;
        bitField0_ |= 0x00000002;
        W();
        return this;
      }
      public Builder setType(DagProto.DagObjType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        type_ = value.a();
        W();
        return this;
      }

      public DagProto.NodeInfo trash_;
      public R0_2 trashBuilder_;
      public DagProto.NodeInfo getTrash() {
        if (trashBuilder_ == null) {
          return trash_ == null ? DagProto.NodeInfo.getDefaultInstance() : trash_;
        } else {
          return (DagProto.NodeInfo) trashBuilder_.d();
        }
      }
      public Builder setTrash(DagProto.NodeInfo value) {
        if (trashBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          trash_ = value;
        } else {
          trashBuilder_.g(value);
        }
        bitField0_ |= 0x00000004;
        W();
        return this;
      }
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
          trashBuilder_.e(value);
        }
        bitField0_ |= 0x00000004;
        W();
        return this;
      }
      public DagProto.NodeInfo.Builder getTrashBuilder() {
        bitField0_ |= 0x00000004;
        W();
        return (DagProto.NodeInfo.Builder) getTrashFieldBuilder().c();
      }
      public final R0_2 getTrashFieldBuilder() {
        if (trashBuilder_ == null) {
          trashBuilder_ = new R0_2(
                  getTrash(),
                  q0(),
                  Q());
          trash_ = null;
        }
        return trashBuilder_;
      }

      public java.util.List<DagProto.NodeInfo> volumes_ =
        java.util.Collections.emptyList();
      public final void ensureVolumesIsMutable() {
        if (!((bitField0_ & 0x00000008) != 0)) {
          volumes_ = new ArrayList<DagProto.NodeInfo>(volumes_);
          bitField0_ |= 0x00000008;
         }
      }

      public M0_2 volumesBuilder_;

      public Builder addVolumes(DagProto.NodeInfo value) {
        if (volumesBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureVolumesIsMutable();
          volumes_.add(value);
          W();
        } else {
          volumesBuilder_.c(value);
        }
        return this;
      }
      public final M0_2 getVolumesFieldBuilder() {
        if (volumesBuilder_ == null) {
          volumesBuilder_ = new M0_2(
                  volumes_,
                  ((bitField0_ & 0x00000008) != 0),
                  q0(),
                  Q());
          volumes_ = null;
        }
        return volumesBuilder_;
      }
      @Override
      public final Builder B(
          final Y0_2 unknownFields) {
        return (Builder) super.r0(unknownFields);
      }

      @Override
      public final Builder T0(
          final Y0_2 unknownFields) {
        return (Builder) super.t0(unknownFields);
      }
    }

    public static final Workspace DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Workspace();
    }

    public static Workspace getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static final A0_2
        PARSER = new com.google.protobuf.c_2() {
      @Override
      public Workspace d(
          com.google.protobuf.k_2 input,
          w_2 extensionRegistry)
          throws InvalidProtocolBufferException {
        Builder builder = Workspace.newBuilder();
        try {
          builder.T(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          throw e.k(builder.c());
        } catch (UninitializedMessageException e) {
          throw e.a().k(builder.c());
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(e).k(builder.c());
        }
        return builder.c();
      }
    };

    @Override
    public A0_2 getParserForType() {
      return PARSER;
    }

    @Override
    public Workspace getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  public static final class Volume extends
      I_2 implements
      q0_2 {
    public Volume(I_2.b_2 builder) {
      super(builder);
    }
    public Volume() {
      version_ = 0;
      type_ = 0;
      name_ = "";
      volumeMid_ = "";
      contents_ = java.util.Collections.emptyList();
    }

    public static final Descriptors.b_2
        getDescriptor() {
      return dag.DagProto.getVolumeDescriptor();
    }

    @Override
    public I_2.d_2 D() {
      return dag.DagProto.getVolumeFieldAccessorTable()
          .d(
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
        com.google.protobuf.j_2 bs =
            (com.google.protobuf.j_2) ref;
        String s = bs.B();
        name_ = s;
        return s;
      }
    }

    public static final int VOLUMEMID_FIELD_NUMBER = 4;
    public volatile Object volumeMid_ = "";
    public String getVolumeMid() {
      Object ref = volumeMid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.j_2 bs =
            (com.google.protobuf.j_2) ref;
        String s = bs.B();
        volumeMid_ = s;
        return s;
      }
    }

    public static final int CONTENTS_FIELD_NUMBER = 5;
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
        output.C0(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.a()) {
        output.q0(2, type_);
      }
      if (!G_2.G(name_)) {
        G_2.K(output, 3, name_);
      }
      if (!G_2.G(volumeMid_)) {
        G_2.K(output, 4, volumeMid_);
      }
      for (int i = 0; i < contents_.size(); i++) {
        output.G0(5, contents_.get(i));
      }
      e().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = e;
      if (size != -1) return size;

      size = 0;
      if (version_ != 0) {
        size += CodedOutputStream
          .w(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.a()) {
        size += CodedOutputStream
          .l(2, type_);
      }
      if (!G_2.G(name_)) {
        size += G_2.x(3, name_);
      }
      if (!G_2.G(volumeMid_)) {
        size += G_2.x(4, volumeMid_);
      }
      for (int i = 0; i < contents_.size(); i++) {
        size += CodedOutputStream
          .F(5, contents_.get(i));
      }
      size += e().getSerializedSize();
      e = size;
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
      if (!getContentsList()
          .equals(other.getContentsList())) return false;
      if (!e().equals(other.e())) return false;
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
      if (getContentsCount() > 0) {
        hash = (37 * hash) + CONTENTS_FIELD_NUMBER;
        hash = (53 * hash) + getContentsList().hashCode();
      }
      hash = (29 * hash) + e().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static Volume parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      return (Volume) PARSER.a(data);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFromVolume(this);
    }

    @Override
    public Builder Q(
        I_2.c_2 parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static final class Builder extends
        I_2.b_2
        implements q0_2 {
      @Override
      public I_2.d_2
          L() {
        return dag.DagProto.getVolumeFieldAccessorTable()
            .d(
                Volume.class, Builder.class);
      }

      public Builder() {
      }

      public Builder(
          I_2.c_2 parent) {
        super(parent);
      }

      @Override
      public Descriptors.b_2
          m() {
        return dag.DagProto.getVolumeDescriptor();
      }

      @Override
      public Volume getDefaultInstanceForType() {
        return Volume.getDefaultInstance();
      }

      @Override
      public Volume build() {
        Volume result = c();
        if (!result.isInitialized()) {
          throw com.google.protobuf.a_2.a_3
              .C(result);
        }
        return result;
      }

      @Override
      public Volume c() {
        Volume result = new Volume(this);
        buildPartialRepeatedFields(result);
        if (bitField0_ != 0) {
          buildPartial0(result);
        }
        V();
        return result;
      }

      public final void buildPartialRepeatedFields(Volume result) {
        if (contentsBuilder_ == null) {
          if (((bitField0_ & 0x00000010) != 0)) {
            contents_ = java.util.Collections.unmodifiableList(contents_);
            bitField0_ = (bitField0_ & ~0x00000010);
          }
          result.contents_ = contents_;
        } else {
          result.contents_ = contentsBuilder_.d();
        }
      }

      // Copies only the fields whose bits are set in bitField0_.
      public final void buildPartial0(Volume result) {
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
      public Builder B0(
          k0_2 other) {
        if (other instanceof Volume) {
          return mergeFromVolume((Volume)other);
        } else {
          super.z(other);
          return this;
        }
      }

      @Override
      public com.google.protobuf.a_2.a_3 z(k0_2 other) {
        return B0(other);
      }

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
          W();
        }
        if (!other.getVolumeMid().isEmpty()) {
          volumeMid_ = other.volumeMid_;
          bitField0_ |= 0x00000008;
          W();
        }
        if (contentsBuilder_ == null) {
          if (!other.contents_.isEmpty()) {
            if (contents_.isEmpty()) {
              contents_ = other.contents_;
              bitField0_ = (bitField0_ & ~0x00000010);
            } else {
              ensureContentsIsMutable();
              contents_.addAll(other.contents_);
            }
            W();
          }
        } else {
          if (!other.contents_.isEmpty()) {
            if (contentsBuilder_.i()) {
              contentsBuilder_.e();
              contentsBuilder_ = null;
              contents_ = other.contents_;
              bitField0_ = (bitField0_ & ~0x00000010);
              contentsBuilder_ = 
                G_2.t
                   ? getContentsFieldBuilder() : null;
            } else {
              contentsBuilder_.b(other.contents_);
            }
          }
        }
        this.B(other.e());
        W();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public com.google.protobuf.b_2.a_2 o(
          com.google.protobuf.k_2 input,
          w_2 extensionRegistry)
          throws IOException {
        return T(input, extensionRegistry);
      }

      @Override
      public Builder T(
          com.google.protobuf.k_2 input,
          w_2 extensionRegistry)
          throws IOException {
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.L();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                version_ = input.z();
                bitField0_ |= 0x00000001;
                break;
              }
              case 16: {
                type_ = input.u();
                bitField0_ |= 0x00000002;
                break;
              }
              case 26: {
                name_ = input.K();
                bitField0_ |= 0x00000004;
                break;
              }
              case 34: {
                volumeMid_ = input.K();
                bitField0_ |= 0x00000008;
                break;
              }
              case 42: {
                DagProto.NodeInfo m =
                    (DagProto.NodeInfo) input.B(DagProto.NodeInfo.parser(), extensionRegistry);
                if (contentsBuilder_ == null) {
                  ensureContentsIsMutable();
                  contents_.add(m);
                } else {
                  contentsBuilder_.c(m);
                }
                break;
              }
              default: {
                if (!super.X(input, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          throw e.n();
        } finally {
          W();
        }
        return this;
      }

      public int bitField0_;

      public int version_ ;
      public Builder setVersion(int value) {
        version_ = value;
        bitField0_ |= 0x00000001;
        W();
        return this;
      }

      public int type_ = 0;
      public Builder setTypeValue(int value) {
        type_ = value;
        bitField0_ |= 0x00000002;
        W();
        return this;
      }
      public Builder setType(DagProto.DagObjType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        type_ = value.a();
        W();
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
        W();
        return this;
      }

      public Object volumeMid_ = "";
      public Builder setVolumeMid(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        volumeMid_ = value;
        bitField0_ |= 0x00000008;
        W();
        return this;
      }

      public java.util.List<DagProto.NodeInfo> contents_ =
        java.util.Collections.emptyList();
      public final void ensureContentsIsMutable() {
        if (!((bitField0_ & 0x00000010) != 0)) {
          contents_ = new ArrayList<DagProto.NodeInfo>(contents_);
          bitField0_ |= 0x00000010;
         }
      }

      public M0_2 contentsBuilder_;

      public Builder addContents(DagProto.NodeInfo value) {
        if (contentsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureContentsIsMutable();
          contents_.add(value);
          W();
        } else {
          contentsBuilder_.c(value);
        }
        return this;
      }
      public final M0_2 getContentsFieldBuilder() {
        if (contentsBuilder_ == null) {
          contentsBuilder_ = new M0_2(
                  contents_,
                  ((bitField0_ & 0x00000010) != 0),
                  q0(),
                  Q());
          contents_ = null;
        }
        return contentsBuilder_;
      }
      @Override
      public final Builder B(
          final Y0_2 unknownFields) {
        return (Builder) super.r0(unknownFields);
      }

      @Override
      public final Builder T0(
          final Y0_2 unknownFields) {
        return (Builder) super.t0(unknownFields);
      }
    }

    public static final Volume DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Volume();
    }

    public static Volume getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static final A0_2
        PARSER = new com.google.protobuf.c_2() {
      @Override
      public Volume d(
          com.google.protobuf.k_2 input,
          w_2 extensionRegistry)
          throws InvalidProtocolBufferException {
        Builder builder = Volume.newBuilder();
        try {
          builder.T(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          throw e.k(builder.c());
        } catch (UninitializedMessageException e) {
          throw e.a().k(builder.c());
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(e).k(builder.c());
        }
        return builder.c();
      }
    };

    @Override
    public A0_2 getParserForType() {
      return PARSER;
    }

    @Override
    public Volume getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  public static final class File extends
      I_2 implements
      q0_2 {
    public File(I_2.b_2 builder) {
      super(builder);
    }
    public File() {
      version_ = 0;
      type_ = 0;
      name_ = "";
      chunks_ = java.util.Collections.emptyList();
    }

    public static final Descriptors.b_2
        getDescriptor() {
      return dag.DagProto.getFileDescriptor();
    }

    @Override
    public I_2.d_2 D() {
      return dag.DagProto.getFileFieldAccessorTable()
          .d(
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
        com.google.protobuf.j_2 bs =
            (com.google.protobuf.j_2) ref;
        String s = bs.B();
        name_ = s;
        return s;
      }
    }

    public static final int CHUNKS_FIELD_NUMBER = 4;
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
        output.C0(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.a()) {
        output.q0(2, type_);
      }
      if (!G_2.G(name_)) {
        G_2.K(output, 3, name_);
      }
      for (int i = 0; i < chunks_.size(); i++) {
        output.G0(4, chunks_.get(i));
      }
      e().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = e;
      if (size != -1) return size;

      size = 0;
      if (version_ != 0) {
        size += CodedOutputStream
          .w(1, version_);
      }
      if (type_ != DagProto.DagObjType.DAG_OBJ_TYPE_UNSPECIFIED.a()) {
        size += CodedOutputStream
          .l(2, type_);
      }
      if (!G_2.G(name_)) {
        size += G_2.x(3, name_);
      }
      for (int i = 0; i < chunks_.size(); i++) {
        size += CodedOutputStream
          .F(4, chunks_.get(i));
      }
      size += e().getSerializedSize();
      e = size;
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
      if (!getChunksList()
          .equals(other.getChunksList())) return false;
      if (!e().equals(other.e())) return false;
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
      if (getChunksCount() > 0) {
        hash = (37 * hash) + CHUNKS_FIELD_NUMBER;
        hash = (53 * hash) + getChunksList().hashCode();
      }
      hash = (29 * hash) + e().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static File parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      return (File) PARSER.a(data);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFromFile(this);
    }

    @Override
    public Builder Q(
        I_2.c_2 parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static final class Builder extends
        I_2.b_2
        implements q0_2 {
      @Override
      public I_2.d_2
          L() {
        return dag.DagProto.getFileFieldAccessorTable()
            .d(
                File.class, Builder.class);
      }

      public Builder() {
      }

      public Builder(
          I_2.c_2 parent) {
        super(parent);
      }

      @Override
      public Descriptors.b_2
          m() {
        return dag.DagProto.getFileDescriptor();
      }

      @Override
      public File getDefaultInstanceForType() {
        return File.getDefaultInstance();
      }

      @Override
      public File build() {
        File result = c();
        if (!result.isInitialized()) {
          throw com.google.protobuf.a_2.a_3
              .C(result);
        }
        return result;
      }

      @Override
      public File c() {
        File result = new File(this);
        buildPartialRepeatedFields(result);
        if (bitField0_ != 0) {
          buildPartial0(result);
        }
        V();
        return result;
      }

      public final void buildPartialRepeatedFields(File result) {
        if (chunksBuilder_ == null) {
          if (((bitField0_ & 0x00000008) != 0)) {
            chunks_ = java.util.Collections.unmodifiableList(chunks_);
            bitField0_ = (bitField0_ & ~0x00000008);
          }
          result.chunks_ = chunks_;
        } else {
          result.chunks_ = chunksBuilder_.d();
        }
      }

      // Copies only the fields whose bits are set in bitField0_.
      public final void buildPartial0(File result) {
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
      public Builder B0(
          k0_2 other) {
        if (other instanceof File) {
          return mergeFromFile((File)other);
        } else {
          super.z(other);
          return this;
        }
      }

      @Override
      public com.google.protobuf.a_2.a_3 z(k0_2 other) {
        return B0(other);
      }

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
          W();
        }
        if (chunksBuilder_ == null) {
          if (!other.chunks_.isEmpty()) {
            if (chunks_.isEmpty()) {
              chunks_ = other.chunks_;
              bitField0_ = (bitField0_ & ~0x00000008);
            } else {
              ensureChunksIsMutable();
              chunks_.addAll(other.chunks_);
            }
            W();
          }
        } else {
          if (!other.chunks_.isEmpty()) {
            if (chunksBuilder_.i()) {
              chunksBuilder_.e();
              chunksBuilder_ = null;
              chunks_ = other.chunks_;
              bitField0_ = (bitField0_ & ~0x00000008);
              chunksBuilder_ = 
                G_2.t
                   ? getChunksFieldBuilder() : null;
            } else {
              chunksBuilder_.b(other.chunks_);
            }
          }
        }
        this.B(other.e());
        W();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public com.google.protobuf.b_2.a_2 o(
          com.google.protobuf.k_2 input,
          w_2 extensionRegistry)
          throws IOException {
        return T(input, extensionRegistry);
      }

      @Override
      public Builder T(
          com.google.protobuf.k_2 input,
          w_2 extensionRegistry)
          throws IOException {
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.L();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                version_ = input.z();
                bitField0_ |= 0x00000001;
                break;
              }
              case 16: {
                type_ = input.u();
                bitField0_ |= 0x00000002;
                break;
              }
              case 26: {
                name_ = input.K();
                bitField0_ |= 0x00000004;
                break;
              }
              case 34: {
                DagProto.NodeInfo m =
                    (DagProto.NodeInfo) input.B(DagProto.NodeInfo.parser(), extensionRegistry);
                if (chunksBuilder_ == null) {
                  ensureChunksIsMutable();
                  chunks_.add(m);
                } else {
                  chunksBuilder_.c(m);
                }
                break;
              }
              default: {
                if (!super.X(input, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          throw e.n();
        } finally {
          W();
        }
        return this;
      }

      public int bitField0_;

      public int version_ ;
      public Builder setVersion(int value) {
        version_ = value;
        bitField0_ |= 0x00000001;
        W();
        return this;
      }

      public int type_ = 0;
      public Builder setTypeValue(int value) {
        type_ = value;
        bitField0_ |= 0x00000002;
        W();
        return this;
      }
      public Builder setType(DagProto.DagObjType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        type_ = value.a();
        W();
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
        W();
        return this;
      }

      public java.util.List<DagProto.NodeInfo> chunks_ =
        java.util.Collections.emptyList();
      public final void ensureChunksIsMutable() {
        if (!((bitField0_ & 0x00000008) != 0)) {
          chunks_ = new ArrayList<DagProto.NodeInfo>(chunks_);
          bitField0_ |= 0x00000008;
         }
      }

      public M0_2 chunksBuilder_;

      public Builder addChunks(DagProto.NodeInfo value) {
        if (chunksBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureChunksIsMutable();
          chunks_.add(value);
          W();
        } else {
          chunksBuilder_.c(value);
        }
        return this;
      }
      public final M0_2 getChunksFieldBuilder() {
        if (chunksBuilder_ == null) {
          chunksBuilder_ = new M0_2(
                  chunks_,
                  ((bitField0_ & 0x00000008) != 0),
                  q0(),
                  Q());
          chunks_ = null;
        }
        return chunksBuilder_;
      }
      @Override
      public final Builder B(
          final Y0_2 unknownFields) {
        return (Builder) super.r0(unknownFields);
      }

      @Override
      public final Builder T0(
          final Y0_2 unknownFields) {
        return (Builder) super.t0(unknownFields);
      }
    }

    public static final File DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new File();
    }

    public static File getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static final A0_2
        PARSER = new com.google.protobuf.c_2() {
      @Override
      public File d(
          com.google.protobuf.k_2 input,
          w_2 extensionRegistry)
          throws InvalidProtocolBufferException {
        Builder builder = File.newBuilder();
        try {
          builder.T(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          throw e.k(builder.c());
        } catch (UninitializedMessageException e) {
          throw e.a().k(builder.c());
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(e).k(builder.c());
        }
        return builder.c();
      }
    };

    @Override
    public A0_2 getParserForType() {
      return PARSER;
    }

    @Override
    public File getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  public enum DagObjType implements H0_2 {
    DAG_OBJ_TYPE_UNSPECIFIED(0),
    DAG_OBJ_TYPE_DIRECTORY(1),
    DAG_OBJ_TYPE_FILE(2),
    DAG_OBJ_TYPE_FILECHUNK(3),
    DAG_OBJ_TYPE_VOLUME(4),
    DAG_OBJ_TYPE_WORKSPACE(5),
    DAG_OBJ_TYPE_TRASH(6),
    UNRECOGNIZED(-1);

    public static final K_2.d_2 internalValueMap = new K_2.d_2() {
      @Override
      public DagObjType b(int number) {
        return DagObjType.valueOf(number);
      }
    };
    public static final DagObjType[] VALUES = values();
    public final int value;

    DagObjType(int value) {
      this.value = value;
    }

    // Returns null for numbers without a matching constant.
    public static DagObjType valueOf(int value) {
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

    @Override
    public final int a() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
      return value;
    }
  }

  public static final Descriptors.g_2
      descriptor;
  public static final Descriptors.b_2
    internal_static_dag_DataParity_descriptor;
  public static final
    I_2.d_2 internal_static_dag_DataParity_fieldAccessorTable;
  public static final Descriptors.b_2
    internal_static_dag_NodeInfo_descriptor;
  public static final
    I_2.d_2 internal_static_dag_NodeInfo_fieldAccessorTable;
  public static final Descriptors.b_2
    internal_static_dag_Encryption_descriptor;
  public static final
    I_2.d_2 internal_static_dag_Encryption_fieldAccessorTable;
  public static final Descriptors.b_2
    internal_static_dag_Key_descriptor;
  public static final
    I_2.d_2 internal_static_dag_Key_fieldAccessorTable;
  public static final Descriptors.b_2
    internal_static_dag_File_descriptor;
  public static final
    I_2.d_2 internal_static_dag_File_fieldAccessorTable;
  public static final Descriptors.b_2
    internal_static_dag_Volume_descriptor;
  public static final
    I_2.d_2 internal_static_dag_Volume_fieldAccessorTable;
  public static final Descriptors.b_2
    internal_static_dag_ECCCompression_descriptor;
  public static final
    I_2.d_2 internal_static_dag_ECCCompression_fieldAccessorTable;
  public static final Descriptors.b_2
    internal_static_dag_Workspace_descriptor;
  public static final
    I_2.d_2 internal_static_dag_Workspace_fieldAccessorTable;
  public static final Descriptors.b_2
    internal_static_dag_Directory_descriptor;
  public static final
    I_2.d_2 internal_static_dag_Directory_fieldAccessorTable;
  public static final Descriptors.b_2
    internal_static_dag_Trash_descriptor;
  public static final
    I_2.d_2 internal_static_dag_Trash_fieldAccessorTable;
  public static final Descriptors.b_2
    internal_static_dag_TrashEntry_descriptor;
  public static final
    I_2.d_2 internal_static_dag_TrashEntry_fieldAccessorTable;

  public static Descriptors.b_2 getFileDescriptor() {
    return internal_static_dag_File_descriptor;
  }

  public static I_2.d_2 getFileFieldAccessorTable() {
    return internal_static_dag_File_fieldAccessorTable;
  }

  public static Descriptors.b_2 getVolumeDescriptor() {
    return internal_static_dag_Volume_descriptor;
  }

  public static I_2.d_2 getVolumeFieldAccessorTable() {
    return internal_static_dag_Volume_fieldAccessorTable;
  }

  public static Descriptors.b_2 getTrashDescriptor() {
    return internal_static_dag_Trash_descriptor;
  }

  public static I_2.d_2 getTrashFieldAccessorTable() {
    return internal_static_dag_Trash_fieldAccessorTable;
  }

  public static Descriptors.b_2 getDirectoryDescriptor() {
    return internal_static_dag_Directory_descriptor;
  }

  public static I_2.d_2 getDirectoryFieldAccessorTable() {
    return internal_static_dag_Directory_fieldAccessorTable;
  }

  public static Descriptors.b_2 getWorkspaceDescriptor() {
    return internal_static_dag_Workspace_descriptor;
  }

  public static I_2.d_2 getWorkspaceFieldAccessorTable() {
    return internal_static_dag_Workspace_fieldAccessorTable;
  }

  public static Descriptors.b_2 getNodeInfoDescriptor() {
    return internal_static_dag_NodeInfo_descriptor;
  }

  public static I_2.d_2 getNodeInfoFieldAccessorTable() {
    return internal_static_dag_NodeInfo_fieldAccessorTable;
  }

  public static Descriptors.b_2 getTrashEntryDescriptor() {
    return internal_static_dag_TrashEntry_descriptor;
  }

  public static I_2.d_2 getTrashEntryFieldAccessorTable() {
    return internal_static_dag_TrashEntry_fieldAccessorTable;
  }

  public static Descriptors.g_2
      getDescriptor() {
    return descriptor;
  }
  static {
    descriptor = Descriptors.g_2
      .A(new String[] {""},
        new Descriptors.g_2[] {
        });
    internal_static_dag_DataParity_descriptor =
      (Descriptors.b_2) getDescriptor().x().get(0);
    internal_static_dag_DataParity_fieldAccessorTable = new
      I_2.d_2(
        internal_static_dag_DataParity_descriptor,
        new String[] { "Data", "Parity", });
    internal_static_dag_NodeInfo_descriptor =
      (Descriptors.b_2) getDescriptor().x().get(1);
    internal_static_dag_NodeInfo_fieldAccessorTable = new
      I_2.d_2(
        internal_static_dag_NodeInfo_descriptor,
        new String[] { "Version", "Type", "Name", "Size", "Mid", "PermMid", "PublicPermKeyHash", });
    internal_static_dag_Encryption_descriptor =
      (Descriptors.b_2) getDescriptor().x().get(2);
    internal_static_dag_Encryption_fieldAccessorTable = new
      I_2.d_2(
        internal_static_dag_Encryption_descriptor,
        new String[] { "Version", "Size", "", "Encryption", });
    internal_static_dag_Key_descriptor =
      (Descriptors.b_2) getDescriptor().x().get(3);
    internal_static_dag_Key_fieldAccessorTable = new
      I_2.d_2(
        internal_static_dag_Key_descriptor,
        new String[] { "Key", });
    internal_static_dag_File_descriptor =
      (Descriptors.b_2) getDescriptor().x().get(4);
    internal_static_dag_File_fieldAccessorTable = new
      I_2.d_2(
        internal_static_dag_File_descriptor,
        new String[] { "Version", "Type", "Name", "Chunks", });
    internal_static_dag_Volume_descriptor =
      (Descriptors.b_2) getDescriptor().x().get(5);
    internal_static_dag_Volume_fieldAccessorTable = new
      I_2.d_2(
        internal_static_dag_Volume_descriptor,
        new String[] { "Version", "Type", "Name", "VolumeMid", "Contents", });
    internal_static_dag_ECCCompression_descriptor =
      (Descriptors.b_2) getDescriptor().x().get(6);
    internal_static_dag_ECCCompression_fieldAccessorTable = new
      I_2.d_2(
        internal_static_dag_ECCCompression_descriptor,
        new String[] { "Version", "Type", "Size", "EccParam", "Shards", });
    internal_static_dag_Workspace_descriptor =
      (Descriptors.b_2) getDescriptor().x().get(7);
    internal_static_dag_Workspace_fieldAccessorTable = new
      I_2.d_2(
        internal_static_dag_Workspace_descriptor,
        new String[] { "Version", "Type", "Trash", "Volumes", });
    internal_static_dag_Directory_descriptor =
      (Descriptors.b_2) getDescriptor().x().get(8);
    internal_static_dag_Directory_fieldAccessorTable = new
      I_2.d_2(
        internal_static_dag_Directory_descriptor,
        new String[] { "Version", "Type", "Name", "Contents", });
    internal_static_dag_Trash_descriptor =
      (Descriptors.b_2) getDescriptor().x().get(9);
    internal_static_dag_Trash_fieldAccessorTable = new
      I_2.d_2(
        internal_static_dag_Trash_descriptor,
        new String[] { "Version", "Type", "Contents", });
    internal_static_dag_TrashEntry_descriptor =
      (Descriptors.b_2) getDescriptor().x().get(10);
    internal_static_dag_TrashEntry_fieldAccessorTable = new
      I_2.d_2(
        internal_static_dag_TrashEntry_descriptor,
        new String[] { "Version", "Type", "Name", "Size", "Mid", "OriginalPath", "OriginalParentMid", "OriginalVolumeMid", "TrashDate", });
  }

  // Kept so the java.util imports stay in use for the raw list types above.
  static List<?> emptyContents() {
    return Collections.emptyList();
  }
}
