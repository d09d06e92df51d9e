package app.device.profile;

public class NtProbe extends StreamManager {
    public NtCallback callback;

    public interface NtCallback {
        void onData(byte[] data);

        byte[] readValue(int index);

        void sendData(byte[] data);

        void setEnabled(boolean enabled);
    }

    public NtProbe(Session session) {
        super(session);
        this.callback = (NtCallback) session;
    }

    @Override
    public String getLabel() {
        return "NT";
    }
}
