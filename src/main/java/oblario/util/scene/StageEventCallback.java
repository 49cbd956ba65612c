/*
 * Stage calls onExitFullscreen and then onResizeStage when Escape leaves full screen; a size
 * change also calls onResizeStage.
 */
package oblario.util.scene;

public interface StageEventCallback
{
	public void onExitFullscreen();

	public void onResizeStage();
}
