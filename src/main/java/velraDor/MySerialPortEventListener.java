/*
 * Forwards serial port events to a PortDataListener. Every event type is logged. On
 * DATA_AVAILABLE, the bytes FileUtil.readData returns from the port's input stream go to
 * onPortReceiveData. AutoPortMain registers this listener when a port opens, so received frames
 * drive its reply and resend logic.
 */
package velraDor;

import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;

import model.FileUtil;

import presenter.PortDataListener;

public class MySerialPortEventListener implements SerialPortEventListener {
    SerialPort serialPort;
    PortDataListener portDataListener;

    public MySerialPortEventListener(SerialPort serialPort, PortDataListener portDataListener) {
        this.serialPort = serialPort;
        this.portDataListener=portDataListener;
    }

    @Override
    public void serialEvent(SerialPortEvent serialPortEvent) {
        System.out.println("----当前出现异常----:"+serialPortEvent.getEventType());
        switch (serialPortEvent.getEventType()) {
            case SerialPortEvent.DATA_AVAILABLE: // 当数据可用的时候
                try {
                    portDataListener.onPortReceiveData(FileUtil.readData(serialPort.getInputStream()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
