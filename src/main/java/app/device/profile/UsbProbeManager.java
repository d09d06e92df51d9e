package app.device.profile;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UsbProbeManager {
    public static UsbProbeManager instance;
    public Context context;
    public Map<String, UsbDevice> deviceMap;
    public String selectedName;
    public UsbDeviceSession session;
    public UsbManager usbManager;
    public List<UsbDeviceId> knownDevices = new ArrayList<>();
    public boolean autoConnect = true;
    public PendingIntent permissionIntent = null;

    public UsbProbeManager(Context ctx) {
        this.context = ctx;
        refreshDeviceList();
    }

    public static UsbProbeManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new UsbProbeManager(ctx);
        }
        return instance;
    }

    public void release() {
        instance = null;
        this.context = null;
    }

    public boolean openDevice(String name) {
        if (name == null) {
            return false;
        }
        if (this.permissionIntent == null) {
            this.permissionIntent = PendingIntent.getBroadcast(this.context, 0, new Intent("org.example.USB_PERMISSION"), 1073741824);
        }
        Iterator<String> it = this.deviceMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            if (name.equals(key)) {
                this.selectedName = name;
                UsbDevice device = this.deviceMap.get(key);
                if (!this.usbManager.hasPermission(device)) {
                    this.usbManager.requestPermission(device, this.permissionIntent);
                } else {
                    UsbDeviceConnection conn = this.usbManager.openDevice(device);
                    this.session = new UsbDeviceSession();
                    this.session.name = key;
                    this.session.device = device;
                    this.session.connection = conn;
                    this.permissionIntent.cancel();
                    this.permissionIntent = null;
                    return true;
                }
            }
        }
        return false;
    }

    public UsbDeviceSession getSession() {
        refreshDeviceList();
        if (this.deviceMap.size() >= 1) {
            if (this.session == null) {
                if (this.deviceMap.containsKey(this.selectedName)) {
                    openDevice(this.selectedName);
                } else if (this.autoConnect) {
                    boolean found = false;
                    Iterator<String> it = this.deviceMap.keySet().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        String key = it.next();
                        UsbDevice device = this.deviceMap.get(key);
                        Iterator<UsbDeviceId> it2 = this.knownDevices.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                break;
                            }
                            UsbDeviceId id = it2.next();
                            if (id.vendorId == device.getVendorId() && id.productId == device.getProductId()) {
                                openDevice(key);
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            break;
                        }
                    }
                }
                // A session opened here is only returned on the next call.
                return null;
            } else if (!this.deviceMap.containsKey(this.session.name)) {
                this.session = null;
            }
        } else {
            this.session = null;
        }
        return this.session;
    }

    public int refreshDeviceList() {
        this.usbManager = (UsbManager) this.context.getSystemService("usb");
        this.deviceMap = this.usbManager.getDeviceList();
        return this.deviceMap.size();
    }

    public static class UsbDeviceSession {
        public UsbDeviceConnection connection = null;
        public UsbDevice device;
        public String name;
    }

    public static class UsbDeviceId {
        public int productId;
        public int vendorId;
    }
}
