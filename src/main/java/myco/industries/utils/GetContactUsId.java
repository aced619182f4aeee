/*
 * A mutable bean that holds the contact details as plain strings, each null until set. Nothing
 * here parses or checks the values, so numbers, coordinates and links keep whatever text the
 * source gave.
 */
package myco.industries.utils;

/**
 * Holds the company's contact details as ContactUsFragment reads them.
 */
public class GetContactUsId {

	private String name;
	private String address;
	/**
	 * CompanyPagesTest expects the telefax row to be hidden when this value is empty, so an empty
	 * value and a filled value look different on screen.
	 */
	private String telefax;
	private String telephone;
	private String telephone2;
	private String mono;
	private String mono2;
	private String email;
	private String email2;
	private String website;
	private String website2;
	/**
	 * Latitude, kept as text. Together with long1 it gives the coordinate pair of the directions
	 * link that CompanyPagesTest checks; there the pair is printed to six decimals.
	 */
	private String lat;
	private String long1;
	/**
	 * fb, twitter, linkin, youtube and insta hold link targets. CompanyPagesTest expects a tapped
	 * icon to open its link and an icon with an empty value to be hidden.
	 */
	private String fb;
	private String twitter;
	private String linkin;
	private String youtube;
	private String insta;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTelefax() {
		return telefax;
	}
	public void setTelefax(String telefax) {
		this.telefax = telefax;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getTelephone2() {
		return telephone2;
	}
	public void setTelephone2(String telephone2) {
		this.telephone2 = telephone2;
	}
	public String getMono() {
		return mono;
	}
	public void setMono(String mono) {
		this.mono = mono;
	}
	public String getMono2() {
		return mono2;
	}
	public void setMono2(String mono2) {
		this.mono2 = mono2;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEmail2() {
		return email2;
	}
	public void setEmail2(String email2) {
		this.email2 = email2;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getWebsite2() {
		return website2;
	}
	public void setWebsite2(String website2) {
		this.website2 = website2;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLong1() {
		return long1;
	}
	public void setLong1(String long1) {
		this.long1 = long1;
	}
	public String getFb() {
		return fb;
	}
	public void setFb(String fb) {
		this.fb = fb;
	}
	public String getTwitter() {
		return twitter;
	}
	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}
	public String getLinkin() {
		return linkin;
	}
	public void setLinkin(String linkin) {
		this.linkin = linkin;
	}
	public String getYoutube() {
		return youtube;
	}
	public void setYoutube(String youtube) {
		this.youtube = youtube;
	}
	public String getInsta() {
		return insta;
	}
	public void setInsta(String insta) {
		this.insta = insta;
	}
}
