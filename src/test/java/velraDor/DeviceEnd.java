/*
 * Plays the device on /dev/ttyUSB90, the other end of the port the program opens. Tests use it to
 * write bytes to the program and to assert on what the program sent.
 */
package velraDor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's end of the serial stand-in pair (stubs/serial-pair.sh): what the program sends on
 * /dev/ttyUSB91 arrives here, and what is written here reaches the program.
 */
public class DeviceEnd implements Closeable {
    private final FileInputStream in = new FileInputStream("/dev/ttyUSB90");
    private final FileOutputStream out = new FileOutputStream("/dev/ttyUSB90");

    public DeviceEnd() throws IOException {
        // Discards bytes already waiting, up to 4096, so output from an earlier test is not read
        // as this test's data.
        in.read(new byte[4096], 0, in.available());
    }

    public void write(int... values) throws IOException {
        out.write(bytes(values));
    }

    public void expect(int... values) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s for enough bytes; if fewer arrive, the shorter array makes the assert
        // fail.
        while (in.available() < values.length && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        byte[] read = new byte[Math.min(values.length, in.available())];
        in.read(read);
        assertArrayEquals(bytes(values), read);
    }

    public void expectNothing() throws Exception {
        Thread.sleep(300);
        assertEquals(0, in.available());
    }

    public static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        // Keeps the low 8 bits, so 255 becomes -1 and -2 stays -2.
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    @Override
    public void close() throws IOException {
        in.close();
        out.close();
    }
}
