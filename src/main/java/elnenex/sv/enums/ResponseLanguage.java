/*
 * Three language choices, DEFAULT, ENGLISH and GERMAN, with no attached data or behaviour.
 */
package elnenex.sv.enums;

public enum ResponseLanguage {
    DEFAULT,
    ENGLISH,
    GERMAN
}
