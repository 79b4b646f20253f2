/*
 * Turns varargs into arrays: each method returns the array Java builds for its varargs parameter,
 * so parray(1, 2, 3) yields an int[] of length 3.
 */
package selvoza.core.builtin;

/**
 * Built-In methods for building arrays from varargs.
 */
@Deprecated
public class JBuiltIn {

	@SafeVarargs
	public static final <T> T[] array(final T... objects) {
		// When a caller passes an existing array instead of separate values, that same array comes
		// back, not a copy.
		return objects;
	}
	
	public static final byte[] parray(final byte...objects) {
		return objects;
	}
	
	public static final char[] parray(final char...objects) {
		return objects;
	}

	public static final double[] parray(final double...objects) {
		return objects;
	}

	public static final float[] parray(final float...objects) {
		return objects;
	}

	public static final int[] parray(final int...objects) {
		return objects;
	}
	
	public static final long[] parray(final long...objects) {
		return objects;
	}

	public static final short[] parray(final short...objects) {
		return objects;
	}
	
	public static final boolean[] parray(final boolean...objects) {
		return objects;
	}
	
}
