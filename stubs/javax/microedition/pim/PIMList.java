// Stands in for the phone's contact list of the PIM API (JSR-75 javax.microedition.pim.PIMList):
// the contacts of a vCard file (FN, N and TEL lines, any number of cards).
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

public class PIMList {

	private final Vector contacts = new Vector();

	/** A null file name gives an empty list; an unreadable file is reported and gives one too. */
	PIMList(String fileName) {
		if (fileName == null)
			return;
		try {
			read(fileName);
		} catch (IOException e) {
			System.err.println("Phone book " + fileName + " not read: " + e);
			contacts.removeAllElements();
		}
	}

	public Enumeration items() {
		return contacts.elements();
	}

	/** Closing lets the list's contacts go. */
	public void close() {
		contacts.removeAllElements();
	}

	public boolean isSupportedField(int field) {
		return field == Contact.FORMATTED_NAME || field == Contact.NAME || field == Contact.TEL;
	}

	private void read(String fileName) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				new FileInputStream(fileName), "UTF-8"));
		try {
			Vector lines = new Vector();
			String line;
			while ((line = in.readLine()) != null) {
				// A line starting with a space or a tab continues the previous one.
				if ((line.startsWith(" ") || line.startsWith("\t")) && lines.size() > 0) {
					int last = lines.size() - 1;
					lines.setElementAt((String) lines.elementAt(last) + line.substring(1), last);
				} else {
					lines.addElement(line);
				}
			}

			Contact contact = null;
			for (int i = 0; i < lines.size(); ++i) {
				line = (String) lines.elementAt(i);
				int colon = line.indexOf(':');
				if (colon < 0)
					continue;
				// "TEL;TYPE=CELL" and "item1.TEL" both name TEL.
				String property = line.substring(0, colon);
				int semicolon = property.indexOf(';');
				if (semicolon >= 0)
					property = property.substring(0, semicolon);
				property = property.substring(property.lastIndexOf('.') + 1).trim().toUpperCase();
				String value = line.substring(colon + 1);

				if (property.equals("BEGIN") && value.trim().equalsIgnoreCase("VCARD")) {
					contact = new Contact();
				} else if (property.equals("END") && value.trim().equalsIgnoreCase("VCARD")) {
					if (contact != null)
						contacts.addElement(contact);
					contact = null;
				} else if (contact != null) {
					if (property.equals("FN")) {
						contact.setFormattedName((String) split(value, false).elementAt(0));
					} else if (property.equals("N")) {
						contact.setName(split(value, true));
					} else if (property.equals("TEL")) {
						String number = value.trim();
						if (number.length() > 0)
							contact.addNumber(number);
					}
				}
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Undoes the vCard escapes (\\, \, \; \n) and, when asked, splits at the unescaped
	 * semicolons.
	 */
	private static Vector split(String value, boolean atSemicolons) {
		Vector parts = new Vector();
		StringBuffer part = new StringBuffer();
		for (int i = 0; i < value.length(); ++i) {
			char c = value.charAt(i);
			if (c == '\\' && i + 1 < value.length()) {
				char next = value.charAt(++i);
				part.append(next == 'n' || next == 'N' ? '\n' : next);
			} else if (c == ';' && atSemicolons) {
				parts.addElement(part.toString().trim());
				part.setLength(0);
			} else {
				part.append(c);
			}
		}
		parts.addElement(part.toString().trim());
		return parts;
	}
}
