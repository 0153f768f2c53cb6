/*
 * Payload carrying one int, fixed at construction since no setter exists.
 */
package unnamed;

public final class IntHolder implements Payload {
    private int value;

    public IntHolder(int value) {
        this.value = value;

    }


    public final int getValue() {
        return value;
    }


}
