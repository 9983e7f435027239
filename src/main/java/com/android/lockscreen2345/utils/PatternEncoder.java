/*
 * Encodes a drawn lock pattern as a bracketed list of cell indexes.
 */
package com.android.lockscreen2345.utils;

import com.android.lockscreen2345.view.LockPatternView;

import java.util.Arrays;
import java.util.List;

/**
 * Encode
 *
 */
public final class PatternEncoder {

    public static String encodePattern(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        final int patternSize = pattern.size();

        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            LockPatternView.Cell cell = pattern.get(i);
            // Each cell becomes row*3+column: row 1, column 2 gives 5. A null list gives "" and an
            // empty list "[]".
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        return Arrays.toString(res);
    }
}
