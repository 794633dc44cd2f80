/*
 * Opens the private "appSession" preferences from the given context once, in the constructor, and
 * keeps that handle for the helper's lifetime.
 */
package shared.module.core.helper.session;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in session ("appSession" preferences) of the screen that made it. */
public class SessionHelper {

    private final SharedPreferences preferences;

    public SessionHelper(Context context) {
        preferences = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
    }
}
