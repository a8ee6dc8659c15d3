// Stands in for a phone book entry of the PIM API (JSR-75 javax.microedition.pim.Contact),
// holding the FN, N and TEL values of one vCard.
package javax.microedition.pim;

import java.util.Vector;

public class Contact {

	public static final int FORMATTED_NAME = 105;

	public static final int NAME = 106;

	public static final int TEL = 115;

	/** Indexes into the NAME array, in the order of the vCard N value. */
	public static final int NAME_FAMILY = 0;

	public static final int NAME_GIVEN = 1;

	private static final int NAME_SIZE = 5;

	private String formattedName;
	private String[] name;
	private final Vector numbers = new Vector();

	Contact() {
	}

	void setFormattedName(String value) {
		formattedName = value;
	}

	/** Takes the N parts (family;given;additional;prefix;suffix); empty parts become null. */
	void setName(Vector parts) {
		name = new String[NAME_SIZE];
		for (int i = 0; i < NAME_SIZE && i < parts.size(); ++i) {
			String part = (String) parts.elementAt(i);
			if (part.length() > 0)
				name[i] = part;
		}
	}

	void addNumber(String value) {
		numbers.addElement(value);
	}

	public int countValues(int field) {
		switch (field) {
		case FORMATTED_NAME:
			return formattedName == null ? 0 : 1;
		case NAME:
			return name == null ? 0 : 1;
		case TEL:
			return numbers.size();
		default:
			return 0;
		}
	}

	public String getString(int field, int index) {
		if (index < 0 || index >= countValues(field))
			throw new IndexOutOfBoundsException("No value " + index + " of field " + field);
		if (field == FORMATTED_NAME)
			return formattedName;
		if (field == TEL)
			return (String) numbers.elementAt(index);
		throw new IllegalArgumentException("Not a string field: " + field);
	}

	public String[] getStringArray(int field, int index) {
		if (field != NAME)
			throw new IllegalArgumentException("Not a string array field: " + field);
		if (index < 0 || index >= countValues(field))
			throw new IndexOutOfBoundsException("No value " + index + " of field " + field);
		String[] copy = new String[NAME_SIZE];
		System.arraycopy(name, 0, copy, 0, NAME_SIZE);
		return copy;
	}
}
