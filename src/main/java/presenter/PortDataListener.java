/*
 * Connects the port side: a send request with interval and count, and received bytes.
 */
package presenter;

public interface PortDataListener {
    void doPortSendData(String sendData, int timeDisTance, int num);
    void onPortReceiveData(byte[] receiveData);
}
