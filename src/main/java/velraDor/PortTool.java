/*
 * Looks up serial ports by name through gnu.io, opens one with fixed framing and a caller-chosen
 * baud rate, then lets callers hook a data-available listener to it and write raw bytes to it. The
 * SerialPort returned by openPort is the shared handle the other calls need. Listener and write
 * failures are printed rather than thrown, so callers get no signal of them.
 */
package velraDor;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.TooManyListenersException;

/**
 * 串口工具: 查找、打开串口, 添加监听, 发送数据
 */
public class PortTool {

    // 查找所有可用端口
    public static ArrayList<String> findPort() {
        Enumeration<CommPortIdentifier> portList = CommPortIdentifier.getPortIdentifiers();
        ArrayList<String> portNameList = new ArrayList<>();
        while (portList.hasMoreElements()) {
            portNameList.add(portList.nextElement().getName());
        }
        System.out.println("查找端口：" + portNameList);
        return portNameList;
    }

    /**
     * Opens the port at baudRate with 8 data bits, 1 stop bit and no parity. A port that cannot be
     * opened throws an unchecked exception, so the caller's state is left as it was.
     */
    public static SerialPort openPort(String portName, int baudRate) {
        SerialPort serialPort = null;
        try {
            // Waits up to 2000 ms for the port to become free; the owner name passed is the port
            // name itself.
            serialPort = (SerialPort) CommPortIdentifier.getPortIdentifier(portName).open(portName, 2000);
            // Set after opening, so an unsupported rate fails here with the port already held, and
            // the catch below releases it.
            serialPort.setSerialPortParams(baudRate, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
            System.out.println("打开串口：" + portName + "  " + baudRate);
            return serialPort;
        } catch (Exception e) {
            // 波特率不被支持时关闭已打开的端口, 以便再次打开
            if (serialPort != null) {
                serialPort.close();
            }
            System.out.println("打开串口失败：" + portName + "  " + e);
            throw new IllegalStateException("打开串口失败:" + portName, e);
        }
    }

    // 添加监听, 数据可用时通知监听器
    public static void addListener(SerialPort serialPort, SerialPortEventListener listener) {
        try {
            // Registration comes first: if a listener is already attached, the exception skips the
            // notify call and is only printed.
            serialPort.addEventListener(listener);
            serialPort.notifyOnDataAvailable(true);
        } catch (TooManyListenersException e) {
            e.printStackTrace();
        }
    }

    public static void sendToPort(SerialPort serialPort, byte[] order) {
        try {
            OutputStream out = serialPort.getOutputStream();
            // flush pushes the bytes out before returning; an IOException is printed and the
            // caller is not told.
            out.write(order);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
