// Stand-in for Okio's BufferedSource (okio), under the name io.ByteSource.
package io;

import java.io.EOFException;

public interface ByteSource {
    /** Drops byteCount bytes; throws EOFException when fewer are left. */
    void skip(long byteCount) throws EOFException;
}
