package cn.org.bjca.anysign.android.api.cache;

import android.content.Context;

import cn.org.bjca.anysign.android.api.core.utils.ByteConverter;

/**
 * A process-wide singleton that stores byte records in named tables through RecordStore. One
 * mutable store field is shared by all methods. When fromPreOpen is true, it closes the current
 * store and opens the entry's table. When it is false, it only switches the already open store to
 * another table, so an earlier call must have left it open by passing autoClose false. Data tables
 * get the _anysignMemcache suffix and status tables get _success_tag.
 */
public class CacheManager {

	private static final String MEMCACHE_SUFFIX = "_anysignMemcache";
	private static final String SUCCESS_TAG = "_success_tag";
	private static final int RECORD_INDEX = 1;
	private RecordStore store;
	private static CacheManager instance;
	private Context context;

	private CacheManager(Context context) {
		this.context = context;
	}
	
	/**
	 * The context from the first call is kept, and contexts passed later are ignored.
	 */
	public static CacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new CacheManager(context);
		}
		return instance;
	}

	/**
	 * Returns 0 when every table whose name contains folder exists, otherwise 31000904. Any
	 * exception also yields 31000904.
	 */
	public int checkCaches(String folder) {
		int ret = 0;
		try {
			String[] listTables = RecordStore.listTables(context);
			boolean ok = true;
			for (String tb : listTables) {
				if (tb.contains(folder)) {
					// Names from listTables already carry their prefix, so no prefix is added
					// here.
					store = RecordStore.open(tb, context, false);
					ok = ok && store.tableExists();
					store.close();
				}
			}
			if (!ok) {
				ret = 31000904;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = 31000904;
		}
		return ret;
	}

	/**
	 * Returns 0 only when both the data table and its success-tag table exist. When open is false,
	 * it reuses the store left open by an earlier call.
	 */
	public int checkEntry(String folder, boolean open, boolean autoClose) {
		int ret = 31000904;
		try {
			boolean ok = true;
			if (open) {
				store = RecordStore.open(folder + MEMCACHE_SUFFIX, context, true);
				ok &= store.tableExists();
			} else {
				ok &= store.hasTable(folder + MEMCACHE_SUFFIX, true);
			}

			ok = ok && store.hasTable(folder + SUCCESS_TAG, true);
			if (autoClose) {
				store.close();
			}
			if (ok) {
				ret = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public boolean saveSized(String entry, int index, byte[] data, boolean fromPreOpen, boolean autoClose) {
		boolean ret = true;
		entry += MEMCACHE_SUFFIX;
		byte[] indexBt = ByteConverter.intToBytes(index);
		// The index and the data go in as two consecutive records, so the rows of an entry
		// alternate between index and data. The data is written only if the index write did not
		// return -1.
		ret &= -1 != writeBytes(entry, indexBt, fromPreOpen, autoClose);
		if (ret) {
			ret &= -1 != writeBytes(entry, data, fromPreOpen, autoClose);
		}
		return ret;
	}

	public boolean markSuccess(String key, boolean success, boolean fromPreOpen, boolean autoClose) {
		if (success) {
			// "0" marks success and "1" marks failure, kept as the table's single record.
			return saveBytes(key + SUCCESS_TAG, "0".getBytes(), fromPreOpen, autoClose);
		} else {
			return saveBytes(key + SUCCESS_TAG, "1".getBytes(), fromPreOpen, autoClose);
		}
	}

	public boolean saveBytes(String entry, byte[] value, boolean fromPreOpen, boolean autoClose) {
		boolean ret = true;
		if (fromPreOpen) {
			if (store != null) {
				store.close();
			}
			store = RecordStore.open(entry, context, true);
		} else {
			store.selectTable(entry, true);
		}
		// The local variable shadows the field, so later lines use the store chosen just above.
		RecordStore store = this.store;
		byte[] old = store.readBlob(RECORD_INDEX);
		// A missing row 1 means the table is empty, so the value is inserted; otherwise row 1 is
		// overwritten. This way the table holds one value.
		if (old == null) {
			ret &= store.insertBlob(value, 0, value.length) > 0;
		} else {
			ret &= store.updateBlob(RECORD_INDEX, value, 0, value.length);
		}
		if (autoClose) {
			store.close();
		}
		return ret;
	}

	public long writeBytes(String entry, byte[] value, boolean fromPreOpen, boolean autoClose) {
		long ret = 0;
		if (fromPreOpen) {
			if (store != null) {
				store.close();
			}
			store = RecordStore.open(entry, context, true);
		} else {
			store.selectTable(entry, true);
		}
		RecordStore store = this.store;
		// 把记录内容保存进去
		ret = store.insertBlob(value, 0, value.length);
		if (autoClose) {
			store.close();
		}
		return ret;
	}

	public byte[][] loadAll(String key) {
		return readAll(key + MEMCACHE_SUFFIX);
	}

	public boolean hasEntry(String key) {
		String[] readTables = RecordStore.listTables(context);
		boolean exists = false;
		// Table names are stored with RecordStore's "_" prefix, so key "k" is matched against
		// "_k_anysignMemcache".
		key = "_" + key + MEMCACHE_SUFFIX;
		for (String tb : readTables) {
			if (tb.equals(key)) {
				exists = true;
				break;
			}
		}
		return exists;
	}

	public byte[][] readAll(String key) {
		byte[][] ret = null;
		// Replaces the shared store and closes it afterwards, so a later call with fromPreOpen
		// false has no open table to select.
		this.store = RecordStore.open(key, context, true);
		ret = store.readAllBlobs();
		this.store.close();
		return ret;
	}

}
