/*
 * A public class in networkOperations that declares no fields, constructors or methods.
 */
package networkOperations;

public class GetDistricts {
}
