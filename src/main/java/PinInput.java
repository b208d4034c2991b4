/*
 * Collects a PIN on a text box screen, checks it through the MIDlet, and then shows a result box.
 * The OK command on that box either returns to PIN entry or starts the application.
 * showInputScreen and showInputResult each build a fresh screen and set the other screen field to
 * null, so commandAction tells which screen sent a command by comparing the Displayable with these
 * fields. The outcome is kept in inputResult between the two screens. startGame is the shared
 * exit: it sets the application flags and calls startApp.
 */
import com.priterio.MoLanguage;
import com.priterio.MoMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public class PinInput implements CommandListener {
	private static final int INPUT_SUCCESS = 0;
	private static final int INPUT_WARNING1 = 1;
	private static final int INPUT_WARNING2 = 2;
	private static final int INPUT_ERROR = 3;
	
	/**
	 * Static, so every instance uses the MIDlet passed to the most recently constructed PinInput.
	 */
	public static bluelava moMidlet;
	public MTextBox pinInputScreen;
	private TextField pinInputField;
	private Command pinOkCmd;
	private Command pinCancelCmd;
	private int pinTrialCount;
	public MTextBox inputResultScreen;
	/**
	 * Holds one of the INPUT_ constants; it is set before the result screen is shown and read
	 * again when that screen's OK command arrives.
	 */
	private int inputResult;
	
	public PinInput( bluelava midlet) {
		moMidlet = midlet;
	}
	
	public void start() {
		showInputScreen();
	}
	
	public void showInputScreen(){
		String titleText = localString.getBillingString(MoLanguage.txt_title_enter, false);
		String okText = localString.getBillingString(MoLanguage.txt_commInput_ok, false);
		String cancelText = localString.getBillingString(MoLanguage.txt_commInput_cancel, false);
		inputResultScreen = null;
		pinInputScreen = new MTextBox(titleText,null);
		pinOkCmd = new Command(okText, Command.OK, 0);
		pinCancelCmd = new Command(cancelText, Command.CANCEL, 0);
		pinInputScreen.addCommand(pinOkCmd);
		pinInputScreen.addCommand(pinCancelCmd);
		pinInputScreen.setCommandListener(this);
		
		Display.getDisplay(moMidlet).setCurrent(pinInputScreen);
		
	
	}
	
	private void showInputResult( int result) {
		int title = 0;
		int body = 0;
		
		switch ( result) {
			case INPUT_SUCCESS :
				title = MoLanguage.txt_title_unlock;
				body = MoLanguage.txt_body_unlock;
				break;
			case INPUT_WARNING1 :
				title = MoLanguage.txt_title_warning1;
				body = MoLanguage.txt_body_warning1;
				break;
			case INPUT_WARNING2 :
				title = MoLanguage.txt_title_warning3;
				body = MoLanguage.txt_body_warning3;
				break;
			case INPUT_ERROR :
				title = MoLanguage.txt_title_warning15;
				body = MoLanguage.txt_body_warning15;
				break;
		}
		
		String titleText = localString.getBillingString(title, false);
		String bodyText = localString.getBillingString(body, false);
		String okText = localString.getBillingString(MoLanguage.txt_commInput_ok, false);

		System.out.println("************tile Text :"+titleText);
		pinInputScreen = null;
		inputResultScreen = new MTextBox(titleText,bodyText, inputResult);
		pinOkCmd = new Command(okText, Command.OK, 0);
		inputResultScreen.addCommand(pinOkCmd);
		
		inputResultScreen.setCommandListener(this);
		Display.getDisplay(moMidlet).setCurrent(inputResultScreen);
		
	}
	
	public void commandAction(Command cmd, Displayable dis) {
		Log.print("In Command Action of Pin Input");
		if( dis == pinInputScreen) {
			if( cmd == pinOkCmd) {
				String pin = pinInputScreen.getString();
				// pin verification code
				if(((MoMIDlet)moMidlet).checkPin(pin)) {
					mainmenu.needsCreation = true;
					bluelava.isDemo = false;
					((MoMIDlet)moMidlet).setGameMode(1);
					inputResult = INPUT_SUCCESS;
					showInputResult( inputResult);
					
				} else {
					// checkPin counts every try in the saved billing record
					pinTrialCount = ((MoMIDlet)moMidlet).getInputAccount();
					// Maps the try count from getInputAccount to a result: for example 3, 6, 9 or
					// 12 give INPUT_WARNING2, 15 gives INPUT_ERROR, and 1, 2, 4 or 16 give
					// INPUT_WARNING1.
					if ( pinTrialCount%3 == 0 && pinTrialCount < 15 ) {
						inputResult = INPUT_WARNING2;
					} else if ( pinTrialCount == 15) {
						inputResult = INPUT_ERROR;
					} else {
						inputResult = INPUT_WARNING1;
					}
					showInputResult( inputResult);
				
				}
			} else {
				
				// Any command other than OK on the entry screen skips verification and starts the
				// application.
				Log.print("In Command Action of Pin Input before startGame");
				startGame();
			}
		}
		System.out.println("dis :"+dis);
		// By this point showInputResult has already replaced inputResultScreen with a new box, so
		// a command from the entry screen never also falls into this branch.
		if ( dis == inputResultScreen ) {
			// Only INPUT_WARNING1 goes back to PIN entry; every other result starts the
			// application, and INPUT_ERROR first sets game mode -1.
			switch ( inputResult) {
			case INPUT_SUCCESS :
				startGame();
				break;
			case INPUT_WARNING1 :
				showInputScreen();
				break;
			case INPUT_WARNING2 :
				startGame();
				break;
			case INPUT_ERROR :
				((MoMIDlet)moMidlet).setGameMode(-1);
				startGame();
				break;
			}
		}
	}
	
	public void startGame() {
		Log.print("Cancel KeyPressed and starttig App");
		bluelava.inst.pinInputAttempted = true;
		bluelava.inst.paused = false; 
		bluelava.inst.inputCancelled = true;
            moMidlet.startApp();                         
	}

}
