/*
 * Plays child actions one after another. play stops all children and starts the first, each update
 * starts the next once the current child stops playing, and -1 marks the end or idle state.
 */
package oblario.util.action;

public class Sequence extends ActionCombo
{
	private int m_iChildIndex = -1;

	public void stop()
	{
		if(m_oChildren.isEmpty())return;
		for(int i = 0; i < m_oChildren.size(); i++)
		{
			((Action)m_oChildren.elementAt(i)).stop();
		}
		m_iChildIndex = -1;
	}

	public void play()
	{
		if(m_oChildren.isEmpty())return;
		stop();
		m_iChildIndex = 0;
		((Action)m_oChildren.elementAt(m_iChildIndex)).play();
	}

	// indicate if its still playing
	public boolean isPlaying()
	{
		if(m_iChildIndex == -1)return false;
		return true;
	}

	public void update()
	{
		if(m_iChildIndex == -1)return;
		if(((Action)m_oChildren.elementAt(m_iChildIndex)).isPlaying() == false)
		{
			m_iChildIndex = (m_iChildIndex+1) < m_oChildren.size() ? m_iChildIndex+1 : -1;
			// Skips -1, which marks the end of the list; index 0 is only started by play.
			if(m_iChildIndex > 0)
				((Action)m_oChildren.elementAt(m_iChildIndex)).play();
		}
	}
}
