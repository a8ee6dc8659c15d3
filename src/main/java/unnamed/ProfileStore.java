/*
 * Persists the six profile fields of a Config as string records in the record store
 * "SAYA_PROFILE_PREFS", opened once by the shared instance. saveProfile appends six new records,
 * while saveProfileRecords overwrites record IDs 1 to 6 in place. In a new store the first record
 * gets ID 1, so appending into an empty store places each field at the ID its constant names.
 * setRecord on an ID that does not exist throws, so overwriting works only after those records
 * have been appended.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class ProfileStore {

	private RecordStore store;
	/**
	 * Record number accessing the local store 
	 */
	static final int NICKNAME_RECORD=1;
	static final int COUNTRY_RECORD=2;
	static final int AGE_RANGE_RECORD=3;
	static final int GENDER_RECORD=4;
	static final int SHARE_LOCATION_RECORD=5;
	static final int INTERESTS_RECORD=6;

	private static final ProfileStore instance = new ProfileStore();
	
	private ProfileStore()
	{
		try {
			store = RecordStore.openRecordStore("SAYA_PROFILE_PREFS", true);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
	/**
	 * True only when the store holds no records, meaning IDs 1 to 6 do not yet exist for
	 * saveProfileRecords.
	 */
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
	
	public final boolean saveProfile(Config profile)
	{
		boolean saved = false;
		
		try
		{		
			// The && chain stops at the first failed append, so later fields are skipped. Records
			// already appended stay in the store.
			saved = appendRecord(profile.getNickname());
			saved = saved && appendRecord(profile.getCountry());
			saved = saved && appendRecord(String.valueOf(profile.getAgeRange()));
			saved = saved && appendRecord(String.valueOf(profile.getGender()));
			saved = saved && appendRecord(String.valueOf(profile.getShareLocation()));
			saved = saved && appendRecord(profile.getInterests());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return saved;
	}

	public final boolean saveProfileRecords(Config profile)
	{
		boolean saved = false;
		
		try
		{		
			// Written in the same order as saveProfile, so each field replaces the record that
			// saveProfile put at that ID.
			saved = writeRecord(NICKNAME_RECORD, profile.getNickname());
			saved = saved && writeRecord(COUNTRY_RECORD, profile.getCountry());
			saved = saved && writeRecord(AGE_RANGE_RECORD, String.valueOf(profile.getAgeRange()));
			saved = saved && writeRecord(GENDER_RECORD, String.valueOf(profile.getGender()));
			saved = saved && writeRecord(SHARE_LOCATION_RECORD, String.valueOf(profile.getShareLocation()));
			saved = saved && writeRecord(INTERESTS_RECORD, profile.getInterests());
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
			// getBytes uses the platform default encoding; readers must decode with the same
			// encoding.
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
			// Returns the raw bytes, or null if the ID does not exist or the store fails; callers
			// must check for null before decoding.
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
