package unnamed;

import android.os.ParcelFileDescriptor;

import com.google.gson.Gson;

import io.reactivex.Single;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a file's bytes to an upload URL the server handed out (the blob service), with the file's
 * name as the blob's metadata, and answers what the blob service stored.
 */
public final class BlobRepository {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    /** Reads up to size bytes from the descriptor (all of it for size 0) and PUTs them to url. */
    public Single<UploadResult> uploadBlob(String url, ParcelFileDescriptor descriptor, long size, String fileName) {
        return Single.fromCallable(() -> {
            if (descriptor == null) {
                throw new IOException("No file to upload to " + url);
            }
            byte[] bytes = read(descriptor, size);
            Request request = new Request.Builder().url(url)
                    .header("x-ms-blob-type", "BlockBlob")
                    .header("x-ms-meta-name", fileName != null ? fileName : "")
                    .put(RequestBody.create(bytes, OCTET_STREAM))
                    .build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("Upload to " + url + " failed: " + response.code());
                }
                return gson.fromJson(response.body().charStream(), UploadResult.class);
            }
        });
    }

    /** The same upload, where the caller names the blob by the server's file id. */
    public Single<UploadResult> upload(String url, ParcelFileDescriptor descriptor, long size, String fileId) {
        return uploadBlob(url, descriptor, size, fileId);
    }

    private static byte[] read(ParcelFileDescriptor descriptor, long size) throws IOException {
        try (InputStream in = new FileInputStream(descriptor.getFileDescriptor())) {
            byte[] all = in.readAllBytes();
            if (size > 0 && size < all.length) {
                return java.util.Arrays.copyOf(all, (int) size);
            }
            return all;
        }
    }
}
