/*
 * Receives the SelectBox whose selection changed, so its new value can be read.
 */
package oblario.util.gui.event;

import oblario.util.gui.SelectBox;

public interface SelectBoxListener
{
	public void onItemChange(SelectBox box);
}
