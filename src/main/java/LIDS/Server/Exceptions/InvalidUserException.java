package LIDS.Server.Exceptions;

/**
 * Thrown when a user has an empty username.
 */
public class InvalidUserException extends Exception {
}
