/*
 * Lazily loads each asset typeface at most once per name and hands out the cached object
 * afterwards, through one shared instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the app's assets, "fonts/" + name + ".ttf", each loaded once.
 */
public class TypefaceCache {
    private static TypefaceCache instance;

    private final Context context;
    private final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    private TypefaceCache(Context context) {
        // The application context is kept because the instance outlives the caller.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used, and later ones are ignored.
     */
    public static synchronized TypefaceCache getInstance(Context context) {
        if (instance == null) {
            instance = new TypefaceCache(context);
        }
        return instance;
    }

    public synchronized Typeface getTypeface(String name) {
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}
