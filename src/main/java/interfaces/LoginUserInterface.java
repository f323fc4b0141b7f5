/*
 * Callback receiving the login response as one raw string.
 */
package interfaces;

public interface LoginUserInterface {
	public void onLoginUser(String response);
}
