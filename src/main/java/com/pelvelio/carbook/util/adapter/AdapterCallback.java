package com.pelvelio.carbook.util.adapter;

/**
 * Builds the row view of a DataCallback list; the callback keeps its own list.
 */
public interface AdapterCallback<T> extends ItemCallback {
}
