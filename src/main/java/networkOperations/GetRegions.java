/*
 * Declares an empty class with nothing inside it.
 */
package networkOperations;

public class GetRegions {
}
