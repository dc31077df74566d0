package unnamed;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson with the keys that @JsonField gives fields; fields without it keep their Java names.
 */
public class JsonMapper {

    public static final FieldNamingStrategy KEYS = field -> {
        JsonField key = field.getAnnotation(JsonField.class);
        if (key == null) {
            return field.getName();
        }
        return !key.value().isEmpty() ? key.value() : !key.name().isEmpty() ? key.name() : key.a();
    };

    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(KEYS).create();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
