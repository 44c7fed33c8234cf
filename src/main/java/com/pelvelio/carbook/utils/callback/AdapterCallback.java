package com.pelvelio.carbook.utils.callback;

/**
 * The name some screens use for util.adapter.AdapterCallback: builds the row views of a list.
 */
public interface AdapterCallback<T> extends com.pelvelio.carbook.util.adapter.AdapterCallback<T> {
}
