/*
 * Manages three socket links: the one this class owns plus the primary and secondary links. It
 * tracks which links are up with a bit mask in flags. updateStatus adds a link's bit when the link
 * reports in, onLinkClosed clears it, and the session listener is told only when the connected
 * state flips. Links are told apart by comparing their state values. poll retries connectLinks
 * while disconnected, and received data is routed to the session according to the link it arrived
 * on.
 */
package app.device.profile;

public class TelemetryLink extends StreamManager {
    public SocketConnection link;
    /**
     * Bit value 1 is the owned link, 2 the primary and 4 the secondary; 7 means all three are up.
     */
    public int flags = 0;

    public TelemetryLink(Session session) {
        super(session);
    }

    @Override
    public void closeLinks() {
        super.closeLinks();
        if (this.link != null) {
            this.link.disconnect();
            this.link = null;
        }

    }

    @Override
    public void connectLinks() {
        super.connectLinks();
        if (this.link == null) {
            SocketConnection connection = new SocketConnection(this);
            this.link = connection;
            // Gives the owned link state 1, which the callbacks below compare against to tell it
            // apart from the other links.
            connection.state = 1;
        }

        if (!this.link.isConnected()) {
            this.link.connect(System.getProperty("pvus.probe.host", "192.168.1.1"), 5001, 990);
        }

    }

    @Override
    public void onLinkClosed(SocketConnection connection) {
        boolean wasConnected = this.connected;
        SocketConnection other = this.link;
        int value;
        if (other != null) {
            value = connection.state;
            // Matching falls through the owned link, then the primary, then the secondary. A null
            // primary or secondary counts as a match, and a connection that matches none clears no
            // bit.
            if (value != other.state) {
                other = this.primaryLink;
                if (other != null && value != other.state) {
                    other = this.secondaryLink;
                    if (other == null || value == other.state) {
                        value = this.flags & 0xfb;
                        this.flags = value;
                    }
                } else {
                    value = this.flags & 0xfd;
                    this.flags = value;
                }
            } else {
                value = this.flags & 0xfe;
                this.flags = value;
            }
        } else {
            value = this.flags & 0xfe;
            this.flags = value;
        }

        // Any cleared bit drops the mask below 7 and marks the link set disconnected. For example,
        // flags 7 with the primary closing becomes 5.
        if (this.flags < 7) {
            this.connected = false;
        }

        if (wasConnected != this.connected) {
            this.listener.setActive(this.connected);
        }

    }

    @Override
    public void onDataReceived(SocketConnection connection, byte[] data, int length) {
        byte[] payload;
        // A non-positive length forwards nothing. A buffer longer than length is trimmed into a
        // fresh array of exactly length bytes.
        if (length > 0) {
            payload = data;
            if (data.length > length) {
                byte[] trimmed = new byte[length];
                System.arraycopy(data, 0, trimmed, 0, length);
                payload = trimmed;
            }
        } else {
            payload = null;
        }

        // Data from the primary link goes to writeChunk; data from any other link goes to process.
        if (connection.state == this.primaryLink.state) {
            if (payload != null) {
                Session session = this.listener;
                if (session != null) {
                    session.writeChunk(payload);
                }
            }
        } else if (payload != null) {
            Session session = this.listener;
            if (session != null) {
                session.process(payload);
            }
        }

        connection.setReadTimeout(0);
    }

    @Override
    public void poll() {
        ++this.tickCount;
        // While disconnected, reconnection is attempted on every tenth tick, for example at
        // tickCount 10, 20 and 30.
        if (!this.isConnected() && this.tickCount % 10 == 0) {
            this.connectLinks();
        }

    }

    @Override
    public void updateStatus(SocketConnection connection) {
        int state = connection.state;
        int value;
        if (state == this.link.state) {
            // Each link adds its own bit value, so one report from each of the three links takes
            // flags from 0 to 7.
            value = this.flags + 1;
            this.flags = value;
        } else if (state == this.primaryLink.state) {
            value = this.flags + 2;
            this.flags = value;
        } else if (state == this.secondaryLink.state) {
            value = this.flags + 4;
            this.flags = value;
        }

        value = this.flags;
        boolean wasConnected = this.connected;
        if (value == 7) {
            this.connected = true;
            this.primaryLink.setReadTimeout(0);
            this.secondaryLink.setReadTimeout(0);
        }

        boolean isConnected = this.connected;
        if (wasConnected != isConnected) {
            this.listener.setActive(isConnected);
        }

    }
}
