/*
 * Loads UI strings from the resource file /mo_lang.dat into the static languageField table, which
 * getText reads by the txt_ index constants. The file holds a UTF header that is skipped, an int
 * count of languages, an int count of fields, one UTF name per language, and then every field
 * string for each language in turn. A loader must read every string to move through the stream,
 * but keeps only those of the languages it picked. An entry equal to "x" is not copied, so its
 * slot keeps whatever an earlier load left there.
 */
package com.priterio;

import java.io.DataInputStream;
import java.io.InputStream;

public class MoLanguage {

	private String resourcePath = "/mo_lang.dat";
	public static final byte txt_menu_order = 0;
	public static final byte txt_menu_enter = 1;
	public static final byte txt_menu_help = 2;
	public static final byte txt_commBuy_ok = 3;
	public static final byte txt_commBuy_cancel = 4;
	public static final byte txt_commCountry_ok = 5;
	public static final byte txt_commCountry_back = 6;
	public static final byte txt_commInfo_ok = 7;
	public static final byte txt_commInfo_back = 8;
	public static final byte txt_commInput_ok = 9;
	public static final byte txt_commInput_cancel = 10;
	public static final byte txt_commNotice_ok = 11;
	public static final byte txt_commNotice_cancel = 12;
	public static final byte txt_commExit_ok = 13;
	public static final byte txt_commHelp_back = 14;
	public static final byte txt_title_enter = 15;
	public static final byte txt_title_country = 16;
	public static final byte txt_title_buy = 17;
	public static final byte txt_body_buy = 18;
	public static final byte txt_title_info = 19;
	public static final byte txt_body1_info = 20;
	public static final byte txt_body2_info = 21;
	public static final byte txt_body3_info = 22;
	public static final byte txt_title_thank = 23;
	public static final byte txt_body_thank = 24;
	public static final byte txt_title_warning1 = 25;
	public static final byte txt_body_warning1 = 26;
	public static final byte txt_title_warning3 = 27;
	public static final byte txt_body_warning3 = 28;
	public static final byte txt_title_warning15 = 29;
	public static final byte txt_body_warning15 = 30;
	public static final byte txt_title_notice = 31;
	public static final byte txt_body_notice = 32;
	public static final byte txt_title_unlock = 33;
	public static final byte txt_body_unlock = 34;
	public static final byte txt_title_help = 35;
	public static final byte txt_body_help = 36;
	public static final byte txt_title_xx = 37;
	public static final byte txt_body_xx = 38;
	public static final byte txt_commXX_ok = 39;
	public static final byte txt_commXX_back = 40;
	public static final byte txt_title_lang = 41;
	public static final byte txt_commLang_ok = 42;
	public static final byte txt_commLang_back = 43;
	
	public static String[] languageList = null;
	/**
	 * Fixed at 57 slots; if the file's field count is higher, the copy stops with an exception and
	 * the loader returns false after a partial fill.
	 */
	public static String[] languageField = new String[57];

	public MoLanguage(){
		loadLangueage("English");
	}

	/**
	 * Reads only the header and the language names, stores the trimmed names in the static
	 * languageList, and returns them, or null if reading fails.
	 */
	public String[] getLangList(){
		try {
			InputStream is = getClass().getResourceAsStream(resourcePath);
			DataInputStream data = new DataInputStream(is);
			data.readUTF();
			int useLang = data.readInt();
			data.readInt();
			languageList = new String[useLang];
			for(int idx = 0;idx < useLang;idx++){
				languageList[idx] = data.readUTF();
				languageList[idx] = languageList[idx].trim();
			}
			data.close();
			return languageList;
		} catch (Exception e) {
			System.out.println("load lang error:"+e);
		}
		return null;
	}
	
	/**
	 * Copies the fields of one language into languageField and returns true, or false on any read
	 * error.
	 */
	public boolean loadLangueage(String lang){
		int langIdx = 0;
		String _lang = lang.trim();
		try {
			InputStream is = getClass().getResourceAsStream(resourcePath);
			DataInputStream data = new DataInputStream(is);
			data.readUTF();
			int useLang = data.readInt();
			int useField = data.readInt();
			languageList = new String[useLang];
			for(int idx = 0;idx < useLang;idx++){
				languageList[idx] = data.readUTF().trim();
				// If a name appears twice, the later one wins; if nothing matches, langIdx stays 0
				// and the first language is used.
				if(_lang.equals(languageList[idx])){
					langIdx = idx;
				}
			}
			for(int lang_idx = 0;lang_idx < useLang;lang_idx++){
				for(int field_idx = 0;field_idx < useField;field_idx++){
					String str = data.readUTF();
					// The trimmed string is stored, and "x" is left out, so for example a load of
					// "German" with an "x" in slot 20 keeps the English text from the
					// constructor's earlier load in that slot.
					if(lang_idx == langIdx && !(str=str.trim()).equals("x")){
						languageField[field_idx] = str;
					}
				}
			}
			data.close();
			return true;
		} catch (Exception e) {
			System.out.println("load lang error:"+e);
		}
		return false;
	}

	/**
	 * Takes every field except the three menu entries from deflang and takes those three menu
	 * entries from lang. For example, with English at index 0 as deflang and French at index 1 as
	 * lang, slots 0 to 2 get the French text and slots 3 and up get the English text.
	 */
	public boolean loadLangueage(String lang,String deflang){
		int langIdx = 0;
		int defIdx = 0;
		String _lang = lang.trim();
		try {
			InputStream is = getClass().getResourceAsStream(resourcePath);
			DataInputStream data = new DataInputStream(is);
			data.readUTF();
			int useLang = data.readInt();
			int useField = data.readInt();
			languageList = new String[useLang];
			for(int idx = 0;idx < useLang;idx++){
				languageList[idx] = data.readUTF().trim();
				if(_lang.equals(languageList[idx])){
					langIdx = idx;
				}
				// deflang is compared without trimming, unlike lang, so it must match a trimmed
				// name exactly or index 0 is used.
				if(deflang.equals(languageList[idx])){
					defIdx = idx;
				}
			}
			for(int lang_idx = 0;lang_idx < useLang;lang_idx++){
				for(int field_idx = 0;field_idx < useField;field_idx++){
					String str = data.readUTF();
					if(lang_idx == defIdx){
						if(field_idx != txt_menu_order && field_idx != txt_menu_enter && field_idx != txt_menu_help && !(str=str.trim()).equals("x")){
							languageField[field_idx] = str;
						}
					}
					if(lang_idx == langIdx){
						if(field_idx == txt_menu_order ||field_idx == txt_menu_enter ||field_idx == txt_menu_help ){
							if(!(str=str.trim()).equals("x")){
								languageField[field_idx] = str;
							}
						}
					}
				}
			}
			data.close();
			return true;
		} catch (Exception e) {
			System.out.println("load lang error:"+e);
		}
		return false;
	}

	public void removeLanguage(){
		// Replaces the table with a new empty one, so getText returns null for every slot until
		// another load.
		languageField = new String[57];
	}
	
	/**
	 * Returns null for a slot never filled, and throws for an index outside 0 to 56.
	 */
	public String getText(int idx){
		return languageField[idx];
	}
	
}
