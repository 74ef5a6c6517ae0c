/*
 * Keeps the app-wide settings in one instance made by the static block: language, font level and
 * sound level are read from a record store at startup and written back by saveSettings. The
 * constructor must set the screen size before anything else uses it, because applyFontLevel picks
 * font files and scroll bar thickness from screen height and level. applyFontLevel then derives
 * the line height that every screen lays out with. Setters change only memory until saveSettings
 * runs.
 */
import app.layout.Font;
import app.ui.ScrollPanel2;
import xml.XmlLexer;
import collections.TypedList;
import geometry.Dimension;
import input.MultiTapInput;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import painting.Localizer;
import persiasoft.microedition.midlet.PersiaMidlet;

public final class AppConfig {
	private boolean ready;
	private byte[] buffer = new byte[50];

	private int fontLevel;
	private int languageId;
	private int soundLevel;
	private int lineHeight;

	private Font largeFont;
	private Font smallFont;

	private RecordStore recordStore;
	private Dimension screenInfo;
	static final AppConfig instance;
	static {
		new TypedList();
		instance = new AppConfig();
	}

	private AppConfig() {
		Localizer.setLanguageFile(MainMidlet.pageFilePath(2));
		XmlLexer.prefix = Localizer.translate(XmlLexer.prefix);
		Displayable d = PersiaMidlet.getCurrentDisplayable();
		screenInfo = new Dimension(d.getWidth(),
				d.getHeight());
		// Each setting stays 1 when the store has no records or any record-store call throws;
		// otherwise a setting is the first byte of record 1, 2 or 3.
		byte lang = 1;
		byte fontHeight = 1;
		byte sound = 1;
		try {
			recordStore = RecordStore.openRecordStore("SampleClinic",
					true);
			if (recordStore.getNumRecords() > 0) {
				buffer = recordStore.getRecord(1);
				lang = buffer[0];
				buffer = recordStore.getRecord(2);
				fontHeight = buffer[0];
				buffer = recordStore.getRecord(3);
				sound = buffer[0];
			}
		} catch (RecordStoreException ignored) {
		}
		languageId = lang;
		// Goes through applyFontLevel so both fonts load now; largeFont is still null here, so
		// neither font takes the reload path.
		applyFontLevel(fontHeight);
		soundLevel = sound;
		ready = false;
	}

	public static boolean isDemo() {
		return false;
	}

	/**
	 * Each setting is a one-byte record, and the record count decides between overwrite and
	 * append, so an empty store gets ids 1, 2 and 3 in the order the constructor reads them. Each
	 * int is narrowed to a byte, so only values from -128 to 127 survive a reload.
	 */
	public final void saveSettings() {
		try {
			buffer[0] = (byte) languageId;
			if (recordStore.getNumRecords() > 0) {
				recordStore.setRecord(1, buffer, 0, 1);
			} else {
				recordStore.addRecord(buffer, 0, 1);
			}
			buffer[0] = (byte) fontLevel;
			if (recordStore.getNumRecords() > 1) {
				recordStore.setRecord(2, buffer, 0, 1);
			} else {
				recordStore.addRecord(buffer, 0, 1);
			}
			buffer[0] = (byte) soundLevel;
			if (recordStore.getNumRecords() > 2) {
				recordStore.setRecord(3, buffer, 0, 1);
			} else {
				recordStore.addRecord(buffer, 0, 1);
			}
		} catch (RecordStoreException ignored) {
		}
	}

	public static int getLanguage() {
		return instance.languageId;
	}

	public static int getSoundLevel() {
		return instance.soundLevel;
	}

	/**
	 * Gives the attribute name used to pick localized text; ids other than 1 and 2, including 0,
	 * share the default name.
	 */
	public static String getLanguageName() {
		switch (instance.languageId) {
		case 1:
			return "EVEFMG";
		case 2:
			return "IRKPMWL";
		default:
			return "JEVWM";
		}
	}

	public static int getFontLevel() {
		return instance.fontLevel;
	}

	public static Font getLargeFont() {
		return instance.largeFont;
	}

	public static Font getSmallFont() {
		return instance.smallFont;
	}

	public static boolean isNokia() {
		return !(System.getProperty("microedition.platform")
				.toLowerCase().indexOf("nokia") < 0);
	}

	public static MultiTapInput createSkin(int language) {
		switch (language) {
		case 0:
		case 1:
			return new MultiTapInput("pfa");
		default:
			return new MultiTapInput("pen");
		}
	}

	public static boolean usesRtlLayout(int language) {
		switch (language) {
		case 0:
		case 1:
			return true;
		default:
			return false;
		}
	}

	public static int getLineHeight() {
		return instance.lineHeight;
	}

	public static void setFontLevel(int fontLevel) {
		instance.applyFontLevel(fontLevel);
	}

	public static void setLanguage(int language) {
		instance.languageId = language;
	}

	public static void setSoundLevel(int sound) {
		instance.soundLevel = sound;
	}

	/**
	 * Font pages are a height offset plus the level. For example, a 320-pixel-tall screen gives
	 * offset 1 and bar thickness 7, so level 1 loads the large font from page 6 and the small font
	 * from page 5.
	 */
	private void applyFontLevel(final int fontLevel) {
		int page;
		int offset = 0;
		ScrollPanel2.setBarThickness(5);
		// larger screens use larger font files and thicker scroll bars
		if (this.screenInfo.height >= 550) {
			offset = 3;
			ScrollPanel2.setBarThickness(11);
		} else if (this.screenInfo.height >= 400) {
			offset = 2;
			ScrollPanel2.setBarThickness(9);
		} else if (this.screenInfo.height >= 280) {
			offset = 1;
			ScrollPanel2.setBarThickness(7);
		}
		page = 4 + offset + fontLevel;
		// Later calls reload a font only when the level changes, since screenInfo is set only
		// once.
		if (largeFont == null) {
			this.largeFont = Font.load(MainMidlet
					.pageFilePath(page));
		} else if (fontLevel != this.fontLevel) {
			this.largeFont.reload(MainMidlet
					.pageFilePath(page));
		}
		page = 3 + offset + fontLevel;
		if (smallFont == null) {
			this.smallFont = Font.load(MainMidlet
					.pageFilePath(page));
		} else if (fontLevel != this.fontLevel) {
			this.smallFont.reload(MainMidlet
					.pageFilePath(page));
		}
		System.gc();
		// Stored only now, because the checks above compare against the previous level.
		this.fontLevel = fontLevel;
		// For example, a 25-pixel large font gives a line height of 16.
		this.lineHeight = largeFont.getHeight() - 9;
	}
}
