/*
 * Runs small side programs and checks what they print. System.out is swapped for a UTF-8 buffer
 * before each test and restored afterwards, along with any windows the programs opened.
 */
package test;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import model.ScriptDataBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import view.AutoPortMainTest;

public class SideProgramsTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream systemOut = System.out;

    @Before
    public void captureOutput() throws Exception {
        // UTF-8 is fixed so the Chinese text in the output compares the same on any platform
        // default.
        System.setOut(new PrintStream(out, true, "UTF-8"));
    }

    @After
    public void restoreOutput() throws Exception {
        System.setOut(systemOut);
        // Disposing every window on the event thread removes frames or dialogs a test left open.
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    @Test
    public void fastJsonAndBytePrintersPrintTheirResult() throws Exception {
        TestFastJson.main(new String[0]);
        ScriptDataBean.main(new String[0]);
        assertThat(out.toString("UTF-8"), containsString("type=1, describe='aaa'"));
        assertThat(out.toString("UTF-8"), containsString("reply='ccc'"));
        assertThat(out.toString("UTF-8"), containsString("----:1,2,3,4"));
    }

    @Test
    public void fileChooserTestPrintsTheChosenFile() throws Exception {
        File file = File.createTempFile("chosen", ".txt");
        // invokeLater, because the button opens a modal chooser that blocks the event thread until
        // approve picks the file.
        SwingUtilities.invokeLater(() -> new FileChooserTest().open.doClick());
        AutoPortMainTest.approve(file);
        assertThat(out.toString("UTF-8"), containsString("文件:" + file.getAbsolutePath()));
        file.delete();
    }
}
