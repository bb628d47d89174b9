/* Stand-in for the MSA device-identifier SDK's MdidSdkHelper (com.bun.miitmdid.core), written for
 * this project: reports the identifier the device itself gives, Settings.Secure.ANDROID_ID, as
 * the OAID. */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public final class MdidSdkHelper {
    /** An id was found and reported. */
    public static final int INIT_OK = 0;
    /** No context: none was given and JLibrary.InitEntry was not called. */
    public static final int INIT_ERROR_NO_CONTEXT = 1;
    /** The caller did not ask for the OAID (isGetOAID false). */
    public static final int INIT_ERROR_NOT_REQUESTED = 2;
    /** The device gave no identifier. */
    public static final int INIT_ERROR_NO_ID = 3;

    private MdidSdkHelper() {
    }

    /**
     * Reads the identifier and calls listener.OnSupport before returning, on the calling thread;
     * supported is true when an id was found. A null context falls back to the one kept by
     * JLibrary.InitEntry. Returns INIT_OK, or one of the INIT_ERROR codes.
     */
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        Context usable = context != null ? context : JLibrary.getContext();
        int result;
        String id = null;
        if (usable == null) {
            result = INIT_ERROR_NO_CONTEXT;
        } else if (!isGetOAID) {
            result = INIT_ERROR_NOT_REQUESTED;
        } else {
            id = Settings.Secure.getString(usable.getContentResolver(), Settings.Secure.ANDROID_ID);
            result = TextUtils.isEmpty(id) ? INIT_ERROR_NO_ID : INIT_OK;
        }
        if (listener != null) {
            listener.OnSupport(result == INIT_OK, new Supplier(result == INIT_OK ? id : null));
        }
        return result;
    }

    private static final class Supplier implements IdSupplier {
        private final String oaid;

        Supplier(String oaid) {
            this.oaid = oaid;
        }

        @Override
        public boolean isSupported() {
            return oaid != null;
        }

        @Override
        public String getOAID() {
            return oaid;
        }
    }
}
