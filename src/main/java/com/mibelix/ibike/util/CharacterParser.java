package com.mibelix.ibike.util;

/**
 * Turns Chinese text into pinyin for sorting; one shared instance.
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    private CharacterParser() {
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }
}
