package app.device.profile;

public interface Marker {
}
