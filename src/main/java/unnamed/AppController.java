package unnamed;

import im.saya.app.Saya;

import java.io.IOException;

import javax.microedition.lcdui.Display;

/**
 * Controller for the application: it initializes the application and shows its
 * screens and dialogs.
 */
public final class AppController{
	private Saya app;
	private ThemeBundle themes;
	
	 private static AppController instance = null;
	public static Display display;
	
	private MessagesForm mainScreen;

	private AppController() {
	}

	/**
	 * Returns the main screen for the application
	 * @return
	 */
	public final MessagesForm getMainScreen() {
		if (mainScreen == null) {
			mainScreen = MessagesForm.create();
		}
		return mainScreen;
	}

	/**
	 * Initializes the application.
	 * 
	 * @param app
	 *            application's instance to initialize
	 */
	public final void init(Saya app) {
		this.app = app;
		// Platform is initialised before themes load. A failed theme load is only printed and
		// startup continues.
		Platform.init(this.app);

		try {
			themes = ThemeBundle.load("/themes/Theme1.res");

			ThemeManager.getInstance().setTheme(themes.getTheme(
					"DefaultTheme"));

			// Replaces the theme just set with the first theme listed in the bundle.
			ThemeManager.getInstance().setTheme(
					themes.getTheme(themes.getNames()[0]));

		} catch (IOException e) {
			e.printStackTrace();
		}

		// The splash screen is shown before the main screen is created.
		SplashScreen.create().show();
		mainScreen = MessagesForm.create();
	}

	/**
	 * Shows the private chat with a phone number.
	 * 
	 * @param phone
	 *            the other party's number
	 */
	public static void showPrivateChat(String phone) {
		PrivateChatScreen.create(phone).show();
	}

	/**
	 * Shows an alert side panel with the the given content.
	 * 
	 * @param title
	 *            alert's title
	 * @param msg
	 *            alert's content
	 */
	public static void showAlert(String title, String msg) {

		DialogPage.show(title, msg, "Ok", null);
	}

	/**
	 * Shows a confirmation panel.
	 * 
	 * @param title
	 *            to panel to be displayed
	 * @param msg
	 *            to be shown as the content of the confirmation panel
	 * @return <code>true</code> if user has chosen <b>Yes</b> <code>false</code>
	 *         otherwise
	 */
	public static boolean confirm(String title, String msg) {

		return DialogPage.show(title, msg, "Yes", "No");
	}
	
	public static boolean confirmAllowBlock(String title, String msg) {
		
		return DialogPage.show(title, msg, "Allow", "Block");
	}
	
	/**
	 * Opens a panel on the title bar and make it automatically shown.
	 * @param html to be assigned as the panel's content
	 */
	public static void openPanel(String html) {
		BannerScreen.getInstance().setHeaderText( html);

		BannerScreen.getInstance().show();
	}
	
	public static void showChatRoom(GroupSummary room)
	{
		ChatScreen.create(room).show();
	}
	
	/**
	 * Shows the buddy list screen.
	 */
	public static void showBuddyList()
	{
		BuddyPickerDialog.create().show();
	}

	public static void showRecipientPicker(String roomId)
	{
		RecipientPickerDialog.create(roomId).show();
	}


	public static void showGroupUpdate(Group g)
	{
		GroupUpdateForm.create(g).show();
	}

	public static void showGroupChat(Group g)
	{
		GroupChatForm.create(g).show();
	}
	
	/**
	 * Returns a controller instance.
	 * 
	 * @return controller instance
	 */
	public static synchronized AppController getInstance() {
		// One controller for the application, so state such as mainScreen is shared by all callers.
		if (instance == null) {
			instance = new AppController();
		}
		return instance;
	}

	/*
	 * Shows the screen that belongs to the event's code.
	 */
	public final void dispatchEvent(ComponentFactory event) {

		
		// Each code shows one screen. Codes without a case do nothing. Code 6 loads messages
		// before showing the main screen.
		int code = event.getCode();

		switch (code) {
		
		case 0:
			LoginForm.getInstance().show();
			break;

		case 5:
			EmoticonPickerForm.create().show();
			break;
			
		case 6:
			getMainScreen().loadMessages();
			getMainScreen().show();
			break;

		case 8:
			GroupListForm.create().show();
			break;
			
		case 9:
			StreetChatLogin.create().show();
			break;

		case 10:
			MainMenuForm.getInstance().show();
			break;

		case 14:
			ProfileScreen.create().show();
			break;

		case 15:
			GroupListForm.create().show();
			break;
			
		case 16:
			CreateGroupScreen.getInstance().show();
			break;

		case 17:
			FeedbackForm.create().show();
			break;
			
		case 18:
			SplashScreen.create().show();
			break;			
			
		case 21:
			RoomListScreen.create().show();
			break;

		case 33:
			PinScreen.getInstance().show();
			break;

		case 34:
			AboutScreen.getInstance().show();
			break;
		}
	}

	public static void confirmExit() {
		if(AppController.confirm("Exit", "Do you really want to quit saya?"))
		{
			// destroyApp runs first so its cleanup happens before the MIDlet reports itself
			// destroyed. The application management software does not call destroyApp after
			// notifyDestroyed.
			Saya.instance.destroyApp(true);
			Saya.instance.notifyDestroyed();
		}
		
	}
	
	public static void exitApp(boolean confirmed) {
		
		Saya.instance.destroyApp(true);
		Saya.instance.notifyDestroyed();
	}

	public final void showAbout() {
		dispatchEvent(new ComponentFactory(34));
	}

	public final void showProfile() {
		String html;
	
        // The selected contact's number, or null when no contact is selected, becomes the
        // screen content.
        if (AppState.selectedContact != null) { 
        	html = AppState.selectedContact.number;
        } else {  
        	html = null;
        }
        
        PrivateChatScreen.create(html).show();
	}

	public static void showStreetChatLogin() {
		StreetChatLogin.getInstance().show();
	}

}
