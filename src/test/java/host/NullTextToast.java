/*
 * Replaces Toast.makeText: null text becomes an empty string before ShadowToast.makeText builds
 * and records the toast, while any other text and the duration pass through unchanged.
 */
package host;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Android takes Toast.makeText with null text (ToastUtils sets the text right after), but
 * Robolectric's ShadowToast throws on it; this lets the host behave as Android does.
 * Registered for every run in robolectric.properties.
 */
@Implements(Toast.class)
public class NullTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
