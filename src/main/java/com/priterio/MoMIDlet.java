/*
 * Base MIDlet that loads per-country billing settings from the bundled /priterio.dat resource,
 * keeps unlock state in a record store, and sends billing SMS messages or builds HTTP billing
 * URLs. The constructor reads application properties, loads the settings into the static parallel
 * arrays, derives the record store name, then calls init, which loads or creates the stored record
 * and generates a PIN. The send methods build comma-separated messages from the array entry at one
 * index and start a sender thread chosen by smsType. Every persisting setter rewrites the whole
 * record through setGameData. Subclasses receive results through the abstract callbacks.
 */
package com.priterio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Only one instance is expected, because the constructor publishes itself in the static midlet and
 * the send paths read application properties through it.
 */
public abstract class MoMIDlet extends MIDlet {
	/**
	 * Replaced in the constructor by a name derived from MIDlet-Name before any record store
	 * access.
	 */
	public static String dbName = "modb6";
	/**
	 * Stays null when the stored remaining time is zero, since the constructor then stops before
	 * assigning it.
	 */
	public static MoMIDlet midlet = null;
	public final static int BILLING_XX = 0;
	public final static int BILLING_MO = 1;
	public final static int BILLING_WAP = 2;

	public final static int TYPE_JSRSMS = 0;
	public final static int TYPE_SAMSMS = 1;
	public final static int MODE_DEMO = -1;
	public final static int MODE_SMSSEND = 0;
	public final static int MODE_STANDARD = 1;
	public final static int ERROR_JSRSMS = 1;
	public final static int ERROR_SAMSMS = 2;
	public final static int ERROR_TIMEEXFIRE = 3;
	public final static int ERROR_BUSY = 4;
	public final static int ERROR_NOTSUPPORT = 5;
	/**
	 * When false, receive and the three-argument send report ERROR_BUSY and do nothing else.
	 */
	public static boolean ready = true;
	public final static String demoSerial = "TEST";
	public final static String demoPhone = "MOBILE";
	public final static String demoEmul = "SDK";

	/**
	 * These defaults hold only until loadSettings replaces each array with one slot per settings
	 * entry; all arrays share that index.
	 */
	public static String[] countryDomain = {"UK", "DE", "FR", "BE", "NL", "AT", "CH", "SXA"};
	public static String[] country = {"UK", "DE", "FR", "NE", "IT", "SP", "RU"};
	public static String[] langName = {"UK", "DE", "FR", "NE", "IT", "SP", "RU"};
	public static String[] langDisplay = {"English", "English", "English", "English", "English", "English"};
	private static String platform = null;

	public static String[] addressData = {"+5550001", "+5550002", "+5550003", "+5550004", "+5550005", "+5550006", "+5550007"};

	public static String[] tempAddress = null;
	public static String[] wapAddress;

	public static String[] account = {"1", "2", "3", "4", "5", "6", "7"};
	public static String[] price = {"1.0", "1.0", "1.0", "1.0", "1.0", "1.0", "1.0"};
	public static String phone = null;
	public static String[] orderCode = {"85556", "85557", "85559", "85560", "85561", "85562", "85563"};
	public static int SUWON_GSM_XA = 0;
	public static int SUWON_GSM_XB = 1;
	public static int SUWON_GSM_XC = 2;
	public static int SUWON_GSM_XD = 3;
	public static int SUWON_GSM_XE = 4;
	public static int SUWON_GSM_XF = 5;
	public static int GUMI_GSM_XX = 6;
	public static int GUMI_GSM_XE = 7;
	public static int ALL_GSM = 8;

	/**
	 * Domain filters for setPlatform; an entry from the settings file is kept only if its first
	 * string appears in the chosen list.
	 */
	private static String[] suwonXADomains = {"UK", "DE", "FR", "BE", "NL", "AT", "CH", "SXA"};
	private static String[] suwonXBDomains = {"SE", "NO", "PT", "SXB"};
	private static String[] suwonXEDomains = {"RU", "UA", "SXE"};
	private static String[] gumiXXDomains = {"UK", "DE", "FR", "BE", "NL", "AT", "CH", "SE", "NO", "PT", "GXX"};
	private static String[] gumiXEDomains = {"RU", "UA", "GXE"};
	private static String[] allDomains = {"UK", "DE", "FR", "BE", "NL", "AT", "CH", "SE", "NO", "PT", "RU", "UA", "GXX"};
	private static String[] suwonXFDomains = {"SXF"};
	private static String[] suwonXCDomains = {"PT", "SXC"};
	private static String[] suwonXDDomains = {"SXD"};

	public static String address = "+5550001";
	public static String port = "50000";
	public static String alertMsg = "warning";
	public static String longNumber = "+5550100";

	public static long time;
	public String serial = null;
	public String selectedCountry = "English";
	/**
	 * These five fields make up the persisted record, written and read in this order.
	 */
	public int gameMode = -1;
	public int pinCode = -1;
	public long remainTime = -1;
	public int inputNum = 0;
	/**
	 * Values 2 and 3 are test modes whose target number comes from the Serial property itself.
	 */
	public int serialMode = 0;
	public int languageIndex = 0;
	public static String ver = "3.3.1";
	public static String dev = "0";
	public static String bin = "XX";
	public static String httpTail = "PriteRio";
	public static String tempURL = null;
	/**
	 * Kept as TYPE_SAMSMS when the SMSType property is missing or not a number, because the parse
	 * throws into the empty catch.
	 */
	private static int smsType = TYPE_SAMSMS;

	public MoMIDlet() {
		String midletName = this.getAppProperty("MIDlet-Name");
		try {
			serial = this.getAppProperty("Serial");
			// Serial is assigned first, so it is still set even if this parse fails.
			smsType = Integer.parseInt(this.getAppProperty("SMSType"));
		} catch (Exception e) {
		}

		// A missing Serial makes serial null, so loadSettings throws, prints its error and leaves
		// the default arrays in place. The static phone is only read later in this constructor, so
		// unless it is already set, order codes keep their stored form on this load.
		loadSettings();
		int len;

		// the record store name is the first five characters of the MIDlet name, space padded
		if ((len = midletName.length()) < 5) {
			for (int i = 0; i < 5 - len; i++)
				midletName += " ";
		} else {
			// Examples: "Game" becomes "Game " and then "Game 01"; "PriteRio" becomes "Prite01".
			midletName = midletName.substring(0, 5);
		}
		dbName = midletName + "01";
		// init must follow the dbName assignment, since it opens the store by that name.
		init();
		long remain = getRemainTime();
		// A fresh store holds the default -1, so only a stored zero ends startup with
		// ERROR_TIMEEXFIRE.
		if (remain == 0) {
			eventAction(ERROR_TIMEEXFIRE, "remain Time:" + remain);
		} else {
			midlet = this;
			try {
				platform = midlet.getAppProperty("Platform").trim();
			} catch (Exception e) {
				platform = null;
			}
			try {
				phone = midlet.getAppProperty("Phone").trim();
			} catch (Exception e) {
				phone = null;
			}
		}
	}

	/**
	 * Maps a numeric platform id to a domain list and reloads the settings keeping only matching
	 * entries, so the arrays shrink to the length of that list.
	 */
	public void setPlatform(final int platformId) {
		class PlatformActionData {
			String[] getCountryDomains(int platformId) {
				// Any id outside 0 to 7, such as ALL_GSM, falls through to allDomains.
				if (platformId == SUWON_GSM_XA) {
					return suwonXADomains;
				} else if (platformId == SUWON_GSM_XB) {
					return suwonXBDomains;
				} else if (platformId == SUWON_GSM_XC) {
					return suwonXCDomains;
				} else if (platformId == SUWON_GSM_XD) {
					return suwonXDDomains;
				} else if (platformId == SUWON_GSM_XE) {
					return suwonXEDomains;
				} else if (platformId == SUWON_GSM_XF) {
					return suwonXFDomains;
				} else if (platformId == GUMI_GSM_XX) {
					return gumiXXDomains;
				} else if (platformId == GUMI_GSM_XE) {
					return gumiXEDomains;
				} else {
					return allDomains;
				}
			}

			String[] getCountryDomains() {
				int selectedPlatform = MoMIDlet.ALL_GSM;
				if (MoMIDlet.platform.equals("SUWON_GSM_XA")) {
					selectedPlatform = MoMIDlet.SUWON_GSM_XA;
				} else if (MoMIDlet.platform.equals("SUWON_GSM_XB")) {
					selectedPlatform = MoMIDlet.SUWON_GSM_XB;
				} else if (MoMIDlet.platform.equals("SUWON_GSM_XC")) {
					selectedPlatform = MoMIDlet.SUWON_GSM_XC;
				} else if (MoMIDlet.platform.equals("SUWON_GSM_XD")) {
					selectedPlatform = MoMIDlet.SUWON_GSM_XD;
				} else if (MoMIDlet.platform.equals("SUWON_GSM_XE")) {
					selectedPlatform = MoMIDlet.SUWON_GSM_XE;
				} else if (MoMIDlet.platform.equals("SUWON_GSM_XF")) {
					selectedPlatform = MoMIDlet.SUWON_GSM_XF;
				} else if (MoMIDlet.platform.equals("GUMI_GSM_XX")) {
					selectedPlatform = MoMIDlet.GUMI_GSM_XX;
				} else if (MoMIDlet.platform.equals("GUMI_GSM_XE")) {
					selectedPlatform = MoMIDlet.GUMI_GSM_XE;
				}
				return this.getCountryDomains(selectedPlatform);
			}
		}
		PlatformActionData platformActionData = new PlatformActionData();
		String[] filterString = platformActionData.getCountryDomains(platformId);
		this.loadSettings(filterString);
	}

	/**
	 * When device.version is longer than six characters, its characters at 4 and 5 pick the
	 * platform string; for "ABCDXX12" the pair "XX" sets GUMI_GSM_XX and the method returns 6.
	 * "GUMI_GSM_XG" matches none of the checks below, so it returns ALL_GSM.
	 */
	public static int getPlatform() {
		String devVersion = null;
		int tempPlatform = MoMIDlet.ALL_GSM;
		try {
			devVersion = System.getProperty("device.version");
		} catch (Exception e) {
		}

		if (devVersion != null && devVersion.length() > 6) {
			String tempStr = devVersion.substring(4, 6);
			if (tempStr.equals("XX")) {
				System.out.println("Platform XX Auto setting :" + tempStr);
				platform = "GUMI_GSM_XX";
			} else if (tempStr.equals("XE")) {
				System.out.println("Platform XE Auto setting :" + tempStr);
				platform = "GUMI_GSM_XE";
			} else {
				System.out.println("Platform ALL Auto setting :" + tempStr);
				platform = "GUMI_GSM_XG";
			}
		}

		if (MoMIDlet.platform.equals("SUWON_GSM_XA")) {
			tempPlatform = MoMIDlet.SUWON_GSM_XA;
		} else if (MoMIDlet.platform.equals("SUWON_GSM_XB")) {
			tempPlatform = MoMIDlet.SUWON_GSM_XB;
		} else if (MoMIDlet.platform.equals("SUWON_GSM_XC")) {
			tempPlatform = MoMIDlet.SUWON_GSM_XC;
		} else if (MoMIDlet.platform.equals("SUWON_GSM_XD")) {
			tempPlatform = MoMIDlet.SUWON_GSM_XD;
		} else if (MoMIDlet.platform.equals("SUWON_GSM_XE")) {
			tempPlatform = MoMIDlet.SUWON_GSM_XE;
		} else if (MoMIDlet.platform.equals("SUWON_GSM_XF")) {
			tempPlatform = MoMIDlet.SUWON_GSM_XF;
		} else if (MoMIDlet.platform.equals("GUMI_GSM_XX")) {
			tempPlatform = MoMIDlet.GUMI_GSM_XX;
		} else if (MoMIDlet.platform.equals("GUMI_GSM_XE")) {
			tempPlatform = MoMIDlet.GUMI_GSM_XE;
		}
		return tempPlatform;
	}

	/**
	 * Resource layout: an int count of the strings that follow, four header strings of which the
	 * fourth is the standard serial, then entries of 11 strings each. Within an entry, strings 0
	 * to 8 fill domain, country, address, account, price, order code, WAP entry, language name and
	 * language display, and strings 9 and 10 are read but ignored.
	 */
	private void loadSettings() {
		int tempStep = 0;
		try {
			DataInputStream ms = null;
			InputStream in = getClass().getResourceAsStream("/priterio.dat");
			tempStep = 1;
			// tempStep only marks progress for the error message printed by the catch.
			int total = (ms = new DataInputStream(in)).readInt();
			tempStep = 2;
			ms.readUTF();
			ms.readUTF();
			ms.readUTF();
			String tempSerial = ms.readUTF();
			tempStep = 3;

			if (serial.equals(demoSerial)) {
				System.out.println("Test serial");
				this.serialMode = MODE_SMSSEND;
			} else if (serial.equals(tempSerial)) {
				System.out.println("Standard serial");
				this.serialMode = MODE_STANDARD;

			} else {
				String[] temp = null;
				// For example, "TEST,MOBILE,+15550000" splits into three fields and selects mode 2
				// with that number as the send address.
				if ((temp = parseData(serial, ",")) != null) {
					if (temp[0].equals(demoSerial) && temp[1].equals(demoPhone)) {
						System.out.println("Test Mobile Number:" + temp[2]);
						// test serial sending to a given mobile number
						this.serialMode = 2;
						address = temp[2];
					} else if (temp[0].equals(demoSerial) && temp[1].equals(demoEmul)) {
						System.out.println("Test SDK Number:" + temp[2]);
						// test serial sending to a given emulator number
						this.serialMode = 3;
						address = temp[2];
					} else {
						System.out.println("no serial");
						// The arrays keep their previous contents here, because the method returns
						// before they are replaced.
						this.notifyDestroyed();
						return;
					}
				} else {
					System.out.println("no serial");
					this.notifyDestroyed();
					return;
				}
			}

			// Example: a count of 37 leaves 33 strings, giving 3 entries; a count whose remainder
			// is not a multiple of 11 makes the loop index past the arrays and end in the catch.
			tempStep = 2;
			// every country entry in the settings file consists of 11 strings
			int length = (total - 4) / 11;

			countryDomain = null;
			country = null;
			addressData = null;
			tempAddress = null;
			wapAddress = null;
			account = null;
			price = null;
			orderCode = null;
			tempStep = 3;
			countryDomain = new String[length];
			country = new String[length];
			addressData = new String[length];
			// tempAddress is only allocated in test mode and stays null otherwise.
			if (serialMode == MODE_SMSSEND)
				tempAddress = new String[length];
			wapAddress = new String[length];
			account = new String[length];
			price = new String[length];
			orderCode = new String[length];
			langName = new String[length];
			langDisplay = new String[length];
			String resData = null;
			tempStep = 4;
			for (int i = 0; i < total - 4; i++) {
				int settingLine = i / 11;

				resData = ms.readUTF();
				if (i % 11 == 0) {
					countryDomain[settingLine] = resData;
				} else if (i % 11 == 1) {
					country[settingLine] = resData;
				} else if (i % 11 == 2) {
					addressData[settingLine] = resData;
				} else if (i % 11 == 3) {
					account[settingLine] = resData;
				} else if (i % 11 == 4) {
					price[settingLine] = resData;
				} else if (i % 11 == 5) {
					orderCode[settingLine] = resData;
					if (phone != null) {
						// The code keeps its first six and last two characters around the phone;
						// "ABCDEF12" with phone "777" becomes "ABCDEF77712". A code shorter than
						// six characters throws and stops loading.
						String code1 = resData.substring(0, 6);
						String code2 = resData.substring(resData.length() - 2, resData.length());
						orderCode[settingLine] = (code1 + phone + code2);
					}
				} else if (i % 11 == 6) {
					// In test mode the real short code is kept in tempAddress for HTTP URLs, and
					// SMS messages go to longNumber instead.
					if (serialMode == MODE_SMSSEND) {
						tempAddress[settingLine] = addressData[settingLine];
						addressData[settingLine] = longNumber;
						wapAddress[settingLine] = resData;
					} else {
						wapAddress[settingLine] = resData;
					}
				} else if (i % 11 == 7) {
					langName[settingLine] = resData;
				} else if (i % 11 == 8) {
					langDisplay[settingLine] = resData;
				}
				tempStep = i;
			}
			ms.close();
		} catch (Exception ex) {
			System.out.println("setting txt load error-" + ex + "." + tempStep + "-" + "/priterio.dat");
		}
	}

	/**
	 * Splits on a one-character separator into at most ten fields; an eleventh field overflows the
	 * buffer and returns null. "a,,b" gives ["a","","b"], "a,b," gives ["a","b"] because a
	 * trailing separator adds no field, and an empty string gives an empty array.
	 */
	public String[] parseData(String data, String par) {
		if (data == null) {
			return null;
		}
		try {
			int len = data.length();
			String strTemp = "";
			String[] nubCut = new String[10];
			int tempIndex = 0;
			for (int i = 0; i < len; i++) {
				String parser = data.substring(i, i + 1);
				if (parser.equals(par)) {
					nubCut[tempIndex] = strTemp;
					strTemp = "";
					tempIndex++;
				} else {
					if (i == len - 1) {
						strTemp += parser;
						nubCut[tempIndex] = strTemp;
						strTemp = "";
						tempIndex++;
					} else {
						strTemp += parser;
					}
				}
			}
			String[] newLine = new String[tempIndex];
			for (int i = 0; i < newLine.length; i++) {
				newLine[i] = nubCut[i];
			}
			return newLine;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same resource layout as the unfiltered load, but entries are packed in file order into slots
	 * sized by the filter, and the serial is not checked. Slots left unmatched stay null, and more
	 * matching entries than filter items overflow the arrays into the catch.
	 */
	private void loadSettings(String[] filter) {
		int tempStep = 0;
		try {
			DataInputStream ms = null;
			InputStream in = getClass().getResourceAsStream("/priterio.dat");
			int total = (ms = new DataInputStream(in)).readInt();
			ms.readUTF();
			ms.readUTF();
			ms.readUTF();
			ms.readUTF();
			int countryCount = filter.length;

			countryDomain = null;
			country = null;
			addressData = null;
			tempAddress = null;
			wapAddress = null;
			account = null;
			price = null;
			orderCode = null;
			tempStep = 3;
			countryDomain = new String[countryCount];
			country = new String[countryCount];
			addressData = new String[countryCount];
			// Unlike the unfiltered load, tempAddress is allocated in every mode here, though it
			// is only filled in test mode.
			tempAddress = new String[countryCount];
			wapAddress = new String[countryCount];
			account = new String[countryCount];
			price = new String[countryCount];
			orderCode = new String[countryCount];
			langName = new String[countryCount];
			langDisplay = new String[countryCount];
			String resData = null;
			int index = -1;
			tempStep = 4;
			boolean check = false;
			for (int i = 0; i < total - 4; i++) {
				resData = ms.readUTF();
				// the first string of an entry is its domain; keep the entry only if it is in the filter
				if (i % 11 == 0) {
					check = false;
					tempStep = 5;
					for (int j1 = 0; j1 < filter.length; j1++) {
						String item = filter[j1];

						if (item.equals(resData)) {
							check = true;
							index++;
							// Ending the scan on the first match means a duplicate filter item
							// still advances index once per entry.
							j1 = filter.length;
						}
					}
					tempStep = 6;
				}

				// check keeps its value from the entry's first string through all eleven of its
				// strings.
				if (check) {

					if (i % 11 == 0) {
						countryDomain[index] = resData;
					} else if (i % 11 == 1) {
						country[index] = resData;
					} else if (i % 11 == 2) {
						addressData[index] = resData;
					} else if (i % 11 == 3) {
						account[index] = resData;
					} else if (i % 11 == 4) {
						price[index] = resData;
					} else if (i % 11 == 5) {
						orderCode[index] = resData;
						if (phone != null) {
							String code1 = resData.substring(0, 6);
							String code2 = resData.substring(resData.length() - 2, resData.length());
							orderCode[index] = (code1 + phone + code2);
						}
					} else if (i % 11 == 6) {
						if (serialMode == MODE_SMSSEND) {
							tempAddress[index] = addressData[index];
							addressData[index] = longNumber;
							wapAddress[index] = resData;
						} else {
							wapAddress[index] = resData;
						}
					} else if (i % 11 == 7) {
						langName[index] = resData;
					} else if (i % 11 == 8) {
						langDisplay[index] = resData;
					}
					tempStep = i;
				}

			}
			ms.close();

		} catch (Exception ex) {
			System.out.println("setting txt load error" + ex + "." + tempStep);
		}
	}

	/**
	 * pinCode is not reset, so setPinCode keeps the existing PIN and only setGameData writes the
	 * reset state.
	 */
	public void format() {
		gameMode = -1;
		remainTime = -1;
		inputNum = 0;
		setPinCode();
		setGameData();
	}

	/**
	 * Opening without create throws when the store is absent, which leads to writing the default
	 * record; otherwise the stored record is loaded. The PIN is generated only if none was stored.
	 */
	public void init() {
		boolean noRecord = true;
		RecordStore db = null;
		try {
			db = RecordStore.openRecordStore(dbName, false);

			if (db != null) {
				noRecord = false;
			}
		} catch (Exception e) {
			noRecord = true;
		} finally {
			try {
				if (db != null)
					db.closeRecordStore();
			} catch (Exception e) {
			}

		}
		if (noRecord) {
			setGameData();
		} else {
			loadGameData();
		}
		setPinCode();

	}

	/**
	 * Writes the five state fields as one record, adding it when the store is empty and otherwise
	 * overwriting record 1. Failures are silently dropped.
	 */
	public void setGameData() {
		RecordStore db = null;
		try {
			db = RecordStore.openRecordStore(dbName, true);

			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(bs);

			ds.writeInt(gameMode);
			ds.writeInt(pinCode);
			ds.writeLong(remainTime);
			ds.writeInt(inputNum);
			ds.writeUTF(selectedCountry);

			byte[] b = bs.toByteArray();

			if (db.getNumRecords() == 0) {
				db.addRecord(b, 0, b.length);
			} else {
				db.setRecord(1, b, 0, b.length);
			}
		} catch (Exception e) {
		} finally {
			try {
				db.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reads fields in the order setGameData writes them; if a read fails, fields already read keep
	 * their new values and the rest stay unchanged.
	 */
	public void loadGameData() {
		RecordStore db = null;
		try {
			db = RecordStore.openRecordStore(dbName, true);

			ByteArrayInputStream bs = new ByteArrayInputStream(db.getRecord(1));
			DataInputStream ds = new DataInputStream(bs);

			gameMode = ds.readInt();
			pinCode = ds.readInt();
			remainTime = ds.readLong();
			inputNum = ds.readInt();
			selectedCountry = ds.readUTF();
			System.out.println("load GameMode: " + gameMode + ",RemainTime: " + remainTime);

		} catch (Exception e) {
			System.out.println("load GameData err:" + e);
		} finally {
			try {
				db.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Every attempt is counted and persisted before validation, including null or short input.
	 * Input that is six characters or longer but not numeric makes parseInt throw to the caller. A
	 * match switches to MODE_STANDARD.
	 */
	public boolean checkPin(String s) {
		inputNum++;
		setGameData();

		if (s == null) {
			return false;
		} else if (s.length() < 6) {
			return false;
		} else if (Integer.parseInt(s) == pinCode) {
			setGameMode(MODE_STANDARD);
			return true;
		} else {
			return false;
		}

	}

	/**
	 * The first character of the WAP entry is the billing type; "1,host/path" gives 1, BILLING_MO.
	 * An index past the array also counts as MO.
	 */
	public int getBillingType(int billingCode) {
		if (billingCode >= wapAddress.length) {
			return BILLING_MO;
		} else {
			return Integer.parseInt(wapAddress[billingCode].substring(0, 1));
		}
	}

	/**
	 * Skips the type digit and one separator, so "2,host/path" gives "host/path"; a bad index or
	 * null entry gives null.
	 */
	public String getBillingURL(int billingCode) {
		try {
			String url = wapAddress[billingCode].substring(2, wapAddress[billingCode].length());
			return url;
		} catch (Exception e) {
			return null;
		}

	}

	public int getInputAccount() {
		return inputNum;
	}

	public void setTime(long i) {
		remainTime = i;
		setGameData();
	}

	public long getRemainTime() {
		return remainTime;
	}

	public void setSelectedCountry(String s) {
		selectedCountry = s;
		setGameData();
	}

	public void setGameMode(int i) {
		gameMode = i;
		setGameData();
	}

	public final void setPinCode() {
		try {
			if (pinCode == -1) {
				// last five digits of the current time followed by one random digit
				String temp = "" + System.currentTimeMillis();
				temp = temp.substring(temp.length() - 5, temp.length());
				temp += Math.abs(new Random().nextInt() % 10) + "";
				System.out.println("create pinCode");
				pinCode = Integer.parseInt(temp);
				// Six digits with a leading zero parse below 100000; "043217" gives 43217, raised
				// to 143217, so the PIN is always in 100000 to 999999.
				if (pinCode < 100000)
					pinCode += 100000;
				setGameData();
			}
		} catch (Exception e) {
			System.out.println("set pin err:" + e);
		}
	}

	public String getSelectedCountry() {
		return selectedCountry;
	}

	/**
	 * These getters fall back to entry 0 for an out-of-range index.
	 */
	public String getCountry(int index) {
		try {
			return country[index];
		} catch (Exception e) {
			return country[0];
		}
	}

	public String getPrice(int index) {
		try {
			return price[index];
		} catch (Exception e) {
			return price[0];
		}
	}

	public String getFrequency(int index) {
		try {
			return account[index];
		} catch (Exception e) {
			return account[0];
		}
	}

	/**
	 * In test mode an extra label is appended at index country.length, which equals
	 * countryDomain.length after a load, so picking it makes the two-argument send take the HTTP
	 * path.
	 */
	public String[] getCountryList() {
		if (country == null) {
			return null;
		}
		String[] countryList = null;
		if (serialMode == MODE_SMSSEND) {
			countryList = new String[country.length + 1];
			for (int i = 0; i < country.length; i++) {
				countryList[i] = country[i];
			}
			countryList[country.length] = "MBIZ SERVER";
			return countryList;
		} else {
			return countryList = country;
		}
	}

	/**
	 * Splits the entry's language display string on "/", so "English/Deutsch" gives two names; an
	 * out-of-range index also keeps English.
	 */
	public String[] getCountryLanguage(int langIndex) {
		String[] langList = {"English"};
		try {
			String[] parsed = parseData(langDisplay[langIndex], "/");
			// a null or empty entry keeps English
			if (parsed != null && parsed.length > 0)
				langList = parsed;
		} catch (Exception e) {

		}
		System.out.println("Language:" + langList[0]);
		return langList;
	}

	public String[] getPriceList() {
		if (price == null) {
			return null;
		}
		String[] priceList = null;
		if (serialMode == MODE_SMSSEND) {
			priceList = new String[price.length + 1];
			for (int i = 0; i < price.length; i++) {
				priceList[i] = price[i];
			}
			// country.length is the last slot here because both arrays come from the same load.
			priceList[country.length] = "HTTP SEND";
			return priceList;
		} else {
			return priceList = price;
		}
	}

	public String[] getFrequencyList() {
		return account;
	}

	public int getGameMode() {

		return gameMode;
	}

	public int getPinCode() {

		return pinCode;
	}

	public final void setMsgLanguage(final int index) {
		this.languageIndex = index;
	}

	/**
	 * Sends the given text unchanged; in modes 0 and 1 the target is the entry's address, while
	 * modes 2 and 3 keep the number taken from the serial.
	 */
	public final void send(int channelType, int accountCode, String message) {

		if (serialMode == MODE_SMSSEND || serialMode == MODE_STANDARD) {
			address = addressData[accountCode];
		}
		if (smsType == TYPE_SAMSMS) {
			SamsungSMS ss = new SamsungSMS(address, message, this);
			Thread t = new Thread(ss);
			t.start();
		} else {
			WriterSMS ss = new WriterSMS(address, "0", message, this);
			Thread t = new Thread(ss);
			t.start();
		}
	}

	public final void send(final int sendKind, final int message) {
		// an index past the country list selects sending over HTTP for every country
		if (message >= countryDomain.length) {

			Display display = Display.getDisplay(this);

			try {
				// Example: Platform "GUMI_GSM_XE" gives bin "XE" and dev "0"; any other prefix
				// before the underscore gives dev "1". A missing property keeps the previous
				// values.
				ver = midlet.getAppProperty("MIDlet-Version").trim();
				String platformProperty = midlet.getAppProperty("Platform").trim();
				bin = platformProperty.substring(platformProperty.length() - 2, platformProperty.length());
				String tmp = platformProperty.substring(0, platformProperty.indexOf("_"));
				if (tmp.equals("GUMI")) {
					dev = "0";
				} else {
					dev = "1";
				}
				httpTail = midlet.getAppProperty("SP").trim();
			} catch (Exception e) {

			}
			// Computed once, so every URL in this batch carries the same timestamp in seconds.
			time = System.currentTimeMillis() / 1000;
			String[] urls = new String[countryDomain.length];
			for (int i = 0; i < countryDomain.length; i++) {
				// With kind -1 the call only sets tempURL; entries whose billing type is not MO
				// get a null URL.
				boolean checkHTTP = send(-1, i, languageIndex);
				System.gc();
				if (checkHTTP) {
					urls[i] = tempURL;
				} else {
					urls[i] = null;
				}

			}
			HttpCon http = new HttpCon(urls, countryDomain, display);
			http.send();

		} else {
			send(smsType, message, languageIndex);
		}
	}

	/**
	 * Builds "prefix,orderCode,account,domain,pin"; for order code "ABCDEF12", account "3", domain
	 * "UK" and PIN 143217 this is "MBIZ,ABCDEF12,3,UK,143217". It returns true only when kind is
	 * -1 and the entry bills by MO; every SMS path returns false.
	 */
	public final synchronized boolean send(int kind, int message, int languageIndex) {
		if (!ready) {
			eventAction(ERROR_BUSY, alertMsg);
			return false;
		}
		String MbizSerial = "MBIZ";
		String accountSegment = countryDomain[message];
		String orderCodeTemp = orderCode[message];
		boolean isGumi = false;
		try {
			String platformProperty = midlet.getAppProperty("Platform").trim();
			bin = platformProperty.substring(platformProperty.length() - 2, platformProperty.length());
			String tmp = platformProperty.substring(0, platformProperty.indexOf("_"));
			// A GUMI platform sets gameMode to 0 and persists it before the SMS thread starts.
			if (tmp.equals("GUMI")) {
				isGumi = true;
			} else {
				isGumi = false;
			}
		} catch (Exception e) {

		}

		if (serialMode == MODE_SMSSEND || serialMode == MODE_STANDARD) {

			address = addressData[message];
			// These domains use the MBIZ2 prefix, and in standard mode they go to a fixed number
			// instead of the entry's address.
			if (accountSegment.equals("SXA") || accountSegment.equals("SXB") || accountSegment.equals("SXC")
					|| accountSegment.equals("SXD") || accountSegment.equals("SXF") || accountSegment.equals("SXE")
					|| accountSegment.equals("GXE") || accountSegment.equals("GXX")) {
				MbizSerial = "MBIZ2";
				if (serialMode == MODE_STANDARD)
					address = "+5550100";
			}
			String dataMessage = MbizSerial + "," + orderCodeTemp + "," + account[message] + "," + accountSegment + ","
					+ pinCode;
			// kind -1 only builds the HTTP request URL instead of sending an SMS
			if (kind == -1) {
				int checkType = getBillingType(message);
				if (checkType == BILLING_MO) {
					// The URL uses the original short code that the test-mode load saved, not the
					// redirected address.
					address = tempAddress[message];
					tempURL = "http://billing.example/check/receive/index.php?ver=" + ver + "&sms=" + dataMessage + "&sc="
							+ address + "&time=" + time + "&dev=" + dev + "&bin=" + bin + "&name=" + httpTail;
				} else {
					return false;
				}
				return true;
			} else {
				System.gc();
				if (smsType == TYPE_SAMSMS) {
					if (isGumi) {
						setGameMode(0);
					}
					SamsungSMS ss = new SamsungSMS(address, dataMessage, this);
					Thread t = new Thread(ss);
					t.start();
				} else {
					if (isGumi) {
						setGameMode(0);
					}

					WriterSMS ss = new WriterSMS(address, "0", dataMessage, this);
					Thread t = new Thread(ss);
					t.start();
				}

			}
		} else if (serialMode == 2 || serialMode == 3) {
			String dataMessage = "Your SMS Format: " + MbizSerial + "," + orderCodeTemp + "," + account[message] + ","
					+ accountSegment + "," + pinCode;

			if (smsType == TYPE_SAMSMS) {
				if (isGumi) {
					setGameMode(0);
				}
				SamsungSMS ss = new SamsungSMS(address, dataMessage, this);
				Thread t = new Thread(ss);
				t.start();
			} else {
				if (isGumi) {
					setGameMode(0);
				}

				WriterSMS ss = new WriterSMS(address, "0", dataMessage, this);
				Thread t = new Thread(ss);
				t.start();
			}
		}

		return false;
	}

	/**
	 * Starts a receiver for the configured port on its own thread.
	 */
	public final void receive() {
		if (!ready) {
			eventAction(ERROR_BUSY, alertMsg);
			return;
		}
		Receiver rd = new Receiver(port, this);
		Thread t = new Thread(rd);
		t.start();
	}

	public abstract void smsSendEnd(String addr);

	public abstract void smsReceiveEnd(String addr, String msg);

	/**
	 * Called here with ERROR_TIMEEXFIRE from the constructor, before a subclass constructor body
	 * has run, and with ERROR_BUSY when ready is false.
	 */
	public abstract void eventAction(int event, String data);

	public abstract void sendingSMS();
}
