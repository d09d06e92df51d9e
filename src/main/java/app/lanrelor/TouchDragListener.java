/*
 * Touch listener for a PwViewer that lets a drag move the line position and start point held in
 * the device session. On touch-down it reports which half of the container the owner's label sits
 * in, then records the starting values and touch point. On each move it maps both touch points
 * through the renderer's rotation and applies the deltas. It never consumes events.
 */
package app.lanrelor;

import android.content.Context;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import app.device.profile.ColorSettings;
import app.device.profile.DeviceMonitor;
import app.device.profile.ViewRenderer;

public class TouchDragListener implements View.OnTouchListener {
	public final PwViewer owner;
	public float startX;
	public float startY;
	public int offsetX;
	public int offsetY;
	public int startOffsetX;
	public int scaleIndex;

	public TouchDragListener(PwViewer owner) {
		this.owner = owner;
	}

	public boolean onTouch(View view, MotionEvent event) {
		DeviceMonitor monitor = DeviceMonitor.getInstance((Context) null);
		// Handling is limited to devices where isColorEnabled() holds and hasSpeed() does not.
		if ((monitor.currentDevice == null || monitor.currentDevice.isColorEnabled())
				&& !monitor.currentDevice.hasSpeed()) {

			int action = event.getAction();
			// 0 is ACTION_DOWN and 2 is ACTION_MOVE; ACTION_UP and other actions do nothing.
			if (action != 0) {
				if (action != 1 && action == 2) {
					// drag: move the line and start position by the distance in image coordinates
					float x = event.getX();
					float y = event.getY();
					ViewRenderer.FloatPoint start = this.owner.state.rotatePoint(new ViewRenderer.FloatPoint(this.startX, this.startY), this.scaleIndex);
					ViewRenderer.FloatPoint end = this.owner.state.rotatePoint(new ViewRenderer.FloatPoint(x, y), this.scaleIndex);
					int deltaX = (int) (end.posX - start.posX);
					int deltaY = (int) (end.posY - start.posY);
					ColorSettings settings = (ColorSettings) monitor.session;
					settings.setBdLinePos(this.startOffsetX + deltaX);
					// Vertical movement shifts the start point, while volume stays at its
					// touch-down value.
					settings.setBdStartVolume(this.offsetX + deltaY, this.offsetY);
				}
			} else {
				Message message = new Message();
				int[] location = new int[2];
				this.owner.gainLabel7.getLocationOnScreen(location);
				// A label right of the container's middle sends 8197, otherwise 8196, the same
				// codes DoubleViewer's right and left panels send.
				if (location[0] > app.lanrelor.BaseScanView.currentContainer.getWidth() / 2) {
					message.what = 8197;
				} else {
					message.what = 8196;
				}

				this.owner.uiHandler.sendMessage(message);
				ColorSettings settings = (ColorSettings) monitor.session;
				this.startOffsetX = settings.getBdLinePosValue();
				ColorSettings.BdSettings bdSettings = settings.bdParams;
				// The start point is read as an unsigned byte and doubled, and volume as an
				// unsigned byte; a stored -56 masks to 200 and gives 400.
				this.offsetX = (bdSettings.startPoint & 255) * 2;
				this.offsetY = bdSettings.volume & 255;
				this.startX = event.getX();
				this.startY = event.getY();
			}

			return false;
		} else {
			return false;
		}
	}
}
