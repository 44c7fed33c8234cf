package com.pelvelio.carbook.http;

/**
 * The name some screens use for net.RequestParams.
 */
public class RequestParams extends com.pelvelio.carbook.net.RequestParams {
}
