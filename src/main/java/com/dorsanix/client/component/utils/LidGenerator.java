/*
 * Builds numeric string ids from milliseconds since EPOCH, a worker id and a sequence. instance
 * caches one generator per worker-id string, and nextId keeps the last timestamp and sequence
 * under a lock.
 */
package com.dorsanix.client.component.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 雪花算法id: 41位时间戳 + 10位workerId + 12位序列号
 */
public class LidGenerator {
    private static final long EPOCH = 1577836800000L;
    private static final long WORKER_ID_BITS = 10L;
    private static final long SEQUENCE_BITS = 12L;
    /**
     * All ones in the low 10 bits, so 1023; SEQUENCE_MASK works the same way and gives 4095.
     */
    private static final long MAX_WORKER_ID = ~(-1L << WORKER_ID_BITS);
    private static final long SEQUENCE_MASK = ~(-1L << SEQUENCE_BITS);
    private static final Map<String, LidGenerator> INSTANCES = new HashMap<>();

    private final long workerId;
    private long sequence = 0L;
    private long lastTimestamp = -1L;

    private LidGenerator(long workerId) {
        if (workerId < 0 || workerId > MAX_WORKER_ID) {
            throw new IllegalArgumentException("workerId must be between 0 and " + MAX_WORKER_ID);
        }
        this.workerId = workerId;
    }

    public static synchronized LidGenerator instance(String workerId) {
        LidGenerator generator = INSTANCES.get(workerId);
        if (generator == null) {
            // Throws NumberFormatException for non-numeric text and IllegalArgumentException
            // outside 0..1023, before anything is cached.
            generator = new LidGenerator(Long.parseLong(workerId.trim()));
            INSTANCES.put(workerId, generator);
        }
        return generator;
    }

    public synchronized String nextId() {
        long timestamp = System.currentTimeMillis();
        // A clock that moved back is clamped to the last timestamp, so ids keep counting by
        // sequence instead.
        if (timestamp < lastTimestamp) {
            timestamp = lastTimestamp;
        }
        if (timestamp == lastTimestamp) {
            sequence = (sequence + 1) & SEQUENCE_MASK;
            // After 4096 ids in one millisecond the sequence wraps to 0, and the loop busy-waits
            // for the next millisecond.
            if (sequence == 0) {
                while (timestamp <= lastTimestamp) {
                    timestamp = System.currentTimeMillis();
                }
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        // For example, 1000 ms after EPOCH with worker 5 and sequence 3: (1000 << 22) | (5 << 12)
        // | 3 = 4194304000 + 20480 + 3 = 4194324483.
        long id = ((timestamp - EPOCH) << (WORKER_ID_BITS + SEQUENCE_BITS)) | (workerId << SEQUENCE_BITS) | sequence;
        return String.valueOf(id);
    }
}
