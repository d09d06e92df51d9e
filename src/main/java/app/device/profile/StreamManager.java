/*
 * Keeps two socket links to a probe open: a primary link on port 5002 and a secondary link on port
 * 5003. The state tags 2 and 3 tell the links apart in the callbacks. PollThread calls poll every
 * 100 ms. While disconnected, poll reconnects on every tenth tick. While connected, it sends the
 * fixed request over the primary link and the listener's next chunk over the secondary link. The
 * socket callbacks set the connected flag, tell the listener about changes, and start or stop a
 * BufferPump. The pump hands copied primary data to listener.writeChunk and secondary data to
 * listener.process. lock guards the creation and teardown of pumpThread.
 */
package app.device.profile;

import java.util.ArrayList;

public class StreamManager {
	public Session listener;
	public SocketConnection primaryLink;
	public SocketConnection secondaryLink;
	public int tickCount = 0;
	public PollThread pollThread = null;
	/**
	 * A fixed 4-byte request, written over the primary link on each connected tick. Nothing in
	 * this class changes it.
	 */
	public byte[] request = new byte[4];
	public boolean connected = false;
	public Object lock = new Object();
	public BufferPump pumpThread = null;

	public void connectLinks() {
		if(primaryLink == null)
		{
			this.primaryLink = new SocketConnection(this);
			// onDataReceived matches incoming sockets against this tag to route their data.
			this.primaryLink.state = 2;
		}
		if(!this.primaryLink.isConnected()) {
			this.primaryLink.connect(System.getProperty("pvus.probe.host", "192.168.1.1"), 5002, 990);
		}
		if(this.secondaryLink == null)
		{
			this.secondaryLink = new SocketConnection(this);
			this.secondaryLink.state = 3;
		}
		if(!this.secondaryLink.isConnected()) {
			this.secondaryLink.connect(System.getProperty("pvus.probe.host", "192.168.1.1"), 5003, 990);
		}
	}

	public void updateStatus(SocketConnection sock) {
		boolean connectedNow = this.connected;
		SocketConnection link = this.secondaryLink;
		// connected becomes true only when both links report connected. This check never sets it
		// back to false; only onLinkClosed does.
		if(link != null && this.secondaryLink.isConnected()) {
			link = this.primaryLink;
			if(link != null && this.primaryLink.isConnected()) {
				this.connected = true;
			}
		}

		if(this.connected) {
			link = this.primaryLink;
			if(link != null) {
				// Once connected, the primary link gets read timeout 0 and the secondary link gets
				// 5000.
				this.primaryLink.setReadTimeout(0);
			}

			link = this.secondaryLink;
			if(link != null) {
				this.secondaryLink.setReadTimeout(5000);
			}
		}

		// setActive is called only on a change, so repeated status callbacks do not notify the
		// listener again.
		if(connectedNow != this.connected) {
			this.listener.setActive(this.connected);
		}

		// The pump starts only on a false-to-true transition. The null check under lock keeps a
		// second pump thread from being created.
		if(!connectedNow && this.connected) {
			synchronized(this.lock) {
				if(this.pumpThread == null) {
					this.pumpThread = new BufferPump();
					this.pumpThread.setPriority(5);
					this.pumpThread.start();
				}

			}
		}

	}

	/**
	 * If either link closes, the whole manager is marked disconnected.
	 */
	public void onLinkClosed(SocketConnection sock) {
		boolean connectedBefore = this.connected;
		this.connected = false;
		if(connectedBefore != this.connected) {
			this.listener.setActive(this.connected);
		}

		if(!this.connected) {
			// drop queued data and stop the pump thread
			synchronized(this.lock) {
				if(this.pumpThread != null) {
					BufferPump pump = this.pumpThread;
					// The queues are cleared before stopped is set. This lets the pump's inner
					// loop find both queues empty, break out, and see the flag.
					pump.outgoing.clear();
					pump.incoming.clear();
					pump.stopped = true;
					this.pumpThread = null;
				}
			}
		}
	}

	public void onDataReceived(SocketConnection sock, byte[] data, int length) {
		byte[] buffer = null;
		// A length of zero or less leaves buffer null, so nothing is queued, but the read timeout
		// is still reset below.
		if(length > 0) {
			buffer = data;
			// copy always: data is the reader's buffer, which the next read overwrites while this one waits in the pump
			if(data.length >= length) {
				buffer = new byte[length];
				System.arraycopy(data, 0, buffer, 0, length);
			}
		}

		if(this.primaryLink != null && sock.state == this.primaryLink.state) {
			if(buffer != null && this.listener != null && this.pumpThread != null) {
				// When more than 84000 bytes are queued, enqueueOutgoing sleeps 10 ms. That slows
				// the reading thread as back-pressure.
				this.pumpThread.enqueueOutgoing(buffer);
			}

			sock.setReadTimeout(0);
		} else if(this.secondaryLink != null && sock.state == this.secondaryLink.state) {
			if(buffer != null && this.listener != null && this.pumpThread != null) {
				this.pumpThread.enqueueIncoming(buffer);
			}

			sock.setReadTimeout(5000);
		}

	}

	public String getLabel() {
		return "DF";
	}

	public void closeLinks() {
		if(this.primaryLink != null) {
			this.primaryLink.disconnect();
			this.primaryLink = null;
		}

		if(this.secondaryLink != null) {
			this.secondaryLink.disconnect();
			this.secondaryLink = null;
		}

	}

	public synchronized boolean isConnected() {
		return this.connected;
	}

	public synchronized void poll() {
		++this.tickCount;
		if(!this.isConnected()) {
			// At one tick per 100 ms, a reconnect is tried about once a second.
			if(this.tickCount % 10 == 0) {
				this.connectLinks();
			}
		} else {
			if(this.primaryLink != null) {
				this.primaryLink.write(this.request, 2000);
			}

			if(this.listener != null) {
				byte[] frame = this.listener.getChunk(this.tickCount);
				if(frame != null && this.secondaryLink != null) {
					this.secondaryLink.write(frame, 2000);
				}
			}
		}

	}

	public synchronized void startPolling() {
		// A new thread is started if there is none or if the last one's running flag was cleared.
		if(this.pollThread == null || !this.pollThread.running) {
			this.pollThread = new PollThread();
			this.pollThread.start();
		}

	}

	public synchronized void stopPolling() {
		if(this.pollThread != null) {
			// The old thread exits after its current sleep. The links are closed right away.
			this.pollThread.running = false;
		}

		this.pollThread = null;
		this.closeLinks();
	}

	public StreamManager(Session listener) {
		this.listener = listener;
	}

	/**
	 * Worker thread that empties the two queues filled by onDataReceived. Each pass takes at most
	 * one outgoing buffer and then one incoming buffer, so neither queue starves the other.
	 */
	public class BufferPump extends Thread {
		public ArrayList<byte[]> outgoing = new ArrayList<>();
		/**
		 * Total length of the buffers waiting in outgoing. It is only changed while holding the
		 * outgoing lock.
		 */
		public int outgoingBytes = 0;
		public ArrayList<byte[]> incoming = new ArrayList<>();
		public boolean stopped = false;

		public void enqueueOutgoing(byte[] data) {
			boolean overflow = false;

			synchronized (this.outgoing) {
				this.outgoing.add(data);
				this.outgoingBytes += data.length;
				// The buffer has already been queued at this point; going over the threshold only
				// makes the caller pause.
				if (this.outgoingBytes > 84000) {
					overflow = true;
				}
			}

			if (overflow) {
				try {
					Thread.sleep(10L);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		public void enqueueIncoming(byte[] data) {
			synchronized (this.incoming) {
				this.incoming.add(data);
			}

		}

		@Override
		public void run() {
			super.run();

			while(!this.stopped) {
				while(true) {
					// When both queues are empty, the thread sleeps 5 ms and breaks out to check
					// stopped again.
					if (this.outgoing.size() <= 0 && this.incoming.size() <= 0) {
						try {
							Thread.sleep(5L);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}

					byte[] out;
					synchronized (this.outgoing) {
						out = null;
						if (this.outgoing.size() > 0) {
							out = this.outgoing.get(0);
							this.outgoing.remove(0);
							// The byte count is subtracted in the same lock as the removal, so it
							// stays equal to the queued total.
							this.outgoingBytes -= out.length;
						}
					}

					if (out != null) {
						StreamManager.this.listener.writeChunk(out);
					}

					byte[] in;
					synchronized (this.incoming) {
						in = null;
						if (this.incoming.size() > 0) {
							in = this.incoming.get(0);
							this.incoming.remove(0);
						}
					}


					if (in != null) {
						StreamManager.this.listener.process(in);
					}
				}
			}

		}
	}

	public class PollThread extends Thread {
		/**
		 * Cleared by stopPolling to end the loop after the current sleep.
		 */
		public boolean running = true;

		@Override
		public void run() {
			while(this.running) {
				StreamManager.this.poll();

				try {
					Thread.sleep(100L);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
}
