import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job: select text in a page and send it by SMS to a typed number and to a phone-book contact. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmsTest {
    static File outbox;

    @BeforeClass
    public static void start() throws Exception {
        outbox = new File(System.getProperty("sms.outbox"));
        outbox.delete();
        Phone.start();
    }

    static String outbox() throws Exception {
        Thread.sleep(300); // SmsSender sends on a thread of its own
        return outbox.exists() ? new String(Files.readAllBytes(outbox.toPath()), "UTF-8") : "";
    }

    @Test
    public void a_selectionReachesTypedNumberAndContact() throws Exception {
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);                 // main-menu entry 2: a text page
        XmlContentScreen page = (XmlContentScreen) Phone.current();
        assertEquals("Welcome", page.contentView.getDocument(0).getText());
        Phone.key(Phone.RIGHT_SOFT);           // popup: K10, K12, K2
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);                 // 12: caret at the end of "Welcome"
        Phone.key(Phone.RIGHT_SOFT);           // 14: mark the start
        for (int i = 0; i < 5; i++)
            Phone.key(Phone.RIGHT);            // the page reads right to left: back 5 characters
        Phone.key(Phone.RIGHT_SOFT);           // 19: recipient menu
        assertTrue(Phone.current() instanceof MainMenuScreen);
        Phone.key(Phone.FIRE);                 // row 0: number box
        assertTrue(Phone.current() instanceof IntroScreen);
        Phone.type("5550123");
        // the caret to column 0, "*" there (nothing lies before it: nothing is deleted), back to the end
        for (int i = 0; i < 15; i++)
            Phone.key(i < 7 ? Phone.LEFT : i == 7 ? '*' : Phone.RIGHT);
        Phone.key(Phone.FIRE);                 // 19: send
        assertEquals("sms://5550123:5000\tlcomeYVP\n", outbox());
        assertTrue(Phone.current() instanceof MainMenuScreen);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);                 // group "family": anna (one number), ben (two)
        assertTrue(Phone.current() instanceof GameScreen);
        Phone.key(Phone.FIRE);                 // 19: anna's one number is sent at once
        assertEquals("sms://5550123:5000\tlcomeYVP\nsms://5550101:5000\tlcomeYVP\n", outbox());
    }

    @Test
    public void b_noMatchOrNoNumberSendsNothing() throws Exception {
        String before = outbox();
        Phone.type("9");                       // filter "w": no contact matches
        Thread.sleep(300);
        Phone.key(Phone.FIRE);                 // the right key is then the keypad, not send
        assertTrue(Phone.current() instanceof InfoScreen);
        Phone.key(Phone.LEFT_SOFT);            // close the keypad
        Phone.key(Phone.LEFT_SOFT);            // close the contacts
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.current() instanceof IntroScreen);
        Phone.type("*******");                 // "*" deletes: the box keeps the last number
        Phone.key(Phone.FIRE);                 // an empty box is no number
        assertTrue(Phone.current() instanceof MainMenuScreen);
        assertEquals(before, outbox());
    }
}
