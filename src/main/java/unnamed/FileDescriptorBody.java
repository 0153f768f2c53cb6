package unnamed;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/** A request body read from an open file descriptor (a picked photo), of a known length. */
public final class FileDescriptorBody extends RequestBody {
    private final MediaType contentType;
    private final long length;
    private final FileDescriptor fileDescriptor;

    public FileDescriptorBody(MediaType contentType, long length, FileDescriptor fileDescriptor) {
        this.contentType = contentType;
        this.length = length;
        this.fileDescriptor = fileDescriptor;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return length;
    }

    /** Streams from the descriptor's current position; the descriptor stays open (its owner closes it). */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = Okio.source(new FileInputStream(fileDescriptor));
        sink.writeAll(source);
    }
}
