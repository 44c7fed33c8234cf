/*
 * Turns a node reply into the exterior page's data. It parses the child-node list and the
 * id-to-name map with Gson and copies them into the owner's shared collections. It caches both raw
 * JSON texts in preferences, then refreshes the gallery and the pager and draws hotspots when the
 * reply has them.
 */
package com.pelvelio.carbook.fragment;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelvelio.carbook.import_or_baseinfo.MyApplication;
import com.pelvelio.carbook.model.NewCarHBChildnodes;
import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.util.PreferenceHelper;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The 30000 reply of the exterior page: its child nodes and their names are cached, shown in the
 * gallery and the pager, and the page's hotspots ("apis") are drawn.
 */
class NodeRequestCallback extends ResponseCallback {

	private final ManualFragmentChildWG owner;

	NodeRequestCallback(ManualFragmentChildWG owner) {
		this.owner = owner;
	}

	@Override
	public void got(String result) {
		try {
			Gson gson = new Gson();
			JSONObject response = new JSONObject(result);
			// Both parts are read as JSON text so the same string can be parsed by Gson here and
			// cached unchanged below.
			String nodesJson = response.getJSONObject("adslider").getString("childnodes");
			String namesJson = response.getString("params");
			List<NewCarHBChildnodes> nodes = gson.fromJson(nodesJson, owner.nodeListType);
			Map<String, String> names = gson.fromJson(namesJson, owner.nameMapType);

			// The owner's list and map are refilled in place rather than replaced, so anything
			// holding those references sees the new contents; nameMap, by contrast, is pointed at
			// the freshly parsed map.
			owner.childNodes.clear();
			owner.childNodes.addAll(nodes);
			owner.idNameMap.clear();
			owner.idNameMap.putAll(names);
			owner.nameMap = names;
			PreferenceHelper.putString(MyApplication.getInstance(), PreferenceHelper.MANUAL_PREFS,
					PreferenceHelper.KEY_CACHED_NODES, nodesJson);
			PreferenceHelper.putString(MyApplication.getInstance(), PreferenceHelper.MANUAL_PREFS,
					PreferenceHelper.KEY_CACHED_NAMES, namesJson);
			owner.loadNodeItems(owner.childNodes);
			owner.setupPager(owner.childNodes, owner.idNameMap);

			// optString yields an empty string when the key is absent, so a reply without hotspots
			// draws nothing new.
			String apis = response.optString("apis");
			if (!TextUtils.isEmpty(apis)) {
				owner.showNewView(apis);
			}
		} catch (Exception e) {
			// A missing adslider or params key, or malformed JSON, ends the handling here; since
			// parsing runs before the clears, the previously loaded nodes stay as they were.
			e.printStackTrace();
		}
	}
}
