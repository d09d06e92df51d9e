/*
 * Detects a connected imaging device over USB or Wi-Fi, builds a matching Program from the
 * supportedModels list, and broadcasts connection changes to registered Handlers. setPolling(true)
 * starts a PollThread, and that thread starts a ReceiverThread. The receiver parses UDP datagrams
 * into deviceId and deviceInfo. Once a second the poller checks for an open USB session first;
 * without one it uses a Wi-Fi key, which is deviceId or else the SSID. It resolves that key
 * through findUsbDevice or findDeviceByName and passes the result to applyDevice, which swaps the
 * Session and dispatches message 8001. Both lookups return null until setSupportedModels has
 * supplied a list.
 */
package app.device.profile;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import app.util.format.FormatUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Process-wide monitor reached through getInstance; its public fields are read and written
 * directly by the two inner threads as well as by callers.
 */
public class DeviceMonitor {

	public static DeviceMonitor instance = null;
    public Context context;
	/**
	 * Non-null only while polling is on; each time polling is switched back on a fresh thread is
	 * created, so its lastDeviceKey starts empty and the device is looked up again.
	 */
	public PollThread pollThread = null;

	/**
	 * Set only by applyDevice and null while nothing is connected; it is the obj of the 8001 and
	 * 8002 messages.
	 */
	public Program currentDevice = null;
    /**
     * Replaced by parsePacket on every command 0x00 packet, and assigned to currentDevice.metadata
     * only when applyDevice starts a session; a later packet creates a new Metadata object, so the
     * one already attached to the device keeps its old values.
     */
    public Program.Metadata deviceInfo = null;
	/**
	 * Session of currentDevice; applyDevice pauses it before replacing it, and while isBusy()
	 * returns true a disconnect is not applied.
	 */
	public Session session  = null;

	/**
	 * Id reported over UDP; empty until a datagram sets it and emptied again after more than three
	 * seconds without one, at which point the poller falls back to the Wi-Fi SSID.
	 */
	public String deviceId = "";
	/**
	 * Cleared together with deviceId when datagrams stop arriving.
	 */
	public String model;
	/**
	 * Model strings the two lookups are allowed to return, checked in array order so the first
	 * entry that matches wins; while null both lookups return null.
	 */
	public String[] supportedModels = null;
    /**
     * Category strings that filterDevice turns into a null result; null disables filtering.
     */
    public String[] blockedIds = null;
	/**
	 * Every dispatched message goes to each handler here in insertion order; entries are unique by
	 * identity.
	 */
	public ArrayList<Handler> handlers;

	/**
	 * True once a USB session has been seen, so that the poller runs its clearing step only once
	 * when the session goes away instead of on every tick.
	 */
	public boolean usbAttached = false;

	public static synchronized DeviceMonitor getInstance(Context context){
		// A first call with a null context returns null and creates nothing; once the instance
		// exists the context argument is ignored.
		if(instance == null && context != null) {
			instance = new DeviceMonitor(context);
            // Both singletons are created here with the same context before any polling starts.
            PreferenceStore.getInstance(context);
			UsbProbeManager.getInstance(context);

			// RenderScriptInitializer runs on its own thread so getInstance returns without
			// waiting for it.
			Thread logFlushingThread= new Thread(new RenderScriptInitializer(context));
			logFlushingThread.start();
		}
		return instance;
	}

    public void setDebugEnabled(boolean enabled){
        // The flag is written straight into the BlurProcessor singleton; this class keeps no copy.
        BlurProcessor.getInstance().adaptive = enabled;
    }

	/**
	 * Returns true when the connected device changed. Any non-null argument counts as a change,
	 * even one for the same model, so callers must not pass the same device again; the poller
	 * avoids that by comparing lastDeviceKey. A null argument clears the device only when one
	 * exists and its session is absent or idle; otherwise false is returned and the poller retries
	 * on its next tick.
	 */
	public boolean applyDevice(Program device){
		boolean deviceChanged = false;

		if(device != null){
			// 연결된 device가 있고, 새로 연결된 device가 있을 때
            deviceChanged = true;
			currentDevice = device;
		} else if(currentDevice != null) {
			// 기존에 연결된 device가 있다가 없어졌을 때
			if(session == null || session.isBusy() == false) {
				currentDevice = null;
				deviceInfo = null;
				deviceChanged = true;
			}
		}

		if(deviceChanged){
			// The old session is paused before the new one is created, so both never run at the
			// same time here.
			if(session != null){
				session.onPause();
			}

			if(currentDevice != null) {
				session = currentDevice.createSession();
				// key is assigned before onStart, so it is already set while onStart runs.
				session.key = this;
				session.onStart();
                // The metadata comes from the most recent command 0x00 packet and is null if none
                // was parsed since the last disconnect.
                currentDevice.metadata= deviceInfo;
			} else {
				session = null;
			}
		}

		if(deviceChanged) {
			// Sent only on a change; obj is the new device, or null after a disconnect.
			Message message = new Message();
			message.what = 8001;
			message.obj = currentDevice;
			dispatchMessage(message);
        }

		return deviceChanged;
	}

    /**
     * Reads an id string and a serial from the open USB session, then picks a Program by vendor
     * and product id. For product id 48383 the model is taken from the device's id string, and the
     * name is that id string plus the serial. Returns null when supportedModels is null or nothing
     * matches. The result is not passed through filterDevice.
     */
    public Program findUsbDevice(int vid, int pid){
        Program device = null;
        if(supportedModels == null){
            return null;
        }

        // 기기정보
        String ed_id = "";
        String serialNum = "";

        // USB 장치에서 모델 이름 얻어오기
        UsbProbeManager.UsbDeviceSession session;
        UsbProbeManager usb_probe =UsbProbeManager.getInstance(null);
        if( usb_probe != null &&
                (session = UsbProbeManager.getInstance(null).getSession()) !=null)
        {
            // Request type 0x80 is a device-to-host standard request addressed to the device,
            // reading up to 16 bytes with a 100 ms timeout. The return value is not checked, so if
            // the transfer fails the buffer stays zeroed, ed_id is empty and no model on the
            // shared product id can match.
            int len = 16;

            UsbDeviceConnection connection = session.connection;

            byte[] data = new byte[len];

            connection.controlTransfer(0x80, 0xC0, 0, 0, data, len, 100);
            // bytesToString drops the zero padding; for example, five letters followed by eleven
            // zero bytes give a five-character string.
            ed_id = bytesToString(data);
        }

        // USB 장치의 Serial Number
        byte[] serialNumData = new byte[16];
        UsbProbeManager usb_probe1 = UsbProbeManager.getInstance(null);
        if (usb_probe1 != null) {
            UsbProbeManager.UsbDeviceSession session1 = usb_probe1.getSession();

            if (session1 != null) {
                int len =16;
                byte data[]= serialNumData;
                // Same request type and timeout as above, with a different request code; the
                // serial buffer keeps whatever bytes the transfer wrote.
                session1.connection.controlTransfer(0x80, 0xC4, 0, 0, data, len, 100);

                // Keeps only the leading run of digits and capital letters and stops at the first
                // other byte, such as zero padding or a space; the bytes "AB C" give "AB".
                for (int i = 0; i < serialNumData.length; i++) {
                    if ((serialNumData[i] >= '0' && serialNumData[i] <= '9') || (serialNumData[i] >= 'A' && serialNumData[i] <= 'Z')) {
                        serialNum = FormatUtils.newBuilder(serialNum).append((char) serialNumData[i]).toString();
                    } else {
                        break;
                    }
                }
            }
        }

        // Fallback used when no serial was read or it has three characters or fewer.
        String serial = "BGCA001";
        // The first three characters are dropped: a serial of "XYZ0042" yields "0042".
        if(!serialNum.isEmpty() && serialNum.length()>3) {
            serial = serialNum.substring(3);
        }

        // Entries are tried in supportedModels order and the loop stops at the first one whose
        // conditions hold.
        for(int i=0 ; i<supportedModels.length ; i++) {
            if (supportedModels[i].equals("UL-1C")) {
                // These four models are identified by product id alone, and their names are the
                // model literal plus the serial.
                if(vid == 1204 && pid == 48129){
                    device = new ProfileUlc2("UL-1C"+" "+serial);
                    break;
                }
            }else if(supportedModels[i].equals("US-1C")) {
                if(vid == 1204 && pid == 48140){
                    device = new ScanModeUsc("US-1C"+" "+serial);
                    break;
                }
            }else if(supportedModels[i].equals("UX-1C")) {
                if(vid == 1204 && pid == 48156){
                    device = new UxCamera("UX-1C"+" "+serial);
                    break;
                }
            }else if(supportedModels[i].equals("UW-1C")) {
                if(vid == 1204 && pid == 48136){
                    device = new Uw1cDevice("UW-1C"+" "+serial);
                    break;
                }
            }else {
                // Every entry not among the four above is tried only for product id 48383 with a
                // non-empty ed_id. The model must be a prefix of ed_id, and the whole ed_id begins
                // the name, so any text after the model stays in it.
                if (vid == 1204 && pid == 48383) {
                    if (!ed_id.isEmpty()) {
                        if (supportedModels[i].equals("UL-3C") && ed_id.startsWith("UL-3C")) {
                            device = new UlcDevice(ed_id + " "+serial);
                            break;
                        } else if (supportedModels[i].equals("US-3C") && ed_id.startsWith("US-3C")) {
                            device = new UscDevice(ed_id + " "+serial);
                            break;
                        } else if (supportedModels[i].equals("US-2C") && ed_id.startsWith("US-2C")) {
                            device = new UscScan(ed_id + " " + serial);
                            break;
                        } else if (supportedModels[i].equals("UX-8C") && ed_id.startsWith("UX-8C")) {
                            device = new UxEightProfile(ed_id + " " + serial);
                            break;
                        } else if (supportedModels[i].equals("US-2T") && ed_id.startsWith("US-2T")) {
                            device= new UscImagingMode(ed_id+ " "+serial);
                            break;
                        } else if (supportedModels[i].equals("PL-1C") && ed_id.startsWith("PL-1C")) {
                            device = new PlcProfile(ed_id + " "+serial);
                            break;
                        } else if (supportedModels[i].equals("UL-1H") && ed_id.startsWith("UL-1H")) {
                            device = new Ul1hProbe(ed_id + " "+serial);
                            break;
                        }else if (supportedModels[i].equals("EU-1C") && ed_id.startsWith("EU-1C")) {
                            device = new WepAircraft(ed_id + " " + serial);
                            break;
                        }else if (supportedModels[i].equals("UL-1E") && ed_id.startsWith("UL-1E")) {
                            device = new UlcCameraMode(ed_id + " " + serial);
                            break;
                        }else if (supportedModels[i].equals("US-1E") && ed_id.startsWith("US-1E")) {
                            device = new UrologyMode(ed_id + " " + serial);
                            break;
                        }else if (supportedModels[i].equals("PA-2C") && ed_id.startsWith("PA-2C")) {
                            device = new PacProfile(ed_id + " " + serial);
                            break;
                        }else if (supportedModels[i].equals("UX-2D") && ed_id.startsWith("UX-2D")) {
                            device = new UxAircraft(ed_id + " " + serial);
                            break;
                        } else if (supportedModels[i].equals("UX-8P") && ed_id.startsWith("UX-8P")) {
                            device = new UxDevice(ed_id + " " + serial);
                            break;
                        }

                    }
                }
            }
        }

        // Null when no entry matched; calls with vendor and product id 0, as the poller makes
        // after a detach, always end here.
        return device;
    }

    public void setSupportedModels(String[] models){
        // A null argument keeps the existing list; passing an empty array is what makes every
        // lookup return null.
        if(models != null){
            supportedModels = models;
        }
    }

    /**
     * Maps a Wi-Fi name, either deviceId or the SSID, to a Program when the name begins with a
     * supported model followed by a space; the whole name goes to the constructor. When no entry
     * matches, the result is null, and filterDevice can also turn a match into null.
     */
    public Program findDeviceByName(String deviceName){
        Program device = null;
        if(supportedModels == null){
            return null;
        }

        // The trailing space keeps a shorter model from claiming a longer one with the same
        // prefix: with entries "AB-1" and "AB-1A", the name "AB-1A 7" fails startsWith("AB-1 ")
        // and only the longer entry can match it.
        for(int i=0 ; i<supportedModels.length ; i++) {
            if (supportedModels[i].equals("SV-1") && deviceName.startsWith("SV-1 ")) {
                device = new WmpProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("SV-1S") && deviceName.startsWith("SV-1S ")) {
                device = new WmpProfile3(deviceName);
                break;
            }else if (supportedModels[i].equals("SV-1A") && deviceName.startsWith("SV-1A ")) {
                device = new WmpProfile2(deviceName);
                break;
            }else if (supportedModels[i].equals("SV-1SA") && deviceName.startsWith("SV-1SA ")) {
                device = new WmpProfile4(deviceName);
                break;
            }else if (supportedModels[i].equals("SV-2") && deviceName.startsWith("SV-2 ")) {
                device = new WmpAircraft(deviceName);
                break;
            }else if (supportedModels[i].equals("HD-1A") && deviceName.startsWith("HD-1A ")) {
                device = new WmpScanPreset(deviceName);
                break;
            }else if (supportedModels[i].equals("SS-1") && deviceName.startsWith("SS-1 ")) {
                device = new ProfileWsp(deviceName);
                break;
            }else if (supportedModels[i].equals("SS-2") && deviceName.startsWith("SS-2 ")) {
                device = new WapProfile5(deviceName);
                break;
            }else if (supportedModels[i].equals("SS-1A") && deviceName.startsWith("SS-1A ")) {
                device = new WspAircraft(deviceName);
                break;
            }else if (supportedModels[i].equals("SS-1S") && deviceName.startsWith("SS-1S ")) {
                device = new WspCamera(deviceName);
                break;
            }else if (supportedModels[i].equals("SS-2S") && deviceName.startsWith("SS-2S ")) {
            device = new WspScanPreset(deviceName);
            break;
        }else if (supportedModels[i].equals("SS-3S") && deviceName.startsWith("SS-3S ")) {
            device = new WapProfile(deviceName);
            break;
        }else if (supportedModels[i].equals("SL-1") && deviceName.startsWith("SL-1 ")) {
                device = new ProfileWlp(deviceName);
                break;
            }else if (supportedModels[i].equals("SL-2") && deviceName.startsWith("SL-2 ")) {
                device = new SlTwoProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("SL-3") && deviceName.startsWith("SL-3 ")) {
                device = new WhpModel(deviceName);
                break;
            }else if (supportedModels[i].equals("SL-1S") && deviceName.startsWith("SL-1S ")) {
                device = new WlpWideProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("SL-2S") && deviceName.startsWith("SL-2S ")) {
                device = new WlpModel(deviceName);
                break;
            }else if (supportedModels[i].equals("SL-3S") && deviceName.startsWith("SL-3S ")) {
                device = new WhpDevice(deviceName);
                break;
            }else if (supportedModels[i].equals("SL-2C") && deviceName.startsWith("SL-2C ")) {
                device = new VascularMode(deviceName);
                break;
            }else if (supportedModels[i].equals("SS-3C") && deviceName.startsWith("SS-3C ")) {
                device = new WapProbe(deviceName);
                break;
            }else if (supportedModels[i].equals("SL-3V") && deviceName.startsWith("SL-3V ")) {
                device = new ProbeWhpAlt(deviceName);
                break;
            }else if (supportedModels[i].equals("SC-1S") && deviceName.startsWith("SC-1S ")) {
                device = new ProfileWcp(deviceName);
                break;
            }else if (supportedModels[i].equals("SC-2S") && deviceName.startsWith("SC-2S ")) {
                device = new ScTwoSProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("SF-1") && deviceName.startsWith("SF-1 ")) {
                device = new WfpProfile2(deviceName);
                break;
            }else if (supportedModels[i].equals("SF-1A") && deviceName.startsWith("SF-1A ")) {
                device = new WfpScanPreset(deviceName);
                break;
            }else if (supportedModels[i].equals("SF-1B") && deviceName.startsWith("SF-1B ")) {
            device = new WfpProbe(deviceName);
            break;
        }else if (supportedModels[i].equals("SU-1") && deviceName.startsWith("SU-1 ")) {
                device = new WupDevice(deviceName);
                break;
            }else if (supportedModels[i].equals("SU-2") && deviceName.startsWith("SU-2 ")) {
            device = new ProbeWup(deviceName);
            break;
        }else if (supportedModels[i].equals("SX-1") && deviceName.startsWith("SX-1 ")) {
                device = new WxpCameraMode(deviceName);
                break;
            }else if (supportedModels[i].equals("SL-2T") && deviceName.startsWith("SL-2T ")) {
                device = new WlpProfile2(deviceName);
                break;
            }else if (supportedModels[i].equals("SL-3T") && deviceName.startsWith("SL-3T ")) {
                device = new ProbeWhp(deviceName);
                break;
            }else if (supportedModels[i].equals("KL-1") && deviceName.startsWith("KL-1 ")) {
                device = new KlaProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("KL-2") && deviceName.startsWith("KL-2 ")) {
                device = new KhaModel(deviceName);
                break;
            }else if (supportedModels[i].equals("KC-1") && deviceName.startsWith("KC-1 ")) {
                device = new KcaProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("SS-3T") && deviceName.startsWith("SS-3T ")) {
                device = new CardiacMode(deviceName);
                break;
            }else if (supportedModels[i].equals("SL-2H") && deviceName.startsWith("SL-2H ")) {
                device = new WlpProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("SL-5C") && deviceName.startsWith("SL-5C ")) {
                device = new WlpDevice(deviceName);
                break;
            }else if (supportedModels[i].equals("SX-1C") && deviceName.startsWith("SX-1C ")) {
                device = new SxOneProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("SS-5C") && deviceName.startsWith("SS-5C ")) {
                device = new ProfileWap(deviceName);
                break;
            }else if (supportedModels[i].equals("SS-5H") && deviceName.startsWith("SS-5H ")) {
                device = new WapProfile3(deviceName);
                break;
            }else if (supportedModels[i].equals("KL-3C") && deviceName.startsWith("KL-3C ")) {
                device = new KlbScan(deviceName);
                break;
            }else if (supportedModels[i].equals("KL-4C") && deviceName.startsWith("KL-4C ")) {
                device = new ProbeConfig(deviceName);
                break;
            }else if (supportedModels[i].equals("KC-3C") && deviceName.startsWith("KC-3C ")) {
                device = new AbdomenMode(deviceName);
                break;
            }else if (supportedModels[i].equals("KC-1C") && deviceName.startsWith("KC-1C ")) {
                device = new ProfileKcb(deviceName);
                break;
            }else if (supportedModels[i].equals("KC-2C") && deviceName.startsWith("KC-2C ")) {
                device = new KcbProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("SL-3C") && deviceName.startsWith("SL-3C ")) {
                device = new WhpImagingMode(deviceName);
                break;
            }else if (supportedModels[i].equals("SS-3H") && deviceName.startsWith("SS-3H ")) {
                device = new WapConfigDevice(deviceName);
                break;
            }else if (supportedModels[i].equals("SX-2C") && deviceName.startsWith("SX-2C ")) {
                device = new WxpDeviceProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("SX-3C") && deviceName.startsWith("SX-3C ")) {
                device =new SxThreeProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("SX-4C") && deviceName.startsWith("SX-4C ")) {
                device = new SxFourCDevice(deviceName);
                break;
            }else if (supportedModels[i].equals("SX-5C") && deviceName.startsWith("SX-5C ")) {
                device = new Sx5cProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("SX-1T") && deviceName.startsWith("SX-1T ")) {
                device = new Sx1tDevice(deviceName);
                break;
            }else if (supportedModels[i].equals("SC-2C") && deviceName.startsWith("SC-2C ")) {
                device = new WcpCamera(deviceName);
                break;
            }else if (supportedModels[i].equals("SS-3HS") && deviceName.startsWith("SS-3HS ")) {
                device = new WapProfile2(deviceName);
                break;
            }else if (supportedModels[i].equals("KC-3CS") && deviceName.startsWith("KC-3CS")) {
                device = new KcThreeCsProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("SX-1CS") && deviceName.startsWith("SX-1CS ")) {
                device = new SxOneCsDevice(deviceName);
                break;
            }else if (supportedModels[i].equals("SX-2CS") && deviceName.startsWith("SX-2CS ")) {
            device = new DualSpriteAircraft(deviceName);
            break;
        }else if (supportedModels[i].equals("SX-1CT") && deviceName.startsWith("SX-1CT ")) {
            device = new Sx1ctProfile(deviceName);
            break;
        }else if (supportedModels[i].equals("KW-1C") && deviceName.startsWith("KW-1C ")) {
                device = new Kw1cImagingMode(deviceName);
                break;
            }else if (supportedModels[i].equals("PA-1C") && deviceName.startsWith("PA-1C ")) {
                device = new Pa1cDevice(deviceName);
                break;
            }else if (supportedModels[i].equals("SA-1C") && deviceName.startsWith("SA-1C ")) {
                device = new SaAircraft(deviceName);
                break;
            }else if (supportedModels[i].equals("SW-1C") && deviceName.startsWith("SW-1C ")) {
            device = new SwOneCProfile(deviceName);
            break;
        }else if (supportedModels[i].equals("SX-8CT") && deviceName.startsWith("SX-8CT ")) {
            device = new Sx8ctProfile(deviceName);
            break;
        }else if (supportedModels[i].equals("SL-5V") && deviceName.startsWith("SL-5V ")) {
                // Two model strings map to this class; the two EQ entries and the two ExpProfile
                // entries further down likewise share a class.
                device = new SlDmDeviceProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("DM-1L") && deviceName.startsWith("DM-1L ")) {
                device = new SlDmDeviceProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("KX-1C") && deviceName.startsWith("KX-1C ")) {
                device = new KX1CDevice(deviceName);
                break;
            }else if (supportedModels[i].equals("KX-1CT") && deviceName.startsWith("KX-1CT ")) {
                device = new KxDevice(deviceName);
                break;
            }else if (supportedModels[i].equals("US-1C") && deviceName.startsWith("US-1C ")) {
                device = new UscDeviceProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("UL-1C") && deviceName.startsWith("UL-1C ")) {
                device = new UlOneCProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("UX-1C") && deviceName.startsWith("UX-1C ")) {
                device = new UxSession(deviceName);
                break;
            }else if (supportedModels[i].equals("SS-3SA") && deviceName.startsWith("SS-3SA ")) {
                device = new SsThreeSaProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("SR-1C") && deviceName.startsWith("SR-1C ")) {
                device = new WrpProfile2(deviceName);
                break;
            }else if (supportedModels[i].equals("SX-4CS") && deviceName.startsWith("SX-4CS ")) {
                device = new SxDeviceProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("SX-2CT") && deviceName.startsWith("SX-2CT ")) {
                device = new SxDualCameraMode(deviceName);
                break;
            }else if (supportedModels[i].equals("SS-1B") && deviceName.startsWith("SS-1B ")) {
                device = new SsOneBProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("SX-7C") && deviceName.startsWith("SX-7C ")) {
                device = new Sx7cDevice(deviceName);
                break;
            }else if (supportedModels[i].equals("SX-7L") && deviceName.startsWith("SX-7L ")) {
                device = new DualSubProbe(deviceName);
                break;
            }else if (supportedModels[i].equals("UL-3C") && deviceName.startsWith("UL-3C ")) {
                device = new ProfileUlc(deviceName);
                break;
            }else if (supportedModels[i].equals("US-3C") && deviceName.startsWith("US-3C ")) {
                device = new ProbeUsc(deviceName);
                break;
            }else if (supportedModels[i].equals("US-2C") && deviceName.startsWith("US-2C ")) {
                device = new UscProfile2(deviceName);
                break;
            }else if (supportedModels[i].equals("SS-5HS") && deviceName.startsWith("SS-5HS ")) {
                device = new Ss5hsModel(deviceName);
                break;
            }else if (supportedModels[i].equals("SL-5H") && deviceName.startsWith("SL-5H ")) {
                device = new Sl5hProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("UX-2C") && deviceName.startsWith("UX-2C ")) {
                device = new UxcDeviceProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("SX-5H") && deviceName.startsWith("SX-5H ")){
                device = new Sx5hModel(deviceName);
                break;
            }else if (supportedModels[i].equals("UX-8C") && deviceName.startsWith("UX-8C ")){
                device = new Ux8cProbe(deviceName);
                break;
            }else if (supportedModels[i].equals("US-2T") && deviceName.startsWith("US-2T ")){
                device = new UscProfile3(deviceName);
                break;
            }else if (supportedModels[i].equals("EQ-1") && deviceName.startsWith("EQ-1 ")) {
                device = new EqcProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("SU-3") && deviceName.startsWith("SU-3 ")) {
                device = new ConvexWupProbe(deviceName);
                break;
            }else if (supportedModels[i].equals("SV-3") && deviceName.startsWith("SV-3 ")) {
                device = new ProfileWmp(deviceName);
                break;
            }else if (supportedModels[i].equals("HD-2") && deviceName.startsWith("HD-2 ")) {
                device = new WmpProbe(deviceName);
                break;
            }else if (supportedModels[i].equals("SV-1E") && deviceName.startsWith("SV-1E ")) {
                device = new WmpDeviceProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("SU-3A") && deviceName.startsWith("SU-3A ")) {
                device = new WupDevice2(deviceName);
                break;
            }else if (supportedModels[i].equals("PL-1C") && deviceName.startsWith("PL-1C ")) {
                device = new PlcProfile2(deviceName);
                break;
            }else if (supportedModels[i].equals("UL-1H") && deviceName.startsWith("UL-1H ")){
                device = new UlProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("EQ-2") && deviceName.startsWith("EQ-2 ")){
                device = new EqcProfile3(deviceName);
                break;
            }else if (supportedModels[i].equals("SF-2") && deviceName.startsWith("SF-2 ")) {
                device = new WfpProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("EQ-3") && deviceName.startsWith("EQ-3 ")) {
                device = new EqcProfile3(deviceName);
                break;
            }else if (supportedModels[i].equals("EU-1C") && deviceName.startsWith("EU-1C ")) {
                device = new WepCamera(deviceName);
                break;
            }else if (supportedModels[i].equals("US-3D") && deviceName.startsWith("US-3D ")) {
                device = new SectorUscProbe(deviceName);
                break;
            }else if (supportedModels[i].equals("US-1E") && deviceName.startsWith("US-1E ")) {
                device = new UscProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("UL-1E") && deviceName.startsWith("UL-1E ")) {
                device = new UlcProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("PA-2C") && deviceName.startsWith("PA-2C ")) {
                device = new PacDeviceProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("ST-1C") && deviceName.startsWith("ST-1C ")){
                device = new St1cImagingMode(deviceName);
                break;
            }else if (supportedModels[i].equals("EX-1C") && deviceName.startsWith("EX-1C ")) {
                device = new ExpProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("SX-8CX") && deviceName.startsWith("SX-8CX ")) {
                device = new WxpProfile2(deviceName);
                break;
            }else if (supportedModels[i].equals("SX-1X") && deviceName.startsWith("SX-1X ")) {
                device = new Sx1xDevice(deviceName);
                break;
            }else if (supportedModels[i].equals("SS-1SA") && deviceName.startsWith("SS-1SA ")) {
                device = new WspCameraMode(deviceName);
                break;
            }else if (supportedModels[i].equals("AS200") && deviceName.startsWith("AS200 ")) {
                device = new AspProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("EX-32") && deviceName.startsWith("EX-32 ")) {
                device = new ExpProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("MT-50") && deviceName.startsWith("MT-50 ")) {
                device = new MtcProbe(deviceName);
                break;
            }else if (supportedModels[i].equals("SX-7T") && deviceName.startsWith("SX-7T ")) {
                device = new Sx7tDevice(deviceName);
                break;
            }else if (supportedModels[i].equals("SX-1CSS") && deviceName.startsWith("SX-1CSS ")) {
                device = new SxCssDevice(deviceName);
                break;
            }else if (supportedModels[i].equals("SL-5CS") && deviceName.startsWith("SL-5CS ")){
                device = new WlpProfile3(deviceName);
                break;
            }else if (supportedModels[i].equals("SS-5CS") && deviceName.startsWith("SS-5CS ")){
                device = new ModelWapDevice(deviceName);
                break;
            }else if (supportedModels[i].equals("SX-1CTS") && deviceName.startsWith("SX-1CTS ")) {
                device = new CtsProfile(deviceName);
                break;
            }else if (supportedModels[i].equals("AS600") && deviceName.startsWith("AS600 ")) {
                device = new AspSession(deviceName);
                break;
            }else if (supportedModels[i].equals("UX-2D") && deviceName.startsWith("UX-2D ")) {
                device = new ProfileUxc(deviceName);
                break;
            }else if (supportedModels[i].equals("UX-8P") && deviceName.startsWith("UX-8P ")){
                device = new ScanModeUx(deviceName);
                break;
            }
        }

	    // A device whose category is listed in blockedIds comes back as null here.
	    return filterDevice(device);
    }

	/**
	 * Handlers are compared by identity, so registering the same one twice keeps a single entry;
	 * null is ignored.
	 */
	public void addHandler(Handler handler){

		if(handler == null) return;

		for(int i=0 ; i<handlers.size() ; i++) {
			Handler h = handlers.get(i);
			if(h == handler){
				return;
			}
		}
		handlers.add(handler);
	}

	/**
	 * Removes the one matching entry; null or an unregistered handler leaves the list unchanged.
	 */
	public void removeHandler(Handler handler){

		if(handler == null) return;

		for(int i=0 ; i<handlers.size() ; i++) {
			Handler h = handlers.get(i);
			if(h == handler){
				handlers.remove(i);
				return;
			}
		}
	}

	/**
	 * Each handler gets its own Message from obtainMessage, because one Message object can be
	 * queued only once. Only what, obj and arg1 are carried over, so arg2 and any data Bundle on
	 * the input are not delivered. The caller's Message itself is never sent, and delivery happens
	 * later on each handler's looper.
	 */
	public final void dispatchMessage(Message message){
		Handler handler;
		Message msg;
		for(int i=0 ; i<handlers.size() ; i++) {
			handler = handlers.get(i);
			msg = handler.obtainMessage();
			msg.what = message.what;
			msg.obj = message.obj;
			msg.arg1 = message.arg1;

			handler.sendMessage(msg);
		}
	}

	public DeviceMonitor(Context context){
		this.context = context;
		// getInstance shares one monitor, while direct construction makes another with its own
		// empty handler list.
		handlers = new ArrayList<Handler>();
	}

	/**
	 * Turning polling on while a thread runs keeps that thread. Turning it off stops the thread
	 * and drops it, so the next call with true starts a new PollThread and a new receiver.
	 */
	public void setPolling(boolean on){
		if(on) {
			if(pollThread==null) {
				pollThread = new PollThread();
				pollThread.start();
			}
		} else {
			if(pollThread!=null){
				pollThread.stopPolling();
				pollThread = null;
			}
		}
	}

	/**
	 * Message 8003 carries 1 in arg1 when connected and 0 otherwise.
	 */
	public void sendConnectionState(boolean connected){
		Message message = new Message();
		message.what = 8003;
		message.arg1 = 0;
		if(connected){
			message.arg1 = 1;
		}
		dispatchMessage(message);
	}

	/**
	 * Message 8004 carries the new status in arg1.
	 */
	public void sendStatus(int newStatus) {
		Message message = new Message();
		message.what = 8004;
		message.arg1 = newStatus;
		dispatchMessage(message);
	}

    /**
     * Message 8002 carries currentDevice in obj; arg1 is 1 for a UX session and otherwise keeps
     * the 0 of a new Message.
     */
    public synchronized void sendDeviceChanged(boolean uxSession){
        Message message = new Message();
		if(uxSession){
			message.arg1 = 1;
		}
        message.what = 8002;
		message.obj = currentDevice;
		dispatchMessage(message);
    }

	/**
	 * Message 8006 carries the item in obj.
	 */
	public void sendDeviceEvent(DisplayItem item){
		Message message = new Message();
		message.what = 8006;
		message.obj = item;
		dispatchMessage(message);
	}

	/**
	 * Message 8008 carries the text in obj.
	 */
	public void sendTextEvent(String text){
		Message message = new Message();
		message.what = 8008;
		message.obj = text;
		dispatchMessage(message);
	}

	/**
	 * Message 8007 carries the code in arg1.
	 */
	public void sendErrorCode(int errorCode) {
		Message message = new Message();
		message.what = 8007;
		message.arg1 = errorCode;
		dispatchMessage(message);
	}

	/**
	 * Once a second chooses the device source. An open USB session takes priority; without one the
	 * key is deviceId, or the SSID when deviceId is empty.
	 */
	public class PollThread extends Thread {
		/**
		 * Cleared by stopPolling; the loop ends after its current sleep and pass.
		 */
		public boolean running = true;
		public ReceiverThread receiver = null;
		/**
		 * Key of the last device applyDevice accepted. It is updated only when applyDevice returns
		 * true, so a change that was refused is looked up again on the next tick.
		 */
		public String lastDeviceKey = "";

		/**
		 * Synchronized with the start-up block in run, so the receiver was either created before
		 * this call and is shut down here, or is never created. Closing its socket makes a blocked
		 * receive throw, letting the receiver loop see stopped.
		 */
		public synchronized void stopPolling(){
			running = false;
			if(receiver != null){
				receiver.stopped = true;
				if(receiver.socket != null){
					receiver.socket.close();
					receiver.socket = null;
				}
				receiver = null;
			}
		}

		@Override
		public void run() {
			synchronized (this) {
				// not when stopPolling came first: its receiver would keep the announce port
				if(receiver == null && running){
					receiver = new ReceiverThread();
					receiver.start();
				}
			}

			while(running){
				try{
					// One-second interval; an interrupt is printed and the pass runs early.
					Thread.sleep(1000);
				}catch(Exception e){
					e.printStackTrace();
				}

				UsbProbeManager.UsbDeviceSession usbDeviceSession = UsbProbeManager.getInstance(context).getSession();
				if(usbDeviceSession != null) {
					// The session name acts as the key, so the same USB session is not applied
					// again every second.
					if(lastDeviceKey.equals(usbDeviceSession.name) == false) {
						UsbDevice usbDevice = usbDeviceSession.device;
						Program device = findUsbDevice(usbDevice.getVendorId(), usbDevice.getProductId());
						if(applyDevice(device)){
							lastDeviceKey = usbDeviceSession.name;
						}
						// Set even when applyDevice refused the change.
						usbAttached = true;
					}
				} else  {
					// Runs once per detach. findUsbDevice(0, 0) matches no product id, so
					// applyDevice(null) clears the device unless its session is busy; in that case
					// lastDeviceKey still holds the USB name and the Wi-Fi step below keeps
					// retrying each tick.
					if(usbAttached){
						Program device = findUsbDevice(0, 0);
						if(applyDevice(device)){
							lastDeviceKey = "";
						}
						usbAttached = false;
					}

					// Without a context the key stays empty.
					String key = "";
					if(context !=null) {
						key = deviceId;

						// The UDP-reported id takes precedence, and the SSID is read only while
						// deviceId is empty. getSSID wraps a UTF-8 name in double quotes, so the
						// replace turns "\"AB-1 7\"" into AB-1 7 before matching.
						if (key.isEmpty()) {
							WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
							WifiInfo wifiInfo = wifiManager.getConnectionInfo();

							key=wifiInfo.getSSID().replace("\"", "");
						}
					}

					// A key with no matching model yields applyDevice(null), which disconnects the
					// current device when its session is idle.
					if(lastDeviceKey.equals(key) == false) {
						Program device = findDeviceByName(key);
						if (applyDevice(device)) {
							lastDeviceKey = key;
						}
					}
				}
			}
		}
	};

	/**
	 * Listens on UDP port 52012 and parses each datagram; it clears deviceId and model once
	 * nothing has arrived for more than three seconds.
	 */
	public class ReceiverThread extends Thread {
		/**
		 * The three-second window starts when the thread object is created, before any datagram
		 * has arrived.
		 */
		public Date lastReceived = new Date();
		public DatagramSocket socket;
		public boolean stopped = false;

		@Override
		public void run(){
			super.run();

			// A new thread's socket is null unless it was assigned before start; in that case the
			// old socket is closed and the thread pauses 100 ms before binding the port again.
			if(socket != null) {
				socket.close();
				socket = null;
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			try {
				// Binds the port on the wildcard address. The 500 ms timeout makes receive return
				// at least twice a second, so the loop can check stopped and the silence timer.
				socket = new DatagramSocket(52012);
				socket.setSoTimeout(500);
			} catch (SocketException e) {
				e.printStackTrace();
			}

			while(stopped == false) {
				// A fresh buffer is used each pass; a datagram longer than 1024 bytes is cut to
				// that size.
				byte[] data = new byte[1024];
				DatagramPacket packet = new DatagramPacket(data, data.length);
				boolean received = false;
				try {
					if(socket != null) {
						socket.receive(packet);
						received = true;
					}
				} catch (IOException e) {
				}

				if (received) {
					// The copy is trimmed to the datagram's length, so a 96-byte datagram gives a
					// 96-byte array and parsePacket's length checks see the real size.
					byte[] valid = Arrays.copyOf(data, packet.getLength());

					parsePacket(valid);
					// Updated for every datagram, including ones parsePacket rejects.
					lastReceived = new Date();
				} else {
					long now = System.currentTimeMillis();

					// Because receive returns every 500 ms, ids are cleared on the first timeout
					// after three seconds of silence, for example about 3.5 s after the last
					// datagram.
					if (now - lastReceived.getTime() > 3000) {
						deviceId="";
						model="";
					}
				}
			}
			if (socket != null) {
				socket.close();   // stopped before it had the socket to close
			}
		}
	}

	/**
	 * Accepts only packets that start with the fixed four-byte header, then dispatches on byte 7:
	 * 0x00 fills deviceInfo and deviceId, 0x80 sets deviceId only, and any other value is ignored.
	 * Runs on the receiver thread.
	 */
	public final void parsePacket(byte[] bytes) {
		// 패킷 헤더 검사
		if ( bytes == null || bytes.length < 8 ) {
			return;
		}
		// Java bytes are signed, so 0xaa reads as -86; the (byte) casts make each constant compare
		// equal to the raw byte.
		if ( bytes[0] != (byte) 0x55 || bytes[1] != (byte) 0xaa || bytes[2] != (byte)0xff || bytes[3] != (byte)0x00 ) {
			return;
		}

		for ( int i = 0 ; i < bytes.length - 1  ; i++) {
			byte c = bytes[i];
		}

		// Masking with 0xFF maps the signed byte into 0..255, so a byte that reads -128 unmasked
		// becomes 128 here and matches the 0x80 branch.
		int command = bytes[7] & 0xFF;

		if ( command == 0x00 ) {
			// The last field ends at byte 96 (64 + 32), so a shorter packet would overrun the
			// arraycopy below.
			if ( bytes.length < 96 ) {
				return;
			}
			// Always 0 here, since this branch runs only for command 0.
			int version = command;
			int width = bytes[8] & 0xFF;
			// Byte 11 is stored as the height; bytes 9, 10 and 13 to 15 are not read.
			int top = bytes[11] & 0xFF;
			int depth = bytes[12] & 0xFF;

			byte ellbyBytes[] = new byte[16];
			System.arraycopy(bytes, 16, ellbyBytes, 0, ellbyBytes.length);
			String ellby = bytesToString(ellbyBytes);

			byte shortBytes[] = new byte[16];
			System.arraycopy(bytes, 32, shortBytes, 0, shortBytes.length);
			String tag = bytesToString(shortBytes);

			byte descriptionBytes[] = new byte[16];
			System.arraycopy(bytes, 48, descriptionBytes, 0, descriptionBytes.length);
			String description = bytesToString(descriptionBytes);

			byte manufactoryBytes[] = new byte[32];
			System.arraycopy(bytes, 64, manufactoryBytes, 0, manufactoryBytes.length);
			String manufactory = bytesToString(manufactoryBytes);

			// The 32-byte field at offset 64 becomes deviceId and is also saved as the metadata
			// tag.
			deviceId = manufactory;

			deviceInfo = new Program.Metadata();
			deviceInfo.version=version;
			deviceInfo.width=width;
			deviceInfo.depth = depth;
			deviceInfo.height = top;
			deviceInfo.title=ellby;
			deviceInfo.icon=tag;
			deviceInfo.tag=manufactory;
			deviceInfo.notes=description;
		} else if ( command == 0x80 ) {
			// 32 + 24 = 56, the end of the id field read below.
			if ( bytes.length < 56 ) {
				return;
			}
			byte modelBytes[] = new byte[16];
			System.arraycopy(bytes, 16, modelBytes, 0, modelBytes.length);
			// The model text is parsed only into this local variable.
			String model = bytesToString(modelBytes);

			byte deviceBytes[] = new byte[24];
			System.arraycopy(bytes, 32, deviceBytes, 0, deviceBytes.length);
			String device = bytesToString(deviceBytes);

			// Only deviceId changes; deviceInfo keeps the value from the last command 0x00 packet.
			deviceId = device;
		}
	}

	/**
	 * Drops every zero byte, not only trailing padding, so {'A', 0, 'B', 0} gives "AB". Each other
	 * byte is cast to char with sign extension, so bytes 0x80 and above become chars U+FF80 to
	 * U+FFFF.
	 */
	public final String bytesToString(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		for ( int i = 0 ; i < bytes.length ; i++ ) {
			if ( bytes[i] != 0 ) {
				builder.append((char)bytes[i]);
			}
		}
		return builder.toString();
	}

	/**
	 * A null blockedIds list or a null device passes through unchanged. Otherwise the result is
	 * null when any blocked id equals the string built from device.category.
	 */
	public final Program filterDevice(Program device) {

		if ( blockedIds == null ) {
			return device;
		}

		if ( device == null ) {
			return device;
		}


	    for ( String id : blockedIds ) {
	        if ( id.equals( FormatUtils.newBuilder("").append(device.category).toString()) ) {
	        	return null;
			}
		}

		return device;
	}
}
