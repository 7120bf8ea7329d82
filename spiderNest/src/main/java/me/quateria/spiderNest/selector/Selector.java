/*
 * Parses text of the form type[option=value|value,option=value] into a type and a multimap from
 * option to values. One pass over the characters is driven by a three-state machine. The text
 * before '[' becomes the type, the text before each '=' becomes the current option name, and each
 * value ended by '|', ',' or ']' goes to insertInto(), which resolves the option and stores the
 * value. Parsing returns at the first ']', and every syntax or option error is thrown as a
 * SelectorParseException.
 */
package me.quateria.spiderNest.selector;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.Arrays;
import java.util.Collection;
import java.util.logging.Level;

import me.quateria.spiderNest.SpiderNest;
import me.quateria.spiderNest.util.BiomeTranslator;

import org.jetbrains.annotations.NotNull;

/**
 * This class represents a spawning-condition
 */
public class Selector {

    @NotNull
    public static Selector parseSelector(@NotNull String toParse, SpiderNest plugin) throws SelectorParseException {
        Selector selector = new Selector();
        StringBuilder builder = new StringBuilder(); // this holds the current item
        State state = State.INITIAL; // this is the current state of the state machine
        // this holds the name of the current option, e.g. id, biome or world
        String currentBooleanOperation = "";
        char[] chars = toParse.toCharArray();
        // Spaces and newlines are dropped anywhere, so "world = a" reads as world=a. Characters
        // after the first ']' are never read.
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // A comma stores the current value and expects a new option name next, so "a=1,b=2"
            // stores a and then starts b. A comma right after '[' or after another comma is
            // rejected.
            if(c == ',') {
                if(state == State.PARSING_COND) {
                    // so when we are currently parsing a condition, and we receive a comma, we store the previous condition
                    insertInto(selector.options, currentBooleanOperation, builder.toString(), plugin);
                    builder= new StringBuilder();
                } else {
                    throw new SelectorParseException(chars, i, "',' may only follow after a complete condition");
                }
                state = State.PARSING_BOOL; // set the state to the boolean parsing operable.
            } else if(c == ']') {
                if(state == State.INITIAL || state == State.PARSING_BOOL) {
                    /*
                     * yes, this can happen if for e.g. the world selector where you have
                     * empty key: []
                     */
                    throw new SelectorParseException(chars, i, "']' is at the wrong position, maybe a '=' or ',' is missing?");
                }
                insertInto(selector.options, currentBooleanOperation, builder.toString(), plugin);
                return selector; // ] ends the parsing operation.
            } else if(c == '[') {
                if(state != State.INITIAL) {
                    throw new SelectorParseException(chars, i, "'[' can only be at the beginning of a selector");
                }
                if(builder.length() <= 0) {
                    throw new SelectorParseException(chars, i, "Selector cannot have an empty name");
                }
                selector.type = getType(builder.toString());
                builder = new StringBuilder();
                state = State.PARSING_BOOL;
            } else if(c == '=') {
                if(state == State.PARSING_BOOL) {
                    currentBooleanOperation = builder.toString();
                    builder = new StringBuilder();
                    state = State.PARSING_COND;
                } else if(state == State.INITIAL) {
                    throw new SelectorParseException(chars, i, "missing '[' at the very beginning");
                } else {
                    throw new SelectorParseException(chars, i, "'=' may only follow an option");
                }
            } else if(c == '|') {
                if(state == State.PARSING_COND) {
                    insertInto(selector.options, currentBooleanOperation, builder.toString(), plugin);
                    builder = new StringBuilder();
                } else {
                    throw new SelectorParseException(chars, i, "'|' may only be used to chain conditions");
                }
            } else if(!(c == ' ' || c == '\n')) {
                // this makes sure we ignore spaces and newlines -> keep the config clear
                builder.append(c);
            }
        }
        // Input that never reaches ']' fails here, pointing at its last character.
        throw new SelectorParseException(chars, chars.length-1, "expected ']' at the end");
    }

    /**
     * Resolves the option name ignoring case and throws on an unknown name. A region value is
     * dropped with a warning when there is no WorldGuard handler. A biome value starting with
     * "generic" is replaced by all names the translator returns for it once "generic:" is
     * stripped.
     */
    private static void insertInto(Multimap<Option, String> options, String input, String toInsert, SpiderNest plugin) throws SelectorParseException {
        Option option = null;
        for(Option opt: Option.values()) {
            if(opt.ident.equalsIgnoreCase(input)) {
                option = opt;
            }
        }
        if(option == null) {
            throw new SelectorParseException("'" + input + "' is not a valid option (only " + Arrays.toString(Option.values()) + " are permitted)");
        }
        if(option == Option.REGION && plugin.getWorldGuardHandler() == null) {
            SpiderNest.log(Level.WARNING, "invalid option: 'region' was defined, but WorldGuard is not present");
            return;
        }
        if(option == Option.BIOME && toInsert.startsWith("generic")) {
            Collection<String> strings = BiomeTranslator.get(toInsert.replace("generic:", ""));
            options.putAll(option, strings);
        } else {
            options.put(option, toInsert);
        }
    }

    @NotNull
    private static Type getType(@NotNull String input) throws SelectorParseException {
        for(Type type: Type.values()) {
            if(type.ident.equalsIgnoreCase(input)) {
                return type;
            }
        }
        throw new SelectorParseException("'" + input + "' is not a valid selector type (only " + Arrays.toString(Type.values()) + " are permitted)");

    }

    private Type type;

    /**
     * ArrayListMultimap keeps duplicates and insertion order per option, and EffectPreset relies
     * on this to pair ids with amplifiers, durations and chances by index.
     */
    private Multimap<Option, String> options = ArrayListMultimap.create();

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

    public enum Type {
        ONLY_IF("onlyIf"),
        EFFECT("effect"),
        NOT_IF("notIf");
        private String ident;
        Type(String ident) {
            this.ident = ident;
        }
    }

    public enum Option {
        BIOME("biome"),
        SURFACE("surface"),
        WORLD("world"),
        ID("id"),
        DURATION("duration"),
        AMPLIFIER("amplifier"),
        CHANCE("chance"),
        REGION("region"),
        PERMISSION("permission");

        private String ident;

        Option(String ident) {
            this.ident = ident;
        }
    }

    enum State {
        INITIAL,
        PARSING_BOOL,
        PARSING_COND
    }
}
