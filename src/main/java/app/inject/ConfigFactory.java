/*
 * Builds ConfiguredHelper objects from three providers that supply a Context, a String and an
 * Integer. Each get() call reads the three providers in that order and hands the results to
 * newHelper. Code that already has plain values can call newHelper directly and skip the
 * providers. create is a static shortcut for the constructor.
 */
package app.inject;

import android.content.Context;
import b2.b_2;
import l5.a_2;

public final class ConfigFactory implements b_2 {
    private final a_2 contextProvider;
    private final a_2 stringProvider;
    private final a_2 intProvider;

    public ConfigFactory(a_2 contextProvider,
                         a_2 stringProvider,
                         a_2 intProvider) {
        this.contextProvider = contextProvider;
        this.stringProvider = stringProvider;
        this.intProvider = intProvider;
    }

    public static ConfigFactory create(a_2 contextProvider,
                                       a_2 stringProvider,
                                       a_2 intProvider) {
        return new ConfigFactory(contextProvider, stringProvider, intProvider);
    }

    /**
     * Creates a new helper on every call, so values are not cached between calls.
     */
    public static ConfiguredHelper newHelper(Context context, String value, int count) {
        return new ConfiguredHelper(context, value, count);
    }

    @Override
    public ConfiguredHelper get() {
        // Each provider result is cast to its type. A null from intProvider throws
        // NullPointerException when it is unboxed to int, and a value of the wrong type throws
        // ClassCastException.
        return newHelper((Context) contextProvider.get(), (String) stringProvider.get(), (Integer) intProvider.get());
    }
}
