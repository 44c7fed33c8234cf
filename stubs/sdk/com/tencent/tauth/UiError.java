/* Stand-in for the QQ open SDK's UiError (not served): the error a share reports, which the
 * stand-in never does. */
package com.tencent.tauth;

public class UiError {
}
