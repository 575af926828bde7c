package org.pririno.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action um Lokalisation zu ändern
 *
 */
public class SetLanguageAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	private Application app;
    private Internationalizable component;

    public SetLanguageAction(Application app, Internationalizable component) {
        this.app = app;
        this.component = component;
    }

    /**
     * Sprache wird geändert; das ActionCommand hat die Form "sprache,land"
     */
    public void actionPerformed(ActionEvent e)
    {
        // "de,DE" yields ["de", "DE"]. A command without a comma throws
        // ArrayIndexOutOfBoundsException at lc[1].
        String [] lc = e.getActionCommand().split(",");
        app.setLocale(lc[0], lc[1]);
        // setLocale() has already replaced the bundle, so this passes the new one.
        component.internationalize(app.getMessages());
    }
}
