// Stand-in for Okio's Buffer (okio), under the name w1.Buffer.
package w1;

import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import io.ByteSource;

/** Bytes written at the end and read from the front. */
public final class Buffer implements ByteSource {
    private byte[] data = new byte[16];
    private int pos;
    private int limit;

    public Buffer writeByte(int b) {
        require(1);
        data[limit++] = (byte) b;
        return this;
    }

    public Buffer writeUtf8(String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        require(bytes.length);
        System.arraycopy(bytes, 0, data, limit, bytes.length);
        limit += bytes.length;
        return this;
    }

    /** Reads and removes every byte. */
    public byte[] readByteArray() {
        byte[] result = Arrays.copyOfRange(data, pos, limit);
        pos = limit;
        return result;
    }

    @Override
    public void skip(long byteCount) throws EOFException {
        if (byteCount > limit - pos) {
            throw new EOFException();
        }
        pos += (int) byteCount;
    }

    private void require(int byteCount) {
        if (limit + byteCount > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, limit + byteCount));
        }
    }
}
