/* Stand-in for the Baidu location SDK's LocationClientOption (not served): the options the app
 * sets change nothing in the stand-in LocationClient. */
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
