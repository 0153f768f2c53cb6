/*
 * Declares a closeable, flushable interface whose write takes a Buffer source with a byte count and
 * whose timeout returns a Timeout.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

public interface vd8 extends Closeable, Flushable {
    @Override
    void close() throws IOException;

    @Override
    void flush() throws IOException;

    void write(Buffer source, long byteCount) throws IOException;

    Timeout timeout();
}
