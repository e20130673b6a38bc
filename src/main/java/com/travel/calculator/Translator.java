/*
 * Spells the whole part in groups of three digits, from the largest scale down; each group goes
 * through hundreds and is followed by its scale word. Each fraction digit is then read on its own
 * after "point".
 */
package com.travel.calculator;

/**
 * Writes a plain number in English words, in lower case: "1234.5" gives
 * "one thousand two hundred thirty-four point five".
 */
public class Translator {

    private static final String[] ONES = {"zero", "one", "two", "three", "four", "five", "six",
            "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen",
            "sixteen", "seventeen", "eighteen", "nineteen"};
    private static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty", "sixty",
            "seventy", "eighty", "ninety"};
    private static final String[] SCALES = {"", " thousand", " million", " billion", " trillion"};

    /**
     * Returns "" for a number with more whole digits than the scales cover.
     */
    public static String translate(String number) {
        int point = number.indexOf('.');
        String whole = point < 0 ? number : number.substring(0, point);
        // Leading zeros are removed first, so "007" counts as "7", and "0.5" leaves an empty whole
        // part that is read as "zero".
        whole = whole.replaceFirst("^0+", "");
        if (whole.length() > SCALES.length * 3) {
            return "";
        }
        StringBuilder words = new StringBuilder();
        if (whole.isEmpty()) {
            words.append(ONES[0]);
        }
        // For "1234" the loop starts at scale (4-1)/3 = 1 and takes "1" as "one thousand", then
        // takes "234" at scale 0.
        for (int scale = (whole.length() - 1) / 3; scale >= 0 && !whole.isEmpty(); scale--) {
            int end = whole.length() - scale * 3;
            int group = Integer.parseInt(whole.substring(Math.max(0, end - 3), end));
            // Zero groups are skipped, so "1000000" gives only "one million".
            if (group > 0) {
                words.append(words.length() > 0 ? " " : "").append(hundreds(group)).append(SCALES[scale]);
            }
        }
        // A trailing point, as in "12.", adds no "point". Every character after the point must be
        // a digit, since each one indexes ONES.
        if (point >= 0 && point < number.length() - 1) {
            words.append(" point");
            for (char c : number.substring(point + 1).toCharArray()) {
                words.append(' ').append(ONES[c - '0']);
            }
        }
        return words.toString();
    }

    private static String hundreds(int n) {
        // n is between 1 and 999 here: 115 gives "one hundred fifteen", 40 gives "forty", and 21
        // gives "twenty-one".
        String words = n >= 100 ? ONES[n / 100] + " hundred" : "";
        n %= 100;
        if (n == 0) {
            return words;
        }
        words += words.isEmpty() ? "" : " ";
        if (n < 20) {
            return words + ONES[n];
        }
        return words + TENS[n / 10] + (n % 10 > 0 ? "-" + ONES[n % 10] : "");
    }
}
