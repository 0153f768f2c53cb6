package unnamed;

import java.io.IOException;

public class ValueAppender {
    public static dc4 defaultFormat = dc4.h;
    public final static gg4 typeRegistry = new gg4();
    public final static of4 escaper = new of4();

    public static void appendString(String str, Appendable appendable, dc4 format) {
        // A null string appends nothing. appendValue writes "null" instead.
        if (str == null)
            return;
        format.f(str, appendable);
    }

    public static void appendValue(Object value, Appendable appendable, dc4 format) throws IOException {
        // null?
        if (value == null) appendable.append("null");
        else {
            Class klass = value.getClass();
            // Writers are looked up by exact class first. On a miss, arrays get gg4.l and other
            // classes get b() or gg4.j. The choice is registered, so later calls for that class
            // skip the fallback.
            jg4 objWriter = typeRegistry.a(klass);
            // Class is not registered as writer?
            if (objWriter == null) {
                if (klass.isArray())
                    objWriter = gg4.l;
                else {
                    objWriter = typeRegistry.b(value.getClass());
                    if (objWriter == null)
                        objWriter = gg4.j;
                }
                typeRegistry.d(objWriter, klass);
            }
            objWriter.a(value, appendable, format);
        }
    }
}
