/*
 * Declares an empty class with no fields or methods.
 */
package networkOperations;

public class UpdateAdd {

}
