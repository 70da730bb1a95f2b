/*
 * A Storage of strings that holds the provider it was built with for its whole life.
 */
package storage;

/** Storage sealed by an encryption provider. */
public class EncryptedStorage implements Storage<String> {
    private final AwssEncryptProvider provider;

    public EncryptedStorage(AwssEncryptProvider provider) {
        this.provider = provider;
    }
}
