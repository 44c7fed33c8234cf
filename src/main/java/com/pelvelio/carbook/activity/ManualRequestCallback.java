/*
 * Turns the 30000 reply for ManualActivity's node into its screen. The children and name map are
 * parsed, cached in preferences under keys made from the node id, kept on the owner and shown as
 * gallery thumbnails and pager pages. The node's picture is then loaded, and when the reply has
 * apis, hotspots are drawn in the hotspot container.
 */
package com.pelvelio.carbook.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.model.NewCarHBChildnodes;
import com.pelvelio.carbook.util.PreferenceHelper;

import java.util.List;
import java.util.Map;

/**
 * Answer to ManualActivity's 30000 for its node: the children (adslider.childnodes) and their
 * names (params) are cached under the node's id and shown as pages and thumbnails; the node's
 * picture gets its hotspots (apis) drawn over it.
 */
class ManualRequestCallback extends ResponseCallback {

	private final ManualActivity owner;

	ManualRequestCallback(ManualActivity owner) {
		this.owner = owner;
	}

	@Override
	protected void onSuccess(Map<String, String> reply) {
		// adslider holds a JSON object string; only its childnodes element is used. It is kept as
		// JSON so the same text can be cached below.
		JsonElement nodesJson = JsonParser.parseString(reply.get("adslider")).getAsJsonObject().get("childnodes");
		List<NewCarHBChildnodes> childnodes = owner.gson.fromJson(nodesJson, owner.childListType);
		Map<String, String> nameMap = owner.gson.fromJson(reply.get("params"), owner.nameMapType);
		// Keys are the prefix joined to the node id, so node 12 is stored under MANUAL_LIST_PREFIX
		// followed by "12".
		PreferenceHelper.putString(owner, PreferenceHelper.FILE_NAME,
				PreferenceHelper.MANUAL_LIST_PREFIX + owner.nodeId, nodesJson.toString());
		PreferenceHelper.putString(owner, PreferenceHelper.FILE_NAME,
				PreferenceHelper.MANUAL_MAP_PREFIX + owner.nodeId, reply.get("params"));
		owner.childnodes = childnodes;
		owner.nameMap = nameMap;
		owner.setGalleryItems(childnodes);
		owner.showPages(childnodes, nameMap);

		// data is a JSON array string whose first element describes this node; an empty array
		// throws here.
		JsonObject node = JsonParser.parseString(reply.get("data")).getAsJsonArray().get(0).getAsJsonObject();
		owner.imageLoader.displayImage(node.get("img").getAsString(),
				(ImageView) owner.findViewById(R.id.iv_manual_node), owner.imageOptions);
		owner.container = (RelativeLayout) owner.findViewById(R.id.rl_manual_hotspot);
		String apis = reply.get("apis");
		if (!TextUtils.isEmpty(apis)) {
			owner.showDrawing(apis, String.valueOf(owner.nodeId));
		}
	}

	@Override
	protected void onFailure(int statusCode, String message) {
		owner.showToast(message);
	}

	@Override
	protected void onFinish(Map<String, String> reply) {
		owner.hideLoading();
	}
}
