import com.priterio.MoLanguage;
import com.priterio.MoMIDlet;

import javax.microedition.lcdui.Graphics;

// -----------------------------------------------------------------------------
// BillingLangSelect
// A language select screen, from which the user selects the language with which
// to display the postline billing screens.
// -----------------------------------------------------------------------------
public class BillingLangSelect extends blDest
{
   blMenu	menu; // menu displayed on screen

   /**
    * Set by CountrySelect before this screen is pushed; BillingThanks also uses it to index the
    * MIDlet's per-country tables.
    */
   static int	countryIndex;

   public void activated()
   {
      // Drops any billing locale set on an earlier pass, so returning here shows strings in the
      // default locale again.
      localString.undoSetBillingLocale();
   }

   public void create( Object param )
   {
      this.owns_bg = true;

      menu = new blMenu( "billing", localString.getBillingString(MoLanguage.txt_title_lang,false) );	// Rope in custom menu style

				// Query the language strings from the MIDlet object
				// and add as menu items
      String languageArray[] = bluelava.inst.getCountryLanguage(countryIndex);
      // Item ids equal array positions, so the selected id can index the same language array in
      // keyPressed.
      for (int i = 0; i < languageArray.length; i++)
      {
         menu.addItem(new blMenuItem( i, languageArray[i] ));
      }

      menu.build(); // Work out where everything goes
   }

   public void destroy()
   {
      menu = null;
   }

   public void generateBG( Graphics g, int width, int height )
   {
      teBG.draw( bluelava.bg, -1 );
   }

   public void paint( Graphics g, boolean restore )
   {
      g.drawImage( bluelava.bg, 0, 0, Graphics.TOP | Graphics.LEFT );

      menu.draw(g);

      // Draw soft key labels.
      g.setClip( 0, 0, bluelava.getWidth(), bluelava.getHeight() );

      String leftLabel = localString.getBillingString(MoLanguage.txt_commCountry_ok,false);
      String rightLabel = localString.getBillingString(MoLanguage.txt_commCountry_back,false);

      blFont font = menu.scheme.itemFont;
      // The left label is drawn 2 px from the left edge; the other label is right-aligned 3 px
      // from the right edge.
      font.draw( g, leftLabel, 2, bluelava.getHeight()-font.getHeight() - 3, blFont.LEFT );
      font.draw( g, rightLabel, bluelava.getWidth()-3, bluelava.getHeight()-font.getHeight() - 3, blFont.RIGHT );
   }

   public boolean keyPressed( int c )
   {
				      // Pass the key to the menu object.
      if (menu.keyPressed(c))
      {
         bluelava.update();
      }
      else
      {
         // The left soft key, FIRE and SELECT all confirm the highlighted language; the right soft
         // key goes back.
         if ((c == KEY_LEFTSOFTKEY) || (c == KEY_FIRE) || (c == KEY_SELECT))
         {
            int langIndex = menu.getSelected();
            // The array is fetched again, so getCountryLanguage must return the same order it gave
            // in create for the index to match.
            String languageArray[] = bluelava.inst.getCountryLanguage(countryIndex);
            localString.setBillingLocale(localString.getLocale(languageArray[langIndex]));

            int billingType = bluelava.inst.getBillingType(countryIndex);
            // SMS billing opens the billing info screen and no billing opens the no-billing screen;
            // any other type leaves this screen showing.
            if (billingType == MoMIDlet.BILLING_MO) bluelava.push("billingInfo", null);
            else if (billingType == MoMIDlet.BILLING_XX) bluelava.push("noBilling", null);
         }
         else if (c == KEY_RIGHTSOFTKEY)
         {
            bluelava.pop();
         }
      }

      return true;
   }
}
