/*
 * Shows a scrollable list of billing countries and, when one is confirmed, stores its index in the
 * static BillingLangSelect.countryIndex, where the language and billing screens read it. A country
 * with several languages leads to the language select screen. With a single language, the billing
 * locale is set here and the screen for the country's billing type is pushed. Each activation
 * calls localString.undoSetBillingLocale, so a locale set by an earlier choice is undone whenever
 * this screen is shown again.
 */
import com.priterio.MoLanguage;
import com.priterio.MoMIDlet;

import javax.microedition.lcdui.Graphics;

// -----------------------------------------------------------------------------
// CountrySelect
// A country select screen, from which the user selects the country of residence
// for the purposes of billing.
// -----------------------------------------------------------------------------
public class CountrySelect extends blDest
{
   private blMenuCustom	menu; // menu displayed on screen

   public void create( Object param )
   {
      this.owns_bg = true;

      // The menu uses the "billingscroll" style, and its title comes from the billing string
      // table.
      menu = new blMenuCustom( "billingscroll", localString.getBillingString(MoLanguage.txt_title_country,false) );	// Rope in custom menu style

      String countryArray[] = localString.getBillingCountries();
      for (int i = 0; i < countryArray.length; i++)
      {
         // Items are numbered from 0 in array order, and the selected number is later used
         // directly as the country index.
         menu.addItem(new blMenuItem( i, countryArray[i] ));
      }

      menu.build(); // Work out where everything goes
   }

   public void destroy()
   {
      menu = null;
   }

   public void activated()
   {
      localString.undoSetBillingLocale();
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
      // Both labels sit 3 px above the bottom edge: the left one starts 2 px in, and the right one
      // is right-aligned 3 px from the right edge.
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
         if ((c == KEY_LEFTSOFTKEY) || (c == KEY_FIRE) || (c == KEY_SELECT))
         {
            int countryIndex = menu.getSelected();
            // Stored in a static field rather than passed as a parameter, because the language
            // screen and the thanks screen read it from there.
            BillingLangSelect.countryIndex = countryIndex;

            String languageArray[] = bluelava.inst.getCountryLanguage(countryIndex);
            // With two or more languages the user picks one; with exactly one, it is applied at
            // once.
            if (languageArray.length > 1)
               bluelava.push("billingLangSelect", null);
            else
            {
               localString.setBillingLocale(localString.getLocale(languageArray[0]));

               int billingType = bluelava.inst.getBillingType(countryIndex);
               // BILLING_MO opens billingInfo and BILLING_XX opens noBilling; any other type
               // leaves this screen showing.
               if (billingType == MoMIDlet.BILLING_MO) bluelava.push("billingInfo", null);
               else if (billingType == MoMIDlet.BILLING_XX) bluelava.push("noBilling", null);
            }
         }
         else if (c == KEY_RIGHTSOFTKEY)
         {
            // The right soft key returns to the previous screen.
            bluelava.pop();
         }
      }

      // Every key counts as handled, including keys that neither the menu nor this screen acts on.
      return true;
   }
}
