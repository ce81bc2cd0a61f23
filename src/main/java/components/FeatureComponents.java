package components;

import android.content.Context;

import j3.d_2;
import j3.q_2;

/**
 * This class contains factory methods for various {@link components.Component} instances.
 */
public abstract class FeatureComponents {
    /**
     * Creates a component providing a fixed feature name and version.
     */
    public static d_2 forFeature(
            String name, String version) {

        // The Component is created once, when this method runs, not on each lookup.
        return d_2.i(Component.create(name, version), Component.class);
    }

    /**
     * Creates a component of a given feature whose value is
     * obtained based on a {@link Context}.
     *
     * @param name the name of the feature
     */
    public static d_2 contextFeatureComponent(String name,
                                                               ContextValueSource source) {

        // Unlike forFeature, the value is extracted inside the lambda, from the Context passed in,
        // each time the lambda runs.
        return d_2.j(Component.class)
                .b(q_2.i(Context.class))
                .f(processor -> Component.create(name, source.extract(processor.a(Context.class))))
                .d();
    }

    /**
     * Extracts a value from a context object.
     */
    public interface ContextValueSource {
        /**
         * Returns the value extracted from the given context.
         */
        String extract(Object value);
    }
}
