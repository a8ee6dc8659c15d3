/*
 * Reads the device phonebooks on a background thread and turns each pair of contact name and phone
 * number into a Contact2 in a shared vector. start() launches run(), which opens every contact
 * list read-only, picks a display name, collects the phone numbers and appends one entry per
 * number. Once the lists are read, it shows the total in a toast and dispatches the next screen
 * according to two flags from UiFlowStore. getContacts() returns the live vector, so callers can
 * see it while it is still filling.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.pim.Contact;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMList;

public final class ContactLoader implements Runnable {
	
	/**
	 * Entries are only ever appended, so each run adds its results after those of any earlier run.
	 */
	private Vector contacts;

	private static final ContactLoader INSTANCE = new ContactLoader();
	
	private ContactLoader()
	{
		contacts = new Vector();
	}
	
	/**
	 * Each call starts another thread, and all of them write to the same vector.
	 */
	public final void start()
	{
		Thread t = new Thread(this);
		t.start();
	}
	
	/**
	 * Returns the vector itself, not a copy, so callers see entries as the loader thread adds
	 * them.
	 */
	public final Vector getContacts()
	{
		return contacts;
	}
	
	public static synchronized ContactLoader getInstance()
	{
		if (INSTANCE == null)
			return new ContactLoader();
		
		return INSTANCE;
	}

	public final void run() {
	      PIMList contactList = null;
	      Object contactItem = null;
	      Enumeration contactsEnum = null;
	      
	      try
	      {
	          //get the only instance of the PIM class
	          PIM pim = PIM.getInstance();
	          
	          //get phonebook names
	          String[] lists = pim.listPIMLists(PIM.CONTACT_LIST);
	
	        //read every contact list
	        for( int listIndex = 0; listIndex < lists.length; ++listIndex)
	        {
	
	        	try {
	        		// A list that cannot be opened is skipped.
	        		contactList = (PIMList)pim.openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY, lists[listIndex]);
	        	} catch (Exception e) { continue; }
	        	
	        	try {
	        		contactsEnum = contactList.items();
	        	}
	        	catch (Exception e) {}
	        	
	          //place each contact in the list
	          while(contactsEnum.hasMoreElements())
	          {
	              Contact contactItem2 = (Contact)contactsEnum.nextElement();
	              String name = null;
	              
	              Vector categories = new Vector();
	
	              // The first FORMATTED_NAME value is preferred when the list supports that field.
	              try {
	              if( contactList.isSupportedField(Contact.FORMATTED_NAME) &&
	                  contactItem2.countValues(Contact.FORMATTED_NAME) > 0)
	              {
	            	  name = contactItem2.getString(Contact.FORMATTED_NAME, 0);
	              }
	              } catch (Exception e) { }
	
	              // Fallback to the structured NAME: the given name, then a space and the family
	              // name. For example, given "Ann" and no family name gives "Ann", while no given
	              // name and family "Lee" gives " Lee".
	              try {
	              if(name == null &&
	                  contactList.isSupportedField(Contact.NAME))
	              {
	
	            	  int pc = contactItem2.countValues(Contact.NAME);
	            	  if (pc > 0) {
	            		  String[] name2 = contactItem2.getStringArray(Contact.NAME, 0);
	            		  
	            		  if (name2[Contact.NAME_GIVEN] != null)
	            			  name = name2[Contact.NAME_GIVEN];
	            		  else name = "";
	            		  
	            		  if (name2[Contact.NAME_FAMILY] != null)
	            			  name += " " + name2[Contact.NAME_FAMILY];
	            		  else name += "";
	            	  }
	              }
	              } catch (Exception e) { }
	
	              // Contacts without a name are dropped, even if they have phone numbers.
	              if (name != null) {
	
	            	  int phones = contactItem2.countValues(Contact.TEL);
	            	  
	            	  //collect the phone numbers
	            	  try {
	            		  
	            		  if( contactList.isSupportedField(Contact.TEL) &&
	                      phones > 0)
	            		  {
	
	            			  // Every non-null TEL value is kept. A contact with two numbers later
	            			  // becomes two Contact2 entries with the same name.
	            			  for (int j=0; j<phones; ++j) {
	            				  String n = contactItem2.getString(Contact.TEL, j);
	            				  if (n != null)
	            					  categories.addElement(n);
	            			  }
	
	            		  } else if (contactList.isSupportedField(16) &&
	            				  phones > 0) {
	            			  
	            		  } else if (contactList.isSupportedField(8) &&
	            				  phones > 0) {
	            			  
	            		  }
	            	  }
	            	  catch (Exception e) {}

	            	  // One entry per collected number; a named contact with no numbers adds
	            	  // nothing.
	            	  for (int j=0; j<categories.size(); ++j) {
	            		  Contact2 contact = new Contact2();
	            		  contact.name = name;
	            		  contact.number = categories.elementAt(j).toString();

	            		  contacts.addElement(contact);
	            	  }

	              }

	          }

	        	try {
	        		contactList.close();
	        	} catch (Exception e) { }
	        }
	
	          // This and the screen choice run once, after every contact list is read, and the
	          // toast shows the total.
	          Toaster.show(contacts.size() + " contacts loaded.");
      
	          // pick the next screen from the stored authentication state
	          int acr = UiFlowStore.getInstance().getAuthCodeRequested();
	          int ia = UiFlowStore.getInstance().isAuthenticated();
	        
	          // Both flags read as 0 when their record is missing or cannot be parsed. So acr 0
	          // shows code 0; acr 1 with ia 0 shows code 33; acr 1 with ia 1 shows code 10. Any
	          // other combination dispatches nothing.
	          if (acr == 0)
	          {
	        	  AppController.getInstance().dispatchEvent(
	        			  new ComponentFactory(0));
	        	
	          }
	          else if (acr == 1)
	          {
	        	  if (ia == 0)
	        	  {
	        		  AppController.getInstance().dispatchEvent(
	        				  new ComponentFactory(33));
	        	  }
	        	  else if (ia == 1)
	        	  {
	        		  AppController.getInstance().dispatchEvent(
	        				  new ComponentFactory(10));
	        	  }
	          }
	      }
	      //an exception while accessing contacts
	      catch(Exception e)
	      {
	        // Any exception not caught inside the loop ends the run here, skipping the toast and
	        // the screen choice if it happens before them.
	        e.printStackTrace();
	      }
		
	}

}
