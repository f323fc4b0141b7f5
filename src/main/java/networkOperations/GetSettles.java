/*
 * Declares an empty class holding no fields or methods.
 */
package networkOperations;

public class GetSettles {
}
