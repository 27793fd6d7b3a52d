/*
 * Builds a random token by encoding a string formatted from a random digit through a shuffled
 * substitution alphabet. createToken draws the digit, a shift offset and a seed, then has
 * AlphabetShuffler permute the alphabet with a generator seeded by that value. It replaces each
 * character with the one a position-dependent distance further along, and appends the offset and
 * seed. The shuffle depends only on the seed, so equal seeds give equal permutations.
 */
package app.map.core;

import java.util.Locale;
import java.util.Random;

import app.text.StringDecoder;

public final class TokenGenerator {
    public static String alphabet = StringDecoder.decodeString("");

    public static final class AlphabetShuffler {
        public int increment = 12345;
        public int multiplier = 1103515245;
        public String shuffled;

        /**
         * Each pass swaps two positions: a is one generator step past value, value then moves two
         * steps, and b comes from the new value. Both are non-negative, so the remainders are
         * valid indexes. An empty alphabet runs no swaps.
         */
        public AlphabetShuffler(String alphabet, int value) {
            int len = alphabet.length();
            StringBuffer buf = new StringBuffer(alphabet);
            int bufLen = alphabet.length();
            for (int i = 0; i < len; i += 1) {
                int a = nextState(value) % bufLen;
                value = nextState(nextState(value));
                int b = value % bufLen;
                char ta = buf.charAt(a);
                buf.setCharAt(a, buf.charAt(b));
                buf.setCharAt(b, ta);
            }
            shuffled = buf.toString();
        }

        // Linear congruential step, masked to a non-negative 31-bit value.
        public final int nextState(int value) {
            long res = (((long) value) * ((long) multiplier)) + ((long) increment);
            return (int) (2147483647 & res);
        }
    }

    public static String createToken() {
        Random rand = new Random();
        String lang = String.format(Locale.US, StringDecoder.decodeString(""), new Object[]{Integer.valueOf(rand.nextInt(10))});
        int offset = rand.nextInt(10);
        int value = rand.nextInt(100);
        AlphabetShuffler shuffleAlphabet = new AlphabetShuffler(alphabet, value);
        StringBuilder result = new StringBuilder();
        int alphabetLen = shuffleAlphabet.shuffled.length();
        int len = lang.length();
        // Shift each character within the shuffled alphabet; stop at the first unknown one.
        for (int i = 0; i < len; i += 1) {
            char codePoint = lang.charAt(i);
            shuffleAlphabet.shuffled.length();
            int index = shuffleAlphabet.shuffled.indexOf(codePoint);
            if (index < 0) {
                break;
            }
            // For example, with i 2, index 5, offset 3 and length 10, (2+5+3+10)%10 is 0, the
            // first shuffled character.
            index = (((i + index) + offset) + alphabetLen) % alphabetLen;
            shuffleAlphabet.shuffled.length();
            result.append(shuffleAlphabet.shuffled.charAt(index));
        }
        // After a break the result is shorter, so lang becomes null and String.valueOf starts the
        // token with the text "null".
        if (result.length() != len) {
            lang = null;
        } else {
            lang = result.toString();
        }
        return new StringBuilder(String.valueOf(lang)).append(String.format(Locale.US, StringDecoder.decodeString(""), new Object[]{Integer.valueOf(offset)})).append(String.format(Locale.US, StringDecoder.decodeString(""), new Object[]{Integer.valueOf(value)})).toString();
    }

}
