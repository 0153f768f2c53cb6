/*
 * Declares a string-keyed cache. Each entry exposes a data j96 and a metadata j96, read through
 * Snapshot and changed through Editor, which Snapshot.edit can open. Builder gathers a directory,
 * a file system and a dispatcher, works out a byte limit, and passes all four to q07.
 */
package unnamed;

import android.os.StatFs;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * A cache whose entries are stored in a directory on the filesystem.
 */
public interface DiskCache {


    Editor edit(String key)throws IOException;

    /**
     * Gets a snapshot of an entry...
     */
    Snapshot get(String key)throws IOException;


    fx2 getFileSystem();


    /**
     * A snapshot of the values for an entry.
     */
    interface Snapshot extends Closeable
    {

        Editor edit() throws IOException;


        j96 getData();


        j96 getMetadata();
        }

    /** Edits the values for an entry. */

     interface Editor
    {

        j96 getData()throws IOException;

        j96 getMetadata() throws IOException;

        Snapshot newEditor() throws IOException;

        void abort()throws IOException;
    }


    final class Builder
    {
        private j96 directory;
        private as1 dispatcher;
        private fx2 fileSystem;
        private double cleanupRatio;
        /**
         * fallbackMaxSize is read only when cleanupRatio is not positive. Nothing in this Builder
         * assigns it, so it keeps Java's default of 0.
         */
        private long fallbackMaxSize,minSize,maxSize;

        {
            // Defaults: minSize is 10 MiB (10,485,760 bytes) and maxSize is 250 MiB (262,144,000
            // bytes).
            fileSystem = fx2.b;
            cleanupRatio  =0.02;
            minSize=10L * 1024 * 1024;
            maxSize=250L *1024 * 1024;
            dispatcher=ad2.b();

        }
        public final Builder directory(j96 directory) {
            this.directory = directory;
            return this;
        }

        public final Builder directory(File file) {
            return directory(j96.a.d(j96.b, file, false, 1, null));
        }

        public final DiskCache build() {
            j96 directory = this.directory;
            if (directory == null) {
                throw new IllegalStateException("directory == null");
            } else {
                long maxSize;
                try {
                    // With a positive ratio, the limit is cleanupRatio times the volume's total
                    // size (block count × block size). Example: a 32 GiB volume of 34,359,738,368
                    // bytes × 0.02 gives about 687,194,767 bytes before mz6.m.
                    if (cleanupRatio > 0) {

                        final File basePath = directory.v();
                        // mkdir makes sure the directory exists before StatFs queries its volume;
                        // its boolean result is ignored.
                        basePath.mkdir();
                        final StatFs statFs = new StatFs(basePath.getAbsolutePath());
                        maxSize = (long) (cleanupRatio * statFs.getBlockCountLong() * statFs.getBlockSizeLong());
                        // The local maxSize hides the field, so the field is read as this.maxSize.
                        maxSize = mz6.m(maxSize, minSize, this.maxSize);
                    } else {
                        maxSize = fallbackMaxSize;
                    }
                } catch (Exception e) {
                    // Any exception from mkdir or StatFs drops the limit to minSize, so build
                    // still returns a cache.
                    maxSize = minSize;
                }
                return new q07(maxSize, directory, fileSystem, dispatcher);
            }
        }
    }

    }
