// Stands in for Firebase tracing's ComponentMonitor factory: it wraps a named component's factory.
package com.google.firebase.tracing;

import com.google.firebase.components.Component;

public final class NamedComponentFactory {
    public final String name;
    public final Component<?> component;

    public NamedComponentFactory(String name, Component<?> component, int kind) {
        this.name = name;
        this.component = component;
    }
}
