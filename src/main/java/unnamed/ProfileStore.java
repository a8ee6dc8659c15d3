package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class ProfileStore {

	private RecordStore store;
	/**
	 * Record number accessing the local store 
	 */
	private static final int PHONE_RECORD=1;
	/**
	 * saveProfile appends fields in this order, so in a fresh store RMS assigns them ids 1 to 6.
	 * saveProfileRecords then overwrites those same ids.
	 */
	private static final int TOKEN_RECORD=2;
	private static final int PORT_RECORD=3;
	private static final int TIMEOUT_RECORD=4;
	private static final int RETRIES_RECORD=5;
	private static final int USER_ID_RECORD=6;

	private static final ProfileStore instance = new ProfileStore();
	
	/**
	 * If opening fails, store stays null and every later store call fails.
	 */
	private ProfileStore()
	{
		try {
			store = RecordStore.openRecordStore("SAYA_PROFILE_PREFS", true);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
	public final boolean isEmpty() throws RecordStoreNotOpenException
	{
		boolean isEmpty=false;
		
		int numRecords = store.getNumRecords();
		
		if (numRecords == 0)
		{
			isEmpty = true;
		}
		
		return isEmpty;
	}
	
	/**
	 * The && chain stops at the first failed append and returns false, but records already added
	 * stay in the store. A null field throws in getBytes, and the catch turns that into false.
	 */
	public final boolean saveProfile(Config profile)
	{
		boolean saved = false;
		
		try
		{		
			saved = appendRecord(profile.getAddress());
			saved = saved && appendRecord(profile.getToken());
			saved = saved && appendRecord(String.valueOf(profile.getPort()));
			saved = saved && appendRecord(String.valueOf(profile.getTimeout()));
			saved = saved && appendRecord(String.valueOf(profile.getRetries()));
			saved = saved && appendRecord(profile.getUserId());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return saved;
	}

	/**
	 * setRecord needs the record ids to exist already. A missing id throws
	 * InvalidRecordIDException, which is a RecordStoreException, so writeRecord returns false.
	 */
	public final boolean saveProfileRecords(Config profile)
	{
		boolean saved = false;
		
		try
		{		
			saved = writeRecord(PHONE_RECORD, profile.getAddress());
			saved = saved && writeRecord(TOKEN_RECORD, profile.getToken());
			saved = saved && writeRecord(PORT_RECORD, String.valueOf(profile.getPort()));
			saved = saved && writeRecord(TIMEOUT_RECORD, String.valueOf(profile.getTimeout()));
			saved = saved && writeRecord(RETRIES_RECORD, String.valueOf(profile.getRetries()));
			saved = saved && writeRecord(USER_ID_RECORD, profile.getUserId());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return saved;
	}

	private boolean writeRecord(int recordId, String message)
	{
		try {
			// getBytes uses the platform default encoding, so reading the record back must decode
			// the same way.
			byte[] recordData = message.getBytes();			
			store.setRecord(recordId, recordData, 0, recordData.length);
			return true;
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		
		return false;
	}

	/**
	 * Read profile data into a byte array 
	 */
	
	public final byte[] readRecord(int recordId)
	{
		try {
			// Returns null for a missing id or any store error.
			return store.getRecord(recordId);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	private boolean appendRecord(String data)
	{
		try {
			byte[] recordData = data.getBytes();
			store.addRecord(recordData, 0, recordData.length);
			return true;
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		
		return false;
	}

	public static synchronized ProfileStore getInstance()
	{
		if (instance == null)
			return new ProfileStore();
		
		
		return instance;
	}
	 
}
