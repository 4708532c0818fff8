// Stands in for Firebase's Provider.
package t1;

public interface a_2 {
    Object get();
}
