/*
 * Shows a scrolling, styled session log inside a scroll pane. setDocs builds a colour, weight and
 * size attribute set and hands timestamped text to insert, which appends it on a new line at the
 * end of the text pane and moves the caret there so the view follows the newest entry. The
 * file-selection callbacks each write a red bold heading followed by the file's path in plain
 * black, and doCleanData wipes the whole log.
 */
package view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import model.ScriptDataBean;

import presenter.MidUiActionListener;

/**
 * 显示区 : 用来显示收到的信息
 *
 */
public class MidPanel extends JScrollPane implements ActionListener ,MidUiActionListener{


    private final JTextPane jTextPane;
    /**
     * Formats only hours, minutes and seconds, so entries carry the time of day but no date.
     */
    DateFormat df = new SimpleDateFormat("HH:mm:ss");

    public MidPanel(int width, int height) {
        setSize(width, height);
        jTextPane = new JTextPane();
        jTextPane.setPreferredSize(new Dimension(width, height));
        jTextPane.setCaretPosition(jTextPane.getDocument().getLength());
        setViewportView(jTextPane);
        setAutoscrolls(true);
    }

    // 设置接收到的文本内容
    public void setDocs(String text, Color color, boolean bold, int fontSize) {
        SimpleAttributeSet attrSet = new SimpleAttributeSet();
        StyleConstants.setForeground(attrSet, color); // 设置字体颜色
        if (bold) {
            StyleConstants.setBold(attrSet, true);// 加粗
        }
        StyleConstants.setFontSize(attrSet, fontSize);
        // The time is joined to the text with no separator: at 09:05:03, "abc" is logged as
        // 09:05:03abc.
        insert(df.format(new Date()) + text, attrSet); // 显示记录数据
    }

    public void insert(String text, AttributeSet attrSet) {
        Document doc = jTextPane.getDocument();
        // The leading newline puts each entry on its own line, so the first entry follows an empty
        // line.
        text = "\n" + text;
        try {
            doc.insertString(doc.getLength(), text, attrSet);
            // Moving the caret to the end of the document makes the scroll pane follow the newest
            // text.
            jTextPane.setCaretPosition(jTextPane.getStyledDocument().getLength());
        } catch (BadLocationException e) {
            // A failed insert is only printed; the entry is lost and the caret is not moved.
            System.out.println("BadLocationException:   " + e);
        }
    }


    @Override
    public void actionPerformed(ActionEvent e) {

    }

    @Override
    public void onBackFileSelect(File file, ArrayList<ScriptDataBean> backCommandList) {
        setDocs("当前选择回复文件:",Color.red,true,16);
        setDocs(file.getAbsolutePath(),Color.black,false,14);
    }

    @Override
    public void onSendFileSelect(File file, ArrayList<ScriptDataBean> sendCommandList) {
        setDocs("当前选择发送文件:",Color.red,true,16);
        setDocs(file.getAbsolutePath(),Color.black,false,14);
    }

    @Override
    public void onReceiveData(byte[] receiveData) {

    }

    @Override
    public void onSendData(byte[] sendData) {

    }

    public void doCleanData(){
        jTextPane.setText("");
    }
}
