package app.lanrelor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.device.profile.DisplayItem;
import app.device.profile.HistoryRecord;
import app.device.profile.ViewRenderer;
import app.measure.BaseTool;
import app.measure.LineMark;

import com.contec.CMS1600VET.R;
import com.mimero.measurekit.USMarkView;
import com.mimero.pvus_android.view.USBMImageView;

import java.util.List;

/**
 * The B/M viewer for the session's B/M frames (HistoryRecord): the B image with the M line (USBMImageView), and below
 * it the M trace, one column per frame of the samples at the M line, the newest on the right of COLUMNS columns.
 */
public class BmViewer extends BiopsyViewer implements View.OnClickListener {

	// a HistoryRecord keeps the samples of the last 100 frames
	public static final int COLUMNS = 100;

	public static BmViewer instance;

	public USBMImageView bmImageView;
	public ImageView traceView;
	public ImageButton cleanButton;
	public float secondsPerColumn;
	public float traceScale;

	public static synchronized BmViewer getInstance(Activity activity) {
		if (instance == null) {
			instance = new BmViewer(activity, "BM_VIEW", false);
		}
		return instance;
	}

	public BmViewer(Activity activity, String key, boolean sharedResources) {
		super(activity, key, sharedResources);
	}

	@Override
	public void bindActivity(Activity activity) {
		this.activity = activity;
		rootView = activity.getLayoutInflater().inflate(R.layout.bm_viewer, null);
		imageView = bmImageView = (USBMImageView) rootView.findViewById(R.id.bm_image);
		traceView = (ImageView) rootView.findViewById(R.id.bm_trace);
		markView = (USMarkView) rootView.findViewById(R.id.bm_measure);
		modeLabel = (TextView) rootView.findViewById(R.id.bm_live_label);
		indexLabel = (TextView) rootView.findViewById(R.id.bm_count_label);
		cleanButton = (ImageButton) rootView.findViewById(R.id.bm_clean);
		cleanButton.setOnClickListener(this);
		bmImageView.initTouchListener();
		// a touch on a mark selects it (and its handle, dragged); elsewhere it goes on to the M line below
		markView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PointF point = new PointF(event.getX(), event.getY());
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					markView.model.reset();
					BaseTool hit = markView.model.hitTest(point);
					markView.bottomMarker = hit != null && hit.getType() == 1 ? (LineMark) hit : null;
					markView.setClickable(markView.bottomMarker != null);
					cleanButton.setVisibility(markView.bottomMarker != null && markView.bottomMarker.isDeletable() ? View.VISIBLE : View.INVISIBLE);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE && markView.bottomMarker != null
						&& markView.bottomMarker.getActiveHandle() != null) {
					markView.bottomMarker.getActiveHandle().x = point.x;
					markView.bottomMarker.getActiveHandle().y = point.y;
				}
				markView.invalidate();
				return false;
			}
		});
	}

	@Override
	public void setUiHandler(Handler handler) {
		super.setUiHandler(handler);
		bmImageView.setHandler(handler);
	}

	// live, the M line is green and moved by touch; frozen, it stays
	@Override
	public void setMode(int imageMode) {
		super.setMode(imageMode);
		bmImageView.setHighlight(imageMode);
	}

	@Override
	public void initialize() {
		markView.model.clear();
		markView.bottomMarker = null;
		cleanButton.setVisibility(View.INVISIBLE);
		markView.invalidate();
	}

	@Override
	public boolean supportsZoom() {
		return true;
	}

	@Override
	public void applyParams(DisplayItem item) {
		if (imageView.getWidth() == 0) {
			return;
		}
		state = ViewRenderer.getInstance(viewKey);
		if (!state.setSize(imageView.getWidth(), imageView.getHeight())) {
			return;
		}
		bmImageView.render(item, state, pendingUpdate, false);
		List<HistoryRecord.Sample> samples = ((HistoryRecord) item).connection.samples;
		int rows = item.program.settings.frameSize;
		int[] pixels = new int[COLUMNS * rows];
		for (int c = 0; c < samples.size(); c++) {
			byte[] column = samples.get(c).data;
			int x = COLUMNS - samples.size() + c;
			for (int y = 0; y < rows; y++) {
				int v = column[y] & 255;
				pixels[y * COLUMNS + x] = 0xFF000000 | (v << 16) | (v << 8) | v;
			}
		}
		traceView.setImageBitmap(Bitmap.createBitmap(pixels, COLUMNS, rows, Bitmap.Config.ARGB_8888));
		if (samples.size() > 1) {
			long span = samples.get(samples.size() - 1).date.getTime() - samples.get(0).date.getTime();
			secondsPerColumn = span / 1000f / (samples.size() - 1);
		}
		// mm per pixel down the trace: the frame's depth (samples x mm per sample) over the trace's height
		traceScale = (float) (rows * state.engine.linearScale / traceView.getHeight());
	}

	@Override
	public void onSignalReceived(BaseTool tool) {
		if (tool.getType() != 1) {
			return;
		}
		if (markView.model.countTools(1) >= 4) {
			Toast.makeText(activity, activity.getString(R.string.measure_max), Toast.LENGTH_SHORT).show();
			return;
		}
		LineMark mark = (LineMark) tool;
		markView.model.reset();
		markView.model.addTool(mark);
		// time along the trace (time, heart rate); depth on the B image (depth) or down the trace (LVID)
		mark.pixelsPerSecond = traceView.getWidth() / (float) COLUMNS / secondsPerColumn;
		mark.setScale(mark.isLabeled() ? state.getScale() : traceScale);
		mark.setBitmaps(USMarkView.getBitmap(mark.iconIndex, false), USMarkView.getBitmap(mark.iconIndex, true));
		markView.bottomMarker = null;
		markView.invalidate();
	}

	@Override
	public void onClick(View v) {
		if (markView.bottomMarker != null) {
			markView.model.removeTool(markView.bottomMarker);
			markView.bottomMarker = null;
			cleanButton.setVisibility(View.INVISIBLE);
			markView.invalidate();
		}
	}
}
