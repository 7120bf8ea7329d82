/*
 * Reports a selector parse failure, optionally keeping the parsed characters and the failing index
 * so getMessage can point at the spot.
 */
package me.quateria.spiderNest;

import org.jetbrains.annotations.NotNull;

public class SelectorParseException extends Exception
{
    private char[] chars;
    private int index;

    private String reason;

    public SelectorParseException(char[] chars, int index, String reason) {
        this.chars = chars;
        this.index = index;
        this.reason = reason;
    }

    public SelectorParseException(String reason) {
        this.reason = reason;
    }

    @Override
    public String getMessage() {

        String retString = "Failed to parse selector: " + reason;
        // An index of 0 or a missing character array gives only the reason, without a position
        // excerpt.
        if(chars == null || index <= 0)
            return retString;
        else
            return retString + " at position " + index + " (Here: "+ getDetailedReason() + "<---";
    }
    @NotNull
    private String getDetailedReason() {
        StringBuilder retString = new StringBuilder();
        // Show up to three characters before the failing position and the failing character itself
        for(int i = Math.max(0, index - 3); i <= index && i < chars.length; i++)
        {
            retString.append(chars[i]);
        }
        if(index > 0)
            return "..." + retString.toString();
        return retString.toString();
    }
}
