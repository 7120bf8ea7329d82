/*
 * Names three output levels, each chosen from a config string through its identifier.
 */
package me.quateria.spiderNest;

import org.jetbrains.annotations.Nullable;

public enum Verbosity {
    SILENT("silent"),
    CONSOLE("console"),
    BROADCAST_TO_OP("broadcast_to_op");

    private String identifier;

    Verbosity(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Matches ignoring case, so "Console" gives CONSOLE; an unknown or null string gives null,
     * which callers must handle.
     */
    @Nullable
    public static Verbosity byId(String identifier) {
        for(Verbosity verbosityLevel: values()) {
            if(verbosityLevel.identifier.equalsIgnoreCase(identifier)) {
                return verbosityLevel;
            }
        }
        return null;
    }
}
