package app.registry;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import p1.b_2;
import p1.f_2;

public final class ComponentNameRegistrar extends Object implements f_2 {

    @Override
    public final List<b_2<?>> b(ComponentRegistrar cr) {
        final List<b_2<?>> registered = cr.getComponents();

        List<b_2<?>> components = new ArrayList<>();
        for (b_2<?> registeredComponent : registered) {
            final String name = registeredComponent.a;
            if (name != null) {
                // named components are rebuilt around a wrapping factory
                z1.f_2 factory = new z1.f_2(name, registeredComponent, 1);

                // Only the factory is replaced; every other field is copied from the original.
                registeredComponent =
                        new b_2<>(name, registeredComponent.b,
                        registeredComponent.c, registeredComponent.d,
                        registeredComponent.e, factory, registeredComponent.g);
            }
            components.add(registeredComponent);
        }
        return components;
    }
}
