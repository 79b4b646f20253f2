/*
 * Holds string values under string keys in memory and keeps them in one file through the sketch's
 * loadBytes and saveBytes. load must run before any per-key call, since each of those checks for a
 * map; save writes the map out, and close drops it, warning about unsaved edits. The flash methods
 * wrap one operation in load and save-and-close, or in load and close for reading. On disk an id
 * and a version come first, then the entries with their separator bytes doubled, then a checksum
 * that fromBytes verifies before parsing.
 */
package selvoza.core.data;

import selvoza.compiler.JCaller;
import selvoza.core.graphics.Selvoza;
import selvoza.core.variable.JVar;
import selvoza.exception.SelvozaException;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

import processing.core.PApplet;

public class JData {
	
	private static final String DEFAULT_NAME = "Selvoza_data.dat";
	
	private JDataHashMap dataMap;
	private boolean saved = true;
	
	private PApplet parent;
	private final String fileName;
	
	public JData(PApplet parent, String fileName) {
		this.parent = parent;
		// Off Android, a name without a path separator goes through dataPath, so "scores.dat"
		// lands in the sketch data folder; names with a separator, and every name on Android, are
		// kept as given.
		this.fileName = !Selvoza.isAndroid(getParent()) && !fileName.contains(File.separator) ? getParent().dataPath(fileName) : fileName;
	}

	public JData(PApplet parent) {
		this(parent, DEFAULT_NAME);
	}
	
	/**
	 * A missing file gives an empty map, and so does a file that fails its checks, because
	 * serializeDataIn catches the error. Reloading replaces the map and drops any unsaved edits.
	 */
	public final void load() {
		if (checkFile())
			dataMap = serializeDataIn();
		else
			dataMap = new JDataHashMap();
	}
	
	public final void save() {
		saveOnDisk();
	}
	
	public final void close() {
		if (!isSaved())
			Selvoza.warning("you have closed JData with some modification not saved");
		dataMap = null;
	}
	
	public final void saveAndClose() {
		saveOnDisk();
		close();
	}
	
	private final void saveOnDisk() {
		checkLoaded();
		saved = true;
		serializeDataOut(dataMap);
	}
	
	public final void save(String key, Number value) {
		saveOnMap(key, value);
	}
	
	public final void save(String key, String value) {
		saveOnMap(key, value);
	}
	
	public final void save(String key, Boolean value) {
		saveOnMap(key, value);
	}
	
	public final void save(String key, JVar value) {
		saveOnMap(key, value);
	}

	/**
	 * Null deletes the key; any other value is stored as its JVar text.
	 */
	private final void saveOnMap(String key, Object value) {
		checkLoaded();
		saved = false;
		if (value != null)
			dataMap.put(key, new JVar(value).getString());
		else
			dataMap.remove(key);
	}
	
	public final JVar load(String key) {
		checkLoaded();
		return new JVar(dataMap.get(key));
	}
	
	/**
	 * load() runs first, so unsaved in-memory edits are replaced by the file's contents before
	 * this value is written and saved.
	 */
	public final void flashSave(String key, Number value) {
		load();
		save(key, value);
		saveAndClose();
	}
	
	public final void flashSave(String key, String value) {
		load();
		save(key, value);
		saveAndClose();
	}
	
	public final void flashSave(String key, Boolean value) {
		load();
		save(key, value);
		saveAndClose();
	}
	
	public final JVar flashLoad(String key) {
		load();
		final JVar ret = load(key);
		close();
		return ret;
	}
	
	public final void delete(String key) {
		checkLoaded();
		saved = false;
		dataMap.remove(key);
	}
	
	public final void clear() {
		checkLoaded();
		saved = false;
		dataMap.clear();
	}
	
	public final boolean contains(String key) {
		checkLoaded();
		return dataMap.containsKey(key);
	}
	
	public final void flashDelete(String key) {
		load();
		delete(key);
		saveAndClose();
	}
	
	public final void flashClear() {
		load();
		clear();
		saveAndClose();
	}
	
	public final boolean isLoaded() {
		return dataMap != null;
	}
	
	public final boolean isSaved() {
		return saved;
	}

	private final void checkLoaded() {
		if (dataMap == null)
			Selvoza.exception("You have no data loaded, call load() first on you JData object");
	}
	
	/*
	 * SERIALIZATION
	 */
	
	private void serializeDataOut(JDataHashMap dataMap) {

		try {

			final byte[] bytes = dataMap.toBytes();

			getParent().saveBytes(fileName, bytes);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Any exception, including the SelvozaException from fromBytes, is printed and an empty map is
	 * returned.
	 */
	private JDataHashMap serializeDataIn() {

		try {

			final byte[] bytes = getParent().loadBytes(fileName);

			return JDataHashMap.fromBytes(bytes);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return new JDataHashMap();
	}

	/*
	 * SETTER and GETTER
	 */
	
	public final PApplet getParent() {
		return parent;
	}
	
	/**
	 * On Android the file is looked up in the app's private files area by calling getContext and
	 * then getFileStreamPath by name through JCaller.
	 */
	private final boolean checkFile() {
		
		if (Selvoza.isAndroid(getParent())) {
			Object obj = getParent();
			Object context = JCaller.call(obj, "getContext");
			final File file = (File) JCaller.call(context, "getFileStreamPath", fileName);
			return file != null && file.exists();
		} else
			return new File(fileName).exists();
		
	}
	
	/**
	 * Maps the int hash of each key to the value's bytes; the key text is never stored, so every
	 * String overload hashes the key first.
	 */
	private static class JDataHashMap extends HashMap<Integer, byte[]> {

		private static final byte PAIR_SEPARATOR = (byte) 0x87;
		private static final int INT_SIZE = 4;
		private static final int DATA_SIZE = 1;
		private static final int VERSION_CODE = 0;
		private static final int JDATA_ID = 495839285;

		private static final long serialVersionUID = -4217918906457626067L;

		/*
		 * DEFAULT HASH CODE
		 */
		
		private static int hashCode(String s) {
			// Multiply-and-add with int overflow wrapping; "a" gives 65599 * 65547 + 97, which
			// wraps to 4850454.
			int h = 65599;
			for (int i = 0; i < s.length(); i++)
				h = h * 65547 + s.charAt(i);
			return h;
		}
		
		private static int bytesHashCode(byte[] bytes) {
			int h = -275843;
			for (int i = 0, len = bytes.length; i < len; i++)
				h = 31 * h + bytes[i];
			return h;
		}
		
		/*
		 * OPERATIONS
		 */

		public void put(String key, String value) {
			// hashCode returns an int, which boxes to Integer, so this calls HashMap.put instead
			// of recursing; get, remove and containsKey below work the same way.
			put(hashCode(key), stringToBytes(value));
		}

		String get(String key) {
			final byte[] value = get(hashCode(key));
			if (value == null)
				return null;
			return bytesToString(value);
		}

		void remove(String key) {
			remove(hashCode(key));
		}

		boolean containsKey(String key) {
			return containsKey(hashCode(key));
		}

		/*
		 * ELEMENTARY SERIALIZATION
		 */

		public static byte[] stringToBytes(String value) {
			// Each char becomes the second byte of its big-endian float: 'a' is 97.0f =
			// 0x42C20000, stored as 0xC2.
			final int bytesDim = value.length() * DATA_SIZE;
			final byte[] bytes = new byte[bytesDim];
			for (int i = 0; i < bytesDim; i++) {
				int index = i / DATA_SIZE;
				bytes[i] = floatToBytes(value.charAt(index))[1];
			}
			return bytes;
		}

		/**
		 * Rebuilds a float from 'B' (0x42) followed by the stored byte, so 0xC2 gives 0x42C20000 =
		 * 97.0f = 'a'; the round trip holds for chars 32 through 127, whose floats start with
		 * 0x42.
		 */
		public static String bytesToString(byte[] bytes) {
			final int size = bytes.length / DATA_SIZE;
			String str = "";
			for (int i = 0; i < size; i++) {
				byte[] b = new byte[INT_SIZE];
				b[0] = (byte) 'B';
				b[1] = (byte) 0xFF;
				b[1] = bytes[i];
				str += (char) bytesToFloat(b);
			}
			return str;
		}

		public static byte[] floatToBytes(float value) {
			return ByteBuffer.allocate(4).putFloat(value).array();
		}

		public static float bytesToFloat(byte[] bytes) {
			return ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).getFloat();
		}

		public static byte[] intToBytes(int value) {
			return ByteBuffer.allocate(4).putInt(value).array();
		}

		public static int bytesToInt(byte[] bytes) {
			return ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).getInt();
		}

		/*
		 * HASH MAP SERIALIZATION
		 */

		public byte[] toBytes() {

			/* create byte array */

			byte[] bytes = new byte[0];

			bytes = PApplet.concat(bytes, intToBytes(JDATA_ID));
			bytes = PApplet.concat(bytes, intToBytes(VERSION_CODE));

			/* put all data */

			for (Integer key : keySet()) {

				// Entry bytes are the key hash then the value, separators doubled, followed by one
				// separator; key "a" with value "a" gives 00 4A 03 16 C2 87.
				byte[] entry = entryToBytes(key);
				bytes = PApplet.concat(bytes, savePairSeparator(entry));
				bytes = PApplet.append(bytes, PAIR_SEPARATOR);

			}
			
			int hashCode = bytesHashCode(bytes);
			bytes = PApplet.concat(bytes, intToBytes(hashCode));
			
			/* return */

			return bytes;
		}

		/**
		 * Example: the header, then 00 4A 03 16 C2 87, then the checksum makes end 14; the
		 * separator at 13 sets p, the sentinel at 14 closes the entry, and bytes 8 to 13 become
		 * key 4850454 with value C2.
		 */
		public static JDataHashMap fromBytes(byte[] bytes) {

			final JDataHashMap dataMap = new JDataHashMap();
			int fromIndex = INT_SIZE * 2;
			boolean p = false;
			final int startOffset = INT_SIZE * 2;
			
			// Throws SelvozaException when the id, version or checksum does not match.
			if (!isJData(bytes) || !checkVersion(bytes) || !checkHashCode(bytes))
				throw new SelvozaException("Data file not valid!");
			
			// The entries end where the checksum begins; that end closes the last entry.
			final int end = bytes.length - INT_SIZE;
			int run = 0;
			for (int i = startOffset; i <= end; i++) {

				byte b = i < end ? bytes[i] : 0;

				// An odd run of separators followed by a non-separator ends an entry, and the slice
				// keeps one trailing separator. After the last entry it is the last of the run.
				// Between entries the doubled separators of the run begin the next entry's key
				// hash, but for those the entry before needs to fill its own key hash.
				if (p && b != PAIR_SEPARATOR) {
					int cut = i;
					if (i < end) {
						final int missing = INT_SIZE - restorePairSeparator(PApplet.subset(bytes, fromIndex, i - run - fromIndex)).length;
						// Usually cut is i - run + 1, keeping one separator; a positive missing
						// hands two more run bytes per lacking key byte to this entry, never going
						// past i.
						cut = Math.min(i - run + 2 * Math.max(0, missing) + 1, i);
					}
					dataMap.bytesToEntry(restorePairSeparator(PApplet.subset(bytes, fromIndex, cut - fromIndex)));
					fromIndex = cut;
				}

				// Flips on each separator, so p is true after an odd run and false after an even
				// run or any other byte.
				p = b == PAIR_SEPARATOR && (!p || b != PAIR_SEPARATOR);
				run = b == PAIR_SEPARATOR ? run + 1 : 0;

			}

			return dataMap;
		}
		
		/*
		 * DATA MAP CONTROL
		 */
		
		private static boolean isJData(byte[] bytes) {
			int b = bytesToInt(PApplet.subset(bytes, 0, INT_SIZE));
			return b == JDATA_ID;
		}
		
		private static boolean checkVersion(byte[] bytes) {
			int b = bytesToInt(PApplet.subset(bytes, INT_SIZE, INT_SIZE));
			return b == VERSION_CODE;
		}
		
		private static boolean checkHashCode(byte[] bytes) {
			int b1 = bytesToInt(PApplet.subset(bytes, bytes.length - INT_SIZE, INT_SIZE));
			int b2 = bytesHashCode(PApplet.subset(bytes, 0, bytes.length - INT_SIZE));
			return b1 == b2;
		}

		/*
		 * INTERNAL SERIALIZATION
		 */
		
		private byte[] entryToBytes(int key) {

			byte[] addKey = intToBytes(key);
			byte[] value = get(key);

			return PApplet.concat(addKey, value);

		}

		private void bytesToEntry(byte[] bytes) {

			// Needs at least 4 bytes; whatever follows the key hash, possibly nothing, is the
			// value.
			byte[] intBytes = PApplet.subset(bytes, 0, INT_SIZE);
			int key = bytesToInt(intBytes);

			byte[] val = PApplet.subset(bytes, INT_SIZE, bytes.length - INT_SIZE);
			
			put(key, val);
		}

		/**
		 * Inserts a second separator after each one, with sum shifting the index by earlier
		 * inserts: [01 87 02] becomes [01 87 87 02].
		 */
		private static byte[] savePairSeparator(byte[] bytes) {

			byte[] newBytes = new byte[bytes.length];
			PApplet.arrayCopy(bytes, newBytes);
			int sum = 0;

			for (int i = 0; i < bytes.length; i++) {

				byte b = bytes[i];
				if (b == PAIR_SEPARATOR) {
					newBytes = PApplet.splice(newBytes, PAIR_SEPARATOR, i + sum);
					sum++;
				}

			}

			return newBytes;
		}

		/**
		 * Undoes the doubling and drops a separator in the last place: [01 87 87 02 87] gives [01
		 * 87 02]; p marks a kept separator so its twin is skipped.
		 */
		private static byte[] restorePairSeparator(byte[] bytes) {

			byte[] newBytes = new byte[0];
			boolean p = false;

			for (int i = 0; i < bytes.length; i++) {
				
				byte b = bytes[i];
				// drop the second byte of a doubled separator and the trailing separator
				if ((!p || b != PAIR_SEPARATOR) && (b != PAIR_SEPARATOR || i != bytes.length - 1)) {
					newBytes = PApplet.append(newBytes, b);
					p = b == PAIR_SEPARATOR;
				} else {
					p = false;
				}
			}

			return newBytes;
		}
		
	}
	
}
