/*
 * Entry point of the application: the constructor records the running instance, builds the main
 * canvas and makes it the current display, and the static quit() ends the application through the
 * platform's destroy calls.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class ARPGMIDlet extends MIDlet {

	public static MainCanvas mainCanvas;
	public static GameCanvas gameLogic;
	private static Display display;
	public static ARPGMIDlet instance;

	public ARPGMIDlet() {
		// The static instance lets quit() reach this object from anywhere.
		instance = this;
		mainCanvas = new MainCanvas();
		display = Display.getDisplay(this);
		display.setCurrent(mainCanvas);
	}

	protected void startApp() {
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public static void quit() {
		instance.destroyApp(false);
		instance.notifyDestroyed();
		// Once cleared, a later quit() has no instance to act on.
		instance = null;
	}
}
