/*
 * Resolves a picked image Uri to a path on disk inside Single.fromCallable, so the work runs on
 * the subscriber's scheduler. A file Uri gives back its own path with no copying. Any other scheme
 * has its content streamed into a new .jpg in the cache directory. That copy's path is returned,
 * and stream failures reach the subscriber as errors.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import io.reactivex.Single;

/** A picked image's file: a file Uri's own path, else a copy of the content in the app's cache. */
public final class FileHelper {
    private FileHelper() {
    }

    public static Single<String> getFilePath(Uri uri) {
        return Single.fromCallable(() -> {
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            Context context = ResourceUtils.getAppContext();
            // A random UUID name keeps repeated picks from overwriting each other's copies.
            File file = new File(context.getCacheDir(), UUID.randomUUID() + ".jpg");
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // The loop stops as soon as read returns 0 or the end-of-stream -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        });
    }
}
