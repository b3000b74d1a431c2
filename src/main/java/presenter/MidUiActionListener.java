/*
 * Callbacks announcing reply and send script choices with their parsed commands, and bytes
 * received or sent.
 */
package presenter;

import java.io.File;
import java.util.ArrayList;

import model.ScriptDataBean;

public interface MidUiActionListener {
    void onBackFileSelect(File file, ArrayList<ScriptDataBean> scriptBeanArrayList);
    void onSendFileSelect(File file, ArrayList<ScriptDataBean> scriptBeanArrayList);
    void onReceiveData(byte[] receiveData);
    void onSendData(byte[] sendData);
}
