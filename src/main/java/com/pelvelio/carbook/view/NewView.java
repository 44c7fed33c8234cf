package com.pelvelio.carbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a manual node's hotspots (its "reflect" shapes: circles, polygons, rectangles) over the
 * node's picture and reports a tapped one to the handler: what 0, obj = int[]{linktoid, isPoly}
 * (1 for a polygon or rectangle, 0 for a circle). Shape coordinates are on the 640-px-wide
 * picture and are scaled to the view's width; arrows are not hotspots and are not drawn here.
 */
public class NewView extends View {

	/** Width of the picture the shape coordinates are given on. */
	static final float PICTURE_WIDTH = 640f;

	/**
	 * Kept as given; shapes holds what was parsed from it.
	 */
	private String json;
	private int nodeId;
	private Handler mHandler;
	private Canvas mCanvas;
	private final List<JSONObject> shapes = new ArrayList<JSONObject>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NewView(Context context, String json) {
		this(context, json, 0);
	}

	public NewView(Context context, String json, int nodeId) {
		super(context);
		this.json = json;
		this.nodeId = nodeId;
		// Invalid JSON leaves no hotspots, but shapes read before the error are kept.
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject shape = array.getJSONObject(i);
				// Arrows are left out here, so they are neither drawn nor hit-tested.
				if (!"arrow".equals(shape.optString("type"))) {
					shapes.add(shape);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The canvas of the last drawing; null before the view has been drawn. */
	public Canvas getmCanvas() {
		return mCanvas;
	}

	public void setmHandler(Handler handler) {
		mHandler = handler;
	}

	/** Keeps the text only: the shapes were read when the view was made. */
	public void setJson(String json) {
		this.json = json;
	}

	private float scale() {
		// A 320-px-wide view scales by 0.5. Before layout the width is 0, which shrinks every
		// shape to a point.
		return getWidth() / PICTURE_WIDTH;
	}

	private static float number(JSONObject o, String key) {
		try {
			// Values may come as strings or numbers; a missing or unreadable one counts as 0.
			return Float.parseFloat(o.optString(key, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int color(String value, int fallback) {
		try {
			// An unknown or empty colour string makes parseColor throw, so the fallback is used.
			return Color.parseColor(value);
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/** The shape's outline in view coordinates (circles as their oval). */
	private Path outline(JSONObject shape) {
		float s = scale();
		Path path = new Path();
		JSONArray points = shape.optJSONArray("points");
		String type = shape.optString("type");
		if ("circle".equals(type)) {
			JSONObject c = points == null ? null : points.optJSONObject(0);
			if (c != null) {
				float r = number(shape, "radius") * s;
				path.addCircle(number(c, "x") * s, number(c, "y") * s, r, Path.Direction.CW);
			}
		} else if ("poly".equals(type)) {
			for (int i = 0; points != null && i < points.length(); i++) {
				JSONObject p = points.optJSONObject(i);
				if (i == 0) {
					path.moveTo(number(p, "x") * s, number(p, "y") * s);
				} else {
					path.lineTo(number(p, "x") * s, number(p, "y") * s);
				}
			}
			// Joins the last corner back to the first.
			path.close();
		} else {
			JSONObject p = points == null ? null : points.optJSONObject(0);
			if (p != null) {
				float x = number(p, "x") * s, y = number(p, "y") * s;
				path.addRect(x, y, x + number(shape, "width") * s, y + number(shape, "height") * s,
						Path.Direction.CW);
			}
		}
		return path;
	}

	/** Wipes the canvas, then draws the hotspots again. */
	public void clear(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		drawCanvas(canvas);
	}

	/** Draws every hotspot: filled with "fillcolor" when "fill" is "1", outlined in "color". */
	public void drawCanvas(Canvas canvas) {
		for (JSONObject shape : shapes) {
			Path path = outline(shape);
			if ("1".equals(shape.optString("fill"))) {
				paint.setStyle(Paint.Style.FILL);
				// Falls back to translucent white.
				paint.setColor(color(shape.optString("fillcolor"), 0x55FFFFFF));
				canvas.drawPath(path, paint);
			}
			paint.setStyle(Paint.Style.STROKE);
			// Two pixels wide, not scaled with the view.
			paint.setStrokeWidth(2);
			paint.setColor(color(shape.optString("color"), Color.WHITE));
			canvas.drawPath(path, paint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Stored so getmCanvas can hand it out.
		mCanvas = canvas;
		drawCanvas(canvas);
	}

	/** Hit test in view coordinates against the scaled shape. */
	private boolean contains(JSONObject shape, float x, float y) {
		float s = scale();
		JSONArray points = shape.optJSONArray("points");
		// A shape with no points is never hit.
		if (points == null || points.length() == 0) {
			return false;
		}
		String type = shape.optString("type");
		if ("circle".equals(type)) {
			float dx = x - number(points.optJSONObject(0), "x") * s;
			float dy = y - number(points.optJSONObject(0), "y") * s;
			float r = number(shape, "radius") * s;
			return dx * dx + dy * dy <= r * r;
		}
		if ("poly".equals(type)) {
			// even-odd ray casting over the scaled corners
			boolean inside = false;
			// j trails i by one corner, starting at the last, so every edge is tested, including
			// the closing one.
			for (int i = 0, j = points.length() - 1; i < points.length(); j = i++) {
				float xi = number(points.optJSONObject(i), "x") * s, yi = number(points.optJSONObject(i), "y") * s;
				float xj = number(points.optJSONObject(j), "x") * s, yj = number(points.optJSONObject(j), "y") * s;
				// Counts the edges crossed by a ray going right from the touch. The straddle test
				// also keeps yj - yi from being 0.
				if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
					inside = !inside;
				}
			}
			return inside;
		}
		// A rectangle, read as in outline; points on its edges count as inside.
		float left = number(points.optJSONObject(0), "x") * s, top = number(points.optJSONObject(0), "y") * s;
		return x >= left && x <= left + number(shape, "width") * s && y >= top
				&& y <= top + number(shape, "height") * s;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// DOWN on a hotspot is consumed so that UP comes back here; only UP sends the message.
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
			// Shapes are tried in JSON order, so where they overlap the first one hit wins.
			for (JSONObject shape : shapes) {
				if (contains(shape, event.getX(), event.getY())) {
					int isPoly = "circle".equals(shape.optString("type")) ? 0 : 1;
					// A missing or non-numeric linktoid gives 0; any fraction is cut off.
					int linkId = (int) number(shape, "linktoid");
					if (event.getAction() == MotionEvent.ACTION_UP && mHandler != null) {
						mHandler.obtainMessage(0, new int[] { linkId, isPoly }).sendToTarget();
					}
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
