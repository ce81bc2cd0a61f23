/*
 * Builds a space-separated key of name/version pairs. The constructor formats the given components
 * once, while getKey adds, on every call, the components the feature source reports at that
 * moment. That added part can change between calls; the fixed part cannot.
 */
package components;

import j3.d_2;
import j3.q_2;

import java.util.Iterator;
import java.util.Set;

public class FeatureKeyProvider implements KeyProvider {
    private final String keys;

    private final FeatureSource featureSource;

    FeatureKeyProvider(Set<Component> components, FeatureSource featureSource) {
        this.keys = buildKeyString(components);
        this.featureSource = featureSource;
    }

    public static d_2 component() {
        return d_2.c(KeyProvider.class)
                .b(q_2.j(Component.class))
                .f(container -> new FeatureKeyProvider(
                        container.c(Component.class),
                        FeatureSource.getInstance()))
                .d();
    }

    /**
     * For components a with version 1 and b with version 2, this gives "a/1 b/2", in the set's
     * iteration order. An empty set gives an empty string.
     */
    private static String buildKeyString(Set<Component> components) {
        StringBuilder keys = new StringBuilder();
        for (Iterator<Component> it = components.iterator(); it.hasNext(); ) {
            Component component = it.next();
            keys.append(component.getName());
            keys.append('/');
            keys.append(component.getVersion());
            if (it.hasNext()) {
                keys.append(' ');
            }
        }
        return keys.toString();
    }

    @Override
    public String getKey() {
        if (featureSource.getComponents().isEmpty()) {
            return keys;
        } else {
            // The space keeps the fixed and live parts apart, so no pair runs into the next.
            return keys + ' ' + buildKeyString(featureSource.getComponents());
        }
    }
}
