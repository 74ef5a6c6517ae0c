/*
 * Holds an int of bit flags that can be tested and set or cleared in one call.
 */
package timer;

public final class BitFlags {
    private int flags;

    public BitFlags() { flags = 0; }
    public BitFlags(int setFlags) { flags = setFlags; }

    public final boolean hasFlag(int mask) { return ((flags & mask) > 0) ? true : false; }
    /**
     * Bits named in both set and clear stay unchanged. Example: flags 0101, set 0011, clear 0110
     * gives 0001.
     */
    public final void updateFlags(int set, int clear) { flags |= (set & (~clear)); flags &= ~(clear & (~set)); }
}
