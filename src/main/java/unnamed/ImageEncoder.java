package unnamed;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Encodes a picture file for the legacy upload, which sends images inline as Base64. */
public final class ImageEncoder {
    private ImageEncoder() {
    }

    public static String encode(String path) {
        try {
            return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new IllegalStateException("Image on the path \"" + path + "\" can't be read", e);
        }
    }
}
