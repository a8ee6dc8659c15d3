package unnamed;

import java.io.IOException;

/**
 * Event carrying a code that is dispatched to the application's controller,
 * plus helpers that create styled components.
 */
public class ComponentFactory {

	/**
	 * Stays 0 when the no-argument constructor is used, and dispatchEvent treats 0 as the login
	 * screen.
	 */
	private int code;

	/**
	 * <p>
	 * Create a new Component event
	 * </p>
	 * 
	 * @param code
	 *            event code
	 */
	public ComponentFactory(int code) {

		this.code = code;
	}

	/**
	 * Returns the component event's code
	 * 
	 * @return the code
	 */
	public final int getCode() {
		return this.code;
	}

	/**
	 * Creates an event without setting its code
	 */
	public ComponentFactory() {

	}

	/**
	 * Creates a new label as an image item
	 * 
	 * @param str
	 *            text of the label
	 * @return an image item to be used as a text label
	 */
	public static ImageItem createLabel(String str) {
		ImageItem item = new ImageItem(str);
		item.setFocusable(false);
		// The label is not focusable and has a white background with alpha 0x00 and font setting
		// 4. The bold flag is the only difference from createPlainLabel.
		Style s = item.getStyle();
		s.setBackground(0xFFFFFF);
		s.setAlpha(0x00);
		s.setFont(4, true);
		return item;
	}

	public static ImageItem createPlainLabel(String str) {
		ImageItem item = new ImageItem(str);
		item.setFocusable(false);
		Style s = item.getStyle();
		s.setBackground(0xFFFFFF);
		s.setAlpha(0x00);
		return item;
	}

	public static TextField createSmallTextField(String str) {
		TextField button = createTextField(str);
		// Same as createTextField, with the column count set to 2.
		button.setColumns(2);
		return button;
	}

	public static TextInput createTextArea(String str) {
		// Built like createTextField, but it is an editable TextInput. Its borders are created
		// with 0, 0 instead of 1, 1, and the selected border is green instead of white.
		TextInput button = new TextInput();
		button.setText(str);
		button.setFocusable(true);
		button.setEditable(true);
		Style s = button.getTextStyle();
		s.setColor(0xFFFFFF);
		Style s2 = button.getStyle();
		s2.setBorder(Border.create(0, 0, 0xFFFFFF, true));
		s2 = button.getSelectedStyle();
		s2.setColor(0xFFFFFF);
		s2.setBorder(Border.create(0, 0, 0x00FF00, true));
		return button;
	}

	/**
	 * Creates a new text field
	 * 
	 * @param str
	 *            its starting text
	 * @return a text field
	 */
	public static TextField createTextField(String str) {
		TextField button = new TextField();
		button.setText(str);
		button.setFocusable(true);
		Style s = button.getTextStyle();
		s.setColor(0xFFFFFF);
		Style s2 = button.getStyle();
		s2.setBorder(Border.create(1, 1, 0xFFFFFF, true));
		s2 = button.getSelectedStyle();
		s2.setColor(0xFFFFFF);
		s2.setBorder(Border.create(1, 1, 0x00FF00, true));
		return button;
	}

	/**
	 * Creates a new list item from existing icons
	 * 
	 * @param icon
	 *            path of the normal icon
	 * @param icon2
	 *            path of the pressed icon
	 * @return
	 */
	public static ActionButton createListItem(String icon, String icon2) {
		ActionButton item = new ActionButton();
		try {
			// If either icon fails to load, the error is ignored and the item is returned without
			// that icon.
			item.setGroup(Image.load(icon));
		} catch (Exception e) {
		}
		item.getStyle().setBorder(Border.none());
		item.getSelectedStyle().setBorder(Border.none());
		item.getDisabledStyle().setBorder(Border.none());
		item.getStyle().setAlpha(0);
		item.getSelectedStyle().setAlpha(0);
		item.getDisabledStyle().setAlpha(0);
		item.setFocusable(true);
		try {
			// Only the pressed style is stored on the button. The normal icon goes through
			// setGroup, and normalStyle stays null from the no-argument constructor.
			item.setPressedStyle(Image.load(icon2));
		} catch (Exception e) {

		}
		return item;
	}

	public static void styleButton(ActionButton button) {

		// A null button is ignored.
		if (button == null)
			return;
		Style s = button.getStyle();
		s.setAlpha(100);
		s.setLayout((byte) 6);
		s.setWidth(50);
		s.setHeight(50);
		s.setForeground(0xFFFFFF);
		s.setBorderColor(0xE5E6E7);
		s.setMargin(4);
		button.getStyle().setBorder(
				Border.create(10, 10, 0x00FF00, true));

		button.getSelectedStyle().setBorder(
				Border.create(10, 10, 0x00FF00, true));

		button.setStyle(new Style(s));

		button.setFocusedStyle(s);

		button.getStyle().setBorder(Border.none());
		button.getDisabledStyle().setBorder(Border.create(0));
	}

	public static void styleFrame(Style s) {

		// Changes the given style in place, so the caller passes a component's own style.
		s.setLayout((byte) 6);
		s.setBorderColor(0xE5E6E7);
		s.setWidth(50);
		s.setForeground(0xFFFFFF);
		s.setAlpha(100);
		s.setPadding(5, 5, 3, 3);
		s.setPadding(5, 5, 3, 3);
		s.setBorder(Border.create(5, 5, 0xDDDDDD, true));
		s.setBorder(Border.create(5, 5, 0xDDDDDD, true));
		s.setShadow(Border.create(0, 0, 0x0));
	}

	/**
	 * 
	 * @param title
	 * @param text
	 * @return
	 */
	public static Panel createGreenMenu(String title, String text) {

		// The title button sits on the west side and the text fills the centre. A styling
		// exception is printed, and the panel is still returned.
		Panel p = new Panel(new BorderLayout());

		p.setFocusable(false);

		ActionButton button = new ActionButton();
		button.setFocusable(false);
		button.setLabel(title);
		button.setStyleName("GreenMenu");

		try {
			button.getStyle().setBackground(0xFFFFFF);
			styleFrame(p.getStyle());

		} catch (Exception e) {
			e.printStackTrace();
		}

		ImageItem m = new ImageItem();
		m.getStyle().setAlpha(0x000000);
		m.setFocusable(false);
		m.setLabel(text);

		button.getStyle().setPadding(3, 3, 5, 5);
		p.add("West", button);
		p.getStyle().setPadding(5, 5, 5, 5);
		p.add("Center", m);

		return p;
	}

	public static Panel createToolbar(String title, String text) {

		// Returns null if the toolbar background image cannot be loaded, so callers must check for
		// null.
		try {
			Panel p = new Panel(new FlowLayout());
			p.getStyle()
					.setBackgroundImage(Image.load("/images/toolbar.png"));
			p.setFocusable(false);

			ImageItem m = new ImageItem(title);
			m.setStyleName("GreenMenu");
			m.getStyle().setMargin(7, 7, 10, 10);
			m.getStyle().setPadding(1, 1, 20, 20);

			ImageItem label = new ImageItem(text);
			label.getStyle().setMargin(4);
			label.getStyle().setAlpha(0x000000);
			label.getStyle().setMargin(5, 7, 3, 20);

			p.append(m);
			p.append(label);

			return p;
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return null;
	}

}
