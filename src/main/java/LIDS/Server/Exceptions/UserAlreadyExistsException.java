package LIDS.Server.Exceptions;

/**
 * Thrown when a user is added under a name that is already stored.
 */
public class UserAlreadyExistsException extends Exception {
}
