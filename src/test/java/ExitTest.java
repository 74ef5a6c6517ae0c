/*
 * JUnit tests, run in method-name order on the emulated phone, check the MessageBox notice and the
 * exit question. The notice test comes first by name and starts and ends on the ListScreen. The
 * exit test then counts records in the program's store and asks the emulator whether the MIDlet
 * still has a context, so it runs last, after the program has ended.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import ui.MessageBox;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExitTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    static int savedRecords() throws Exception {
        // the program's own store, left open (closing it here would close it for the program too)
        return RecordStore.openRecordStore("SampleClinic", false).getNumRecords();
    }

    static boolean running() {
        // True while the emulator bridge still holds a context for the MIDlet.
        return MIDletBridge.getMIDletContext(Phone.midlet) != null;
    }

    @Test
    public void decliningKeepsTheProgramAndConfirmingEndsItAfterTheClosingScreen() throws Exception {
        assertTrue(Phone.current() instanceof ListScreen);
        Phone.key(Phone.LEFT_SOFT); // command 1
        assertTrue(Phone.current() instanceof MessageBox);
        // DOWN is not a soft key, so the question stays open.
        Phone.key(Phone.DOWN); // the question waits for a soft key
        assertTrue(Phone.current() instanceof MessageBox);
        Phone.key(Phone.LEFT_SOFT); // no
        assertTrue(Phone.current() instanceof ListScreen);
        Phone.key(Phone.DOWN);
        assertTrue(Phone.current() instanceof ListScreen);
        // Declining saves nothing and the program keeps running.
        assertEquals(0, savedRecords());
        assertTrue(running());

        Phone.key(Phone.LEFT_SOFT);
        Phone.key(Phone.RIGHT_SOFT); // yes
        assertTrue(Phone.current() instanceof LogoItem);
        // After yes, three records are saved and the closing screen shows while the program still
        // runs; FIRE then ends it.
        assertEquals(3, savedRecords());
        assertTrue(running());
        Phone.key(Phone.FIRE);
        assertFalse(running());
    }

    @Test
    public void anyKeyClosesTheNotice() throws Exception {
        int[] keys = {Phone.UP, Phone.DOWN, '3', Phone.FIRE};
        for (int i = 0; i < keys.length; i++) {
            // show runs on the display's serial queue, and the sleep gives it time to put the box
            // up.
            Display.getDisplay(Phone.midlet).callSerially(new Runnable() {
                public void run() {
                    MessageBox.show(Phone.midlet.display, "notice", 1, null);
                }
            });
            Thread.sleep(150);
            assertTrue(Phone.current() instanceof MessageBox);
            Phone.key(keys[i]);
            assertTrue("key " + keys[i], Phone.current() instanceof ListScreen);
        }
    }
}
