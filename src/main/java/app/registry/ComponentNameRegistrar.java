/*
 * Rewrites a registrar's component list. Each component with a non-null name is rebuilt with the
 * same interfaces, dependencies, instantiation, type and published events, but with a
 * NamedComponentFactory that wraps the original component as its factory. Unnamed components pass
 * through unchanged, and the output keeps the registrar's order.
 */
package app.registry;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.NamedComponentFactory;

import java.util.ArrayList;
import java.util.List;

public final class ComponentNameRegistrar implements ComponentRegistrarProcessor {

    @Override
    public final List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
        final List<Component<?>> registered = registrar.getComponents();

        // Results go into a fresh list; the loop reads the registrar's list but never writes to
        // it.
        List<Component<?>> components = new ArrayList<>();
        for (Component<?> registeredComponent : registered) {
            final String name = registeredComponent.name;
            if (name != null) {
                // named components are rebuilt around a wrapping factory
                NamedComponentFactory factory = new NamedComponentFactory(name, registeredComponent, 1);

                registeredComponent =
                        new Component<>(name, registeredComponent.providedInterfaces,
                        registeredComponent.dependencies, registeredComponent.instantiation,
                        registeredComponent.type, factory, registeredComponent.publishedEvents);
            }
            components.add(registeredComponent);
        }
        return components;
    }
}
