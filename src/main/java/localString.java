/*
 * Supplies every user-visible string: game text read line by line from a per-locale resource, and
 * billing text taken from MoLanguage in a separate billing locale. init must run first, because it
 * picks the platform's language table and the default locale that setGameLocale, setBillingLocale
 * and the resource fallback depend on. setGameLocale reloads the shared texts array, which other
 * screens index with the PAGE…VERSION constants. getBillingString loads a MoLanguage language by
 * name when the needed locale changes. The other methods build billing and about lines, translate
 * country names and convert between language codes and names.
 */
import com.priterio.MoLanguage;
import com.priterio.MoMIDlet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class localString {
	
	public static final int		txt_body_info		= 1 << 16;
	/**
	 * COUNTRIES and TRANSLATED_COUNTRIES are parallel: translateCountry returns the entry at the
	 * same index, so both arrays must keep equal length and matching order.
	 */
	private static final String[] COUNTRIES = {"Ukraine","Russia","France","Untied Kingdom","Germany","Italy","Belgium","Belgi\u00eb","Netherlands","Austria","Finland","Norway","Sweden","Denmark","Switzerland"};
	private static final String[] TRANSLATED_COUNTRIES = {"\u0423\u043a\u0440\u0430\u0457\u043d\u0430","\u0420\u043e\u0441\u0441\u0438\u044f","France","United Kingdom","Deutschland","Italia","Belgique","Belgique","Nederland","\u00d6sterreich","Suomi","Norge","Sverige","Danmark","Schweiz"};
	
	/**
	 * Order must match the name list returned by MoLanguage.getLangList(), since getLanguageName
	 * and getLocale convert between code and name only through a shared index.
	 */
	private static final String[] BILLING_LANGUAGES_CODES = {"en","de","fr","it","nl","no","sv","da","fi","ru","es","ro","pt","hu","cz","sk","ia"};
	
	/**
	 * Three fixed name/code table pairs; init copies one pair into the public arrays by platform,
	 * and a name and a code at the same index describe the same language.
	 */
	private static final String[] GAME_LANGUAGE_NAMES_XA = {"English", "Deutsch", "Fran\u00e7ais", "Italiano", "Espa\u00f1ol", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439"};
	private static final String[] GAME_LANGUAGE_NAMES_XB = {"English", "Deutsch", "Fran\u00e7ais", "Italiano", "Espa\u00f1ol"};
	private static final String[] GAME_LANGUAGE_NAMES_XE = {"English", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439"};
	
	private static final String[] GAME_LANGUAGE_CODES_XA = {"en", "de", "fr", "it", "es", "ru"};
	private static final String[] GAME_LANGUAGE_CODES_XB = {"en", "de", "fr", "it", "es"};
	private static final String[] GAME_LANGUAGE_CODES_XE = {"en", "ru"};

	/**
	 * Null until init assigns one of the fixed tables; setGameLocale and setBillingLocale read the
	 * codes table.
	 */
	public static String[] GAME_LANGUAGE_NAMES;
	public static String[] GAME_LANGUAGE_CODES;
  	
	/**
	 * init replaces this with the first code of the chosen table; it is the fallback for missing
	 * or unsupported locales and for missing resource files.
	 */
	private static String DEFAULT_LOCALE = "en";
	
	/**
	 * Indices into texts: each is the zero-based line number in the locale's txt.txt resource, so
	 * every resource file must keep this line order.
	 */
	public static final int PAGE				= 0;
	public static final int OF					= 1;
	public static final int DONE				= 2;
	public static final int ERASE				= 3;
	public static final int NO					= 4;
	public static final int YES					= 5;
	public static final int PICK				= 6;
	public static final int MARATHON			= 7;
	public static final int MARATHON_HINT		= 8;
	public static final int ULTRA				= 9;
	public static final int ULTRA_HINT			= 10;
	public static final int FORTY_LINES			= 11;
	public static final int FORTY_LINES_HINT	= 12;
	public static final int PLAY				= 13;
	public static final int GAME				= 14;
	public static final int RECORDS				= 15;
	public static final int HELP				= 16;
	public static final int OPTIONS				= 17;
	public static final int EXIT				= 18;
	public static final int LOADING				= 19;
	public static final int LEVEL				= 20;
	public static final int GHOST				= 21;
	public static final int SOUND				= 22;
	public static final int WEBSITE				= 23;
	public static final int PAUSED				= 24;
	public static final int RESUME				= 25;
	public static final int ENDGAME				= 26;
	public static final int NEW_HIGH_SCORE		= 27;
	public static final int PRESS_KEY			= 28;
	public static final int PAUSE				= 29;
	public static final int ABOUT				= 30;
	public static final int VISIT				= 31;
	public static final int SUPPORT				= 32;
	public static final int SUPPORT_EMAIL		= 33;
	public static final int LEGAL_COPYRIGHT		= 34;
	public static final int LEGAL_TRADEMARK		= 35;
	public static final int PLAY_DEMO			= 36;
	public static final int LOCKED				= 37;
	public static final int VERSION				= 38;
	
	/**
	 * Code of the language last loaded into moLanguage; getBillingString reloads only when the
	 * requested locale differs from it.
	 */
	private static String lastLoadedLanguage;
	private static MoLanguage moLanguage;
 
	/**
	 * Two-letter code that texts was loaded for; it is set before loading so loadStrings builds
	 * the matching resource name.
	 */
	private static String gameLocale;
	private static String billingLocale; 
	
	static String lastBillingLocale = null;
	
	/**
	 * Lines of the current txt.txt, replaced whenever setGameLocale changes the locale.
	 */
	public static String[] texts;
	
	public static void init(MoMIDlet midlet) {
		
		int platform = MoMIDlet.getPlatform();
		
		// The three listed platforms get five languages, the two XE platforms get only "en" and
		// "ru", and ALL_GSM gets all six codes.
		if ((platform == MoMIDlet.SUWON_GSM_XB) || (platform == MoMIDlet.SUWON_GSM_XA) || (platform == MoMIDlet.GUMI_GSM_XX)) {
			GAME_LANGUAGE_NAMES = GAME_LANGUAGE_NAMES_XB;
			GAME_LANGUAGE_CODES = GAME_LANGUAGE_CODES_XB;
		} else if ((platform == MoMIDlet.GUMI_GSM_XE) || (platform == MoMIDlet.SUWON_GSM_XE)) {
			GAME_LANGUAGE_NAMES = GAME_LANGUAGE_NAMES_XE;
			GAME_LANGUAGE_CODES = GAME_LANGUAGE_CODES_XE;
		} else if (platform == MoMIDlet.ALL_GSM) {
			GAME_LANGUAGE_NAMES = GAME_LANGUAGE_NAMES_XA;
			GAME_LANGUAGE_CODES = GAME_LANGUAGE_CODES_XA;
			platform = MoMIDlet.ALL_GSM;
		}
		
		midlet.setPlatform(platform);
		
		DEFAULT_LOCALE = GAME_LANGUAGE_CODES[0];
		
		// gameLocale is null on the first call, so this always loads texts; after init
		// getGameLocale no longer reads the device locale or Force-Locale.
		setGameLocale(DEFAULT_LOCALE);
	}
  
	/**
	 * Resolves the locale lazily from the microedition.locale system property, replaced by the
	 * Force-Locale application property when that has at least two characters, then normalizes it
	 * through setGameLocale.
	 */
	public static String getGameLocale(){
		if (gameLocale == null) {
			String locale = System.getProperty("microedition.locale");
			String override = bluelava.inst.getAppProperty("Force-Locale");
			if(override != null && override.length()> 1) {
				locale = override;
			}
			setGameLocale(locale);
		}
		return gameLocale;
	}

	public static void setGameLocale(String locale){
		// Only the first two characters are kept, so "de-DE" becomes "de"; null or one-character
		// input falls back to DEFAULT_LOCALE.
		if(locale == null || locale.length() < 2){
			locale = DEFAULT_LOCALE;
		}else{
			locale = locale.substring(0, 2);
		}
		// A code missing from the current platform table also falls back, e.g. "ru" on an XB
		// platform becomes "en".
		boolean validLocale = false;
		for (int i = 0; i < GAME_LANGUAGE_CODES.length; i++) {
			if(GAME_LANGUAGE_CODES[i].equals(locale)) {
				validLocale = true;
				break;
			}
		}
		if(!validLocale){
			locale = DEFAULT_LOCALE;
		}
		// The resource is reread only when the locale actually changes.
		if (gameLocale == null || !locale.equals(gameLocale)) {
			gameLocale = locale;
			texts = loadStrings("txt.txt");
		}
	}
	
	public static String[] loadStrings(String fileName) {
		// about.txt is not read as a resource; it is assembled from the already loaded texts.
		if("about.txt".equals(fileName)) return loadAboutText();
		Class resourceLoader = bluelava.inst.getClass();
		Vector strings = new Vector();
		InputStream is = null;
		BufferedReader reader = null;
		try {
			is = resourceLoader.getResourceAsStream("/"+gameLocale+"_"+fileName);
			if(is == null) {
				is = resourceLoader.getResourceAsStream("/"+DEFAULT_LOCALE+"_"+fileName);
				if(is == null) return new String[0];
			}
			
			// Decodes UTF-8 and stores one element per line, so each line number becomes the array
			// index.
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			while (true) {
				String line = reader.readLine();
				if (line == null) break;
				strings.addElement(line);
			}
		} catch (IOException e) {} 
		try {
			if (reader != null) reader.close();
		} catch (IOException e) {}
		String[] returnValue = new String[strings.size()];
		strings.copyInto(returnValue);
		return returnValue;
	}
	
	/**
	 * Needs texts loaded with at least VERSION+1 (39) lines; empty entries are spacer lines, and
	 * the version falls back to "1.0" when MIDlet-Version is absent.
	 */
	public static String[] loadAboutText() {
		String[] aboutText = new String[9];
		String version = bluelava.inst.getAppProperty("MIDlet-Version");
		if(version == null) {
			version = "1.0";
		}
		
		aboutText[0] = "TETRIS";
		aboutText[1] = localString.texts[localString.LEGAL_COPYRIGHT];
		aboutText[2] = "";
		aboutText[3] = localString.texts[localString.LEGAL_TRADEMARK];
		aboutText[4] = "";
		aboutText[5] = texts[VERSION] + " " + version;
		aboutText[6] = "";
		aboutText[7] = localString.texts[localString.SUPPORT];
		aboutText[8] = localString.texts[localString.SUPPORT_EMAIL];
		
		return aboutText;
	} 
	
	
	public static String getBillingLocale(){
		return billingLocale; 
	}
	
	/**
	 * Unlike setGameLocale, the input is neither trimmed nor checked against the tables; only null
	 * or input shorter than two characters is replaced by the first game code.
	 */
	public static void setBillingLocale(String locale){
		if(locale == null || locale.length() < 2){
			locale = GAME_LANGUAGE_CODES[0];
		}
		if (billingLocale == null || !locale.equals(billingLocale)) {
			billingLocale = locale;
		}
	}

	/**
	 * While billingLocale is null, getBillingString uses gameLocale.
	 */
	public static void undoSetBillingLocale(){
		billingLocale = null;
		if (lastBillingLocale != null) {
			setBillingLocale(lastBillingLocale);
		}
	}
	
	/**
	 * Uses the game locale when useGameLocale is true or no billing locale is set, else the
	 * billing locale; a missing text yields "No string: " plus the id, so the result is never
	 * null.
	 */
	public static String getBillingString(int moLanguageTxt,  boolean useGameLocale) {
		String locale;
		if(useGameLocale || billingLocale == null) {
			locale = gameLocale;
		}else{
			locale = billingLocale;
		}
    	if (moLanguage == null) {
    		moLanguage = new MoLanguage();
    	}
    	
    	// MoLanguage is loaded by language name, mapped from the code by getLanguageName; a null
    	// locale keeps whatever language is already loaded.
    	if (locale != null && !(locale.equals(lastLoadedLanguage))) {
    		moLanguage.loadLangueage(getLanguageName(locale));
    		lastLoadedLanguage = locale;
    	}
    	
    	int selectedCountry = BillingLangSelect.countryIndex;
    	String country = bluelava.inst.getCountry(selectedCountry);
    	
    	String billingText = null;
    	
    	// France and Portugal show a different text in place of the thank-you text
    	if(moLanguageTxt == MoLanguage.txt_body_thank && (country.equals("France") || country.equals("Portugal"))){
    		billingText = moLanguage.getText(39) + "  ";
    	} else{
    		billingText = moLanguage.getText(moLanguageTxt);
    	}
    	
    	if (billingText != null) {
    		return billingText;
    	} else {
    		return "No string: " + moLanguageTxt;
    	}
	}
	
	/**
	 * Returns a price line, a country line, an empty line, then the notice lines; a notice with
	 * one newline gives five lines. Price and country come from the entry at
	 * BillingLangSelect.countryIndex.
	 */
	public static String[] getBillingInfo() {
		
		int selectedCountry = BillingLangSelect.countryIndex;
  
		String price = getBillingString(MoLanguage.txt_body1_info, false);
		String country = getBillingString(MoLanguage.txt_body2_info, false);
		String[] notice = null;
		
    	if (moLanguage == null) {
    		moLanguage = new MoLanguage();
    	}
    	// The notice is split at each newline so every part becomes its own display line.
    	notice = split(getBillingString(MoLanguage.txt_body3_info, false));
		
		String[] lines = new String[3 + notice.length];
		
		lines[0] = price + " " + bluelava.inst.getPrice(selectedCountry);
		lines[1] = country + " " + translateCountry(bluelava.inst.getCountry(selectedCountry));
		lines[2] = "";
		
		for (int i = 0; i < notice.length; i++) {
			lines[3 + i] = notice[i];
		}
		
        return lines;
	}
	
	public static String[] getBillingCountries(){
		// Each element of the array returned by getCountryList is overwritten with its translated
		// name, and that same array is returned.
		String[] countries =  bluelava.inst.getCountryList();
		for(int i = 0; i < countries.length; i++){
			countries[i] = translateCountry(countries[i]);
		}
		return countries;
	}
	
	/**
	 * Linear search over COUNTRIES; "Italy" returns "Italia", while a name not listed, such as
	 * "Spain", comes back unchanged.
	 */
	public static String translateCountry(String country){
		for(int j = 0; j < COUNTRIES.length; j++){
			if(COUNTRIES[j].equals(country)){
				return TRANSLATED_COUNTRIES[j];
			}
		}
		return country; 
	}
	  
	/**
	 * "fr" finds index 2 and returns the third entry of getLangList(); an unknown code keeps index
	 * 0.
	 */
	public static String getLanguageName(String locale) {
		int index = 0;
		for (int i = 0; i < BILLING_LANGUAGES_CODES.length; i++) {
			if(locale.equals(BILLING_LANGUAGES_CODES[i])){
				index = i;
				break;
			}
		}
		if (moLanguage == null) {
	    	moLanguage = new MoLanguage();
	    }
		return moLanguage.getLangList()[index];
	}
	
	/**
	 * Inverse of getLanguageName: any character in the Cyrillic block U+0400–U+04FF returns "ru"
	 * at once; other names must match a getLangList() entry exactly, and an unmatched name gives
	 * index 0, "en".
	 */
	public static String getLocale(String language){	
		 for (int i = 0; i < language.length(); i++) {
			 char ch = language.charAt(i);
			 if (ch >= 0x0400 && ch < 0x0500){
				 return "ru"; // unique with cyrillic symbols		
			 } 
		 }
		 if (moLanguage == null) {
		    	moLanguage = new MoLanguage();
		    }
		 String[] languages = moLanguage.getLangList();
		 int index = 0;
		 for (int i = 0; i < languages.length; i++) {
			if(language.equals(languages[i])){
				index = i;
				break;
			}
		 }
		 return BILLING_LANGUAGES_CODES[index];
		
	}
	
	
	/**
	 * Subtracts 32 from ASCII a–z and from U+00E0–U+00FE, so 'é' (U+00E9) becomes 'É' (U+00C9);
	 * every other character, including Cyrillic, passes through unchanged.
	 */
	public static String toUpperCase(String str) {
		if(str == null) return null;
		StringBuffer buffer = new StringBuffer(str.length());
		for(int i = 0; i < str.length(); i ++) {
			char ch = str.charAt(i);
			if((ch >= 'a' && ch <= 'z') || (ch >= '\u00e0' && ch <= '\u00fe')) {
				ch -= 32;
			}
			buffer.append(ch);
		}
		return buffer.toString();
	}
	
	/**
	 * Splits at '\n' only: "a\nb\n" gives {"a","b",""}, text without a newline gives one element,
	 * and null gives an empty array.
	 */
	public static String[] split(String text) {
			if (text == null) return new String[0];
			Vector lines = new Vector();
			while (true) {
				int index = text.indexOf('\n');
				if (index == -1) {
					lines.addElement(text);
					break;
				} else {
					lines.addElement(text.substring(0, index));
					text = text.substring(index + 1);
				}
			}
			String[] returnValue = new String[lines.size()];
			lines.copyInto(returnValue);
			return returnValue;
	 }
	
}
