/*
 * Supplier is a Contact that also keeps a catalog mapping each Item to a Double value, either
 * starting as a new empty HashMap or using a non-null map given at construction.
 */
package type.lib;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Supplier extends Contact implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private Map<Item,Double> catalog;

	public Supplier(String name, String address) {
		super(name, address);
		catalog = new HashMap<Item,Double>();
	}
	
	public Supplier(String name, String address, Map<Item,Double> catalog) {
		super(name, address);
		ToolBox.crash(catalog==null, "The catalog cannot be null!");
		// The given map itself is kept, so later changes made through the caller's reference show
		// in this catalog.
		this.catalog = catalog;
	}

	public Map<Item, Double> getCatalog() {
		// Returns the stored map itself, so callers can edit the catalog through it.
		return catalog;
	}

	public void setCatalog(Map<Item, Double> catalog) {
		this.catalog = catalog;
	}

	
	
}
