package app.ui;

/** Re-applies an exam preset; installed by MainActivity. */
public class ScanSettings {
    public static PresetHandler presetHandler;

    public interface PresetHandler {
        void apply(String examId);
    }
}
