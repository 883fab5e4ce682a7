package org.cocos2d.network;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Small utility class used for generating unique sequence identifiers per
 * message.
 * 
 * The generated identifiers are unique for the duration of the JVM uptime.
 */
public class SequenceGenerator {
	/**
	 * Starts at 1, so the first id is 1. The atomic increment keeps ids distinct across threads.
	 */
	private static final AtomicLong seqId = new AtomicLong(1);

	public final static long nextSeqId() {
		return seqId.getAndIncrement();
	}
}
