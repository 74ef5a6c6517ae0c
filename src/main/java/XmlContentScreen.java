/*
 * Reader screen for a text document with a scroll bar, plus a static parser that turns a markup
 * file into a paragraph list. handle switches the reader between scrolling, caret and selection
 * modes. After each switch it refreshes the home screen labels, because getLabel and
 * getDescription depend on those modes. A confirmed selection is copied, with a localized suffix,
 * into the shared MainMenuScreen, which is then shown. parseStream walks the tokens while keeping
 * a stack of merged fonts.
 */
import app.ui.Labeled;
import app.ui.ReaderView;
import app.ui.ScreenManager;
import app.ui.ScrollBar;
import app.ui.ScrollPanel2;
import app.ui.StackedScreen;
import app.layout.FontStyle;
import app.layout.Registry;
import app.layout.Style;
import app.layout.TextDocument;
import xml.XmlLexer;
import java.io.IOException;
import java.io.Reader;
import java.util.Stack;
import navigator.Navigator;
import painting.Localizer;
import persiasoft.microedition.midlet.PersiaMidlet;
import stream.LineReader;
import stream.StreamSource;
import text.ItemList;
import data.Attribute;
import token.XmlToken;

public final class XmlContentScreen extends StackedScreen implements Labeled {
	private String title;
	ReaderView contentView;
	private ScrollBar toolbar;

	public XmlContentScreen(String title) {
		this.title = title;
		setTitle("iocsc");
		toolbar = new ScrollBar(false);
		toolbar.setThumbSize(50, 10000);
		toolbar.setTitle("blrcs");
		toolbar.setLabel("tlrcs");
		toolbar.setThumbSize(25, 25);
		addChild(toolbar);
		contentView = new ReaderView(null, toolbar);
		contentView.setWrap(true);
		contentView.addListener(this);
		contentView.setPaging(false);
		addChild(contentView);
		ScreenManager.show(contentView);
		setSize(3, AppConfig.getLineHeight(), -3, -AppConfig.getLineHeight());
		// Languages 0 and 1 and language 2 place the bar on opposite sides and set highlighting
		// differently; other ids keep only the outer size.
		switch (AppConfig.getLanguage()) {
		case 0:
		case 1:
			toolbar.setBounds(4, 16, 4, 32);
			toolbar.setSize(1, 2,
					1 + ScrollPanel2.getBarThickness(), -2);
			contentView.setHighlighted(true);
			contentView.setSize(
					2 + ScrollPanel2.getBarThickness(), 1, -1, -1);
			break;
		case 2:
			toolbar.setBounds(8, 16, 8, 32);
			toolbar
					.setSize(-1 - ScrollPanel2.getBarThickness(), 2, -1, -2);
			contentView.setHighlighted(false);
			contentView.setSize(1, 1, -2 - ScrollPanel2
					.getBarThickness(), -1);
			break;
		default:
			break;
		}
		// One scroll step equals the large font height, roughly a line of text.
		contentView.setScrollStep(AppConfig.getLargeFont().getHeight());
	}

	public final String getLabel() {
		if (contentView.isCaretMode())
			return "GERGIP";
		else
			return "FEGO";
	}

	public final String getDescription() {
		if (!contentView.isCaretMode())
			return "XI\\XQSVI";
		else if (!contentView.isSelecting())
			return "WXEVXWIPIGX";
		else
			return "WIRH";
	}

	public final String getValue() {
		return title;
	}

	public final void handle(int command) {
		switch (command) {
		case 10:
			MainMidlet.searchScreen.setSource(contentView,
					AppConfig.getLanguage());
			MainMidlet.searchScreen.pushBehind(getScreen());
			break;
		case 12:
			contentView.setPaging(true);
			((HomeScreen) getScreen()).refreshLabels();
			break;
		case 14:
			contentView.setSelecting(true);
			((HomeScreen) getScreen()).refreshLabels();
			break;
		case 17:
			contentView.setPaging(false);
			contentView.setSelecting(false);
			contentView.clearSelection();
			((HomeScreen) getScreen()).refreshLabels();
			break;
		// Nothing happens without a selection. The menu screen is created on first use and reused
		// afterwards, so its messageText is replaced on every send.
		case 19:
			if (!contentView.getSelection().isSet()) {
			} else {
				if (MainMenuScreen.instance == null)
					MainMenuScreen.instance = new MainMenuScreen();
				MainMenuScreen.instance.messageText = ""
						+ contentView.getText(true)
						+ Localizer.localize(HomeScreen.lookupText("YVP"));
				MainMenuScreen.instance.pushBehind(getScreen());
			}
			break;
		}
	}

	protected final void onBlur() {
		super.onBlur();
		contentView.setNavigator((Navigator) null);
	}

	/**
	 * Parses the markup at path into a new list, one item per paragraph tag. The reader is closed
	 * again here with errors ignored.
	 */
	public static ItemList parse(String path, Style style, FontStyle itemStyle) {
		ItemList tree = new ItemList();
		Reader reader = new LineReader(new StreamSource(path));
		parseStream(reader, style, itemStyle, tree);
		try {
			reader.close();
		} catch (IOException ignored) {
		}
		return tree;
	}

	/**
	 * Text is only added once a paragraph item exists. Before that, character events are dropped.
	 */
	static ItemList parseStream(Reader reader,
			Style baseStyle, FontStyle baseFont, ItemList tree) {
		try {
			XmlToken event;
			Style style;
			FontStyle font;
			Stack styleStack, fontStack;
			XmlLexer tokenizer;
			String name2;
			TextDocument curTree = null;
			Attribute cIni;
			tokenizer = new XmlLexer(reader);
			styleStack = new Stack();
			fontStack = new Stack();
			tokenizer.setTrimText(true);
			tokenizer.begin();
			do {
				// Reset for every token so a value from an earlier tag never carries into the next
				// one.
				style = null;
				font = null;
				event = tokenizer.next();
				switch (event.getType()) {
				case 64: // start tag
					name2 = event.getName();
					cIni = event.getAttribute("WX]PI");
					// Two tag names open a new paragraph item. One always takes its registered
					// style; the other takes the style named by its attribute. When neither gives
					// a style, baseStyle is used, and text goes into this item until the next
					// paragraph tag.
					if (name2.equals("XMXPI")
							|| name2.equals("T")) {
						if (name2.equals("XMXPI")) {
							style = Registry.getStyle("XMXPI");
						} else if (cIni != null) {
							style = Registry.getStyle(cIni.getValue());
						}
						if (style == null)
							style = baseStyle;
						curTree = tree.addItem(style);
					}
					if (name2.equals("L\u0015")) {
						font = Registry.getItem("LIEHIV");
					} else if (name2.equals("L\u0016")) {
						font = Registry.getItem("E]EL");
					} else if (name2.equals("MQK")
							&& (cIni = event.getAttribute("VIJ")) != null
							&& curTree != null) {
						// An image needs its attribute and an open paragraph; the path is the
						// attribute's localized value under /files/.
						curTree.appendImage("/files/"
								+ Localizer.localize(cIni.getValue()), 0);
					}
					// For an image tag, cIni now holds the image attribute, so that value is the
					// one looked up here. Without an attribute, the tag name is used instead.
					if (font == null) {
						if (cIni != null) {
							font = Registry.getItem(cIni.getValue());
						} else {
							font = Registry.getItem(name2);
						}
					}
					// each element's font is merged onto its parent's
					FontStyle baseItem;
					if (!fontStack.isEmpty()) {
						baseItem = (FontStyle) fontStack.peek();
					} else {
						baseItem = baseFont;
					}
					// Every start tag pushes exactly one font, even when no lookup succeeded, so
					// the stack stays in step with nesting for the pops on end tags.
					fontStack.addElement(Registry.mergeItems(font, baseItem, true));
					break;
				case 16: // end tag
					// Every end tag pops the font its start tag pushed, also before the first
					// paragraph, so an element closed there leaves no font behind.
					if (!fontStack.isEmpty()) {
						fontStack.pop();
					}
					break;
				case 128: // characters
					// The font of the innermost open element is on top of the stack.
					if (curTree != null) {
						font = (FontStyle) fontStack.peek();
						curTree.appendText(event.getBody(), font);
					}
					break;
				default:
					break;
				}
			} while (event != null && event.getType() != 8); // 8: end of document
		} catch (IOException e) {
			// A read error is logged, and the items parsed so far are still returned.
			PersiaMidlet.logError("XMLParser", e);
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException ignored) {
			}
		}
		return tree;
	}
}
