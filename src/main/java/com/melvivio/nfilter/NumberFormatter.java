/*
 * Turns an int into text. Values below 10 get a decoded prefix placed before their decimal digits;
 * larger values are plain decimal.
 */
package com.melvivio.nfilter;

public class NumberFormatter {
    public String formatNumber(int number) {
        StringBuilder sb;
        // Negative numbers also take this branch, so -5 gets the prefix in front of "-5".
        if (number < 10) {
            sb = new StringBuilder();
            sb.insert(0, FlagStorage.xorDecode(""));
            sb.append(number);
        } else {
            sb = new StringBuilder();
            sb.append(number);
            sb.append("");
        }
        return sb.toString();
    }
}
