package org.pririno.app;

import java.util.ResourceBundle;

/**
 * Komponente, deren Texte an neue Sprachressourcen angepasst werden können
 *
 */
public interface Internationalizable
{
	/**
	 * Called with the newly loaded bundle after a language change, so implementations re-read
	 * their texts from it.
	 */
	public void internationalize(ResourceBundle rb);
}
