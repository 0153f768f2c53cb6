package unnamed;

import java.io.IOException;

import net.minidev.json.JSONStyle;
import net.minidev.json.JSONValue;
import net.minidev.json.reader.JsonWriter;
import net.minidev.json.reader.JsonWriterI;
import net.minidev.json.writer.JsonReader;

public class ValueAppender {
    public static JSONStyle defaultFormat = JSONValue.COMPRESSION;
    public final static JsonWriter typeRegistry = new JsonWriter();
    public final static JsonReader escaper = new JsonReader();

    public static void appendString(String str, Appendable appendable, JSONStyle format) {
        // A null string appends nothing. appendValue writes "null" instead.
        if (str == null)
            return;
        format.escape(str, appendable);
    }

    public static void appendValue(Object value, Appendable appendable, JSONStyle format) throws IOException {
        // null?
        if (value == null) appendable.append("null");
        else {
            Class klass = value.getClass();
            // Writers are looked up by exact class first. On a miss, arrays get JsonWriter.arrayWriter and
            // other classes get getWriterByInterface or JsonWriter.beansWriterASM. The choice is registered, so later calls for that class
            // skip the fallback.
            JsonWriterI objWriter = typeRegistry.getWrite(klass);
            // Class is not registered as writer?
            if (objWriter == null) {
                if (klass.isArray())
                    objWriter = JsonWriter.arrayWriter;
                else {
                    objWriter = typeRegistry.getWriterByInterface(value.getClass());
                    if (objWriter == null)
                        objWriter = JsonWriter.beansWriterASM;
                }
                typeRegistry.registerWriter(objWriter, klass);
            }
            objWriter.writeJSONString(value, appendable, format);
        }
    }
}
