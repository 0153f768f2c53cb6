/*
 * Declares a closeable, flushable interface whose i0 takes a gq0 source with a byte count and
 * whose timeout returns a y29.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface vd8 extends Closeable, Flushable {
    @Override
    void close() throws IOException;

    @Override
    void flush() throws IOException;

    void i0(gq0 source, long byteCount) throws IOException;

    y29 timeout();
}
