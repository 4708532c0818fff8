// Stands in for Firebase's ComponentContainer.
package p1;

import java.util.Set;

public interface c_2 {
    Object b(Class type);

    Set f(Class type);

    t1.a_2 d(Class type);

    t1.a_2 c(Class type);
}
