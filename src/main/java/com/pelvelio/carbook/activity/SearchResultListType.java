package com.pelvelio.carbook.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvelio.carbook.model.NewCarModel;

import java.util.List;

/**
 * The type of SearchSuccessActivity's "data" extra: a list of search results.
 */
class SearchResultListType extends TypeToken<List<NewCarModel>> {

	/**
	 * The owner is not used. The subclass only fixes the generic list type for Gson.
	 */
	SearchResultListType(SearchSuccessActivity owner) {
	}
}
