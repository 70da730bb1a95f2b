/*
 * Built from a context and handed to EncryptedStorage, which keeps it as its provider.
 */
package storage;

import android.content.Context;

/** The encryption provider of the log storage. */
public class AwssEncryptProvider {
    public AwssEncryptProvider(Context context) {
    }
}
