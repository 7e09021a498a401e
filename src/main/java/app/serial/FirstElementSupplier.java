/*
 * Supplies the value wrapped by the first ItemWrapper in a list; every kind returns the same
 * thing.
 */
package app.serial;

import java.util.List;

import function.Supplier;

import wrapper.ItemWrapper;

public final class FirstElementSupplier implements Supplier {
	public final List items;
	
	public final int kind;
	
	@Override
	public final Object invoke() {
		switch (kind) {
			case 0:
				// Fails when the list is empty, because get(0) has no element.
				return ((ItemWrapper) items.get(0)).get();
			default:
				return ((ItemWrapper) items.get(0)).get();
		}
	}
	
	public FirstElementSupplier(int kind, List items) {
		this.kind = kind;
		this.items = items;
	}
}
