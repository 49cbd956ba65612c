package oblario.util.action;

/**
 * Callback whose type argument is ONPLAY after a delay ends or ONSTOP.
 */
public interface ActionListener
{
    static final int ONPLAY = 1;
    static final int ONSTOP = 2;
    
    public void onActionEvent(Action act, int type);
}
