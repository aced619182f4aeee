/*
 * Holds the preferences file name and the key strings that SplashActivity reads, and its private
 * constructor prevents instances.
 */
package myco.industries.utils;

public class GetPrefs {
	public static final String PREFS_NAME = "Virat_International";
	public static final String PREFS_USERNAME = "pid";
	public static final String PREFS_EMAIL = "cid";
	public static final String PREFS_MOBNO = "catname";
	public static final String PREFS_CHECK = "check";
	private GetPrefs() {

	}
}
