package app.device.remote;

/**
 * Remote access to a probe's settings: the client side relays each setting that a model changes.
 */
public class RemoteService {

	public static class Client {

		/** Receives each setting as it changes: the model prefix, the setting's name and its new value. */
		public interface Relay {
			void record(String prefix, String key, String value);
		}
	}
}
