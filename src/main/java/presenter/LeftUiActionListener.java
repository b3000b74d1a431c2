/*
 * Callbacks from the left control panel to AutoPortMain: script files chosen, port opened or
 * closed, script sending started or stopped, a recover request and error text.
 */
package presenter;

import gnu.io.SerialPort;

import java.io.File;
import java.util.ArrayList;

import model.ScriptDataBean;

public interface LeftUiActionListener {
    void onBackFileSelect(File file, ArrayList<ScriptDataBean> scriptBeanArrayList);
    void onSendFileSelect(File file, ArrayList<ScriptDataBean> scriptBeanArrayList);
    void onReceiveData(byte[] receiveData);

    void onPortOpen(SerialPort openPort, String portNum, int rateNum);

    void onPortClose();

    void onStartSend(String timeDisTance, String rateFieldText);

    void onStopSend();

    void doRecover();

    void onError(String err);
}
