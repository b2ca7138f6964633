/*
 * Holds one slide-menu entry: a logo URL, a display name, an integer menu code, an info text and a
 * free data string, each readable and writable through plain accessors with no checks.
 */
package com.solberix.apptuse.pojo;

public class SlideMenu {
	private String logoUrl;
	private String menuName;
	private int menucode;
	private String menuInfo;
	private String data;

	/**
	 * The info argument is stored through setMenuInfo; data stays null until setData is called.
	 */
	public SlideMenu(String logoUrl, String menuName, int menucode,String info) {
		this.logoUrl = logoUrl;
		this.menuName = menuName;
		this.menucode = menucode;
		setMenuInfo(info);
	}

	/**
	 * Only the name and code are set here; logoUrl, menuInfo and data stay null.
	 */
	public SlideMenu(String menuName, int menucode) {
		this.menuName = menuName;
		this.menucode = menucode;
	}

	public int getMenucode() {
		return menucode;
	}

	public void setMenucode(int menucode) {
		this.menucode = menucode;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	/**
	 * @return the menuInfo
	 */
	public String getMenuInfo() {
		return menuInfo;
	}

	/**
	 * @param menuInfo the menuInfo to set
	 */
	public void setMenuInfo(String menuInfo) {
		this.menuInfo = menuInfo;
	}

}
