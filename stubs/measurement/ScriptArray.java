// Stands in for the measurement library's script array (a block of statements).
package measurement;

import java.util.Iterator;

public interface ScriptArray {
    Iterator<Integer> indices();

    ScriptValue get(int index);
}
