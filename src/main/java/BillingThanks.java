import com.priterio.MoLanguage;

import javax.microedition.lcdui.Graphics;

// -----------------------------------------------------------------------------
// BillingThanks
// A text screen shown at the end of the billing flow.
// Sends the billing SMS when first shown, and again when the user advances.
// -----------------------------------------------------------------------------

public class BillingThanks extends blDialog
{

  static final int INIT = 0;
  static final int SENDING = 1;
  static final int SENT = 2; 
  static final int ERROR = 3;
   
  /**
   * Static, so the state outlives any one instance; activated resets it to INIT so the SMS is sent
   * again on each visit.
   */
  static int state = INIT;

  boolean sending = true;
  String selectCountry;
  MoLanguage lang;
  String smsText;
  String title;
  
  int smsKeyPressed = 0;

  public BillingThanks( blFont font )
  {
    super( EXIT, font, MoLanguage.txt_body_thank, null );
    this.lang = new MoLanguage();
  }

  public void activated()
  {
    selectCountry = bluelava.inst.getCountry(BillingLangSelect.countryIndex);
    smsText	  = lang.getText(47);
    title         = lang.getText(46);
    
    // force send SMS
    state = INIT;
  }


  /**
   * Only the first heartbeat after activation sends. The state moves to SENDING before the send,
   * so later heartbeats skip it even if the send throws.
   */
  public boolean heartbeat()
  {
    // Only send on the first heartbeat; afterwards just signal an update.
    //
    if( state == INIT )
    {
      state = SENDING;

				//
				// Now attempt to send an SMS.
				//
      try
      {
         bluelava.inst.send(0, BillingLangSelect.countryIndex);
      }
      catch( Exception e )
      {
        Log.print( "Error while sending SMS" );
        Log.print( "Exception heartbeat:" + e );
      }
      // Preferences are saved whether or not the send succeeded.
      bluelava.savePrefs();
    }

    bluelava.update();

    return super.heartbeat();
  }


  public void paint( Graphics g, boolean restore )
  {

    // In every state except SENT, the title and SMS text are drawn instead of the dialog.
    if( state == SENT )
    {
				// Draw the text dialog as usual.
				//
      super.paint( g, restore );
    }
    else
    {
				// Otherwise display the title and the SMS text.
				//

      g.drawImage( bluelava.bg, 0, 0, Graphics.TOP | Graphics.LEFT );
      font.draw( g, title, bluelava.getWidth()/2, 10, blFont.CENTER );
      font.draw( g, smsText, bluelava.getWidth()/2, bluelava.getHeight()/2, blFont.CENTER );
    }
  }


  public boolean keyPressed( int c )
  {
    Log.print("State == " + state);
    switch( state )
    {
      case INIT:
      case SENDING:
	   case ERROR:
	     switch( c )
	     {
	       case KEY_RIGHTSOFTKEY:
            bluelava.only( "mainmenu", null );
	         break;
         case KEY_FIRE:
         case KEY_SELECT:
         case KEY_LEFTSOFTKEY:
          // Each confirm key sends again. After three sends that do not throw, the user goes back
          // to the main menu and the count starts over; a send that throws is not counted.
          state = SENDING;
 
          try
          {
             bluelava.inst.send(0, BillingLangSelect.countryIndex);
            smsKeyPressed++;
            if (smsKeyPressed >= 3)
            {
              bluelava.only( "mainmenu", null );
              smsKeyPressed = 0;
            }
          }
          catch( Exception e )
          {
            Log.print( "Error while sending SMS" );
            Log.print( "Exception keyPressed:" + e );
          }
	       // Other keys do nothing, but preferences are still saved.
	       default:
       }
       bluelava.savePrefs();
    	 break;
		case SENT:
		  super.keyPressed( c );
		  break;
	 }
	return true;
  }
}
