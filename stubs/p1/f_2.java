// Stands in for Firebase's ComponentRegistrarProcessor.
package p1;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface f_2 {
    List<b_2<?>> b(ComponentRegistrar registrar);
}
