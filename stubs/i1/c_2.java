// Stands in for Play Core's OnSuccessListener.
package i1;

public interface c_2 {
    void c(Object result);
}
