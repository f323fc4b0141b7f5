/*
 * Callback for GetBuildType; map goes from type name to id, or null.
 */
package interfaces;

import java.util.HashMap;

public interface GetBuildTypeInterface {
	public void onGetBuildType(HashMap<String,String> buildTypes);
}
