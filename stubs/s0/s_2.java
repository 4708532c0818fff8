// Stand-in for the immutable list of Play Billing's bundled collections library (obfuscated name).
package s0;

public class s_2 {
    public final Object[] items;

    public s_2(Object[] items) {
        this.items = items;
    }

    public boolean isEmpty() {
        return items.length == 0;
    }

    public int size() {
        return items.length;
    }

    public Object get(int index) {
        return items[index];
    }

    public q_2 listIterator(int start) {
        return new q_2(this, start);
    }
}
