/*
 * Handles the 30000 reply for ManualActivity. The childnodes list inside adslider fills
 * childNodes, the gallery entries and the pager, and params fills requestParams. The first element
 * of data supplies the node picture, and non-empty apis text goes to showWebContent. A failure
 * only shows the message.
 */
package com.pelvelio.carbook.manual.acitivty;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.manual.adapter.NodePagerAdapter;
import com.pelvelio.carbook.model.NewCarHBChildnodes;
import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.util.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * Reply of 30000 for the screen's node: the node's picture with its hotspots (apis) over it,
 * its child nodes as pager pages and gallery entries, and the child names (params).
 */
class ManualDetailCallback extends ResponseCallback {

	private final ManualActivity owner;

	ManualDetailCallback(ManualActivity owner) {
		this.owner = owner;
	}

	@Override
	protected void onSuccess(Map<String, String> reply) {
		Gson gson = new Gson();
		// adslider is a JSON object, and only its childnodes array is parsed. The same list feeds
		// childNodes, the gallery and the pager, so their positions line up.
		List<NewCarHBChildnodes> nodes = gson.fromJson(JsonParser.parseString(reply.get("adslider"))
				.getAsJsonObject().get("childnodes"), new TypeToken<List<NewCarHBChildnodes>>() {
				}.getType());
		Map<String, String> names = gson.fromJson(reply.get("params"), new TypeToken<Map<String, String>>() {
		}.getType());
		owner.childNodes.clear();
		owner.childNodes.addAll(nodes);
		owner.requestParams.clear();
		owner.requestParams.putAll(names);
		owner.setGalleryItems(nodes);
		// Also called here, not only from the icon listeners. If every entry already has an icon,
		// or there are no entries, the gallery is set up at once.
		GalleryIconLoadingListener.initWhenLoaded(owner, nodes);
		owner.viewPager.setAdapter(new NodePagerAdapter(owner, nodes, owner.imageOptions));

		// the node's picture, as high as the pager, with the hotspot layer over it
		owner.findViewById(R.id.rl_manual_node).getLayoutParams().height = owner.viewPager.getLayoutParams().height;
		// data is a JSON array, and only the img URL of its first element is shown.
		JsonObject node = JsonParser.parseString(reply.get("data")).getAsJsonArray().get(0).getAsJsonObject();
		owner.imageLoader.displayImage(node.get("img").getAsString(),
				(ImageView) owner.findViewById(R.id.iv_manual_node), owner.imageOptions);
		owner.container = (RelativeLayout) owner.findViewById(R.id.rl_manual_hotspot);
		String apis = reply.get("apis");
		if (!TextUtils.isEmpty(apis)) {
			owner.showWebContent(apis);
		}
	}

	@Override
	protected void onFailure(int statusCode, String message) {
		ToastUtil.showToast(owner, message);
	}
}
