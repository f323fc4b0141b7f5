/*
 * Empty class body: no members are declared here.
 */
package networkOperations;

public class GetSection {
}
