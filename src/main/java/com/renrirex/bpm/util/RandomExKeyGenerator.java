package com.renrirex.bpm.util;

import java.security.SecureRandom;

/**
 * An Key generator implementation that is buit using the java.security.SecureRandom number generator. The key is
 * built from a leading 1 followed by the current time in milliseconds without its first three digits, shifted left
 * and added to a random number drawn from the SecureRandom generator.
 *
 */
public class RandomExKeyGenerator {
    private static volatile SecureRandom numberGenerator = null;

    private static RandomExKeyGenerator keygen = new RandomExKeyGenerator();

    private RandomExKeyGenerator() {

    }

    public static RandomExKeyGenerator getInstance() {
        return keygen;
    }


    public long getNextKey(String keyName) {
        SecureRandom generator = numberGenerator;
        if (generator == null) {
            // Created on first use; racing threads may each create a generator, and either one
            // serves.
            numberGenerator = generator = new SecureRandom();
        }

        long id = System.currentTimeMillis();
        // Drops the first three digits of the millisecond time and prefixes a 1, so 1700000000123
        // becomes 10000000123.
        long time = Long.valueOf("1" + Long.toString(id).substring(3));

        // The time part is shifted by 10^8 and a random value from 0 to 10^8 is added; 10000000123
        // * 10^8 is about 1.0e18, within long range.
        id = time * 1000L * 1000L * 100L + (long) Math.round(generator.nextDouble() * 1000L * 1000L * 100L);

        return Math.abs(id);
    }
}
