/*
 * Unit tests of Settings.merge and PushObserver.IGNORE.
 */
package net.lorralin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import okio.Buffer;

public class SettingsTest {
    @Test
    public void mergeCopiesOnlyTheIdsSetInOther() {
        // set returns the Settings, so calls can chain.
        Settings settings = new Settings().set(1, 4096).set(4, 100).set(12, 1);
        settings.merge(new Settings().set(4, 50).set(7, 1 << 20));
        // After the merge, three ids are set: id 1 kept at 4096, id 4 overwritten with other's 50,
        // and id 7 added from other.
        assertEquals(3, settings.size());
        assertEquals(4096, settings.getHeaderTableSize());
        assertEquals(50, settings.getMaxConcurrentStreams(0));
        assertEquals(1 << 20, settings.getInitialWindowSize());
    }

    @Test
    public void ignoreSkipsThePushedBytes() throws Exception {
        Buffer buffer = new Buffer().writeUtf8("pushed!next");
        // IGNORE is given buffer::skip as its source and a length of 7. It returns true after
        // skipping exactly "pushed!", so only "next" is left to read.
        assertTrue(PushObserver.IGNORE.onData(2, buffer::skip, 7, true));
        assertArrayEquals("next".getBytes(StandardCharsets.UTF_8), buffer.readByteArray());
    }
}
