/*
 * Holds the JPUSH_MESSAGE permission name as a compile-time string constant.
 */
package ph.com.ph;

public final class Manifest {

	/** User defined permissions */
	public static final class permission {
		public static final String JPUSH_MESSAGE = "ph.com.ph.permission.JPUSH_MESSAGE";
	}
}
