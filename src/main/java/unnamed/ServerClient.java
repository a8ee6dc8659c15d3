/*
 * Talks to an HTTP backend for a mobile chat client. Most public methods build a form-encoded
 * body, send it through postRequest, read the whole reply character by character, parse it into an
 * ApiResponse and branch on its integer "success" field. Results go into static fields of
 * AppState, records of UiFlowStore, or ChatManager. The UI is driven through AppController alerts
 * and ComponentFactory events, with a fallback event chosen per method. Instance methods pass this
 * object to background tasks they start after a success, while static methods need no instance.
 * formEncode escapes every value, and rethrow lets postRequest pass checked exceptions upward
 * unchanged.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStoreException;

/**
 * Final with a private constructor, so instance methods are reached only through getInstance.
 * Those methods hand this reference to the worker tasks they start.
 */
public final class ServerClient {



  /**
   * Returns a connection whose request body has already been written and closed, so the caller
   * only opens the input stream, reads it and closes both. On any failure it closes the
   * half-opened connection and rethrows the same throwable. Callers therefore still see
   * IOException and other checked exceptions, even though none is declared here.
   */
  private static HttpConnection postRequest(String url, String data){
	  
	  HttpConnection reqBase = null;
	  try{
		 
		  
		  System.out.println(url);
		  
		  // The cast relies on every URL passed in being an http URL, so that Connector.open
		  // yields an HttpConnection.
		  reqBase = (HttpConnection)Connector.open(url);
		  	reqBase.setRequestMethod(HttpConnection.POST);
		  	reqBase.setRequestProperty("Accept_Language", "en-US");
		  	reqBase.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		  	reqBase.setRequestProperty("x-auth", "AUTH_TOKEN_PLACEHOLDER");
		  	reqBase.setRequestProperty("x-model", SysInfo.getDevicePlatform());
		  	reqBase.setRequestProperty("x-version", SysInfo.getVersion());
		  	reqBase.setRequestProperty("x-type", SysInfo.getPlatformName());
		  	
		  	OutputStream os = reqBase.openOutputStream();
		  	// Every body gets the version and platform appended as extra form fields. For example,
		  	// "action=locate_user" becomes "action=locate_user&v_=<encoded version>&p_=<encoded
		  	// platform>". An empty body, as from downloadImage, becomes "&v_=...&p_=...".
		  	data = data + "&" + "v_="+formEncode(SysInfo.getVersion()) +"&" + "p_="+formEncode(SysInfo.getDevicePlatform());
		  	// getBytes() uses the platform default encoding. Every value inserted by callers has
		  	// already passed through formEncode, so those parts are plain ASCII.
		  	os.write(data.getBytes());
		  	os.close();
		  	return reqBase;
	  }catch(Throwable e){
		  try{
			  if (reqBase != null) reqBase.close();
		  }catch(IOException ioe){ }
		  // rethrow never returns; the leading throw only satisfies the compiler that this path
		  // ends.
		  throw rethrow(e);
	  }
  }
  
  
  /**
   * Asks the server for the caller's location and, when success is 1, copies the returned "cc"
   * value into shared state and the login form. Every exception here is swallowed without any
   * alert or navigation, so a failure simply leaves the country code unchanged.
   */
  public static void locateUser(){
	  
	  HttpConnection conn = null;
	  InputStreamReader reader=null;
	  
	  try{
		  
		     
	     String postData = "action=locate_user";
		 
		 conn = postRequest("http://api.backend.example:8080/utils", postData);		 
		 // No charset is given, so the reply is decoded with the platform default encoding. Each
		 // read() yields one char until -1 marks the end of the stream.
		 reader = new InputStreamReader(conn.openInputStream());
		 StringBuffer responseBody = new StringBuffer();
		 int i = reader.read();
		 
		 while (i != -1){
			
			  responseBody.append((char)i);
		      i = reader.read();
		      
		  }
		 
		 System.out.println("LOCATION INFO : " + responseBody.toString());
		 // ApiResponse parses the collected text. The ChatException handlers in the other methods
		 // show that parsing or field lookups can throw it.
		 ApiResponse response = new ApiResponse(responseBody.toString()); 
		 
		 if (response.getInt("success")==1){
     		 
    		 // The shared state is set first, and the login form then receives that same value, so
    		 // both agree.
    		 AppState.countryCode  = response.getString("cc");
    		 LoginForm.getInstance().setCountryCode(AppState.countryCode);
     	 }
		 
	  }catch(Exception e){
		 
	  }finally{
		  try{
		     reader.close();
		     conn.close();
		  }catch(Exception e){
			  e.printStackTrace();
		  }
	  }
  }
  
  
  /**
   * Requests an SMS code for phoneNo. On success it shows a notice, stores three records and
   * closes the app. The handlers below are ordered from specific to general. IOException covers
   * connection trouble, ChatException covers bad replies, and RecordStoreException comes from
   * appendRecord; anything else falls to the last handler. Every failure path returns to the
   * screen chosen by event 0.
   */
  public static void requestSmsCode(String phoneNo){
	  
	  HttpConnection conn = null;
	  InputStreamReader reader=null; 
	  try{
		  
		 AppLog.log("Initiating request for SMS authentication code.");   
	     String postData = "action=send_auth_token&phone=" + formEncode(phoneNo);
		 
		 conn = postRequest("http://api.backend.example:8080/utils", postData);		 
		 reader = new InputStreamReader(conn.openInputStream());
		 StringBuffer responseBody = new StringBuffer();
		 int i = reader.read();
		 
		 while (i != -1){
			
			  responseBody.append((char)i);
		      i = reader.read();
		      
		  }
		 
		 System.out.println("AUTH CODE RESPONSE  : " + responseBody.toString());
		 
		 ApiResponse response = new ApiResponse(responseBody.toString());      
         
        System.out.println("AUTH CODE RESPONSE : " + response.toString());
         
        if (response.getInt("success")==1){
        	
        	AppController.getInstance().showAlert("Notice",
        		    "You will receive an SMS shortly from Chatter with your PIN number. \n" +
        		    "Once you get the SMS, open Chatter again and enter your PIN number." +
        		    "\nThe application will close now.");
        	
            // The records are appended in this fixed order: "1", AppState.localNumber, then
            // AppState.countryCode. AppState.localNumber is stored, not the phoneNo argument. If
            // any append throws, exitApp is skipped and the record-store handler runs instead.
            UiFlowStore.getInstance().appendRecord("1");
     	    UiFlowStore.getInstance().appendRecord(AppState.localNumber);
     	    UiFlowStore.getInstance().appendRecord(AppState.countryCode);
         	// This is reached only after the alert has been requested and all three records were
         	// written.
         	AppController.getInstance().exitApp(false);
         	
         } else{
        	 
        	AppController.getInstance().dispatchEvent(new ComponentFactory(0)); 
        	AppLog.log("Request for SMS authentication code failed. Login form is re-shown.");
         }
         
		 
		 
	  }catch(IOException ioe){
		 
		   AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again.");
		   AppController.getInstance().dispatchEvent(new ComponentFactory(0));
	  }
	  catch(ChatException ce){
		  
		     AppController.getInstance().showAlert("Invalid Response", "Could not parse response from server."
	                  + "Please try again.");
		     AppController.getInstance().dispatchEvent(new ComponentFactory(0));
	  }catch(RecordStoreException rse){
		  
		    AppController.getInstance().showAlert("Recordstore Error", "Could not write to database."
                    + "Please try again.");
		    AppController.getInstance().dispatchEvent(new ComponentFactory(0));
	  }
	  catch(Exception e){
		 
		    AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again. " + e.getMessage());
		    AppController.getInstance().dispatchEvent(new ComponentFactory(0));
	  }
	  finally{
		  
		  try{
			 reader.close(); 
			 conn.close(); 
		  }catch(Exception e){
			  e.printStackTrace();
		  } 
	  }      
  }
  
  /**
   * Synchronized on the class, so two roster loads cannot rebuild AppState.contactList at the same
   * time. It runs in four steps. First it loads server contacts and marks them registered. Then it
   * applies queued presence updates to them, and next appends phone-book contacts that are not yet
   * in the list. Last, when switchForm is true, it navigates with event 5. A failure reply or any
   * exception dispatches event 10.
   */
  public static synchronized void loadRoster(boolean switchForm){
	  
	  
	  HttpConnection conn = null;
	  InputStreamReader reader=null;
	  
	  try{
		  
		 // The flag and list are reset before the request. A failed request therefore leaves an
		 // empty list with contactsLoaded false rather than stale data.
		 AppState.contactsLoaded = false;	  
		 AppState.contactList = new Vector<Contact2>();
		 String postData = "action=get_roster&phone=" + formEncode(AppState.phoneNumber.trim());
		 conn = postRequest("http://api.backend.example:8080/utils", postData);
		 reader = new InputStreamReader(conn.openInputStream());
		 StringBuffer responseBody = new StringBuffer();
		 int i = reader.read();
		 
		 while (i != -1){
			
			  responseBody.append((char)i);
		      i = reader.read();  
		 }
		 
		 System.out.println("ROSTER RESPONSE : "+ responseBody.toString());
		 ApiResponse response = new ApiResponse(responseBody.toString());
		 
		 if (response.getInt("success") == 1){
			 
			 AppLog.log("Request for user roster succeeded.");
			 // Each roster element is read as an object with "name" and "number". A missing field
			 // surfaces through the parse or lookup handlers.
			 ResponseArray roster = response.getArray("roster");
			 
			 for (int j=0; j<roster.size(); j++){
				 
				
				 ApiResponse userData = roster.getObject(j);
				 
				 Contact2 newUser = new Contact2();
				 newUser.name = userData.getString("name");
				 newUser.number = userData.getString("number");
				 // Only server entries are marked registered here. Phone-book contacts added later
				 // keep whatever their Contact2 objects already hold.
				 newUser.registered = true;
				
				 AppState.contactList.addElement(newUser);
		    }
			 // The flag is raised once the server contacts are in, before presence updates and the
			 // phone-book merge run.
			 AppState.contactsLoaded = true;
			
			for (Enumeration e = AppState.presenceUpdates.elements(); e.hasMoreElements();){
				
				String data = (String)e.nextElement();
				
				// entries have the form "number:status"
				String[] tokens = StringUtil.split(data, ":");
				// If split yields fewer than two tokens, tokens[1] throws. The generic Exception
				// handler then shows the connection alert and dispatches event 10.
				String userNo = tokens[0];
				String status = tokens[1];
				
				// The loop does not stop at the first match, so every contact with that number is
				// updated. Later updates in presenceUpdates override earlier ones for the same
				// number.
				for (Enumeration en= AppState.contactList.elements(); en.hasMoreElements();){
					 
					 Contact2 thisContact = (Contact2)en.nextElement();
					 
					 if (thisContact.number.equals(userNo)){
					      
						 // Only the exact status "1" means online; any other value sets offline.
						 // For example, "5551234:0" marks every contact numbered 5551234 as
						 // offline.
						 if (status.equals("1")){
							 
							 thisContact.online = true;
						 }
						 else{
							 
							 thisContact.online = false;
						 }
						 
					 }
					 
					 
				}
				
			}
			
			// Phone-book contacts are added after the server ones. A contact that containsContact
			// already finds in the list is skipped, so the server entry stays in its place.
			Vector<Contact2> phoneContacts = ContactLoader.getInstance().getContacts();
			for (Enumeration en = phoneContacts.elements(); en.hasMoreElements();){
				Contact2 thisContact = (Contact2)en.nextElement();
				if (!AppState.containsContact(thisContact)){
					AppState.contactList.addElement(thisContact);
				}
			}
			 
			 
			// Passing false refreshes the data without leaving the current screen.
			if(switchForm) 
			AppController.getInstance().dispatchEvent(new ComponentFactory(5));
			
			if (AppState.contactList == null || AppState.contactList.isEmpty()){
			    
			} else{
				
				     int cnt =  AppState.contactList.size();
			   	 }
			
		 }
		 else {
			 
			 AppState.contactsLoaded = false; 
			 AppLog.log("Request for user roster failed.");
			 AppController.getInstance().dispatchEvent(new ComponentFactory(10));
		 }
		  
	  }catch(IOException ioe){
		 
		   AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again.");
		   AppController.getInstance().dispatchEvent(new ComponentFactory(10));
	  }
	  catch(ChatException ce){
		  
		     AppController.getInstance().showAlert("Invalid Response", "Could not parse response from server."
	                  + "Please try again.");
		     AppController.getInstance().dispatchEvent(new ComponentFactory(10));
	  }
	  catch(Exception e){
		 
		    AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again.");
		    AppController.getInstance().dispatchEvent(new ComponentFactory(10));
	  }
	  finally{
		  
		  try{
			 reader.close(); 
			 conn.close(); 
		  }catch(Exception e){
			  e.printStackTrace();
		  } 
	  }
  }
  
  /**
   * Rebuilds AppState.chatRooms for the given country. A success reply fills the list and
   * dispatches event 21; failure replies and exceptions alert and dispatch event 9. A null
   * countryCode throws at trim() and ends in the generic handler.
   */
  public static void loadChatRooms(String countryCode){
	  
	  HttpConnection conn = null;
	  InputStreamReader reader=null;
	  
	  try{
		  
		 // The list is replaced before the request, so callers never see rooms left over from an
		 // earlier country.
		 AppState.chatRoomsLoaded = false;
		 AppState.chatRooms = new Vector<GroupSummary>();
		 
		 String postData = "action=get_streetchat_rooms&phone=" + formEncode(AppState.phoneNumber.trim())+ "&location=" + formEncode(countryCode.trim());
		 conn = postRequest("http://api.backend.example:8080/utils", postData);
		 reader = new InputStreamReader(conn.openInputStream());
		 StringBuffer responseBody = new StringBuffer();
		 int i = reader.read();
		 
		 while (i != -1){
			
			  responseBody.append((char)i);
		      i = reader.read();      
		  }
		 
		 ApiResponse response = new ApiResponse(responseBody.toString()); 
		 
		 if (response.getInt("success") ==1){
			 
			 AppState.chatRoomsLoaded = true; 
			 
			 ResponseArray groups = response.getArray("chatrooms");
			 for (int j=0; j<groups.size(); j++){
				 
				 ApiResponse groupData = groups.getObject(j);
				 GroupSummary thisGroup = new GroupSummary();
				 thisGroup.name = groupData.getString("name");
				 // The server's "roomid" field becomes groupId, and "members" is read as a number
				 // into memberCount.
				 thisGroup.groupId = groupData.getString("roomid");
				 thisGroup.description = groupData.getString("description");
				 thisGroup.memberCount = groupData.getInt("members");
				 AppState.chatRooms.addElement(thisGroup);
			 }
			 AppController.getInstance().dispatchEvent(new ComponentFactory(21));
		 }
		 else{
			 
			 AppState.chatRoomsLoaded = false; 
			 AppController.getInstance().showAlert("Failed", "Could not load chat rooms."
                     + "Please try again.");
			 AppController.getInstance().dispatchEvent(new ComponentFactory(9));
		 }
	  }
	  catch(ChatException ce){
		  
		     AppController.getInstance().showAlert("Invalid Response", "Could not parse response from server."
	                  + "Please try again.");
		     AppController.getInstance().dispatchEvent(new ComponentFactory(9));
	  }
	  catch(IOException ioe){
		 
		   AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again.");
		   AppController.getInstance().dispatchEvent(new ComponentFactory(9));
	  }
	  catch(Exception e){
		 
		    AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again.");
		    AppController.getInstance().dispatchEvent(new ComponentFactory(9));
	  }
	  finally{
		  
		  try{
			 reader.close(); 
			 conn.close(); 
		  }catch(Exception e){
			  e.printStackTrace();
		  } 
	  }
  }
  
  /**
   * Sends the phone book to the server as two parallel comma-joined lists. A success alerts,
   * dispatches event 10 and starts RefreshActiveTask with this instance; a failure alerts and
   * dispatches event 10 without the task. The method is not static because the task needs this
   * reference.
   */
  public final void syncContacts(){
	  
	  HttpConnection conn=null;
	  InputStreamReader reader=null;
	  
	  try{
		  
		  AppLog.log("Initiated synching of phone contacts");
		
	      Vector<Contact2> phoneContacts = ContactLoader.getInstance().getContacts();
	      
	      // Plain String concatenation builds the lists. Each kept contact adds one name and one
	      // number, so the two lists stay the same length.
	      String names = "", numbers="";
	      StringBuffer postData = new StringBuffer();
	      postData.append("action=sync&sync_type=j2me&phone=");
	      postData.append(formEncode(AppState.phoneNumber));
	      
	      for (int i=0; i<phoneContacts.size(); i++){
	    	  
	    	  Contact2 thisContact = phoneContacts.elementAt(i);
               // Numbers shorter than 10 characters are skipped along with their names. For
               // example, "0712345678" is sent but "12345" is not.
               if (thisContact.number.length() < 10) continue;
	    	  names += thisContact.name + ",";
	    	  numbers += thisContact.number + ",";
	      }
	      
	      // Both lists end with a trailing comma before encoding. For example, names "Ann,Bob,"
	      // become "Ann%2CBob%2C". Encoding the whole list turns each comma into %2C, so the
	      // separators cannot be confused with form-field delimiters.
	      postData.append("&names=" + formEncode(names) + "&numbers=" + formEncode(numbers));
	      
	      
		  conn = postRequest("http://api.backend.example:8080/utils", postData.toString());
		  reader = new InputStreamReader(conn.openInputStream());
		  StringBuffer responseBody = new StringBuffer();
		  
		  int i = reader.read();
		  while (i!=-1){
			  
			  responseBody.append((char)i);
			  i=reader.read();
			  
		  }
		  
		  ApiResponse response = new ApiResponse(responseBody.toString());
		  if (response.getInt("success")==1){
			  
			  AppLog.log("User phone contacts synced successfully.");
			  AppController.getInstance().showAlert("Success", "Contacts synced successfully.");
			  // Navigation happens first, and the refresh task is started afterwards on its own
			  // thread.
			  AppController.getInstance().dispatchEvent(new ComponentFactory(10));
			  (new Thread (new RefreshActiveTask(this))).start();
			  
		  }else{
			  
			  AppLog.log("Synching of user phone contacts failed.");
			  AppController.getInstance().showAlert("Failed", "Synching of contacts failed."
		    		                 + "Please try again.");
			  AppController.getInstance().dispatchEvent(new ComponentFactory(10));
		  }
		  
		  
	  }catch(IOException ioe){
		  
		   AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again.");
		   AppController.getInstance().dispatchEvent(new ComponentFactory(10));
	  }
	  catch(ChatException ce){
		   
		     AppController.getInstance().showAlert("Invalid Response", "Could not parse response from server."
	                  + "Please try again.");
		     AppController.getInstance().dispatchEvent(new ComponentFactory(10));
	  }
	  catch(Exception e){
		  
		    AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again." + e.getMessage());
		    AppController.getInstance().dispatchEvent(new ComponentFactory(10));
	  }
	  finally{
		 
		  try{
			  reader.close();
			  conn.close();
		  }catch(Exception e){
			 e.printStackTrace();
		  }
	  }
  }
  
 
  /**
   * Reloads AppState.groups with each group's info, members and pending invites. A success
   * dispatches event 15 even when silent is true. Silent only suppresses the alerts and the
   * event-10 navigation on failure, so background reloads can fail quietly.
   */
  public static void loadGroups(boolean silent){
	  
	  
	  HttpConnection conn = null;
	  InputStreamReader reader=null;
	  
	  try{
		  
		 // The state is reset before the request, so any failure leaves an empty list with
		 // groupsLoaded false.
		 AppState.groupsLoaded = false;	 
		 AppState.groups = new Vector<Group>();
		 AppLog.log("Initiated loading of chat groups.");
		 String postData = "action=get_groups&phone=" + formEncode(AppState.phoneNumber.trim());
		 conn = postRequest("http://api.backend.example:8080/utils", postData);
		 reader = new InputStreamReader(conn.openInputStream());
		 StringBuffer responseBody = new StringBuffer();
		 int i = reader.read();
		 
		 while (i != -1){
			
			  responseBody.append((char)i);
		      i = reader.read();      
		  }
		 
		 ApiResponse response = new ApiResponse(responseBody.toString());
		 
		 if (response.getInt("success") == 1){
			 
			 ResponseArray groups = response.getArray("groups");
			 for (int j=0; j<groups.size(); j++){
				 
				
				 ApiResponse groupData = groups.getObject(j);
				 // Each group element must carry an "info" object and "members" and "invited"
				 // arrays. The entries of both arrays are cast to String.
				 ApiResponse groupInfo = groupData.getObject("info");
				 ResponseArray members = groupData.getArray("members");
				 ResponseArray invites = groupData.getArray("invited");
				 
				 Group newGroup = new Group();
				 newGroup.name = groupInfo.getString("name");
				 newGroup.description = groupInfo.getString("description");
				 newGroup.groupId = groupInfo.getString("roomid");
				 newGroup.ownerId = groupInfo.getString("creator");
				 
				 for (int k=0; k<members.size(); k++){
					 
					 newGroup.members.addElement((String)members.get(k));
				 }
				 
				 for (int t=0; t<invites.size(); t++){
					 
					newGroup.invites.addElement((String)invites.get(t));
				 }
			
				 AppState.groups.addElement(newGroup);
				 // The flag is set inside the loop, so it becomes true only once at least one
				 // group has been added. A success reply with no groups leaves it false.
				 AppState.groupsLoaded = true;
		    }
			  
			 AppLog.log(AppState.groups.size() + " chat groups loaded successfully.");
			 AppController.getInstance().dispatchEvent(new ComponentFactory(15));
			
		 }
		 else {
			 
			 // A failure reply also replaces the list, so no partially filled list stays behind.
			 AppState.groups = new Vector<Group>();
			 AppState.groupsLoaded = false;
			 
			 if (!silent){
				 
			    AppLog.log("Loading of chat groups failed.");
				AppController.getInstance().dispatchEvent(new ComponentFactory(10));
			 }
		 }
		  
	  }catch(IOException ioe){
		  
		    ioe.printStackTrace();
		    
		    if (!silent){
		     AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again.");
		     AppController.getInstance().dispatchEvent(new ComponentFactory(10));
		    }
	  }
	  catch(ChatException ce){
		  
		    if (!silent){
		     AppController.getInstance().showAlert("Invalid Response", "Could not parse response from server."
	                  + "Please try again.");
		     AppController.getInstance().dispatchEvent(new ComponentFactory(10));
		    }
	  }
	  catch(Exception e){
		 
		    if (!silent){
		      AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again.");
		      AppController.getInstance().dispatchEvent(new ComponentFactory(10));
		    }
	  }
	  finally{
		  
		  try{
			 reader.close(); 
			 conn.close(); 
		  }catch(Exception e){
			  e.printStackTrace();
		  } 
	  }
  }
 
 
  
  /**
   * Creates a group on the server from newGroup's name, description, owner and members. A success
   * opens a "Reloading groups..." panel and starts RefreshPollingOne with this instance. A failure
   * reply or any exception alerts and dispatches event 16. A null name, description or ownerId
   * throws at trim() and reaches the generic handler.
   */
  public final void createGroup(Group newGroup){
	  
	  HttpConnection conn = null;
	  InputStreamReader reader=null;
	  
	  try{
		  
		 StringBuffer postData = new StringBuffer();
		 
		 postData.append("action=create_group");
		 postData.append("&name=" + formEncode(newGroup.name.trim()));
		 postData.append("&description=" + formEncode(newGroup.description.trim()));
		 postData.append("&phone=" + formEncode(newGroup.ownerId.trim()));
		 
		 StringBuffer members = new StringBuffer();
		 
		 // Here the members vector is read as Contact2 objects, and only their numbers are sent.
		 // For example, numbers 111 and 222 produce "111,222," and are sent as "111%2C222%2C".
		 for (Enumeration e = newGroup.members.elements(); e.hasMoreElements();){
			 
			 members.append(((Contact2)e.nextElement()).number + ",");
		 }
         
		 postData.append("&members=" + formEncode(members.toString()));
		 
		 conn = postRequest("http://api.backend.example:8080/utils", postData.toString());
		 reader = new InputStreamReader(conn.openInputStream());
		 StringBuffer responseBody = new StringBuffer();
		 int i = reader.read();
		 
		 while (i!=-1){
			 
			 responseBody.append((char)i);
			 i=reader.read();
		 }
		 
		 ApiResponse response = new ApiResponse(responseBody.toString());
		 if (response.getInt("success") ==1){
			  
			  AppController.getInstance().openPanel("Reloading groups...");
			  (new Thread (new RefreshPollingOne(this))).start();
		  }else{
			  
			  AppController.getInstance().showAlert("Failed", "Creating of " +newGroup.name + " failed.");
			  AppController.getInstance().dispatchEvent(new ComponentFactory(16));
		  }
		  
		
	  } catch(IOException ioe){
			 
		   AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again.");
		    AppController.getInstance().dispatchEvent(new ComponentFactory(16));
	  }catch(ChatException ce){
		
		   AppController.getInstance().showAlert("Invalid Response", "Could not parse response from server."
	                 + "Please try again.");
	       AppController.getInstance().dispatchEvent(new ComponentFactory(16));
	  } 
	  
	  catch(Exception e){
		  
		   AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again.");
		   AppController.getInstance().dispatchEvent(new ComponentFactory(16));
	  }
	  finally{
		  
		 try{
			   reader.close();
			   conn.close();
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	  } 
  }
 
  /**
   * Deletes a group as the current user. A success starts RefreshPollingTwo behind a reload panel;
   * a failure reply or a handled exception dispatches event 15. Only IOException and ChatException
   * are caught here. Any other exception runs the finally block and then propagates to the caller.
   */
  public final void deleteGroup(Group thisGroup){
	  
	  HttpConnection conn=null;
	  InputStreamReader reader=null;
	  
	  try{
		  
		   // The group is addressed by its groupId, sent as "roomid", together with the trimmed
		   // phone number of the current user.
		   conn = postRequest("http://api.backend.example:8080/utils", "action=delete_group&roomid=" + formEncode(thisGroup.groupId) + "&phone=" + formEncode(AppState.phoneNumber.trim()));
		   reader = new InputStreamReader(conn.openInputStream());
		   StringBuffer responseBody = new StringBuffer();
		   int i = reader.read();
		   
		   while (i != -1){
			   
			   responseBody.append((char)i);
			   i=reader.read();
		   }
		   
		   
		   ApiResponse response = new ApiResponse(responseBody.toString());
		   
		   if (response.getInt("success")==1){  
			   
			   AppLog.log("Chat group deleted successfully.");
			   AppController.getInstance().openPanel("Reloading groups...");
			   (new Thread (new RefreshPollingTwo(this))).start();
			   
		   }else{
			   
			   AppLog.log("Deleting of chat group failed.");
			   AppController.getInstance().dispatchEvent(new ComponentFactory(15));
		   }
		   
	  }catch(IOException ioe){
		  
		   AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again.");
		   AppController.getInstance().dispatchEvent(new ComponentFactory(15));
	  }catch(ChatException ce){
		  
		   AppController.getInstance().showAlert("Invalid Response", "Could not parse response from server."
                + "Please try again.");
		  AppController.getInstance().dispatchEvent(new ComponentFactory(15));
	  }
	  finally{
		  
		  try{
			  reader.close();
		      conn.close();
		  }catch(Exception e){
			  e.printStackTrace();
		  }
	  }
  }
 
  /**
   * Renames a group and changes its description by id. A success starts RefreshPollingThree behind
   * a reload panel; a failure reply or any exception dispatches event 15. A null newName or
   * newDescription throws at trim() and ends in the generic handler.
   */
  public final void updateGroup(String groupId, String newName, String newDescription){
	   
	  HttpConnection conn = null;
	  InputStreamReader reader= null;
	  
	  try{

		   StringBuffer postData = new StringBuffer();
		   postData.append("action=update_group");
		   postData.append("&name=" + formEncode(newName.trim()));
		   postData.append("&description=" + formEncode(newDescription.trim()));
		   postData.append("&roomid=" + formEncode(groupId));
		   
		   conn = postRequest("http://api.backend.example:8080/utils", postData.toString());
		   reader = new InputStreamReader(conn.openInputStream());
		   StringBuffer responseBody = new StringBuffer();
		   int i = reader.read();
		   
		   while (i != -1){
			   
			   responseBody.append((char)i);
			   i = reader.read();
		   }
		   
		   
		   ApiResponse response = new ApiResponse(responseBody.toString());
		   if (response.getInt("success")==1){
			   
			   AppLog.log("Chat group updated successfully");
			   AppController.getInstance().openPanel("Reloading groups");
			   (new Thread (new RefreshPollingThree(this))).start();
		   }
		   else{
			   
			   AppLog.log("Chat group info update failed.");
			   AppController.getInstance().dispatchEvent(new ComponentFactory(15));
		   }
		   
	  }catch(ChatException ce){
		  
		     AppController.getInstance().showAlert("Invalid Response", "Could not parse response from server."
	                  + "Please try again.");
		    AppController.getInstance().dispatchEvent(new ComponentFactory(15));
	  }catch(IOException ioe){
		  
		   AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again.");
		   AppController.getInstance().dispatchEvent(new ComponentFactory(15));
	  }
	  catch(Exception e){
		  
		  AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+"Please try again.");
		  AppController.getInstance().dispatchEvent(new ComponentFactory(15));
	  }
	  finally{
		  
		  try{
			  reader.close();
			  conn.close();
		  }catch(Exception e){
			 e.printStackTrace();
		  }
	  }
  }

  
  
  /**
   * Sends the profile values from config. A success alerts and returns with event 10; a failure
   * reply or any exception alerts and dispatches event 14.
   */
  public static void updateProfile(Config config){
	  
	  HttpConnection conn = null;
	  InputStreamReader reader = null;
	  
	  try{
		  
		  StringBuffer postData = new StringBuffer();
		  postData.append("action=update_profile&phone=" + formEncode(AppState.phoneNumber));
		  // String.valueOf turns each getter's value into text, whatever its type, before
		  // formEncode escapes it.
		  postData.append("&country=" + formEncode(String.valueOf(config.getCountry()))); //COUNTRY
		  postData.append("&age=" + formEncode(String.valueOf(config.getAgeRange()))); //AGE
		  postData.append("&nickname=" + formEncode(String.valueOf(config.getNickname()))); //NICKNAME
		  postData.append("&discover=" + formEncode(String.valueOf(config.getShareLocation()))); //DISCOVER
		  postData.append("&interests=" + formEncode(String.valueOf(config.getInterests()))); //INTERESTS
		  
		  conn = postRequest("http://api.backend.example:8080/utils", postData.toString());
		  reader = new InputStreamReader(conn.openInputStream());
		  StringBuffer responseBody = new StringBuffer();
		  
		  int i = reader.read();
		  while (i != -1){
			  
			  responseBody.append((char)i);
			  i=reader.read();
		  }
		  
		  ApiResponse response = new ApiResponse(responseBody.toString());
		  System.out.println("PROFILE UPDATE : " + response.toString());
		  
		  if (response.getInt("success") == 1){
			  
			  AppLog.log("User profile updated successfully.");
			  AppController.getInstance().showAlert("Success", "Profile updated successfully");
			  AppController.getInstance().dispatchEvent(new ComponentFactory(10));
		  }
		  else{
			  
			  AppLog.log("Updating of user profile failed.");
			  AppController.getInstance().showAlert("Error", "Failed updating your profile.");
			  AppController.getInstance().dispatchEvent(new ComponentFactory(14));
		  }
		  
	  }
	  catch(ChatException ce){
		  
		     AppController.getInstance().showAlert("Invalid Response", "Could not parse response from server."
	                  + "Please try again.");
		     AppController.getInstance().dispatchEvent(new ComponentFactory(14));
	  }
	  catch(IOException ioe){
		  
		   AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again.");
		   AppController.getInstance().dispatchEvent(new ComponentFactory(14));
	  }
	  catch(Exception e){
		  
		   AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again.");
		   AppController.getInstance().dispatchEvent(new ComponentFactory(14));
	  }
	  finally{
		 
		  try{
			  reader.close();
			  conn.close();
		  }catch(Exception e){
			 e.printStackTrace();
		  }
	  }
  }
  
  /**
   * Fetches attachment details by id. When success is 1, the parsed response is handed to
   * ImageMessageHandler on a new thread together with this instance. Failures produce only console
   * output, with no alert or navigation.
   */
  public final void loadAttachment(String attachmentId){
	  
	  HttpConnection conn = null;
	  InputStreamReader reader=null;
	  
	  try{
		  
		  conn = postRequest("http://api.backend.example:8080/utils", "action=get_file&fileid=" + formEncode(attachmentId));
		  reader = new InputStreamReader(conn.openInputStream());
		  
		  StringBuffer responseBody = new StringBuffer();
		  int i = reader.read();
		  
		  while (i!=-1){
			  
			  responseBody.append((char)i);
			  i=reader.read();
		  }
		  
		  ApiResponse response = new ApiResponse(responseBody.toString());
		  if (response.getInt("success")==1){
		  		    
		  	(new Thread (new ImageMessageHandler(this, response))).start();
		  }
		  
      System.out.println("ATTACHMENT DETAILS : " + response.toString());		  
		  
	 }catch(ChatException ce){
		 
		    System.out.println("COULDN'T PARESE RESPONSE FROM SERVER");
	 }catch(IOException ioe){
		 
		    System.out.println("COULDN'T CONNECT TO THE INTERNET");
	 }
	 catch(Exception e){ }
	 finally{
		 
		 try{
			 reader.close();
			 conn.close();
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	 }
  }
 
  /**
   * Downloads raw bytes from the given URL with a POST whose body holds only the version and
   * platform fields. It then publishes the bytes through ChatManager for roomId. Every exception
   * is printed and otherwise ignored. Unlike the text handlers, this finally block checks each
   * resource for null before closing it.
   */
  public static void downloadImage(String url, String roomId){
	  
	  HttpConnection conn = null;
	  InputStream in = null;
	  try{
		  
		    System.out.println("DOWNLOADING IMAGE...");
		    
		    conn = postRequest(url, "");
		    in = conn.openInputStream();
		    byte[] data = null;
		    
		    // For an in-memory stream, available() gives the full remaining length, so a single
		    // read fills the array.
		    if (in instanceof ByteArrayInputStream){
		    	int length = in.available();
		    	data = new byte[length];
		    	in.read(data, 0, length);
		    }
		    else{
		    	
		    	ByteArrayOutputStream output= new ByteArrayOutputStream();
			    // Other streams are copied in 1024-byte chunks until read returns -1. For example,
			    // a 2500-byte body arrives as 1024, 1024 and 452 bytes.
			    byte[] tempBuffer = new byte[1024];
			    int count = 0;
			    
			    while ( (count = in.read(tempBuffer, 0, tempBuffer.length)) != -1 ){
			    	
			    	output.write(tempBuffer, 0, count);
			    }
			    
			    data = output.toByteArray();
		    }

		    if (data!=null){
		      
		    	System.out.println("DATA IS NOT NULL");
		        // The bytes are stored in the static field before notifyFileComplete runs, so code
		        // reacting to the notice can read them.
		        ChatManager.fileData = data;
		        System.out.println("NOTIFYING ROOMID : " + roomId);
		        ChatManager.getInstance().notifyFileComplete(roomId);
		        System.out.println("NOTIFIED");
		    }
		    
	  }catch(Exception e){
		  
		    e.printStackTrace();
	  }finally{
		  
		  try{
			  if (in != null) in.close();
			  if (conn != null) conn.close();
		  }catch(Exception e){
			  e.printStackTrace();
		  }
	  }
  }
  
  /**
   * Checks an SMS code for a phone number. On success it appends phoneNo and then "1" to
   * UiFlowStore, sets AppState.phoneNumber, and starts ServiceStopTask behind a "Registering..."
   * panel. Failure replies and most exceptions return with event 33, but a record-store error
   * returns with event 0.
   */
  public final void confirmAuthCode(String phoneNo, String authCode){
	  
	  HttpConnection conn = null;
	  InputStreamReader reader = null;
	  
	  try{
		  
		  conn = postRequest("http://api.backend.example:8080/utils", "action=confirm_auth_token&phone=" + formEncode(phoneNo.trim()) + "&auth_token=" + formEncode(authCode.trim()));
		  reader = new InputStreamReader(conn.openInputStream());
		  StringBuffer responseBody = new StringBuffer();
		  
		  int i = reader.read();
		  while (i!=-1){
			  
			  responseBody.append((char)i);
			  i = reader.read();
		  }
		  
		  ApiResponse response = new ApiResponse(responseBody.toString());
		  
		  if (response.getInt("success")==1){
			  
			  AppLog.log("SMS code verification succeeded.");
			  // Both records are written before AppState.phoneNumber changes. A
			  // RecordStoreException therefore leaves the in-memory number as it was.
			  UiFlowStore.getInstance().appendRecord(phoneNo);
			  UiFlowStore.getInstance().appendRecord("1");
			  AppState.phoneNumber = phoneNo;
			  AppController.getInstance().openPanel("Registering...");
			  (new Thread (new ServiceStopTask(this))).start();
		  }else{
			  
			  AppLog.log("SMS code verification failed.");
			  AppController.getInstance().showAlert("Error","Your phone number failed authentication.");
			  AppController.getInstance().dispatchEvent(new ComponentFactory(33));
		  }
		  
	  }catch(IOException ioe){
		  
		     ioe.printStackTrace();
		     AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again.");
	   		 AppController.getInstance().dispatchEvent(new ComponentFactory(33));
	  }
	  catch(ChatException ce){
		  
		    AppController.getInstance().showAlert("Error","Failed parsing response from server. Please try again");
		    AppController.getInstance().dispatchEvent(new ComponentFactory(33));
	  }
	  catch(RecordStoreException rse){
		  
		   AppController.getInstance().showAlert("Error","Failed accessing recordstore.Please try again");
		   AppController.getInstance().dispatchEvent(new ComponentFactory(0));  
	  }
	  catch(Exception e){
		  
		    AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again.");
	   		AppController.getInstance().dispatchEvent(new ComponentFactory(33));
	  }
	  finally{
		  
		 try{
			 reader.close();
			 conn.close();
		 }catch(Exception e){
			 e.printStackTrace();
		 } 
	  }
  }
  
  /**
   * Registers the number and country code kept in UiFlowStore, posting to the register endpoint
   * without an action field. A success value of 1 starts ServiceStartTask. A value of 0 alerts and
   * dispatches event 33. A value of 2 means an existing user and dispatches event 10. Any other
   * value does nothing.
   */
  public final void registerUser(){
	  
	  HttpConnection conn = null;
	  InputStreamReader reader = null;
	  
	  try{
		  
		   String postData = "phone=" + formEncode(UiFlowStore.getInstance().getPhoneNumber().trim()) + "&country_code="  +formEncode(UiFlowStore.getInstance().getCountryCode().trim());
		   conn = postRequest("http://api.backend.example:8080/register", postData);
		   reader = new InputStreamReader(conn.openInputStream());
		   StringBuffer responseBody = new StringBuffer();
		   
		   int i=reader.read();
		   while (i!=-1){
			   
			   responseBody.append((char)i);
			   i = reader.read();
		   }
		   
		   ApiResponse response = new ApiResponse(responseBody.toString());
		   
		   // getInt is called again in each else-if, so the same field is looked up up to three
		   // times. Only the first match runs.
		   if (response.getInt("success") == 1){
			  
			   AppLog.log("New user registration succeeded.");
			   (new Thread (new ServiceStartTask(this))).start();
			   
		   } else if (response.getInt("success") == 0){
			   
			   AppLog.log("User registration failed.");
			   AppController.getInstance().showAlert("Error", "Registration failed.");
			   AppController.getInstance().dispatchEvent(new ComponentFactory(33));
		   }
		   
		   else if (response.getInt("success") == 2){
			   
			   AppLog.log("Existing user registration succeeded.");
			   AppController.getInstance().dispatchEvent(new ComponentFactory(10));
			   
		   }
		   
		   
		   
	  }catch(IOException ioe){
		  
		   ioe.printStackTrace();
	    	AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again.");
	   		AppController.getInstance().dispatchEvent(new ComponentFactory(33));
	  }
	  catch(ChatException ce){
		  
		   ce.printStackTrace(); 
		   AppController.getInstance().showAlert("Error","Failed parsing response from server. Please try again");
		  	   
		   AppController.getInstance().dispatchEvent(new ComponentFactory(33));
	  }
	  catch(Exception e){
		  
		    AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again.");
	        AppController.getInstance().dispatchEvent(new ComponentFactory(33));
	  }
	  finally{
		  
		 try{
			 reader.close();
			 conn.close();
		 }catch(Exception e){
			 e.printStackTrace();
		 } 
	  }
	  
  }
  
  /**
   * Sends feedback text with the user's number. Opening and closing the input stream completes the
   * exchange, but the reply body is never read or parsed. The thank-you alert and event 10 follow
   * whenever no exception is thrown; failures dispatch event 17.
   */
  public static void sendFeedback(String msg){
	  
	  HttpConnection conn = null;
	  
	  try{
		  
		   conn = postRequest("http://api.backend.example:8080/utils", "action=feedback&msg="+formEncode(msg)+"&u=" + formEncode(AppState.phoneNumber.trim()));
		   conn.openInputStream().close();
		   AppController.getInstance().showAlert("Sent", "Feedback sent. Thank you for using Chatter!");
		   AppController.getInstance().dispatchEvent(new ComponentFactory(10));
		   AppLog.log("User feedback sent successfully");
	  } 
	  catch(IOException ioe){
		  
		     AppLog.log("Sending of user feedback failed.");
		     AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again.");
		     AppController.getInstance().dispatchEvent(new ComponentFactory(17));
	  }
	  catch(Exception e){
		  
		     AppController.getInstance().showAlert("No Connection", "Could not connect to the internet."
		    		+ "Please try again.");
		     AppController.getInstance().dispatchEvent(new ComponentFactory(17));
	  }
	  finally{
		  
		  try{
			  conn.close();
		  }catch(Exception e){
			  e.printStackTrace();
		  }
	  }
  }
  
  
  
  /**
   * Private, so outside code cannot construct this class directly.
   */
  private ServerClient(){}
  private static final ServerClient instance = null;
    
  public synchronized static ServerClient getInstance(){
	  
	  return new ServerClient();
  }
  
  // Encodes a value for an application/x-www-form-urlencoded body.
  private static String formEncode(String value){
	  // String.valueOf turns a null into the text "null" instead of throwing. The text is encoded
	  // as UTF-8 bytes, falling back to the default encoding if UTF-8 is unsupported. Letters,
	  // digits and - _ . * pass through unchanged, and a space becomes '+'. Every other byte
	  // becomes '%' followed by two uppercase hex digits. For example, "a b,é" becomes
	  // "a+b%2C%C3%A9".
	  String text = String.valueOf(value);
	  byte[] bytes;
	  try{
		  bytes = text.getBytes("UTF-8");
	  }catch(UnsupportedEncodingException e){
		  bytes = text.getBytes();
	  }
	  StringBuffer out = new StringBuffer();
	  String hex = "0123456789ABCDEF";
	  for (int i=0; i<bytes.length; i++){
		  // The mask turns the signed byte into 0..255, so bytes of 0x80 and above index the hex
		  // table correctly. For example, byte -61 becomes 195, which is 0xC3.
		  int c = bytes[i] & 0xff;
		  if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
				  || c == '-' || c == '_' || c == '.' || c == '*'){
			  out.append((char)c);
		  } else if (c == ' '){
			  out.append('+');
		  } else{
			  // c >> 4 selects the high hex digit and c & 0x0f the low one. For example, ',' is
			  // 44, which gives "2" and "C", so the output is "%2C".
			  out.append('%').append(hex.charAt(c >> 4)).append(hex.charAt(c & 0x0f));
		  }
	  }
	  return out.toString();
  }
  
  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	  // T is inferred as an unchecked type at the call site, so callers need not declare checked
	  // exceptions. Generic erasure means the cast checks nothing at run time, so the original
	  // throwable is thrown unchanged.
	  throw (T) thrown;
  }
  
}
