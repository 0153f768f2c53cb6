/*
 * Raw List type that adds operations to add a protobuf ByteString, read underlying or raw
 * elements, and make a copy with capacity.
 */
package unnamed;

import java.util.List;

public interface ProtobufList extends List {
    void addByteString(com.google.crypto.tink.shaded.protobuf.ByteString byteString);

    List<?> getUnderlyingElements();

    Object getRawElement(int i);

    ProtobufList mutableCopyWithCapacity();
}
