import com.jarbull.jbf.JBMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * The entry class of the game that implements JBMIDlet.
 * It creates the cnv canvas and hands it to the framework.
*/
public class cristina extends JBMIDlet implements CommandListener {
    public static cnv c;
    public static Command pauseCommand = new Command("pause", Command.OK, 1);


    /** Creates the game canvas and registers it as jbGameCanvas */
	protected void startJBApp(String parameters) {
        //Store the JBGameCanvas object in c to be able to process in this class
        c = new cnv();
        c.addCommand(pauseCommand);
        c.setCommandListener(this);
        // keyReleased calls openPauseMenu through this reference, so it has to be set before the
        // canvas gets key input.
        c.setmama(this);
        // Save the game canvas as our canvas in the JBMIDlet class.
        this.jbGameCanvas = c;

    }

    protected void pauseJBApp(String parameters) {}

    protected void resumeJBApp(String parameters) {}

    protected void destroyJBApp(boolean uncond, String parameters) {
        // Clears the display before the MIDlet reports itself destroyed.
        Display.getDisplay(this).setCurrent(null);
        notifyDestroyed();
    }


    
	/**
	 * Command listener for pause("pause menu")
	 * @param c the Command
	 * @param a the Displayable
	 */
    public void commandAction(Command c, Displayable a) {
    	// Only pauseCommand is added to the canvas, so comparing by identity is enough.
    	if (c == pauseCommand) {
    		openPauseMenu();
    	}
    }
}
