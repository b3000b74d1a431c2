/*
 * Exercises PortTool against the linked ports /dev/ttyUSB90 and /dev/ttyUSB91. The tests list both
 * ports, send a frame and receive an answer through a listener, and reopen a port after a failed
 * open.
 */
package velraDor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gnu.io.SerialPort;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import presenter.PortDataListener;

public class PortToolTest {

    @Test
    public void listsTheStandInPorts() {
        assertTrue(PortTool.findPort().containsAll(Arrays.asList("/dev/ttyUSB90", "/dev/ttyUSB91")));
    }

    @Test
    public void sendsToTheDeviceAndHearsItsReply() throws Exception {
        // The device end is opened first so its constructor drains stale bytes before anything is
        // sent.
        try (DeviceEnd device = new DeviceEnd()) {
            SerialPort port = PortTool.openPort("/dev/ttyUSB91", 115200);
            try {
                BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
                PortTool.addListener(port, new MySerialPortEventListener(port, new PortDataListener() {
                    public void doPortSendData(String sendData, int timeDisTance, int num) {
                    }

                    public void onPortReceiveData(byte[] receiveData) {
                        received.add(receiveData);
                    }
                }));
                PortTool.sendToPort(port, DeviceEnd.bytes(1, -2, 127));
                device.expect(1, -2, 127);
                device.write(9, -9);
                // poll returns null after 5 s with no data, which fails the comparison.
                assertArrayEquals(DeviceEnd.bytes(9, -9), received.poll(5, TimeUnit.SECONDS));
            } finally {
                // Closing in finally frees the port for the next test.
                port.close();
            }
        }
    }

    @Test
    public void anUnsupportedBaudRateFailsAndLeavesThePortFree() {
        try {
            PortTool.openPort("/dev/ttyUSB91", 8000000);
            fail();
        } catch (IllegalStateException expected) {
        }
        // Succeeds only if the failed open above released the port.
        PortTool.openPort("/dev/ttyUSB91", 9600).close();
    }
}
