/*
 * A mutable bean with no checks; each field stays null until its setter runs.
 */
package myco.industries.utils;

/**
 * Holds one certificate: its id, image URL and name.
 */
public class GetCertificate {

	private String cid;
	private String cimg;
	private String cname;
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getCimg() {
		return cimg;
	}
	public void setCimg(String cimg) {
		this.cimg = cimg;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
}
