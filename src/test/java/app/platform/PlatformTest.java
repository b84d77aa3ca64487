package app.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import net.Protocol;

import org.junit.Test;

public class PlatformTest {
    @Test
    public void namesAndEncodingLeaveOutHttp10() {
        List<Protocol> protocols = Arrays.asList(Protocol.HTTP_1_0, Protocol.HTTP_1_1, Protocol.HTTP_2);
        assertEquals(Arrays.asList("http/1.1", "h2"), Platform.protocolNames(protocols));
        assertArrayEquals("\u0008http/1.1\u0002h2".getBytes(StandardCharsets.US_ASCII),
                Platform.encodeProtocols(protocols));
    }
}
