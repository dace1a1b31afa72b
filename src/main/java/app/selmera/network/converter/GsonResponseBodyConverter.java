/*
 * Reads a response body as text, normalizes it, then deserializes it with the type's Gson adapter.
 * When the text is a JSON object with a "data" key whose value parses to null or the empty string
 * in ResponseResult, that key is rewritten to JSON null. Text that is not a JSON object is logged
 * and passed to the adapter unchanged.
 */
package app.selmera.network.converter;

import app.selmera.network.bean.ResponseResult;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so every later step works on this copy; the body itself is
        // closed in the finally block.
        String valueStr = value.string();
        try {
            JSONObject jsonObject = new JSONObject(valueStr);
            if (jsonObject.has("data")) {
                ResponseResult responseResult = this.gson.fromJson(valueStr, ResponseResult.class);
                // An empty "data" value is treated as absent so it deserializes as null
                if (responseResult.data == null || responseResult.data.equals("")) {
                    responseResult.data = null;
                    jsonObject.put("data", JSONObject.NULL);
                    valueStr = jsonObject.toString();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType mediaType = value.contentType();
        // The text is re-encoded with the response's declared charset, or UTF-8 when none is
        // declared, and decoded with the same charset.
        Charset charset = mediaType != null ? mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        ByteArrayInputStream inputStream = new ByteArrayInputStream(valueStr.getBytes(charset));
        Reader streamReader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = this.gson.newJsonReader(streamReader);

        try {
            return this.adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
