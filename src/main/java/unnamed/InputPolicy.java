/*
 * Enumerates three input policies as plain constants with no fields or behaviour of their own.
 */
package unnamed;

public enum InputPolicy {
    Default,
    UserInput,
    PreventUserInput;

    InputPolicy() {
    }
}
