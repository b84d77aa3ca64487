package net.lorralin;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.List;

import io.ByteSource;

/** Observer of pushed streams. */
public interface PushObserver {
  /**
   * The boolean returned is the observer's answer for this pushed stream; IGNORE answers true.
   */
  boolean onRequest(int streamId, List<Header> requestHeaders);

  boolean onHeaders(int streamId, List<Header> responseHeaders, boolean last);

  /** Receives {@code byteCount} bytes of stream data from {@code source}. */
  boolean onData(int streamId, ByteSource source, int byteCount, boolean last)
      throws EOFException, InterruptedIOException, ProtocolException, StreamResetException;

  /**
   * Receives the error code of a pushed stream that was reset.
   */
  void onReset(int streamId, ErrorCode errorCode);

  /** Skips all pushed data and answers true to every callback. */
  PushObserver IGNORE = new PushObserver() {
    @Override public boolean onRequest(int streamId, List<Header> requestHeaders) {
      return true;
    }

    @Override public boolean onHeaders(int streamId, List<Header> responseHeaders, boolean last) {
      return true;
    }

    @Override public boolean onData(int streamId, ByteSource source, int byteCount,
        boolean last) throws EOFException, InterruptedIOException, ProtocolException,
        StreamResetException {
      // Every byte of this frame is consumed so later reads from source start after this stream's
      // data.
      source.skip(byteCount); // Drop unread data from this stream.
      return true;
    }

    // Nothing is held per stream here, so a reset needs no action.
    @Override public void onReset(int streamId, ErrorCode errorCode) {
    }
  };
}
