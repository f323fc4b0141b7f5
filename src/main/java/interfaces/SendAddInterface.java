/*
 * Callback receiving the notice id string after an advert is sent.
 */
package interfaces;

public interface SendAddInterface {
	public void onSendAdd(String noticeId);
}
