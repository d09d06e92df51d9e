package app.lanrelor;

import android.app.Activity;

/** The B/M viewer: a B image with the M line picked by touch (USBMImageView); the freeze screen offers B/M measurements for it. */
public abstract class BiopsyViewer extends BaseScanView {

	public BiopsyViewer(Activity activity, String key, boolean sharedResources) {
		super(activity, key, sharedResources);
	}
}
