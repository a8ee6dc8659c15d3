/*
 * Builds a screen listing one summary row per chat room, drawn from the private, street and group
 * room tables in ChatManager, and opens the chosen room on Select. loadMessages rebuilds the whole
 * list each time it runs: it clears centerPanel, walks the three tables in that order into a fresh
 * Vector of MessageSummary, and wraps it in a new ItemList. Each summary carries a type (0
 * private, 1 street, 2 group) and a roomId, and commandAction uses those two fields to pick the
 * lookup and the screen to show.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class MessagesForm extends BaseScreen implements Actionable{
	private MenuItem selectCommand,backCommand;
	/**
	 * Summaries from the last loadMessages call: private rooms first, then street rooms, then
	 * group rooms.
	 */
	private Vector messages;	 
	private ItemList  messageList;
	private Panel centerPanel;
	 
	private MessagesForm() {
		setLayout(new BorderLayout());
		selectCommand = new MenuItem("Select");
		backCommand=new MenuItem("Back");
		setCommandListener(this);
		// Any exception while adding the header, commands or list is caught and printed, leaving
		// the form with whatever was added before it.
		try {
		    add("North", ComponentFactory.createGreenMenu("Saya", "Messages"));
			addCommand(selectCommand);  
			addCommand(backCommand);
		
			 centerPanel = new Panel(new BorderLayout());
		   add("Center", centerPanel);
		   loadMessages();
		   
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * loads the latest message of every chat (private, street and group) into a list
	 */
	  
	 public final void loadMessages(){
		    // Removing the old content first lets loadMessages run again on an existing form
		    // without stacking lists.
		    centerPanel.removeAll();
			messages = new Vector();
			MessageSummary temp;
   
			try {
				String r;
  		      UserInfo last_msg;
		      ChatListing rc;
			  // Each room table is walked in its own try block, so an exception in one keeps the
			  // rows already added and still lets the later kinds load.
			  Enumeration p = ChatManager.privateRooms.keys();
			while (p.hasMoreElements()) {
                 r = (String) p.nextElement();
                 System.out.println("Roomid:" +r);
				rc  = ChatManager.getPrivateRoom(r);
				// Keys whose lookup returns null get no row.
				if(rc != null) {
				// Example: a room holding 5 messages yields a row with messageCount 5 and the text
				// and roomId of element 4, the last by position; an empty room yields [No msg]
				// with count 0.
				int sz = rc.messages.size();
				if(sz > 0) {
				last_msg = (UserInfo) rc.messages.elementAt(sz - 1) ;
		  temp = new MessageSummary();
		  temp.lastMessage = last_msg.text;
		  temp.type = 0; // private chat
		  temp.messageCount = sz;
		  temp.roomId=last_msg.roomId;
		  try{
		  temp.sender = rc.displayName;
		  }catch(Exception ex){
		  temp.sender="";
		  }
		  messages.addElement(temp);
				}
				else{
		  temp = new MessageSummary();
		  temp.lastMessage = "[No msg]";
		 
		  temp.type = 0; // private chat
		  temp.messageCount = 0;
		  // Empty rooms store the room's id, the field commandAction uses as the lookup key.
		  temp.roomId=rc.roomId;
		  try{
		  temp.sender = rc.displayName;
		  }catch(Exception ex){
		  temp.sender="";
		  }
		  messages.addElement(temp);
				}
				}
			
		}
		
			
			
			
		}catch(Exception ex) {
		ex.printStackTrace();
		}
		
		try {
		Enumeration p = ChatManager.streetRooms.keys();
		if(p != null && p.hasMoreElements()) {
		  String n;
		  InviteListing sc;
		  UserInfo last_msg;
			
			while (p.hasMoreElements()) {
				n = (String) p.nextElement();
				sc  = ChatManager.getStreetRoom(n);
				if(sc != null) {
				int sz = sc.messages.size();
				if(sz > 0) {
				last_msg = (UserInfo) sc.messages.elementAt(sz - 1) ;
		  temp = new MessageSummary();
		    temp.lastMessage = last_msg.text;
		  temp.type = 1; // street chat
		  temp.messageCount = sz;
		  temp.roomId=last_msg.roomId;
		 		  try{
		  temp.sender = sc.displayName;
		  }catch(Exception ex){
		  temp.sender="";
		  }
		  messages.addElement(temp);
			
				}else{
				temp = new MessageSummary();
		  temp.lastMessage = "[No msg]";
		
		  temp.type = 1; // street chat
		  temp.messageCount = 0;
		  temp.roomId=sc.roomId;
		 		  try{
		  temp.sender = sc.displayName;
		  }catch(Exception ex){
		  temp.sender="";
		  }
		  messages.addElement(temp);

				}
				}
			}
			
		}
		}catch(Exception ex) {
		ex.printStackTrace();
		}
		try{
		Enumeration p = ChatManager.groupRooms.keys();
          String r;
          ContactListing cc;
          UserInfo last_msg;
		  while (p.hasMoreElements()) {
                 r = (String) p.nextElement();
                 
				cc  = ChatManager.getGroupRoom(r);
				if(cc != null) {
				int sz = cc.messages.size();
				if(sz > 0) {
				last_msg = (UserInfo) cc.messages.elementAt(sz - 1) ;
		  temp = new MessageSummary();
		   temp.lastMessage = last_msg.text;
		  temp.type = 2; // group chat
		  temp.messageCount = sz;
		  temp.roomId=last_msg.roomId;
		  try{
		  temp.sender = cc.displayName;
		  }catch(Exception ex){
		  temp.sender="";
		  }
		  messages.addElement(temp);
				}else{
				temp = new MessageSummary();
		   temp.lastMessage ="[No msg]";
		  
		  temp.type = 2; // group chat
		  temp.messageCount = 0;
		  temp.roomId=cc.roomId;
		  try{
		  temp.sender = cc.displayName;
		  }catch(Exception ex){
		  temp.sender="";
		  }
		  messages.addElement(temp);
				}
				}
			}
	}catch(Exception ex) {
	ex.printStackTrace();
	
	}
       messageList = null;
       // A fresh ItemList over the new Vector replaces the previous one, and resetLayout lays the
       // panel out again with it.
       messageList = new ItemList(new ItemListModel(messages));
	   messageList.setCellRenderer(new ConversationCell());
	   
		   centerPanel.add("Center", messageList);
		
		centerPanel.resetLayout();
	

	System.out.println("Done loading messages");
	  }
	 
	 
	 public static MessagesForm create(){
		return new MessagesForm();
	 }

	public final void commandAction(ActionHandler evt) {
		Object src;

		if ((src = evt.getSource()) == backCommand) {
		// Back opens the private chat of AppState.selectedContact when one is set, otherwise the
		// screen that ComponentFactory(10) selects.
		if(AppState.selectedContact == null)
		AppController.getInstance().dispatchEvent(new ComponentFactory(10));
		else {
		AppController.getInstance().showPrivateChat(AppState.selectedContact.number);
		}
		return;
		}
		else if (src == selectCommand) {
		 if(messageList == null) {
		System.out.println("List is null!!!! :(");
		return;
		 }
		 int l = messageList.getSelectedIndex();
		 // With no selection (index below zero) Select does nothing; the notice appears only when
		 // the selected item is null.
		 if(l >= 0) {
	
		MessageSummary summary = (MessageSummary)messageList.getModel().getItem(messageList.getSelectedIndex());
		if(summary != null) {
		int type = summary.type;
		GroupSummary card;
		Group gp;
		// roomId is passed as the room key for all three room kinds.
		String roomId = summary.roomId;
		ChatListing rm;
		 switch(type) {
		  case 0: // private chat
		   rm = ChatManager.getPrivateRoom(roomId);
		  // Private rooms open by passing the room's subtitle to showPrivateChat; a roomId with no
		  // matching room opens nothing.
		  if(rm != null) AppController.getInstance().showPrivateChat(rm.subtitle);
		  break;
		  
		  case 1: // street chat
		   // Street and group rows are resolved through findChatRoom and findGroup rather than the
		   // room tables, and a null result opens nothing.
		   card = ChatManager.findChatRoom(roomId);
			if(card != null) {
			AppController.getInstance().showChatRoom(card);
			
			}
		  
		  break;
		  
		  case 2: // group chat
		  gp = ChatManager.findGroup(roomId); 
		  if(gp != null) {
		    AppController.getInstance().showGroupChat(gp);
		  }
		  break;
		  }
	
		}else{
		
		AppController.getInstance().showAlert("Notice", "Please make a selection first.");
		return;
		}
		

		 }
		
		}	  

	}
}
