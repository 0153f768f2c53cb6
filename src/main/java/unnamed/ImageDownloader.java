package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import io.reactivex.Single;

/** Keeps a copy of a picked picture in the app's files, so it can be uploaded later under its file id. */
public final class ImageDownloader {
    private ImageDownloader() {
    }

    static File directory() {
        File dir = new File(ResourceUtils.getAppContext().getFilesDir(), "photos");
        dir.mkdirs();
        return dir;
    }

    /** Copies the picture (a content, file or http address) and answers the copy's path. */
    public static Single<String> download(Uri uri) {
        return Single.fromCallable(() -> {
            File target = new File(directory(), UUID.randomUUID().toString());
            try (InputStream in = "http".equals(uri.getScheme()) || "https".equals(uri.getScheme())
                    ? new java.net.URL(uri.toString()).openStream()
                    : ResourceUtils.getAppContext().getContentResolver().openInputStream(uri)) {
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return target.getPath();
        });
    }

    /** The file id of a kept copy: its name. */
    public static String fileIdFor(String path) {
        return new File(path).getName();
    }
}
