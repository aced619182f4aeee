/*
 * Holds one banner image string, which is null until setBimg stores it.
 */
package myco.industries.utils;

public class GetBannerId {

	private String bimg;

	public String getBimg() {
		return bimg;
	}

	public void setBimg(String bimg) {
		this.bimg = bimg;
		
	}
	
	
}
