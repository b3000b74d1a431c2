/*
 * Builds a column of TCP and UDP controls: a status label, an IP entry row, four check boxes,
 * three TCP buttons, a UDP check box and an automation button. The constructor lays them out and
 * then registers this panel as the listener on the four buttons and the first four check boxes.
 * actionPerformed matches the event source by identity and returns after the matching branch.
 */
package view;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RightPanel extends JPanel implements ActionListener {

    JLabel ipTipLb;

    JLabel ipLb;
    JButton tcpConnect;
    JButton tcpDisConnect;
    JButton tcpSendConfig;
    JButton autoBtn;
    JCheckBox keepIp;
    JCheckBox keepId;
    JCheckBox keepHeartbeat;
    JCheckBox showHeartbeat;
    JCheckBox openUDPPanel;
    JPanel ipPanel;
    JTextField ipInput;

    public RightPanel() {
        // Twelve rows with 10-pixel vertical gaps; eleven components are added, so the last row
        // stays empty.
        setLayout(new GridLayout(12, 1, 0, 10));

        ipTipLb = new JLabel("TCP 未连接");

        ipPanel = new JPanel();
        // BorderLayout lets the IP field stretch across the row while the label keeps its
        // preferred width on the left.
        ipPanel.setLayout(new BorderLayout());
        ipLb = new JLabel("IP:  ", JLabel.LEFT);
        // The field opens pre-filled with a default address that the user can edit.
        ipInput = new JTextField("192.168.1.1");

        ipPanel.add(ipLb, BorderLayout.WEST);
        ipPanel.add(ipInput, BorderLayout.CENTER);

        tcpConnect = new JButton("TCP连接");
        tcpDisConnect = new JButton("TCP断开");
        tcpSendConfig = new JButton("TCP发送配置文件");
        autoBtn = new JButton("自动化");


        keepIp = new JCheckBox("维持DeviceIp");

        keepId = new JCheckBox("维持DeviceId");
        keepHeartbeat = new JCheckBox("维持心跳");

        showHeartbeat = new JCheckBox("显示心跳");

        openUDPPanel = new JCheckBox("打开UDP显示栏");


        add(ipTipLb);
        add(ipPanel);
        add(keepIp);
        add(keepId);
        add(keepHeartbeat);
        add(showHeartbeat);

        add(tcpConnect);
        add(tcpDisConnect);
        add(tcpSendConfig);

        add(openUDPPanel);

        add(autoBtn);

        //所有点击事件的监听
        onClickEventListener();
    }

    /**
     * The constructor must run this after every field is assigned, since each call dereferences a
     * component.
     */
    public void onClickEventListener() {
        tcpConnect.addActionListener(this);
        tcpDisConnect.addActionListener(this);
        tcpSendConfig.addActionListener(this);
        autoBtn.addActionListener(this);
        keepIp.addActionListener(this);
        keepId.addActionListener(this);
        keepHeartbeat.addActionListener(this);
        showHeartbeat.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each branch ends in a return, so one event runs at most one branch.
        if (e.getSource() == tcpConnect) {
            return;
        }

        if (e.getSource() == tcpDisConnect) {
            return;
        }

        if (e.getSource() == tcpSendConfig) {
            return;
        }

        if (e.getSource() == autoBtn) {
            return;
        }

        if (e.getSource() == keepIp) {
            if (keepIp.isSelected()) {

            }
            return;
        }

        if (e.getSource() == keepId) {
            if (keepId.isSelected()) {

            }
            return;
        }

        if (e.getSource() == keepHeartbeat) {
            if (keepHeartbeat.isSelected()) {

            }
            return;
        }

        if (e.getSource() == showHeartbeat) {
            if (showHeartbeat.isSelected()) {

            }
            return;
        }
    }


}
