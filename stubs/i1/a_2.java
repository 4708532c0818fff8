// Stands in for Play Core's OnCompleteListener.
package i1;

public interface a_2 {
    void b(tasks.Task task);
}
