/* Stand-in for XPopup's XPopupImageLoader (com.lxj.xpopup.interfaces), written for this project:
 * gives XPopupUtils the local file of an image. */
package com.lxj.xpopup.interfaces;

import android.content.Context;

import java.io.File;

public interface XPopupImageLoader {

    /** Returns the image's local file, or null; called off the main thread. */
    File getImageFile(Context context, Object uri);
}
