// Stands in for the phone's PIM API (JSR-75 javax.microedition.pim.PIM): one contact list,
// read from the vCard file named by the system property "saya.phonebook".
package javax.microedition.pim;

public class PIM {

	public static final int CONTACT_LIST = 1;

	public static final int READ_ONLY = 1;

	/** The name of the phone's only contact list. */
	private static final String CONTACTS = "Contacts";

	private static final PIM INSTANCE = new PIM();

	private PIM() {
	}

	public static PIM getInstance() {
		return INSTANCE;
	}

	/**
	 * The contact list is always listed, even with no phone book file, so that callers looping
	 * over the lists run at least once.
	 */
	public String[] listPIMLists(int pimListType) {
		if (pimListType == CONTACT_LIST)
			return new String[] { CONTACTS };
		return new String[0];
	}

	/**
	 * Each call reads the phone book file again. The list is empty when the setting is unset or
	 * the file cannot be read.
	 */
	public PIMList openPIMList(int pimListType, int mode, String name) {
		if (pimListType != CONTACT_LIST || !CONTACTS.equals(name))
			throw new IllegalArgumentException("No such list: " + name);
		return new PIMList(System.getProperty("saya.phonebook"));
	}
}
