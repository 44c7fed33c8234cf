/* Stand-in for the AMap location SDK's AMapLocException (not served): carries the error code of
 * a location result, 0 meaning success. */
package com.amap.api.location.core;

public class AMapLocException extends Exception {

	private final int errorCode;

	public AMapLocException() {
		this(0);
	}

	public AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
