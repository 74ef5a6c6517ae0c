/*
 * Screen with a header label and an entry field that accepts digits through its own multi-tap map.
 * Callers set messageText before the send command arrives. Command 17 only dismisses the screen.
 * Command 60 opens an InfoScreen whose keys are sent to the entry field.
 */
import app.layout.Registry;
import app.element.Util;
import app.ui.Label;
import app.ui.Labeled;
import app.ui.ScreenManager;
import app.ui.StackedScreen;
import app.ui.TextEditor;
import input.MultiTapInput;
import painting.Localizer;
import sms.SmsSender;

/**
 * Prompts for a number and sends messageText to it by SMS.
 */
public final class IntroScreen extends StackedScreen implements Labeled {
	private TextEditor body;
	String messageText;
	private Label header;

	public IntroScreen() {
		setGravity((byte) 1, 32);
		setTitle("bnm");
		header = new Label();
		header.setStyle(Registry.getItem("HIJEYPX"));
		header.setAlignment((byte) 2);
		addChild(header);
		body = new TextEditor();
		body.setFont(Registry.getItem("HIJEYPX"));
		body.setTitle("btd");
		body.setPadding(1, 1, 1, 1);
		body.setKeyMap(new MultiTapInput("pn"));
		addChild(body);
		ScreenManager.show(body);
		setSize(0, -2 * AppConfig.getLineHeight() - 12, 0, -AppConfig.getLineHeight());
		header.setText(HomeScreen.lookupText("TLSRIRYQFIV"));
		// Languages 0 and 1 and language 2 swap which side the header and the field occupy; other
		// ids skip this placement.
		switch (AppConfig.getLanguage()) {
		case 0:
		case 1:
			header.setBounds(8, 16, 8, 32);
			header.setSize(-98, 4, -4, -4);
			body.setSize(4, 4, -100, -4);
			break;
		case 2:
			header.setBounds(4, 16, 4, 32);
			header.setSize(4, 4, 98, -4);
			body.setSize(100, 4, -4, -4);
			break;
		}
	}

	public final String getLabel() {
		return "GERGIP";
	}

	public final String getDescription() {
		return "IRXIVTLSRRSQSVI";
	}

	public final String getValue() {
		return "TLSRIRYQFIV";
	}

	public final void handle(int command) {
		switch (command) {
		case 17:
			dismiss();
			break;
		// The screen is dismissed before sending, so it closes even when the localized text is not
		// numeric and nothing is sent.
		case 19:
			dismiss();
			String phoneNumber = Localizer.localize(body.getText());
			if (Util.isNumeric(phoneNumber)) {
				SmsSender.INSTANCE.send(messageText, phoneNumber);
			}
			break;
		case 60:
			final InfoScreen info = new InfoScreen(body.getKeyMap().getKeyMap());
			// Math.min of the two negative offsets takes whichever is further from zero, choosing
			// between three quarters of the screen height and a fixed amount tied to the line
			// height.
			info.setSize(3, Math.min(-3 * getScreen().getHeight() / 4, -130 - 2 * AppConfig.getLineHeight() - 12), -3, -2 * AppConfig.getLineHeight() - 12);
			info.pushBehind(getScreen());
			info.itemList.setKeyListener(body);
			break;
		}
	}
}
