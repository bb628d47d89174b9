/* Stand-in for the MSA device-identifier SDK's IIdentifierListener (com.bun.miitmdid.interfaces),
 * written for this project: receives the result of MdidSdkHelper.InitSdk. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
