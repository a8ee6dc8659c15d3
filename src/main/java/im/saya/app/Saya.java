package im.saya.app;

import javax.microedition.midlet.MIDlet;

import unnamed.AppController;

/**
 * The MIDlet that starts the application.
 */
public class Saya extends MIDlet {

	public static Saya instance;

	private boolean started;

	public Saya() {
		instance = this;
	}

	protected void startApp() {
		// The application management software calls startApp again after a pause.
		if (!started) {
			started = true;
			AppController.getInstance().init(this);
		}
	}

	protected void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}
}
