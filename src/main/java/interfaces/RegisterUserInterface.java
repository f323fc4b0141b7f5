/*
 * Callback receiving the registration response as one raw string.
 */
package interfaces;

public interface RegisterUserInterface {
	public void onRegisterUser(String response);
}
