/*
 * Checks that scripts read the same from UTF-8 and GBK files once the encoding is detected. It
 * also checks that a reply comes only from an entry that matches the received frame exactly and is
 * not yet marked as replayed.
 */
package model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScriptDataBeanTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void readsUtf8AndGbkScripts() throws Exception {
        for (String charset : new String[]{"UTF-8", "GBK"}) {
            File file = dir.newFile();
            // The Chinese comment lines make the GBK bytes invalid UTF-8, so detection differs
            // between the two passes; the second entry's unquoted key checks lenient parsing.
            Files.write(file.toPath(), "//第一条\n{\"send\":\"1,-2,3\"}\n//第二条\n{send:\"127\"}\n".getBytes(charset));
            boolean isUtf8 = FileUtil.checkCodingIsUtf(file.getPath());
            assertEquals(charset.equals("UTF-8"), isUtf8);
            ArrayList<ScriptDataBean> list = ScriptDataBean.getCommandList(file.getPath(), isUtf8);
            assertEquals("//第一条", list.get(0).describe);
            assertEquals("//第二条", list.get(1).describe);
            assertArrayEquals(new byte[]{1, -2, 3}, list.get(0).getSendData());
            assertArrayEquals(new byte[]{127}, list.get(1).getSendData());
        }
        // A path that does not exist yields an empty list instead of an exception.
        assertTrue(ScriptDataBean.getCommandList(dir.getRoot() + "/none", true).isEmpty());
    }

    @Test
    public void repliesOnlyToAnExactMatchNotYetReplayed() {
        ArrayList<ScriptDataBean> list = new ArrayList<>(List.of(
                ScriptDataBean.analyLineData("{\"receive\":\"1,2\",\"reply\":\"3\",\"isReplay\":true}"),
                ScriptDataBean.analyLineData("{\"receive\":\"1,2\",\"reply\":\"4\"}")));
        // The first entry matches but has isReplay set, so the second entry's reply "4" is
        // returned; [1, 2, 3] matches neither entry.
        assertEquals("4", ScriptDataBean.isDataNeedReplay(list, new byte[]{1, 2}));
        assertNull(ScriptDataBean.isDataNeedReplay(list, new byte[]{1, 2, 3}));
    }
}
