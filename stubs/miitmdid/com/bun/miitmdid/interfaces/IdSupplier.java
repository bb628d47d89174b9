/* Stand-in for the MSA device-identifier SDK's IdSupplier (com.bun.miitmdid.interfaces), written
 * for this project: the identifiers found on the device. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    boolean isSupported();

    /** The device's open anonymous identifier, or null when none was found. */
    String getOAID();
}
