/*
 * Callback for GetPriceType; map goes from price-for title to id, or null.
 */
package interfaces;

import java.util.HashMap;

public interface GetPriceTypeInterface {
	public void onGetPriceType(HashMap<String,String> priceTypes);
}
