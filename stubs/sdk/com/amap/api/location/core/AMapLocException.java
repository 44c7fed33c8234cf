/* Stand-in for the AMap location SDK's AMapLocException (not served): carries the error code of
 * a location result, here always 0, meaning success. */
package com.amap.api.location.core;

public class AMapLocException extends Exception {

	public int getErrorCode() {
		return 0;
	}
}
