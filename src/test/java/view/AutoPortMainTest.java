/*
 * Drives the main window through its Swing components while DeviceEnd answers on the paired port.
 * The tests cover port listing, opening and closing, the Tx window, script sending and reply
 * files. Each test builds a fresh window, and every component access runs on the event thread
 * through invokeAndWait. Clicks that open a modal file chooser are queued with invokeLater and
 * completed by approve from the test thread. Components are found by their button or label text,
 * so renaming a label breaks the lookups.
 */
package view;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import velraDor.DeviceEnd;

/**
 * Drives the main window as a user does, with the stand-in's other end playing the device.
 */
public class AutoPortMainTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private Frame frame;
    private DeviceEnd device;

    @Before
    public void start() throws Exception {
        // The flags are static, so they are reset before main builds the window to keep one test's
        // setting out of the next.
        AutoPortMain.IS_USER_AUTO_BACK_FILE = false;
        AutoPortMain.IS_SCRIPT_SEND_AUTO_BACK = false;
        // Created before the port is opened so its constructor drains stale bytes first.
        device = new DeviceEnd();
        SwingUtilities.invokeAndWait(() -> AutoPortMain.main(new String[0]));
        // get throws if no showing frame has this title, failing the test at setup.
        frame = Arrays.stream(Frame.getFrames()).filter(f -> f.isShowing() && "自动测试工具".equals(f.getTitle())).findFirst().get();
    }

    @After
    public void stop() throws Exception {
        // find returns null when no button carries this text, and the click is then skipped.
        if (find(frame, AbstractButton.class, "关闭串口") != null) {
            click("关闭串口");
        }
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
        device.close();
    }

    @Test
    public void startListsPortsAndBaudRates() throws Exception {
        String ports = items("端口号：");
        assertThat(ports, containsString("/dev/ttyUSB90"));
        assertThat(ports, containsString("/dev/ttyUSB91"));
        // items renders the combo's entries with List.toString, so the expected value is the exact
        // baud-rate list in order.
        assertEquals("[9600, 115200, 2000000, 3000000, 8000000]", items("波特率："));
    }

    @Test
    public void refreshListsAPortThatAppearedLater() throws Exception {
        // socat creates a new linked pty pair; the window listed ports when it started, so the new
        // name should appear only after refresh.
        Process pair = new ProcessBuilder("socat", "pty,link=/dev/ttyUSB92", "pty,link=/dev/ttyUSB93").start();
        try {
            // The link appears asynchronously; polling until it exists keeps the first check from
            // racing it.
            while (!new File("/dev/ttyUSB92").exists()) {
                Thread.sleep(20);
            }
            assertThat(items("端口号："), not(containsString("/dev/ttyUSB92")));
            click("刷新界面");
            assertThat(items("端口号："), containsString("/dev/ttyUSB92"));
        } finally {
            pair.destroy();
        }
    }

    @Test
    public void openShowsWhatArrivesAndCloses() throws Exception {
        openPort();
        device.write(9, -9);
        // The first frame received is shown with count 0 and its bytes as signed values.
        see("接收0次[9, -9]");
        click("关闭串口");
        see("关闭串口");
        device.write(1);
        // Gives a late event time to arrive; the display must still lack [1] because the port is
        // closed.
        Thread.sleep(300);
        assertThat(display(), not(containsString("[1]")));
    }

    @Test
    public void clearEmptiesTheDisplay() throws Exception {
        openPort();
        click("清空会话");
        assertEquals("", display());
    }

    @Test
    public void txWindowSendsAgainOnEachReplyUpToTheCount() throws Exception {
        click("显示Tx窗口");
        // With no port open, the Tx button opens no dialog.
        assertTrue(Arrays.stream(Window.getWindows()).noneMatch(w -> w.isShowing() && w instanceof Dialog));
        openPort();
        click("显示Tx窗口");
        Window tx = Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof Dialog).findFirst().get();
        type(tx, "消息头", "1");
        type(tx, "消息体", "2 -3");
        type(tx, "消息尾", "4");
        type(tx, "间隔时间（ms）", "10");
        // Count 2: the frame 1, 2, -3, 4 built from header, body and tail is sent once, and each
        // device reply triggers the next send until two have gone out.
        type(tx, "次数（0为无上限）", "2");
        click("发送消息");
        device.expect(1, 2, -3, 4);
        device.write(0);
        device.expect(1, 2, -3, 4);
        device.write(0);
        see("发送完毕");
        // After the second reply the count is used up, so no third frame is sent.
        device.expectNothing();
        click("关闭");
        assertTrue(!tx.isShowing());
    }

    @Test
    public void sendScriptPlaysEachEntryOnReply() throws Exception {
        // Pressing start with no port open, and later with no script chosen, each shows a prompt
        // instead of sending.
        click("开始发送");
        see("请打开串口");
        openPort();
        click("开始发送");
        see("请设置发送文件");
        File script = sendScript();
        choose("设置发送文件", script);
        see(script.getPath());
        click("开始发送");
        // While sending, the start button carries the stop label, so it is found by that text.
        assertEquals("停止发送", button("停止发送").getText());
        answerRound();
        see("发送完毕");
        device.expectNothing();
        assertEquals("开始发送", button("开始发送").getText());
    }

    @Test
    public void replyFileAnswersMatchingFrames() throws Exception {
        openPort();
        File replies = dir.newFile();
        // Saved as GBK so encoding detection is exercised on the reply file too.
        Files.write(replies.toPath(), "//回复一\n{\"receive\":\"5,5\",\"reply\":\"11,12\"}\n//回复二\n{\"receive\":\"6\",\"reply\":\"13\"}\n".getBytes("GBK"));
        choose("设置自动回复文件", replies);
        click("监听串口使用自动回复文件");
        device.write(6);
        device.expect(13);
        see("监听回复:13");
        device.write(3);
        // A frame matching no entry is logged, and nothing is sent back.
        see("监听回复:无匹配回复");
        device.expectNothing();
    }

    @Test
    public void scriptAutoBackAnswersInsteadOfAdvancing() throws Exception {
        openPort();
        choose("设置发送文件", sendScript());
        click("是否自动回复back信息");
        click("开始发送");
        device.expect(1, 2, 3);
        // 9, 9 matches the first entry's receive field, so its reply 7, 7 is sent and the script
        // stays on that entry; the next reply 0 moves it on to 4, 5.
        device.write(9, 9);
        device.expect(7, 7);
        see("自动回复:7,7");
        device.write(0);
        device.expect(4, 5);
    }

    @Test
    public void scriptRepeatsRoundsAndCountZeroHasNoLimit() throws Exception {
        openPort();
        choose("设置发送文件", sendScript());
        // Count 2 plays the two-entry script twice and then stops.
        type(frame, "次数（0为无上限）", "2");
        click("开始发送");
        answerRound();
        answerRound();
        see("发送完毕");
        device.expectNothing();
        // Count 0 has no limit: after three answered rounds the display reports the fourth round,
        // and 1, 2, 3 is sent again.
        type(frame, "次数（0为无上限）", "0");
        click("开始发送");
        answerRound();
        answerRound();
        answerRound();
        see("轮询4次");
        device.expect(1, 2, 3);
    }

    @Test
    public void replyFileTakesPriorityOverTheScript() throws Exception {
        openPort();
        File replies = dir.newFile();
        Files.write(replies.toPath(), "//回复\n{\"receive\":\"9,9\",\"reply\":\"8\"}\n".getBytes("UTF-8"));
        choose("设置自动回复文件", replies);
        choose("设置发送文件", sendScript());
        click("监听串口使用自动回复文件");
        click("是否自动回复back信息");
        click("开始发送");
        device.expect(1, 2, 3);
        // With both options on, 9, 9 is answered from the reply file with 8, not from the script
        // with 7, 7, and nothing else follows.
        device.write(9, 9);
        device.expect(8);
        device.expectNothing();
    }

    @Test
    public void stopEndsASendUnderWay() throws Exception {
        openPort();
        choose("设置发送文件", sendScript());
        click("开始发送");
        device.expect(1, 2, 3);
        // Stops mid-script, so the later reply 0 must not send the second entry.
        click("停止发送");
        see("停止发送");
        assertEquals("开始发送", button("开始发送").getText());
        device.write(0);
        device.expectNothing();
    }

    /**
     * One pass through the script from sendScript: each entry's send is awaited, then the byte 0
     * is written as the device's answer, which moves the script on.
     */
    private void answerRound() throws Exception {
        device.expect(1, 2, 3);
        device.write(0);
        device.expect(4, 5);
        device.write(0);
    }

    private File sendScript() throws Exception {
        File script = dir.newFile();
        // Two entries, each with a send, an expected receive and a reply; the tests depend on
        // these exact bytes.
        Files.write(script.toPath(), "//第一条\n{\"send\":\"1,2,3\",\"receive\":\"9,9\",\"reply\":\"7,7\"}\n//第二条\n{\"send\":\"4,5\",\"receive\":\"8,8\",\"reply\":\"6,6\"}\n".getBytes("UTF-8"));
        return script;
    }

    private void openPort() throws Exception {
        // Selects the port in the first combo box in the frame's depth-first order; the baud rate
        // is left as is, and the check below expects 9600.
        SwingUtilities.invokeAndWait(() -> find(frame, JComboBox.class, null).setSelectedItem("/dev/ttyUSB91"));
        click("打开串口");
        see("打开串口:/dev/ttyUSB91   rate:9600");
    }

    private void choose(String buttonText, File file) throws Exception {
        // invokeLater, since the click opens a modal chooser that would hold invokeAndWait until
        // approved.
        SwingUtilities.invokeLater(() -> button(buttonText).doClick());
        approve(file);
    }

    /**
     * Waits for a file chooser to show, picks the file in it and approves.
     */
    public static void approve(File file) throws Exception {
        JFileChooser chooser = null;
        while (chooser == null) {
            Thread.sleep(20);
            // Polls every 20 ms on the event thread for any showing window that holds a
            // JFileChooser.
            chooser = onEdt(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
                    .map(w -> find(w, JFileChooser.class, null)).filter(c -> c != null).findFirst().orElse(null));
        }
        JFileChooser found = chooser;
        SwingUtilities.invokeAndWait(() -> {
            found.setSelectedFile(file);
            // approveSelection closes the modal dialog, which lets the queued click handler go on.
            found.approveSelection();
        });
        // An empty task returns only after the events queued ahead of it, so work queued when the
        // chooser closed has run by the time approve returns.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private void click(String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> button(text).doClick());
    }

    private void type(Container root, String label, String text) throws Exception {
        // The text field is looked up inside the label's parent, so each label and its field must
        // share a container.
        SwingUtilities.invokeAndWait(() -> find(find(root, JLabel.class, label).getParent(), JTextField.class, null).setText(text));
    }

    private void see(String text) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s, then asserts, so a timeout fails with the display's text in the
        // message.
        while (!display().contains(text) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertThat(display(), containsString(text));
    }

    private String display() throws Exception {
        return onEdt(() -> find(frame, JTextPane.class, null).getText().trim());
    }

    private String items(String label) throws Exception {
        return onEdt(() -> {
            JComboBox<?> combo = find(find(frame, JLabel.class, label).getParent(), JComboBox.class, null);
            // Items are collected into a List so toString gives a form such as [9600, 115200].
            return IntStream.range(0, combo.getItemCount()).mapToObj(combo::getItemAt).collect(Collectors.toList()).toString();
        });
    }

    private AbstractButton button(String text) {
        // Searches the showing windows in turn, so buttons in the Tx dialog are found too; get
        // throws when no window has the button.
        return Arrays.stream(Window.getWindows()).filter(Window::isShowing)
                .map(w -> find(w, AbstractButton.class, text)).filter(b -> b != null).findFirst().get();
    }

    private static <T> T onEdt(Callable<T> call) throws Exception {
        Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                // Checked exceptions cannot leave the Runnable, so they are wrapped here, and
                // invokeAndWait rethrows the failure wrapped in an InvocationTargetException.
                throw new IllegalStateException(e);
            }
        });
        return (T) result[0];
    }

    private static <T> T find(Container root, Class<T> type, String text) {
        for (Component c : root.getComponents()) {
            // Only buttons and labels carry text for matching; with text null, the first component
            // of the type in depth-first order is returned.
            String label = c instanceof AbstractButton ? ((AbstractButton) c).getText() : c instanceof JLabel ? ((JLabel) c).getText() : null;
            if (type.isInstance(c) && (text == null || text.equals(label))) {
                return type.cast(c);
            }
            T found = c instanceof Container ? find((Container) c, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
