/*
 * Provides a small stand-alone frame for trying JFileChooser. Its one button opens a chooser
 * limited to files and prints the chosen file's path and name, returning early on cancel.
 */
package test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class FileChooserTest extends JFrame implements ActionListener {
    JButton open=null;
    public static void main(String[] args) {
        new FileChooserTest();

    }
    /**
     * Builds and shows the frame, then registers itself as the button's listener.
     */
    public FileChooserTest(){
        open= new JButton("open");
        add(open);
        setBounds(400,200,100,100);
        setVisible(true);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        open.addActionListener(this);
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        JFileChooser jfc=new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY );
        // showDialog blocks until the user picks or cancels; its second argument is the text on
        // the approve button.
        jfc.showDialog(new JLabel(), "选择");
        File file=jfc.getSelectedFile();
        // 未选择文件（取消）时直接返回
        if(file==null){
            return;
        }
        System.out.println("文件:"+file.getAbsolutePath());
        System.out.println(jfc.getSelectedFile().getName());
    }
    /**
     * Not wired to the button: accepts files or directories and prints which kind was chosen
     * before the name.
     */
    public void test(){
        JFileChooser jfc=new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        jfc.showDialog(new JLabel(), "选择");
        File file=jfc.getSelectedFile();
        if(file==null){
            return;
        }
        if(file.isDirectory()){
            System.out.println("文件夹:"+file.getAbsolutePath());
        }else if(file.isFile()){
            System.out.println("文件:"+file.getAbsolutePath());
        }
        System.out.println(jfc.getSelectedFile().getName());
    }

}
