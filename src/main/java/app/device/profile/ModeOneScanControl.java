/*
 * Tracks a scanning device's state from incoming status frames and builds the short command frames
 * sent back to it. process finds the newest 0xAB 0xBA header in a received buffer, refreshes
 * active, fps, level, harmonic, gain and tone, and tells key when active or tone changes. setZoom,
 * setLowLight and close queue a command that buildGainCommand emits as 4-byte frames; sendFlag,
 * sendCounter, sendPending and modeBits carry that queue between calls. setDr and setHOn push a
 * repeated value through by first sending a different one, then re-applying the requested value in
 * getChunk once the base class returns a chunk.
 */
package app.device.profile;

import org.json.JSONException;
import org.json.JSONObject;

public class ModeOneScanControl extends BModeSettings {

	public boolean active;
	public int fps;
	public int level;
	public boolean harmonicOn;
	public int gainIndex;
	public int tone;

	public int getGainLevel() {
		// Rounds down to a multiple of ten before the byte cast, e.g. gainIndex 47 gives 40.
		return (byte)((this.gainIndex / 10) * 10);
	}

	@Override
	public boolean isHOn() {
		return this.harmonicOn;
	}

	public boolean toggle;

	@Override
	public void restore(JSONObject setting) {
		try {
			if(!setting.isNull("gain")) {
				Integer.parseInt(setting.getString("gain"));
			}

			if(!setting.isNull("harmonic")) {
				int harmonic = Integer.parseInt(setting.getString("harmonic"));
				// Only 1 turns harmonic on; any other number turns it off.
				boolean newHarm = harmonic == 1;
				if( harmonicOn != newHarm){
					setHOn(newHarm);
				}
			}



			if (!setting.isNull("dr")) {
				int power = Integer.parseInt(setting.getString("dr"));
				setDr(power);
			}
			if (!setting.isNull("enhance")) {
				int enum_setting = Integer.parseInt(setting.getString("enhance"));
				setEnh(enum_setting);
			}

			if (!setting.isNull("focus")) {
				int power = Integer.parseInt(setting.getString("focus"));
				setFocus(power);
			}

			if (!setting.isNull("zoom")) {
				int power = Integer.parseInt(setting.getString("zoom"));
				setZoom(power);
			}

		} catch(JSONException error) {
			// A JSONException from any key skips every key after it; a non-numeric string raises
			// NumberFormatException, which this catch does not handle.
			error.printStackTrace();
		}
	}

	@Override
	public boolean isReady() {
		return active;
	}

	@Override
	public void close() {
		setLowLight(!active);
	}

	@Override
	public int getCount() {
		return fps;
	}

	public void setReserved(int spare) {
	}

	public int sendCounter;
	public boolean sendPending;
	public boolean sendFlag;
	public int modeBits;
	public int extraBits;
	public boolean pendingToggle;
	public boolean togglePending;
	public int drLevel;
	public int pendingDrLevel;
	public boolean drPending;

	@Override
	public void process(byte[] sendBuffer) {
		boolean oldActive = active;
		int oldTone = tone;
		int bufferSize = sendBuffer.length;
		// Buffers shorter than twelve bytes leave every field unchanged and send no notification.
		if(bufferSize >= 0xC) {
			// Search backwards for the 0xAB 0xBA status header
			for (var i = bufferSize - 0xC; i >= 0; i--) {
				// Starting no later than length - 12 keeps bytes 2 to 7 of the trimmed buffer in
				// range, and scanning backwards picks the last header.
				if((sendBuffer[i] & 0xFF) == 0xAB
				&& (sendBuffer[i + 1] & 0xFF) == 0xBA) {
					byte[] newBuffer = new byte[bufferSize - i];
					for (var j = 0; j < newBuffer.length; j++) {
						newBuffer[j] = sendBuffer[i + j];
					}
					sendBuffer = newBuffer;

					if((sendBuffer[2] & 0x80) != 0)
						active = true;
					else
						active = false;

					// Maps the 6-bit field 0..63 onto 30..105 with rounding, e.g. 32 gives
					// 32/63*75 + 30.5 = 68.6, stored as 68.
					fps = (int) ((float) (sendBuffer[4] & 0x3F) / 63.0 * 75.0 + 30.0 + 0.5);
					level = sendBuffer[5] & 0x03;
					if(sendBuffer[6] != 0)
						harmonicOn = true;
					else
						harmonicOn = false;

					gainIndex = sendBuffer[7] & 0xFF;
					tone = sendBuffer[3] & 0xFF;
					break;
				}
			}
		}

		// Listeners hear only changes, compared against the values saved before parsing.
		if ( oldActive != active && key != null)
			key.sendConnectionState(active);
		if ( oldTone != tone && key != null) {
			key.sendStatus(tone);
		}
	}

	@Override
	public void release() {
		// The request only queues mode bits; level itself changes only when a later status frame
		// reports it.
		if(level < 3) {
			setZoom(level + 1);
		}
	}

	@Override
	public void stepDown() {
		if(level > 0) {
			setZoom(level - 1);
		}
	}

	@Override
	public void setLowLight(boolean state) {
		sendPending = state;
		// Eight frames carry the requested state before buildGainCommand falls back to active.
		sendCounter = 8;
		// Mode bits come from level only when nothing is queued, so a pending zoom keeps its bits.
		if(!sendFlag) {
			modeBits = level;
			extraBits = 0;
			sendFlag = true;
		}
	}

	@Override
	public byte[] buildGainCommand(int spare) {
		// After setLowLight the counter runs from 8 down to 0 over eight frames; the ninth call
		// clears sendFlag, takes sendPending from active and still returns a frame, and the tenth
		// returns null.
		if(!sendFlag) return null;

		if(sendCounter <= 0) {
			sendFlag = false;
		}

		byte[] data = new byte[] {
				(byte)0x5A, (byte)0xA5, (byte)0x00, (byte)0x00
		};

		if (sendCounter > 0) {
			sendCounter--;
		} else {
			sendPending = active;
		}

		// Bit 7 of byte 2 carries the on/off state and bits 0-1 the mode; byte 3 holds extraBits
		// for one frame only.
		if(sendPending)
			data[2] |= 0x80;

		data[2] |= modeBits & 0x03 & 0xFF;
		data[3] |= extraBits & 0x7F & 0xFF;

		if(extraBits != 0)
			extraBits = 0;

		return data;
	}
	@Override
	public byte[] getChunk(int param) {
		byte[] result = super.getChunk(param);
		if(result != null){
			if (togglePending) {
				setHOn(pendingToggle);
				togglePending = false;
			}
			if (drPending) {
				setDr(pendingDrLevel);
				drPending = false;
			}
		}
		return result;
	}

	@Override
	public boolean isBlocked() {
		// Blocked while inactive or while an off-state low-light countdown is still running.
		return !active || (!sendPending && sendCounter > 0);
	}

	@Override
	public void setDr(int level) {
		// Resending an unchanged level would have no effect, so drLevel + 1 is sent now and the
		// requested level is stored for getChunk, where it then differs from drLevel and goes
		// through.
		if(level != drLevel) {
			super.setDr(level);
			((BaseProfile) this.program).setDefaultLevel(level);
			drLevel = level;
		}
		else {

			drPending=true;
			pendingDrLevel = level;

			drLevel=drLevel+1;
			super.setDr(drLevel);
		}
	}

	@Override
	public void setHOn(boolean enabled) {
		// Same scheme as setDr: an unchanged value flips toggle and sends the opposite, then
		// getChunk re-applies pendingToggle.
		if(enabled != toggle) {
			super.setHOn(enabled);
			toggle = enabled;
		}
		else {
			togglePending = true;
			pendingToggle = enabled;
			toggle = !toggle;
			super.setHOn(toggle);
		}
	}

	@Override
	public void setZoom(int power) {
		// Values outside 0..3 are dropped without queueing anything.
		if(power < 0 || power > 3)
			return;
		modeBits = power;

		if(!sendFlag) {
			// A fresh command takes its on/off bit from active; with sendCounter at 0 the next
			// buildGainCommand sends one frame and clears sendFlag.
			sendPending = active;
			extraBits = 0;
		}
		sendFlag = true;
	}

	@Override
	public int getCapacity() {
		return level;
	}
}
