/*
 * Holds one scripted command from a script file, plus static helpers that load, match and convert
 * commands. getCommandList reads the file line by line, keeps each line starting with "//" as a
 * description, and parses the line after it as JSON into a bean. Byte frames are written as
 * comma-separated decimal numbers. getSendData turns send into bytes, and isDataNeedReplay renders
 * received bytes in that same form to find a matching receive and return its reply text.
 */
package model;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

public class ScriptDataBean {

    public int type;
    public String describe;
    public String titleMsg;
    public String bodyMsg;
    public String endMsg;
    public byte[] datas;
    public int command;
    public String receive;
    public String reply;
    public String send;
    public boolean isReplay;

    public static String tag = "//";

    public static void main(String[] args) {
        byte[] bytes = {1, 2, 3, 4};
        String s = Arrays.toString(bytes);
        String replace = s.replace("[", "").replace("]", "").replace(" ", "");
        System.out.println("----:" + replace);
    }


    /**
     * Returns the reply of the first bean whose receive equals the received bytes and whose
     * isReplay is false, or null when none matches. Example: {1, 2, 3} prints as "[1, 2, 3]" and
     * is reduced to "1,2,3" before comparing. The list must not be null.
     */
    public static String isDataNeedReplay(ArrayList<ScriptDataBean> list, byte[] receives) {
        String replace = Arrays.toString(receives).replace("[", "").replace("]", "").replace(" ", "");

        for (ScriptDataBean bean : list) {
            if (replace.equals(bean.receive) && !bean.isReplay) {
                return bean.reply;
            }
        }
        return null;
    }

    public byte[] getSendData() {
        String[] split = send.split(",");

        return jsonToByte(split);
    }

    /**
     * Each piece must be a decimal byte from -128 to 127 with no spaces; "1,2,300" or "1, 2" makes
     * Byte.parseByte throw NumberFormatException.
     */
    public static byte[] jsonToByte(String[] split) {
        byte[] bytes = new byte[split.length];

        for (int i = 0; i < split.length; i++) {
            bytes[i] = Byte.parseByte(split[i]);
        }

        System.out.println("-----getSendData----:" + Arrays.toString(bytes));
        return bytes;
    }

    /**
     * Returns an empty list when the file does not exist. A description line that is last in the
     * file, or is followed by an empty line, adds no bean.
     */
    public static final ArrayList<ScriptDataBean> getCommandList(String path, boolean isUtf8) throws IOException {
        String codingType = isUtf8 ? "UTF-8" : "GBK";
        ArrayList<ScriptDataBean> dataList = new ArrayList<>();
        BufferedReader br = null;
        try {
            File f = new File(path);
            if (f.exists()) {
                InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(path), codingType);//考虑到编码格式
                br = new BufferedReader(inputStreamReader);
                String line = br.readLine();
                while (line != null) {
                    System.out.println("读取行：" + line + "  " + line.startsWith(tag));

                    if (line.startsWith(tag)) {

                        // The data line is consumed here, so it is never itself tested for the
                        // description prefix.
                        ScriptDataBean scriptDataBean = analyLineData(br.readLine());
                        if (scriptDataBean != null) {
                            scriptDataBean.describe = line;
                            dataList.add(scriptDataBean);
                        }
                    }
                    line = br.readLine();
                }
                br.close();
                inputStreamReader.close();
            }
            return dataList;
        } catch (IOException e) {
            throw (e);
        } finally {
            if (br != null) {
                br.close();
            }
        }
    }

    public static ScriptDataBean analyLineData(String dataLine) {

        System.out.println("解析数据:" + dataLine);
        if (dataLine != null && dataLine.length() != 0) {
            return JSON.parseObject(dataLine, ScriptDataBean.class);
        } else {
            return null;
        }

    }


    @Override
    public String toString() {
        return "ScriptDataBean{" +
                "type=" + type +
                ", describe='" + describe + '\'' +
                ", titleMsg='" + titleMsg + '\'' +
                ", bodyMsg='" + bodyMsg + '\'' +
                ", endMsg='" + endMsg + '\'' +
                ", datas=" + Arrays.toString(datas) +
                ", command=" + command +
                ", receive='" + receive + '\'' +
                ", reply='" + reply + '\'' +
                ", send='" + send + '\'' +
                '}';
    }
}
