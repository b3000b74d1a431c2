/*
 * Callbacks for bytes sent, a send script chosen and parsed into commands, and bytes received.
 */
package presenter;

import java.io.File;
import java.util.ArrayList;

import model.ScriptDataBean;

public interface DataActionListener {
    void onDataSend(byte[] sendData);
    void onSendFileSelect(File file, ArrayList<ScriptDataBean> scriptBeanArrayList);
    void onDataReceive(byte[] receiveData);
}
