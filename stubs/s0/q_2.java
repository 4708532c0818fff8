// Stand-in for the list iterator of Play Billing's bundled collections library (obfuscated name).
package s0;

import java.util.NoSuchElementException;

public class q_2 {
    public final s_2 list;
    public int position;

    public q_2(s_2 list, int position) {
        this.list = list;
        this.position = position;
    }

    public boolean hasNext() {
        return position < list.size();
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return list.get(position++);
    }
}
