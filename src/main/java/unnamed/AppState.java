/*
 * Holds the application's shared state as static fields: the user's phone number, loaded contacts,
 * groups, chat rooms, the current selection and counters. Every field belongs to the class, so any
 * screen that writes one changes it for all readers. The static block runs once, on first use of
 * the class, and fills the collections with empty vectors. It seeds the phone number from
 * UiFlowStore; that read returns null when the record is missing, and the empty string is kept
 * only when opening the store throws.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Global application state.
 */
public final class AppState {
	
	public static String phoneNumber;
	public static String countryCode;
	public static String localNumber;
    public static Vector contactList;
    public static String chatUuid;
    public static boolean contactsLoaded;
	public static String tokenText;

	public static Vector presenceUpdates;

	public static Contact2 selectedContact;

	
	public static Vector groups;

	public static boolean groupsLoaded;

	public static Vector chatRooms;

	public static String nickname;

	public static String location;
    public static Vector newGroupMembers;
    
    public static int selectedIndex;

	public static String privateMessage;

	public static int pageIndex;
    
    public static Group currentGroup;
    public static GroupSummary currentRoom;
	public static boolean chatRoomsLoaded;
	
	public static String fileSender;

	public static int unreadCount;
	public static int attachmentMode;
	public static String attachmentTarget;

	static {
		phoneNumber = "";
		try {
			phoneNumber = UiFlowStore.getInstance().getPhoneNumber();
		} catch (Exception e) {
			System.out.print("Authenticated phone number not in RS");
		}

		chatUuid = null;

		contactsLoaded = false;
		contactList = new Vector();
		presenceUpdates = new Vector();
		selectedContact = null;
		groups = new Vector();
		groupsLoaded = false;
		chatRooms = new Vector();
		newGroupMembers = new Vector();

		privateMessage = null;

		chatRoomsLoaded = false;

		fileSender = null;

	}
	
	/**
	 * Assigns a new vector instead of emptying the old one, so a reference taken earlier still
	 * holds the previous members.
	 */
	public static void clearNewGroupMembers() {
		newGroupMembers = new Vector();
	}

	/**
	 * A linear scan that matches on name alone. A contact with the same name but a different
	 * number counts as found.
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
