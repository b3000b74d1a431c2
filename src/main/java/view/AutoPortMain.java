/*
 * Runs the main window and drives sending over the open serial port. The left panel reports user
 * actions through LeftUiActionListener, the Tx dialog and the port listener call in through
 * PortDataListener, and the middle panel shows the log. Script and Tx sending each send one frame
 * at once; every later frame is sent only after a frame is received and the interval has been
 * slept. Because of this, the start calls, onPortReceiveData and traverseScriptSend share the
 * counters, and the static mCurrentAction picks the next script command or the Tx bytes.
 */
package view;

import gnu.io.SerialPort;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;

import model.ScriptDataBean;

import presenter.LeftUiActionListener;
import presenter.PortDataListener;

import velraDor.MySerialPortEventListener;
import velraDor.PortTool;

public class AutoPortMain implements LeftUiActionListener, PortDataListener {


    JFrame jFrame = new JFrame("自动测试工具");
    /**
     * Values for mCurrentAction; TxDailog sets TX_SEND before sending.
     */
    public static int SCRIPT_SEND = 1;
    public static int TX_SEND = 2;

    public static int mCurrentAction;
    /**
     * When true, each received frame is answered from backCommandList, and the method returns
     * without advancing any sending.
     */
    public static boolean IS_USER_AUTO_BACK_FILE = false;
    /**
     * When true, a received frame matching a send-script receive is answered with its reply
     * instead of advancing; an unmatched frame still advances.
     */
    public static boolean IS_SCRIPT_SEND_AUTO_BACK = false;

    public int widthScreen = Toolkit.getDefaultToolkit().getScreenSize().width;
    public int heightScreen = Toolkit.getDefaultToolkit().getScreenSize().height;

    private ArrayList<String> portsInfo;
    private LeftPanel leftPanel;
    private MidPanel midPanel;
    private RightPanel rightPanel;

    private SerialPort serialPort;
    /**
     * Frames sent in the current round. doSendData increments it before sending, so during script
     * sending it also indexes the next command.
     */
    private int sendTime;
    private byte[] sendBytes;
    /**
     * Frames per round: the script size, or the Tx count. Zero means idle.
     */
    private int sendTotalTime;
    private int timeDisTance;
    private ArrayList<ScriptDataBean> currentSendCommandList;
    private ArrayList<ScriptDataBean> backCommandList;
    /**
     * Rounds requested for script sending, with 0 turned into 9999999; mCurrentSendRateNum counts
     * the running round from 1.
     */
    private int sendRateNum;
    private int mCurrentSendRateNum = 1;

    public static void main(String[] args) {
        new AutoPortMain().init();
    }

    private void init() {
        jFrame.setLayout(new BorderLayout());

        //获取串口信息
        portsInfo = PortTool.findPort();

        leftPanel = new LeftPanel(jFrame, portsInfo, this);
        midPanel = new MidPanel(500, 500);
        rightPanel = new RightPanel();
        jFrame.add(leftPanel, BorderLayout.WEST);
        jFrame.add(midPanel);


        // 窗口关闭动作控制---退出程序
        jFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        jFrame.pack();
        jFrame.setVisible(true);
        jFrame.setLocationRelativeTo(null);
    }

    public void loadPortInfo() {
        portsInfo = PortTool.findPort();
        leftPanel.setPortJComboBox(portsInfo);
        System.out.println("刷新会话：" + portsInfo);
    }

    @Override
    public void onBackFileSelect(File file, ArrayList<ScriptDataBean> backCommandList) {
        System.out.println("---onBackFileSelect---");
        this.backCommandList = backCommandList;
        midPanel.onBackFileSelect(file, backCommandList);
    }

    @Override
    public void onSendFileSelect(File file, ArrayList<ScriptDataBean> sendCommandList) {
        System.out.println("---onSendFileSelect---:" + sendCommandList);

        currentSendCommandList = sendCommandList;

        midPanel.onSendFileSelect(file, sendCommandList);
    }

    @Override
    public void onReceiveData(byte[] receiveData) {
        System.out.println("---onReceiveData---");
        midPanel.onReceiveData(receiveData);
    }

    @Override
    public void onPortOpen(SerialPort openPort, String portNum, int rateNum) {
        System.out.println("---onPortOpen---");
        serialPort = openPort;
        // Passes this as the PortDataListener so every received frame reaches onPortReceiveData.
        PortTool.addListener(serialPort, new MySerialPortEventListener(serialPort, this));
        midPanel.setDocs("打开串口:" + portNum + "   rate:" + rateNum, Color.red, false, 13);
    }

    @Override
    public void onPortClose() {
        System.out.println("---onPortClose---");
        midPanel.setDocs("关闭串口", Color.red, false, 14);
    }

    @Override
    public void onStartSend(String timeDisTance, String rateFieldText) {
        System.out.println("---onStartSend---");
        if (currentSendCommandList == null || currentSendCommandList.isEmpty()) {
            leftPanel.onSendFinish();
            onError("请设置发送文件");
            return;
        }

        mCurrentSendRateNum = 1;
        try {
            // Example: rate "3" with interval "100" runs the whole script three times with 100 ms
            // between frames. Text that is not an integer ends the start with an error message.
            sendRateNum = Integer.parseInt(rateFieldText);
            sendRateNum = sendRateNum == 0 ? 9999999 : sendRateNum;
            sendTime = 0;
            this.timeDisTance = Integer.parseInt(timeDisTance);
        } catch (NumberFormatException e) {
            leftPanel.onSendFinish();
            onError("请输入正确的间隔时间和次数");
            return;
        }
        sendTotalTime = currentSendCommandList.size();
        midPanel.setDocs("轮询" + mCurrentSendRateNum + "次", Color.red, true, 16);
        // Only the first command is sent here; the rest follow as replies arrive.
        doSendData(currentSendCommandList.get(sendTime).getSendData());

    }

    @Override
    public void onStopSend() {
        System.out.println("---onStopSend---");
        leftPanel.onSendFinish();
        doSendAction = false;

        midPanel.setDocs("停止发送", Color.red, true, 16);
        // Clearing sendTotalTime breaks the receive-driven chain; later received frames are only
        // logged.
        sendTotalTime = 0;
        mCurrentSendRateNum = 1;
        sendTime = 0;
        timeDisTance = 0;
        sendRateNum = 0;

    }

    @Override
    public void doRecover() {
        midPanel.doCleanData();
    }

    @Override
    public void onError(String msg) {
        midPanel.setDocs(msg, Color.red, true, 16);
    }

    boolean doSendAction = false;

    @Override
    public void doPortSendData(String sendData, int timeDisTance, int num) {
        System.out.println("---doPortSendData---:" + sendData + "   timeDisTance：" + timeDisTance + "  num:" + num);

        this.timeDisTance = timeDisTance;
        sendTotalTime = num == 0 ? 9999999 : num;
        // Example: "1 2 3" becomes {1, 2, 3}; an empty piece or a value outside -128 to 127 makes
        // Byte.parseByte throw before anything is sent.
        String[] split = sendData.split(" ");
        sendBytes = new byte[split.length];

        for (int i = 0; i < split.length; i++) {
            sendBytes[i] = Byte.parseByte(split[i]);
        }

        sendTime = 0;
        doSendAction = true;

        // Example: num 3 sends once now, leaving sendTime at 1. The next two received frames each
        // resend after the interval, and the third received frame ends sending.
        doSendData(sendBytes);
    }


    @Override
    public void onPortReceiveData(byte[] receiveData) {
        System.out.println("----onPortReceiveData----:" + Arrays.toString(receiveData));

        midPanel.setDocs("接收" + sendTime + "次" + Arrays.toString(receiveData), Color.blue, false, 14);

        // backCommandList comes from onBackFileSelect; reply text is comma-separated decimal bytes
        // as in the script.
        if (IS_USER_AUTO_BACK_FILE) {
            String dataNeedReplay = ScriptDataBean.isDataNeedReplay(backCommandList, receiveData);
            if (dataNeedReplay != null) {
                PortTool.sendToPort(serialPort, ScriptDataBean.jsonToByte(dataNeedReplay.split(",")));
            } else {
                dataNeedReplay = "无匹配回复";
            }
            midPanel.setDocs("监听回复:" + dataNeedReplay, Color.blue, false, 14);
            return;
        }

        if (IS_SCRIPT_SEND_AUTO_BACK) {
            String dataNeedReplay = ScriptDataBean.isDataNeedReplay(currentSendCommandList, receiveData);
            System.out.println("--dataNeedReplay---" + dataNeedReplay);

            if (dataNeedReplay != null) {
                midPanel.setDocs("自动回复:" + dataNeedReplay, Color.blue, false, 14);
                PortTool.sendToPort(serialPort, ScriptDataBean.jsonToByte(dataNeedReplay.split(",")));
                return;
            }
        }

        // A frame received while no send is running is only shown.
        if (sendTotalTime == 0) {
            return;
        }
        traverseScriptSend();
    }

    private void traverseScriptSend() {
        // Frames remain in this round. The sleep runs on whichever thread delivered the received
        // frame.
        if (sendTime < sendTotalTime) {
            try {
                Thread.sleep(timeDisTance);
                // A stop during the sleep has reset the counters; nothing more is sent.
                if (sendTotalTime == 0) {
                    return;
                }
                if (mCurrentAction == SCRIPT_SEND) {
                    doSendData(currentSendCommandList.get(sendTime).getSendData());
                } else if (mCurrentAction == TX_SEND) {
                    doSendData(sendBytes);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } else {
            // Only script sending repeats rounds. Example: a 3-command script with 2 rounds sends
            // commands 0, 1, 2. The next frame arrives here with sendTime 3, starts round 2 and
            // recurses, which sleeps and sends command 0 again.
            if (mCurrentAction == SCRIPT_SEND && mCurrentSendRateNum < sendRateNum) {
                mCurrentSendRateNum++;
                midPanel.setDocs("轮询" + mCurrentSendRateNum + "次", Color.red, true, 16);
                sendTime = 0;
                traverseScriptSend();
                return;
            }
            // Tx sending, or the last script round, ends here, and the counters go back to idle.
            leftPanel.onSendFinish();
            doSendAction = false;
            midPanel.setDocs("发送完毕", Color.red, true, 16);
            sendTotalTime = 0;
            mCurrentSendRateNum = 1;
            sendTime = 0;
            timeDisTance = 0;
        }

    }

    public void doSendData(byte[] sendBytes) {
        System.out.println("CurrentAction:" + mCurrentAction + "   sendTotalTime:" + sendTotalTime + "   sendTime:" + sendTime);

        sendTime++;
        PortTool.sendToPort(serialPort, sendBytes);
        midPanel.setDocs("发送" + sendTime + "次" + Arrays.toString(sendBytes), Color.black, false, 13);

    }

}
