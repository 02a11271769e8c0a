/*
 * Gson adapter that reads JSON numbers or numeric strings into an int, turning null into null and
 * an empty string into 0. Any other text raises JsonSyntaxException. Values are written back
 * unchanged.
 */
package app.common;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class LenientIntTypeAdapter extends TypeAdapter<Number> {
    public LenientIntTypeAdapter() {

    }

    @Override
    public void write(JsonWriter out, Number value) throws IOException {
        out.value(value);
    }

    @Override
    public Number read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            String result = in.nextString();
            if ("".equals(result)) {
                //处理空字符串
                return 0;
            }

            // Parsing as a double first accepts decimal text and then truncates it, so "3.7"
            // becomes 3 and "-2.9" becomes -2.
            return (int) Double.parseDouble(result);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
