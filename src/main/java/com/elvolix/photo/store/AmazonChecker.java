/*
 * Compares the installer package recorded for this app with Amazon's store package, putting the
 * constant first so that a null installer gives false.
 */
package com.elvolix.photo.store;

import android.content.Context;

public class AmazonChecker {
    /**
     * True when the app was installed by Amazon's app store.
     */
    public static boolean isAmazonStore(Context context) {
        return "com.amazon.venezia".equals(
                context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }
}
