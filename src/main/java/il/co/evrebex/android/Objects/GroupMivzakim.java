package il.co.evrebex.android.Objects;

import java.util.ArrayList;
import java.util.List;

public class GroupMivzakim {

	List<MivzakItemData> items;

	public GroupMivzakim(){
		items = new ArrayList<>();
	}

	// getting all the items
	public List<MivzakItemData> getItems() {
		return this.items;
	}
	
	// replacing the whole list
	public void setItems(List<MivzakItemData> list) {
		// The given list itself is kept and may be null. getItems then returns that same list or
		// null.
		this.items = list;
	}
}
