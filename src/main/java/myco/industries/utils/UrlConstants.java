/*
 * Central constants for the backend: endpoint URLs built by joining DOMAIN with paths, image
 * folder prefixes, and the field names used as request parameter keys. Every field is a
 * compile-time constant, so classes that reference them inline the values and must be recompiled
 * after a change.
 */
package myco.industries.utils;

public final class UrlConstants {

	private static final String DOMAIN = "https://www.b2b-portal.example/";
	/**
	 * Both DOMAIN and MAIN_PATH end in "/", so appended file names need no leading slash. For
	 * example, TERMSANDCOND becomes DOMAIN followed by "app/cate/termsandcondition.php".
	 */
	private static final String MAIN_PATH = DOMAIN + "app/cate/";

	/**
	 * About Us
	 */

	public static final String ABOUT_US = MAIN_PATH + "profile.php";
	public static final String BANNER = MAIN_PATH + "banner.php";
	public static final String CERTIFICATE = MAIN_PATH + "certificate.php";
	public static final String CONTACTUS = MAIN_PATH + "contact.php";
	public static final String PRIVACY_POLICY = MAIN_PATH
			+ "privacyandpolicy.php";
	public static final String TERMSANDCOND = MAIN_PATH
			+ "termsandcondition.php";
	public static final String FEEDBACK = MAIN_PATH + "feedback.php";

/**
 * These two prefixes differ only in the final folder name, thumb1 versus thumb, and both end in
 * "/".
 */
public static final String CERTIFICATE_IMG_PATH=DOMAIN+"app/admin/gallery/thumb1/";
public static final String BANNER_IMG_PATH=DOMAIN+"app/admin/gallery/thumb/";
	/**
	 * Registration and login
	 */

	public static final String REGISTRATION_URL = DOMAIN
			+ "app/cate/reguser.php";
	public static final String OTP_URL = DOMAIN + "app/cate/otp1.php";

	/**
	 * ENQUIRY
	 * 
	 */
	public static final String ENQUIRY = MAIN_PATH + "enquiry2.php";
	/**
	 * From here down, the values are parameter key strings, not URLs, and each must match the
	 * server's field name character for character.
	 */
	public static final String MACHINING = "machining";
	public static final String POWDERCASTING = "powdercasting";
	public static final String CASTING = "casting";
	public static final String PRODUCTDRAWING = "productdrwing";
	public static final String PRODUCTSAMPLE = "productsample";
	public static final String TOOL = "toolorpattern";
	public static final String QUANTITYREQ = "qtyrequired";
	public static final String LEADTIME = "leadtime";
	public static final String SPECIFY = "anyotherspecification";
	public static final String SURFACEFINISHING = "surfacefinishing";
	public static final String ENCODED1 = "nfile1";
	public static final String ENCODED2 = "nfile2";
	public static final String ENCODED3 = "nfile3";
	public static final String ENCODED4 = "nfile4";
	public static final String ENCODED5 = "nfile5";

	public static final String REG_FULL_NAME = "name";
	public static final String COMPANY = "cpname";

	public static final String REG_EMAIL_ID = "emailid";
	public static final String DESIGNATION = "designation";
	public static final String TELNO = "telno";
	public static final String FAXNO = "faxno";
	public static final String ADDRESS = "address";
	/**
	 * MOBILE and REG_MOBILE_NO hold the same key, "mono". OTP_MOBILE uses "mobileno", and EMAILID
	 * and REG_EMAIL_ID are different keys.
	 */
	public static final String MOBILE = "mono";
	public static final String OTP_MOBILE = "mobileno";
	public static final String EMAILID = "email";
	public static final String MESSAGE = "feedback";
	public static final String DATE = "date";

	public static final String FILE1 = "file1";
	public static final String FILE2 = "file2";
	public static final String FILE3 = "file3";
	public static final String FILE4 = "file4";
	public static final String FILE5 = "file5";
	public static final String REG_MOBILE_NO = "mono";

	public static final String CONTACT_PERSON = "persontobecontacted";

}
