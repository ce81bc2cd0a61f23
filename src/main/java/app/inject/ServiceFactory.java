/*
 * Supplies a Service from Module.provide(), through one shared ServiceFactory instance.
 */
package app.inject;

import b2.b_2;
import b2.d_2;

public final class ServiceFactory implements b_2 {
    public static ServiceFactory getInstance() {
        return Holder.instance;
    }

    public static Service provideValue() {
        return (Service) d_2.c(Module.provide(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Service get() {
        return provideValue();
    }

    /**
     * The JVM loads Holder only when getInstance first reads it, which creates the instance once.
     */
    private static abstract class Holder {
        private static final ServiceFactory instance = new ServiceFactory();
    }
}
