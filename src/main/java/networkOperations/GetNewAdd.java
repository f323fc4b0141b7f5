/*
 * Empty class: it declares no fields, constructors or methods.
 */
package networkOperations;

public class GetNewAdd {
}
