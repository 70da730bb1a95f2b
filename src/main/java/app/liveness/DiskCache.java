/*
 * Stores each Cache.Entry as one binary file in rootDirectory, named from the key's hash and
 * length. put writes the fields in a fixed order and get reads them back in the same order, so
 * changing one means changing the other. Size control is coarse: a put that would push the folder
 * past maxBytes deletes every file first. All methods are synchronized on the cache.
 */
package app.liveness;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps cached answers as files in rootDirectory, one per key; a put that would pass maxBytes
 * clears the folder first.
 */
public class DiskCache implements Cache {
    public final File rootDirectory;
    public final int maxBytes;

    public DiskCache(File rootDirectory, int maxBytes) {
        this.rootDirectory = rootDirectory;
        this.maxBytes = maxBytes;
    }

    @Override
    public synchronized void initialize() {
        rootDirectory.mkdirs();
    }

    public File fileFor(String key) {
        // The key "abc" has hashCode 96354, which is 0x17862, so its file is "17862-3".
        return new File(rootDirectory, Integer.toHexString(key.hashCode()) + "-" + key.length());
    }

    @Override
    public synchronized Entry get(String key) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The stored key is compared because two keys can share a file name; a mismatch reads
            // as a miss.
            if (!key.equals(in.readUTF())) {
                return null;
            }
            Entry entry = new Entry();
            // Fields are read in the order put writes them: key, etag, four times, header count
            // and pairs, then data length and bytes.
            entry.etag = in.readUTF();
            entry.serverDate = in.readLong();
            entry.lastModified = in.readLong();
            entry.expireTime = in.readLong();
            entry.softExpireTime = in.readLong();
            int count = in.readInt();
            entry.responseHeaders = new HashMap<>();
            for (int i = 0; i < count; i++) {
                entry.responseHeaders.put(in.readUTF(), in.readUTF());
            }
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            return entry;
        } catch (IOException e) {
            // Any read failure, a truncated file included, deletes the file and reports a miss.
            file.delete();
            return null;
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        long used = 0;
        File[] files = rootDirectory.listFiles();
        // listFiles returns null when the folder is missing, and then no size check is made.
        if (files != null) {
            for (File f : files) {
                used += f.length();
            }
            // With maxBytes 1000000, files using 990000 and a 20000-byte entry, every file is
            // deleted before the write. used counts whole files, this key's older file included,
            // while the new entry counts only its data.
            if (used + entry.data.length > maxBytes) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
        rootDirectory.mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fileFor(key)))) {
            out.writeUTF(key);
            // A null etag is stored as "", so get returns "" for it, never null.
            out.writeUTF(entry.etag == null ? "" : entry.etag);
            out.writeLong(entry.serverDate);
            out.writeLong(entry.lastModified);
            out.writeLong(entry.expireTime);
            out.writeLong(entry.softExpireTime);
            // Null headers are written as count 0, so get always returns a non-null map.
            Map<String, String> headers = entry.responseHeaders == null ? new HashMap<>() : entry.responseHeaders;
            out.writeInt(headers.size());
            for (Map.Entry<String, String> h : headers.entrySet()) {
                out.writeUTF(h.getKey());
                out.writeUTF(h.getValue() == null ? "" : h.getValue());
            }
            // entry.data must not be null; the size check above reads its length too.
            out.writeInt(entry.data.length);
            out.write(entry.data);
        } catch (IOException e) {
            // A failed write deletes the partial file, so get never reads half an entry.
            fileFor(key).delete();
        }
    }
}
