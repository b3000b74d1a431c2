/*
 * Builds the serial-port control column and turns its clicks into calls on AutoPortMain. The
 * constructor lays out the choosers, fields, buttons and check boxes, then routes every registered
 * component to the single actionPerformed, which picks a branch by comparing the event source. The
 * openPort field carries the open or closed state shared by the open, send and Tx branches: it is
 * set when a port is opened, cleared when it is closed, and checked before a send starts or the Tx
 * dialog is shown. Button labels double as toggle state, so onSendFinish resets the send label and
 * the next click starts a new run.
 */
package view;

import dialog.TxDailog;

import gnu.io.SerialPort;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import model.FileUtil;
import model.ScriptDataBean;

import velraDor.PortTool;

/**
 * 串口设置区: 负责所有串口的交互事件:打开,发送;清空显示区等
 *
 */
public class LeftPanel extends JPanel implements ActionListener {
    private final JCheckBox analyBox; // 是否解析
    private final JCheckBox tagTimeBox;// 是否标注时间
    private final JCheckBox autoCallBackBox;// 是否自动回复 按钮
    private final JCheckBox autoCallBackFileBox; //是否启动自动回复 文件
    private final JButton openPortBtn; // 打开串口 按钮
    private final JButton selectBackBtn; // 设置当前回复文件 按钮
    private final JButton setSendFileBtn; // 设置当前发送文件 按钮
    private final JButton showTxDialogBtn;// 显示TX框拉起按钮
    private final JComboBox<String> rateNumChooser;// 波特率选择框
    private final JComboBox<String> portNumChooser;// 端口号选择框
    private final JFrame jFrame;
    /**
     * Baud rates offered in the rate chooser; each is a decimal string, so the Integer.parseInt in
     * the open-port branch succeeds for every choice.
     */
    String[] rateNum = {"9600", "115200", "2000000", "3000000", "8000000"};
    private final JButton reFreshBtn; // 刷新界面 重新查找端口
    private final JButton cleanBtn; //清空显示框按钮
    private final AutoPortMain autoPortMain;//串口自动化
    private final JButton startSendBtn; // 开始发送文件
    /**
     * Port returned by PortTool.openPort; null means no port is open, and the send and Tx branches
     * refuse to run while it is null.
     */
    private SerialPort openPort;
    /**
     * Interval and count are passed to onStartSend as raw text and are not parsed here; the
     * defaults are 50 ms and 1 run, and the label marks 0 as no limit.
     */
    private final JTextField timeField;
    private final JTextField rateField;

    public LeftPanel(JFrame jFrame, ArrayList<String> portsInfo, AutoPortMain autoPortMain) {
        this.autoPortMain = autoPortMain;
        this.jFrame = jFrame;
        // Thirteen rows, one for each component added below, including an empty JPanel used as a
        // spacer.
        this.setLayout(new GridLayout(13, 1));
        JPanel panel1 = new JPanel();
        JLabel portName = new JLabel("端口号：");
        portNumChooser = new JComboBox<>(portsInfo.toArray(new String[0]));
        panel1.add(portName);
        panel1.add(portNumChooser);

        JPanel panel2 = new JPanel();
        JLabel rateName = new JLabel("波特率：");
        rateNumChooser = new JComboBox<>(rateNum);
        panel2.add(rateName);
        panel2.add(rateNumChooser);

        JPanel panel3 = new JPanel();
        JLabel timeName = new JLabel("间隔时间（ms）");
        timeField = new JTextField("50", 4);
        panel3.add(timeName);
        panel3.add(timeField);

        JPanel panel4 = new JPanel();
        JLabel propRate = new JLabel("次数（0为无上限）");
        rateField = new JTextField("1", 4);
        panel4.add(propRate);
        panel4.add(rateField);


        reFreshBtn = new JButton("刷新界面");
        cleanBtn = new JButton("清空会话");
        analyBox = new JCheckBox("解析会话", false);
        tagTimeBox = new JCheckBox("标注时间", false);

        openPortBtn = new JButton("打开串口");
        showTxDialogBtn = new JButton("显示Tx窗口");
        autoCallBackFileBox = new JCheckBox("监听串口使用自动回复文件", false);
        selectBackBtn = new JButton("设置自动回复文件");
        autoCallBackBox = new JCheckBox("是否自动回复back信息", false);

        JPanel panel6 = new JPanel();
        setSendFileBtn = new JButton("设置发送文件");
        startSendBtn = new JButton("开始发送");
        panel6.add(setSendFileBtn);
        panel6.add(startSendBtn);

        //面板中的东西差不多就是这些
        add(panel1);
        add(panel2);
        add(reFreshBtn);
        add(openPortBtn);
        // The blank panel takes a whole row and separates the port controls from the session
        // controls.
        add(new JPanel());
        add(cleanBtn);
        add(showTxDialogBtn);
        add(autoCallBackFileBox);
        add(selectBackBtn);

        add(panel3);
        add(panel4);
        add(autoCallBackBox);
        add(panel6);

        // Listeners are attached only after every component exists, because onClickEventListener
        // dereferences each field.
        onClickEventListener();
    }

    //所有点击事件的监听
    public void onClickEventListener() {
        analyBox.addActionListener(this);
        tagTimeBox.addActionListener(this);
        reFreshBtn.addActionListener(this);
        cleanBtn.addActionListener(this);

        autoCallBackBox.addActionListener(this);
        openPortBtn.addActionListener(this);
        selectBackBtn.addActionListener(this);
        setSendFileBtn.addActionListener(this);
        showTxDialogBtn.addActionListener(this);
        rateNumChooser.addActionListener(this);
        portNumChooser.addActionListener(this);
        startSendBtn.addActionListener(this);
        autoCallBackFileBox.addActionListener(this);
    }


    public void setPortJComboBox(ArrayList<String> portsInfo) {
        // Replaces the whole model instead of editing it; a DefaultComboBoxModel built from an
        // array selects its first item, so the selection resets to the first port, or to none if
        // the list is empty.
        this.portNumChooser.setModel(new DefaultComboBoxModel<>(portsInfo.toArray(new String[0])));
    }

    public void onSendFinish(){
        // Restoring the start label makes the next click on the send button begin a new run
        // instead of stopping one.
        startSendBtn.setText("开始发送");
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        // Branches are matched by object identity of the event source. This branch and the next
        // one have no return, but the later checks compare against other components and cannot
        // match.
        if (e.getSource() == cleanBtn) {//清空显示区界面
            autoPortMain.doRecover(); //恢复界面
        }

        if (e.getSource() == autoCallBackFileBox) {
            System.out.println("---autoCallBackFileBox---:" + autoCallBackFileBox.isSelected());
            // Writes a static flag on AutoPortMain, so the choice is shared state read outside
            // this panel rather than kept here.
            AutoPortMain.IS_USER_AUTO_BACK_FILE = autoCallBackFileBox.isSelected();
        }

        if (e.getSource() == startSendBtn) {
            String text = startSendBtn.getText();
            // A send needs an open port; without one the label stays unchanged and the error is
            // reported through autoPortMain.
            if (openPort == null) {
                System.out.println("请打开串口");
                autoPortMain.onError("请打开串口");
                return;
            }
            // The current label decides the direction: while it reads 开始发送 the click starts a run,
            // otherwise it stops one. With the defaults, onStartSend receives "50" and "1".
            if ("开始发送".endsWith(text)) {
                startSendBtn.setText("停止发送");
                autoPortMain.onStartSend(timeField.getText(),rateField.getText());
                AutoPortMain.mCurrentAction = AutoPortMain.SCRIPT_SEND;
            } else {
                startSendBtn.setText("开始发送");
                autoPortMain.onStopSend();
            }
            return;
        }

        if (e.getSource() == analyBox) { // 是否解析

            return;
        }

        if (e.getSource() == tagTimeBox) {

            return;
        }

        if (e.getSource() == autoCallBackBox) { // 是否自动回复back信息
            System.out.println("---autoCallBackBox---:" + autoCallBackBox.isSelected());
            // Like the reply-file box, this only sets a static flag on AutoPortMain.
            AutoPortMain.IS_SCRIPT_SEND_AUTO_BACK = autoCallBackBox.isSelected();
            return;
        }


        if (e.getSource() == openPortBtn) {// 打开串口
            if (openPort == null) {
                System.out.println("rateNumChooser.getSelectedItem():" + rateNumChooser.getSelectedItem());

                String portNum = (String) portNumChooser.getSelectedItem();
                // Combo items are Objects, so the selection is turned into a string before
                // parsing; choosing 115200 gives 115200. This local rateNum shadows the array
                // field within the branch.
                int rateNum = Integer.parseInt(rateNumChooser.getSelectedItem() + "");
                openPort = PortTool.openPort(portNum, rateNum);

                openPortBtn.setText("关闭串口");
                // Other modules are told about the new port only after openPort and the button
                // label are updated.
                autoPortMain.onPortOpen(openPort, portNum, rateNum);// 通知其他模块串口打开了
            } else {
                // Closing resets both labels and stops any send before announcing the close, so
                // the send button never keeps reading 停止发送 without a port.
                openPort.close();
                openPort = null;
                openPortBtn.setText("打开串口");
                startSendBtn.setText("开始发送");
                autoPortMain.onStopSend();//停止发送
                autoPortMain.onPortClose();// 通知其他模块串口关闭了
            }
            return;
        }

        if (e.getSource() == selectBackBtn) {// 设置自动回复文件
            try {
                File backFile = FileUtil.showFileSelectDialog("选择回复文件");
                String backFilePath = backFile.getAbsolutePath();
                // An empty path ends the branch without notifying autoPortMain.
                if (backFilePath == null || backFilePath.length() == 0) {
                    return;
                }
                // The encoding check comes first so that getCommandList is told whether to read
                // the file as UTF-8.
                boolean isUtf8 = FileUtil.checkCodingIsUtf(backFilePath);
                ArrayList<ScriptDataBean> commandList = ScriptDataBean.getCommandList(backFilePath, isUtf8);
                System.out.println("回复文件：" + commandList.toString());
                autoPortMain.onBackFileSelect(backFile, commandList);// 自动回复文件选择
            } catch (IOException e1) {
                e1.printStackTrace();
                autoPortMain.onError("读取回复文件失败");
            }
            return;
        }

        if (e.getSource() == setSendFileBtn) {//设置自动发送文件
            try {
                // Same read sequence as the reply file, but without the empty-path check.
                File sendFile = FileUtil.showFileSelectDialog("选择发送文件");
                String sendPath = sendFile.getAbsolutePath();
                boolean isUtf8 = FileUtil.checkCodingIsUtf(sendPath);
                ArrayList<ScriptDataBean> commandList = ScriptDataBean.getCommandList(sendPath, isUtf8);
                autoPortMain.onSendFileSelect(sendFile,commandList);
            } catch (IOException e1) {
                e1.printStackTrace();
                autoPortMain.onError("读取发送文件失败");
            }
            return;
        }

        if (e.getSource() == reFreshBtn) {//刷新界面，重新获取可用端口，用以设置检测了新插入的端口
            // Port discovery and refilling the chooser are left to autoPortMain.
            autoPortMain.loadPortInfo();
            return;
        }

        if (e.getSource() == showTxDialogBtn) { // 显示TX框
            if (openPort == null) {
                System.out.println("请打开串口");
                return;
            }
            // A new dialog is built on each click and handed the open port, the owning frame and
            // autoPortMain.
            TxDailog d = new TxDailog(openPort, jFrame, false,autoPortMain);
            d.setVisible(true);
            return;
        }

        if (e.getSource() == rateNumChooser) {

            return;
        }

        if (e.getSource() == portNumChooser) {
            return;
        }
    }
}
