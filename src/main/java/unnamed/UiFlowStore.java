/*
 * Reads login-flow state from the record store "SAYA_UIFLOW_DBASE": the auth-code-requested flag,
 * the local number, the country code, the phone number and the authenticated flag, at record IDs 1
 * to 5. getInstance opens the store on the first call. Each getter decodes its record once and
 * caches the string in a static field. Later writes made through appendRecord are not seen by a
 * getter that already has a cached value.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class UiFlowStore {

	private RecordStore store;
	/**
	 * Record number accessing the local store 
	 */
	private static final int AUTH_CODE_REQUESTED=1;
	private static final int LOCAL_NUMBER=2;
	private static final int COUNTRY_CODE=3;
	private static final int PHONE_NUMBER=4;
	private static final int IS_AUTHENTICATED=5;

	private static String phoneNumber = null;
	private static String localNumber = null;
	private static String countryCode = null;
	private static String authCodeRequested = null;
	private static String authenticated = null;
	private static UiFlowStore instance = null;
	
	/**
	 * If opening fails, the exception propagates out of getInstance and instance stays null, so
	 * the next call tries again.
	 */
	private UiFlowStore() throws RecordStoreException
	{
		store = RecordStore.openRecordStore("SAYA_UIFLOW_DBASE", true);
	}
	
	/**
	 * Record IDs are assigned in order, so for the getters to find them, the five values must be
	 * appended into an empty store in the order of the ID constants.
	 */
	public final void appendRecord(String data) throws RecordStoreException
	{
			byte[] recordData = data.getBytes();
			store.addRecord(recordData, 0, recordData.length);
	}
	
	/**
	 * Read a stored record into a byte array 
	 */
	
	private byte[] readRecord(int recordId)
	{
		try {
			return store.getRecord(recordId);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public final int getAuthCodeRequested()
	{
		int acrequested =0;
		
		try {
			if (authCodeRequested == null)
			{
				// A missing record makes readRecord return null, and new String then throws. The
				// catch below handles it, and the cache stays null so the next call reads again.
				byte[] rvalue = readRecord(AUTH_CODE_REQUESTED);
				authCodeRequested = new String(rvalue);
			}
			// Missing or non-numeric data yields 0; a stored "1" yields 1.
			acrequested = Integer.parseInt(authCodeRequested);
		} catch (Exception e) {
			System.out.print("Is auth-code-requested not found in RS: " + e.getMessage());
		}
		
		return acrequested;
	}

	public final String getLocalNumber()
	{
		try {
			if (localNumber == null)
			{
				byte[] rvalue = readRecord(LOCAL_NUMBER);
				localNumber = new String(rvalue);
			}
			return localNumber;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	public final String getPhoneNumber()
	{
		try {
			if (phoneNumber == null)
			{
				byte[] rvalue = readRecord(PHONE_NUMBER);
				phoneNumber = new String(rvalue);
			}
			return phoneNumber;
		} catch (Exception e) {
			System.out.print("Authenticated phone number not found RS: " + e.getMessage());
		}
		
		return null;
	}

	public final String getCountryCode()
	{
		try {
			if (countryCode == null)
			{
				byte[] rvalue = readRecord(COUNTRY_CODE);
				countryCode = new String(rvalue);
			}
			return countryCode;
		} catch (Exception e) {
			System.out.print("Country code not found in RS: " + e.getMessage());
		}
		
		return null;
	}
	
	public final int isAuthenticated()
	{
		int numRecords = 0;
		
		try {
			if (authenticated == null)
			{
				byte[] rvalue = readRecord(IS_AUTHENTICATED);
				authenticated = new String(rvalue);
			}
			// Same rule as getAuthCodeRequested: 0 unless the record holds a parseable number.
			numRecords = Integer.parseInt(authenticated);
		} catch (Exception e) {
			System.out.print("Is authenticated not found in RS: "
					+ e.getMessage());
		}
		
		return numRecords;

	}

	public static UiFlowStore getInstance() throws RecordStoreException
	{
		// The store is opened once, on the first call, and that instance is shared.
		if (instance == null)
			instance = new UiFlowStore();
		return instance;
	}
	
}
