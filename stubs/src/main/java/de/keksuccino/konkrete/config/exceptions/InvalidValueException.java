// Stand-in for Konkrete's InvalidValueException: a small working replacement written for this project.
package de.keksuccino.konkrete.config.exceptions;

public class InvalidValueException extends Exception {
    public InvalidValueException(String message) {
        super(message);
    }
}
