/*
 * Callback for GetStreetNames; gets a list of names, or null for an empty reply.
 */
package interfaces;

import java.util.List;

public interface GetStreetNamesInterface {
	public void onGetStreetNamesInterface(List<String> streetList);
}
