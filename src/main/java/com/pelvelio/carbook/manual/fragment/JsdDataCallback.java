package com.pelvelio.carbook.manual.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.manual.adapter.NodePagerAdapter;
import com.pelvelio.carbook.model.NewCarHBChildnodes;
import com.pelvelio.carbook.net.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * Reply of 30000 for this page's node ("1"): the node's picture with its hotspots (apis) over it,
 * its child nodes as pager pages and gallery entries, and the child names (params).
 */
class JsdDataCallback extends ResponseCallback {

	private final ManualFragmentChildJSD owner;

	JsdDataCallback(ManualFragmentChildJSD owner) {
		this.owner = owner;
	}

	@Override
	protected void onSuccess(Map<String, String> reply) {
		View root = owner.getView();
		// The reply can arrive after the fragment's view is gone, and then nothing is touched.
		if (root == null) {
			return;
		}
		Gson gson = new Gson();
		// adslider is a JSON object string whose childnodes array holds the child nodes.
		List<NewCarHBChildnodes> nodes = gson.fromJson(JsonParser.parseString(reply.get("adslider"))
				.getAsJsonObject().get("childnodes"), new TypeToken<List<NewCarHBChildnodes>>() {
				}.getType());
		Map<String, String> names = gson.fromJson(reply.get("params"), new TypeToken<Map<String, String>>() {
		}.getType());
		// The owner's list and map are refilled in place, not replaced.
		owner.currentPageNodes.clear();
		owner.currentPageNodes.addAll(nodes);
		owner.params.clear();
		owner.params.putAll(names);
		// The entries are made first, then checked. If every icon is already there the gallery is
		// set up now; otherwise the last icon load does it.
		owner.loadGallery(nodes);
		JsdIconLoadingListener.initWhenLoaded(owner, nodes);
		owner.viewPager.setAdapter(new NodePagerAdapter(owner.getActivity(), nodes, owner.imageOptions));

		// the node's picture, as high as the pager, with the hotspot layer over it
		root.findViewById(R.id.rl_manual_node).getLayoutParams().height = owner.viewPager.getLayoutParams().height;
		// The node's picture comes from the first entry of the data array only.
		String img = JsonParser.parseString(reply.get("data")).getAsJsonArray().get(0).getAsJsonObject()
				.get("img").getAsString();
		ImageLoader.getInstance().displayImage(img, (ImageView) root.findViewById(R.id.iv_manual_node),
				owner.imageOptions);
		// The hotspot layer's container is set before showWebView runs.
		owner.container = (RelativeLayout) root.findViewById(R.id.rl_manual_hotspot);
		String apis = reply.get("apis");
		// Without apis the picture shows with no hotspot layer.
		if (!TextUtils.isEmpty(apis)) {
			owner.showWebView(apis);
		}
	}
}
