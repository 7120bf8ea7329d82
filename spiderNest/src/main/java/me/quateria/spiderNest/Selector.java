/*
 * Parses selector strings such as onlyIf[biome=minecraft:plains|minecraft:forest,
 * surface=overworld] into a type plus a multimap of options to values. parseSelector scans
 * character by character with a three-state machine, collecting text in a builder and flushing it
 * on the delimiters. sieveOption and getType map names to enum constants case-insensitively and
 * throw SelectorParseException for unknown names. The spawners later read getType and getOptions
 * to decide whether to spawn.
 */
package me.quateria.spiderNest;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class Selector
{


    enum Type
    {
        ONLY_IF("onlyIf"),
        NOT_IF("notIf");

        private String ident;

        Type(String ident)
        {
            this.ident = ident;
        }
    }

    enum Option
    {
        BIOME("biome"),
        SURFACE("surface");


        private String ident;
        Option(String ident)
        {
            this.ident = ident;
        }
    }
    private Type type;
    /**
     * A HashMultimap keeps several values per option but holds each option-value pair only once,
     * so repeating biome=a adds nothing.
     */
    private Multimap<Option, String> options = HashMultimap.create();
    /**
     * Trace for onlyIf[biome=a|b,surface=overworld]: onlyIf is collected and resolved at '[', and
     * biome is saved as the current option at '='. The '|' stores biome=a and keeps the state, ','
     * stores biome=b and expects a new option name, and ']' stores surface=overworld and returns.
     * Spaces and newlines are skipped everywhere, so names and values cannot contain them.
     */
    @NotNull
    public static Selector parseSelector(@NotNull String toParse) throws SelectorParseException{

        Selector selector = new Selector();
        StringBuilder builder = new StringBuilder();
        State state = State.INITIAL;
        String currentBooleanOperation = "";
        char[] chars = toParse.toCharArray();

        for(int i = 0; i<chars.length; i++) {
                char c = chars[i];
                switch (c) {
                    // Closing the selector
                    case ']':
                        if(state == State.INITIAL || state == State.PARSING_BOOL) {
                            throw new SelectorParseException(chars, i, "']' must be at the end of a selector");
                        }
                        else {
                            // The closing bracket flushes the last pending value; anything after
                            // it in the string is ignored because the method returns here.
                            selector.options.put(sieveOption(currentBooleanOperation), builder.toString());
                            return selector;
                        }
                    //Chaining boolean assignments, e.g. [ biome=blaj| biome2= x]
                    case '|':
                        if(state == State.PARSING_COND) {
                            // Chaining keeps the state at PARSING_COND, so the next value is
                            // stored under the same option name.
                            selector.options.put(sieveOption(currentBooleanOperation), builder.toString());
                            builder = new StringBuilder();
                        }
                        else
                            throw new SelectorParseException(chars, i, "'|' may only be used to chain conditions");
                        break;
                    // Beginning of selector
                    case '[':
                        if(state != State.INITIAL) {
                            throw new SelectorParseException(chars, i, "'[' can only be at the beginning of a selector");
                        }
                        else if(builder.length() <= 0) {
                            throw new SelectorParseException(chars, i, "Selector cannot have an empty name");
                        }
                        else {
                            selector.type = getType(builder.toString());
                            builder = new StringBuilder();
                            state = State.PARSING_BOOL;
                        }
                        break;
                    // Seperating multiple conditions
                    case ',':
                        if(state == State.PARSING_COND) {
                            selector.options.put(sieveOption(currentBooleanOperation), builder.toString());
                            builder = new StringBuilder();
                            // Going back to PARSING_BOOL means the next '=' will read a fresh
                            // option name.
                            state = State.PARSING_BOOL;
                        }
                        else
                            throw new SelectorParseException(chars, i, "',' may only follow after a complete condition");


                        break;
                    // Boolean assignment
                    case '=':
                        if(state == State.PARSING_BOOL) {
                            // The option name is resolved only when its value is flushed, so an
                            // unknown name fails at the following '|', ',' or ']' rather than
                            // here.
                            currentBooleanOperation = builder.toString();
                            builder = new StringBuilder();
                            state = State.PARSING_COND;
                        }
                        else
                            throw new SelectorParseException(chars, i, "'=' may only follow a requirement");

                        break;
                    //Whitespace
                    case '\n':
                    case ' ':
                        break;
                    default:
                        builder.append(c);
                        break;
            }


        }

        // Reached only when no ']' was read; the selector then holds just the values flushed
        // before the end of the string.
        return selector;
    }

    @Override
    public String toString() {
        return type + options.toString();
    }

    public Type getType() {
        return type;
    }


    public Multimap<Option, String> getOptions() {
        return options;
    }
    @NotNull
    public static Option sieveOption(String input) throws SelectorParseException {
        for(Option option : Option.values())
            if(option.ident.equalsIgnoreCase(input))
                return option;

        throw new SelectorParseException("'" + input + "' is not a valid selector option (only " + Arrays.toString(Option.values()) + "are permitted");
    }

    @NotNull
    private static Type getType(@NotNull String input) throws SelectorParseException {
        for(Type type : Type.values())
            if(type.ident.equalsIgnoreCase(input))
                return type;

        throw new SelectorParseException("'" + input + "' is not a valid selector type (only " + Arrays.toString(Type.values()) + "are permitted");
    }
    /**
     * State used while parsing the condition.
     */
    enum State
    {
        /**
         * State at the very beginning, used to determine type of condition
         */
        INITIAL,
        /**
         * State while parsing a boolean literal (e.g. biome, surface) followed by whitespace and a =
         */
        PARSING_BOOL,
        /**
         * State while parsing the right side of a = literal
         */
        PARSING_COND,
    }
}
