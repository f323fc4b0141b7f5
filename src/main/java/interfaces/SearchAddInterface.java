/*
 * Two-method callback: one delivers result rows, the other integer ids.
 */
package interfaces;

import java.util.ArrayList;
import java.util.HashMap;

public interface SearchAddInterface {
	public void onSearchAdd(ArrayList<HashMap<String,String>> result);
	public void returnIds(ArrayList<Integer> ids);
}
