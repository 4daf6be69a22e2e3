/*
 * Full-screen canvas whose own thread advances the shared game logic and repaints about every 50
 * ms; key presses and repeats go to that same logic object, which is created only after the screen
 * size is stored.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas implements Runnable
{

    public MainCanvas()
    {
        setFullScreenMode(true);
        GameCanvas.screenWidth = getWidth();
        GameCanvas.screenHeight = getHeight();
        ARPGMIDlet.gameLogic = new GameCanvas();
        new Thread(this).start();
    }

    // the frame loop: it ends when the MIDlet quits
    public void run()
    {
        while(ARPGMIDlet.instance != null)
        {
            ARPGMIDlet.gameLogic.update();
            repaint();
            // Waits for the pending paint to finish, so the next update never overlaps drawing.
            serviceRepaints();
            try
            {
                Thread.sleep(50);
            }
            catch(InterruptedException e) { }
        }
    }

    protected void paint(Graphics g)
    {
        ARPGMIDlet.gameLogic.paint(g);
    }

    protected void keyPressed(int keyCode)
    {
        ARPGMIDlet.gameLogic.keyPressed(keyCode, getGameAction(keyCode));
    }

    protected void keyRepeated(int keyCode)
    {
        // Repeats are handled exactly like fresh presses.
        keyPressed(keyCode);
    }
}
