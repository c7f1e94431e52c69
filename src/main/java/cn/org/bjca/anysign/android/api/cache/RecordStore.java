package cn.org.bjca.anysign.android.api.cache;

import android.content.Context;
import android.database.Cursor;

/**
 * Table-level access to the SQLite database "BJCADB" through SqliteHelper. Each instance owns its
 * own helper and remembers one current table name. open, selectTable and hasTable can put "_" in
 * front of the given name, and this is how CacheManager keeps its tables apart. Records hold blobs
 * in the "record" column and are addressed by row index.
 */
public class RecordStore {
	private SqliteHelper helper;
	private Context context;
    private String createTableSql = "create table titles (id integer primary key autoincrement, records text not null);";
	private static final String KEY_PREFIX = "_";
	private String tableName;

	/**
	 * Opens the database straight away, so the caller must call close when finished.
	 */
	public static RecordStore open(String tableName, Context context, boolean addPrefix) {
		RecordStore ret = new RecordStore();
		if (addPrefix) {
			tableName = KEY_PREFIX + tableName;
		}
		ret.helper = new SqliteHelper(context, "BJCADB");
		ret.tableName = tableName;
		ret.context = context;
		ret.helper.tableName = tableName;
		ret.helper.openDatabase();
		return ret;
	}

	/**
	 * Reads the "name" column of each row that queryTableNames returns. The array is sized from
	 * the cursor's count before the rows are read.
	 */
	public static String[] listTables(Context context) {
		int count=0;
		RecordStore rs = new RecordStore();  
		rs.helper = new SqliteHelper(context, "BJCADB");
		rs.helper.openDatabase();
		Cursor cursor = rs.helper.queryTableNames();
		count=cursor.getCount();
		String[] result = new String[count];
		count=0;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			result[count++] = cursor.getString(cursor.getColumnIndex("name"));
			cursor.moveToNext();
	   }
	   rs.helper.closeDatabase();
	   cursor.close();
	   
		return result;
	}

	public static void drop(String tableName, Context context) {
		SqliteHelper helper = new SqliteHelper(context, "BJCADB");
		helper.openDatabase();
		helper.dropTable(tableName);
		helper.closeDatabase();
	}

	/**
	 * Copies length bytes starting at offset i into a new array and stores that array. For
	 * example, bt of 10 bytes with i=2 and length=3 stores bt[2..4]. A null array is passed on as
	 * a null record.
	 */
	public long insertBlob(byte[] bt, int i, int length) {
		long c;
		if (bt == null) {
			c = helper.insert((byte[]) null);
		} else {
			byte[] temp = new byte[length];
			System.arraycopy(bt, i, temp, 0, length);
			c = helper.insert(temp);
		}
		return c;
	}

	public Record queryRecord(Object key, Object value, boolean b) {
		Cursor cursor = helper.queryAll();
		Record r = new Record();
		r.load(cursor);
		return r;
	}

	/**
	 * Only the table name changes, and the database connection stays the same.
	 */
	public void selectTable(String tableName, boolean addPrefix) {
		if (addPrefix) {
			tableName = KEY_PREFIX + tableName;
		}
		this.tableName = tableName;
		helper.useTable(tableName);
	}

	public boolean tableExists() {
		return helper.tableExists(tableName);
	}

	public boolean updateBlob(int index, byte[] bt, int i, int length) {
		byte[] ttp = new byte[length];
		System.arraycopy(bt, i, ttp, 0, length);
		return helper.update(index, ttp);
	}

	/**
	 * Returns null when the row does not exist, and callers use this to choose between insert and
	 * update.
	 */
	public byte[] readBlob(int index) {
		byte[] br = null;
		Cursor cursor = helper.queryRecord(index);
		if (cursor.moveToFirst()){
			br = cursor.getBlob(cursor.getColumnIndex("record"));
		}
		cursor.close();
		return br;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean hasTable(String tableName, boolean addPrefix) {
		if (addPrefix) {
			tableName = KEY_PREFIX + tableName;
		}
		return helper.tableExists(tableName);
	}

	/**
	 * Returns null rather than an empty array when the table has no rows. Rows come back in the
	 * order queryAll returns them.
	 */
	public byte[][] readAllBlobs() {

		byte[][] tmp = null;

		Cursor cursor = helper.queryAll();
		if (cursor.moveToFirst()){
			int count = cursor.getCount();
			tmp = new byte[count][];
			int columnIndex = cursor.getColumnIndex("record");
			for (int i=0;i<count;i++){
				byte[] data = cursor.getBlob(columnIndex);
				tmp[i] = data;
				cursor.moveToNext();
			}
			cursor.close();
		}else{
			cursor.close();
			tmp = null;
		}
		
		return tmp;
	}
	
	public void close() {
		helper.closeDatabase();
	}

	public Context getContext() {
		return context;
	}

}
