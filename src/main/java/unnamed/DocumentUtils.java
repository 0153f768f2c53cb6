package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/** File helpers for documents the user picked (content or file uris). */
public final class DocumentUtils {
    private final Context context;

    public DocumentUtils(Context context) {
        this.context = context;
    }

    /** The file's size in bytes, or 0 when it can't be opened. */
    public long getFileSize(Uri uri) {
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
            return descriptor != null ? Math.max(descriptor.getStatSize(), 0L) : 0L;
        } catch (IOException | SecurityException e) {
            return 0L;
        }
    }

    /** Deletes a file the app made (a file uri); true when it is gone. */
    public boolean deleteFile(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return false;
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).delete();
        }
        return context.getContentResolver().delete(uri, null, null) > 0;
    }
}
