/*
 * Generates time-based UUIDs whose high half encodes a tick count in version-1 layout and whose
 * low half is a random value chosen once when the class loads. A lock around the last issued tick
 * makes each returned timestamp strictly greater than the previous one, even across threads or
 * when the clock stalls.
 */
package com.valnovo.macfamily.util;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

public class TimeUuidGenerator {

    private static final ReentrantLock lock = new ReentrantLock();
    private static final long nodeSeed;
    private static long lastTimestamp;

    static {
        SecureRandom sr = new SecureRandom();
        nodeSeed = new BigInteger(sr.generateSeed(8)).longValue();
    }

    public static UUID nextUuid() {
        // Milliseconds times 10 000 gives 100-nanosecond ticks, plus the fixed offset used by
        // version-1 UUID timestamps.
        long timestamp = System.currentTimeMillis() * 10000 + 0x01b21dd213814000L;

        lock.lock();
        try {
            // Example: two calls in the same millisecond get ticks T and T+1, so their UUIDs
            // differ.
            if (timestamp > lastTimestamp)
                lastTimestamp = timestamp;
            else
                // Clock has not advanced: step past the last issued value
                timestamp = (++lastTimestamp);
        } finally {
            lock.unlock();
        }

        // The high long puts the low 32 tick bits at the top, the next 16 below them, version 1 at
        // bits 12–15, and tick bits 48–59 in the lowest 12 bits.
        return new UUID(

                // Time Low & Time Mid
                ((timestamp << 32) |
                        // Time High
                        ((timestamp & 0x0000FFFF00000000L) >> 16)) |

                        // Version
                        0x1000 |

                        // Time High
                        ((timestamp >> 48) & 0x0FFF),

                // Node Seed
                nodeSeed);
    }
}
