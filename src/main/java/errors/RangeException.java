/*
 * A checked exception carrying a message, thrown by RangeParser for unreadable or malformed range
 * text.
 */
package errors;

/**
 * Thrown when a text or a pair of hands does not make a valid hand range.
 */
public class RangeException extends Exception {
    public RangeException(String message){
        super(message);
    }
}
