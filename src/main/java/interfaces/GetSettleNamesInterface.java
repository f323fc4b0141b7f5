/*
 * Callback delivering a list of settle names as plain strings.
 */
package interfaces;

import java.util.List;

public interface GetSettleNamesInterface {
	public void onGetSettleNamesInterface(List<String> settleList);
}
