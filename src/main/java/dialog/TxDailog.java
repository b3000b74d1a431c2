/*
 * Provides a dialog for Tx sending. Three text fields make up the frame, a fourth gives the
 * interval in milliseconds and a fifth the repeat count. The send button joins the three frame
 * fields with single spaces and passes frame, interval and count to the PortDataListener.
 * AutoPortMain, the listener, parses the frame into bytes and sends it once; any repeats come from
 * its receive path. The close button only disposes the dialog.
 */
package dialog;

import gnu.io.SerialPort;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import presenter.PortDataListener;

import view.AutoPortMain;

public class TxDailog extends JDialog implements ActionListener {

    JFrame jFrame;
    private final JButton sendBtn;
    private final JButton cancelBtn;
    private final JTextField endField;
    private final JTextField bodyField;
    private final JTextField titleField;
    private final SerialPort serialPort;
    private final PortDataListener txDialogListener;
    private final JTextField timeField;
    private final JTextField rateField;

    public static void main(String[] args) {

    }

    /**
     * The flag modal is passed to JDialog. The serial port is stored, but sending
     * goes through txDialogListener.
     */
    public TxDailog(SerialPort serialPort, JFrame jFrame, boolean modal, PortDataListener txDialogListener) {
        super(jFrame, modal);
        this.txDialogListener = txDialogListener;
        this.serialPort = serialPort;
        this.jFrame = jFrame;
        setTitle("Tx窗口");
        // Six rows, one panel each, stacked in the order the panels are added below rather than
        // the order they are built: head, body, tail, interval, count, buttons.
        setLayout(new GridLayout(6, 1));
        setLocationRelativeTo(null);

        // 第一行 标题
        JPanel panel = new JPanel();
        JLabel titleName = new JLabel("消息头");
        titleField = new JTextField("50", 20);
        panel.add(titleName);
        panel.add(titleField);

        // 第2行
        JPanel panel1 = new JPanel();
        JLabel bodyName = new JLabel("消息体");
        bodyField = new JTextField("50", 20);
        panel1.add(bodyName);
        panel1.add(bodyField);

        // 第3行
        JPanel panel2 = new JPanel();
        JLabel endName = new JLabel("消息尾");
        endField = new JTextField("50", 20);
        panel2.add(endName);
        panel2.add(endField);

        // 第6行
        JPanel panel6 = new JPanel();
        sendBtn = new JButton("发送消息");
        cancelBtn = new JButton("关闭");
        panel6.add(sendBtn);
        panel6.add(cancelBtn);

        // 第4行
        JPanel panel3 = new JPanel();
        JLabel timeName = new JLabel("间隔时间（ms）");
        // Interval between repeats in milliseconds, read with Integer.parseInt when sending.
        timeField = new JTextField("50", 4);
        panel3.add(timeName);
        panel3.add(timeField);

          // 第5行
        JPanel panel4 = new JPanel();
        JLabel propRate = new JLabel("次数（0为无上限）");
        // Repeat count; the listener turns 0 into 9999999 sends, so there is effectively no limit.
        rateField = new JTextField("1", 4);
        panel4.add(propRate);
        panel4.add(rateField);

        add(panel);
        add(panel1);
        add(panel2);
        add(panel3);
        add(panel4);
        add(panel6);

        pack();
        onClickEventListener();

    }

    private void onClickEventListener() {
        sendBtn.addActionListener(this);
        cancelBtn.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == sendBtn) {
            System.out.println("OK");
            System.out.println("titleField:" + titleField.getText() + "   bodyField:" + bodyField.getText() + "   endField:" + endField.getText());
            System.out.println("间隔时间:" + timeField.getText() + "   执行次数：" + rateField.getText());
            // Must be set before the call, because AutoPortMain's receive path checks it to resend
            // these bytes instead of a script command.
            AutoPortMain.mCurrentAction = AutoPortMain.TX_SEND;
            // Example: frame fields 1, 2, 3 become "1 2 3", which the listener parses into bytes
            // {1, 2, 3}. Non-numeric interval or count text makes Integer.parseInt throw
            // NumberFormatException here, before anything is sent.
            txDialogListener.doPortSendData(titleField.getText() + " " + bodyField.getText() + " " + endField.getText(), Integer.parseInt(timeField.getText()),
                    Integer.parseInt(rateField.getText()));
            return;
        }
        if (e.getSource() == cancelBtn) {
            System.out.println("cancel");
            dispose();
            return;
        }
    }
}
