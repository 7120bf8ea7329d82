/*
 * Carries a selector parse failure with an optional position in the input. The message is built
 * from the reason and, when a position is kept, a snippet ending at that character.
 */
package me.quateria.spiderNest.selector;

import org.jetbrains.annotations.NotNull;

/**
 * This is thrown when a selector was invalid
 */
public class SelectorParseException extends Exception {
    private char[] chars;
    private int index;
    private String reason;

    /**
     * The position is kept only for indices 1 to length-1. Index 0 or an index out of range leaves
     * chars null, so the message omits the position.
     */
    public SelectorParseException(@NotNull char[] chars, int index, String reason) {
        if(index < chars.length && index > 0) {
            this.chars = chars;
            this.index = index;
        }
        this.reason = reason;
    }

    public SelectorParseException(String reason) {
        this.reason = reason;
    }

    @Override
    public String getMessage() {
        String retString = "Failed to parse selector: " + reason;
        if(chars != null && index > 0) {
            retString += " at position " + index + " (Here: " + getDetailedReason() + "<---)";
        }
        return retString;
    }

    @NotNull
    private String getDetailedReason() {
        StringBuilder retString = new StringBuilder();
        // Collects up to six characters backwards from index, then reverses them. At index 8, the
        // result is "..." followed by characters 3 through 8.
        for (int i = index; i >= 0 && index-i <= 5; i--) {
            retString.append(chars[i]);
        }
        if(index > 5) {
            return "..." + retString.reverse().toString();
        }
        return retString.reverse().toString();
    }
}
