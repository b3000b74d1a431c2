/*
 * Static helpers for the GUI and serial code: a Swing dialog that picks one file, a strict UTF-8
 * check on a whole file's bytes, and a loop that drains whatever bytes an input stream reports as
 * already available.
 */
package model;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JFileChooser;
import javax.swing.JLabel;

/**
 * 文件工具: 选择文件, 判断文件编码, 读取串口数据
 */
public class FileUtil {

    /**
     * Returns the chosen file, or null when the chooser is cancelled.
     */
    public static File showFileSelectDialog(String title) {
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        jfc.setDialogTitle(title);
        jfc.showDialog(new JLabel(), "选择");
        return jfc.getSelectedFile();
    }

    // 文件内容能按UTF-8严格解码则为UTF-8, 否则按GBK读取
    public static boolean checkCodingIsUtf(String path) throws IOException {
        try {
            // The strict decoder reports malformed input by throwing, which is the false case; the
            // whole file is read into memory first.
            StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(Files.readAllBytes(Paths.get(path))));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }

    // 读取串口中已到达的全部数据
    public static byte[] readData(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads only bytes that are available without blocking, up to 1024 per pass, so a frame
        // still in transit is left for a later call.
        while (in.available() > 0) {
            out.write(buffer, 0, in.read(buffer));
        }
        return out.toByteArray();
    }
}
