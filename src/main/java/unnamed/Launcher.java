/*
 * Starts the game only once: the first startApp reads the texts, creates the GameView canvas,
 * shows it and starts the Game loop thread, and any later startApp returns at once. pauseApp only
 * sets Game.paused. The static instance lets handleRequest reach platformRequest from code that
 * holds no MIDlet.
 */
package unnamed;

import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import game.camera.Game;
import game.camera.GameView;

/**
 * The MIDlet that the phone starts.
 */
public class Launcher extends MIDlet {
    private static Launcher instance;

    public void startApp() {
        if (instance != null) {
            return;
        }
        instance = this;
        Game.display = Display.getDisplay(this);
        try {
            // texts.txt holds one text a line, in UTF-8.
            InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream("/texts.txt"), "UTF-8");
            Vector lines = new Vector();
            StringBuffer line = new StringBuffer();
            // Chars are read one at a time after UTF-8 decoding. A line is kept only when a '\n'
            // ends it, and a '\r' before the '\n' stays in the text.
            for (int c = in.read(); c != -1; c = in.read()) {
                if (c == '\n') {
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            in.close();
            Game.texts = new String[lines.size()];
            lines.copyInto(Game.texts);
        } catch (Exception ex) {
            // A missing or unreadable file leaves Game.texts unset, but the canvas and the loop
            // still start.
            ex.printStackTrace();
        }
        Game.mainCanvas = new GameView();
        Game.display.setCurrent(Game.mainCanvas);
        // This is started last, after texts and Game.mainCanvas are in place.
        new Thread(new Game()).start();
    }

    public void pauseApp() {
        Game.paused = true;
    }

    public void destroyApp(boolean unconditional) {
    }

    public static String getProperty(String key) {
        return System.getProperty(key);
    }

    public static void handleRequest(String url) {
        try {
            // This needs startApp to have run first, because only startApp sets instance.
            instance.platformRequest(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
