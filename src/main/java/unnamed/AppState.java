package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Global application state.
 */
public final class AppState {
	
	public static String phoneNumber;
	public static String displayName;
	public static String statusText;
    public static Vector contactList;
    public static String lastMessage;
    public static boolean contactsLoaded;
	public static String tokenText;

	public static Vector selectedList;

	public static Contact2 selectedContact;

	
	public static Vector pendingList;

	public static boolean busy;

	public static Vector history;

	public static String searchText;

	public static String filterText;
    public static Vector recentList;
    
    public static int selectedIndex;

	public static String errorText;

	public static int pageIndex;
    
    public static Group currentForm;
    public static GroupSummary currentDialog;
	public static boolean loggedIn;
	
	public static String lastTitle;

	public static int unreadCount;
	public static int attachmentMode;
	public static String attachmentTarget;

	static {
		// Starts as "" so the value stays empty if the store cannot be opened. If the store opens
		// but the record is missing, getPhoneNumber returns null and phoneNumber becomes null.
		phoneNumber = "";
		try {
			phoneNumber = UiFlowStore.getInstance().getPhoneNumber();
		} catch (Exception e) {
			System.out.print("Authenticated phone number not in RS");
		}

		lastMessage = null;

		contactsLoaded = false;
		contactList = new Vector();
		selectedList = new Vector();
		selectedContact = null;
		pendingList = new Vector();
		busy = false;
		history = new Vector();
		recentList = new Vector();

		errorText = null;

		loggedIn = false;

		lastTitle = null;

	}
	
	public static void clearRecent() {
		// Assigns a new vector instead of clearing the old one. Code still holding the old vector
		// keeps its contents.
		recentList = new Vector();
	}

	/**
	 * Matches by name only, so entries with the same name but different numbers count as present.
	 * A stored entry with a null name throws.
	 */
	public static boolean containsContact(Contact2 people) {
		boolean found = false;
		for (Enumeration i = contactList.elements(); i.hasMoreElements();) {
			Contact2 t = (Contact2) i.nextElement();

			if (t.name.equals(people.name)) {
				found = true;
				break;
			}
		}
		return found;
	}
}
