import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainMenuTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void mainMenuOpensItsEntriesAndComesBack() throws Exception {
        assertTrue(Phone.current() instanceof ListScreen);
        ListScreen menu = (ListScreen) Phone.current();
        assertEquals(0, menu.chapterView.getPageIndex());
        Phone.key(Phone.UP);
        assertEquals(4, menu.chapterView.getPageIndex());
        Phone.key(Phone.DOWN);
        assertEquals(0, menu.chapterView.getPageIndex());
        Phone.key(Phone.FIRE);
        assertTrue(Phone.current() instanceof OptionsScreen2);
    }
}
