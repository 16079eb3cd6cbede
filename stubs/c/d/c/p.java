// Stand-in for the JSON reader the app reaches under the shrunk name c.d.c.p (Gson).
package c.d.c;

import com.google.gson.Gson;

public class p {
    private final Gson gson = new Gson();

    /** fromJson. */
    public <T> T a(String json, Class<T> type) {
        return this.gson.fromJson(json, type);
    }
}
