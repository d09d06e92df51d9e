/*
 * Stand-in for dcm4che's org.dcm4che3.net.IncompatibleConnectionException (dcm4che is served by no registry here):
 * the peer accepted the connection but not what was asked of it (no accepted presentation context).
 */
package org.dcm4che3.net;

public class IncompatibleConnectionException extends Exception {

    public IncompatibleConnectionException(String message) {
        super(message);
    }
}
