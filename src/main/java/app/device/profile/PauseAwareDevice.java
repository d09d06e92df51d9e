/*
 * Device profile with a pause toggle: createSession builds a PhaseAberrationControl session bound
 * to this program, and getPrefix tags the prefix with the pause state.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class PauseAwareDevice extends UxCameraBase {
	
	public boolean pauseOn;
	
	public PauseAwareDevice() {}
	
	public PauseAwareDevice(String code) {
		super(code);
	}
	
	@Override
	public boolean supportsPause() {
		return true;
	}
	
	@Override
	public Session createSession() {
		
		PhaseAberrationControl session = new PhaseAberrationControl();
		session.canvas = createDecoder();
		session.filter = createFilter();
		session.signalBuffer = new SignalBuffer();
		session.reorder = new ImageReorder();
		session.program = this;
		session.mode = 0;
		
		return session;
	}
	
	@Override
	public String getPrefix() {
		// Program.setGain and setZoom report to the relay under getPrefix. They store preferences
		// under prefix, so pauseOn changes only the relay key.
		return FormatUtils.concat(prefix, pauseOn ? "_PAON" : "_PAOFF");
	}
	
	public void setPauseOn(boolean pauseOn) {
		this.pauseOn = pauseOn;
	}
}
