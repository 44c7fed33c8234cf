package com.pelvelio.carbook.http;

/**
 * The name some screens use for net.ResponseCallback; they take the reply through onSuccess,
 * onFailure and onFinish.
 */
public abstract class ResponseCallback extends com.pelvelio.carbook.net.ResponseCallback {
}
