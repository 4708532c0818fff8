// Stands in for Firebase's factory that wraps a named component's factory.
package z1;

public final class f_2 {
    public final String name;
    public final p1.b_2<?> component;

    public f_2(String name, p1.b_2<?> component, int kind) {
        this.name = name;
        this.component = component;
    }
}
