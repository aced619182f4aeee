/*
 * A plain data holder for six strings with getters and setters. Each getter returns null until its
 * setter stores a value. TermsConditionsFragment fills only tdesc.
 */
package myco.industries.utils;

public class GetAboutusId {

	private String prid;
	private String profile;
	private String tid;
	/**
	 * Filled from each JSON object's "tdesc" field and loaded into a WebView as HTML.
	 */
	private String tdesc;
	private String prpid;
	private String prpdesc;
	public String getPrid() {
		return prid;
	}
	public void setPrid(String prid) {
		this.prid = prid;
	}
	public String getProfile() {
		return profile;
	}
	public void setProfile(String profile) {
		this.profile = profile;
	}
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getTdesc() {
		return tdesc;
	}
	public void setTdesc(String tdesc) {
		this.tdesc = tdesc;
	}
	public String getPrpid() {
		return prpid;
	}
	public void setPrpid(String prpid) {
		this.prpid = prpid;
	}
	public String getPrpdesc() {
		return prpdesc;
	}
	public void setPrpdesc(String prpdesc) {
		this.prpdesc = prpdesc;
	}
	
	
}
