package org.pririno.kurumix.common;

import java.io.Serializable;

/**
 * Container für QuickLinks und Sprachen.
 * itemVisibleText wird in der Auswahlliste als String angezeigt.
 * itemKey wird als eindeutiges Objekt benutzt, um die Sprache oder die Installation
 * zu identifizieren und auszuführen.
 *
 */
public final class MyCellItem implements Comparable, Serializable
{
    private static final long serialVersionUID = 1L;

    /** item key */
    public    String itemKey = null;

    /** item visible text */
    public    String itemVisibleText    = null;

    /** item tool tip text */
    public    String itemToolTipText    = null;

    /** item extended data  */
    public    Object itemExtendedData   = null;

    /**
     * Konstruktor
     * @param key
     */
    public MyCellItem(String key)
    {
        // The key also serves as the visible text and the tooltip.
        this(key, key, key);
    }

    /**
     * Konstruktor
     * @param key
     * @param text
     */
    public MyCellItem(String key, String text)
    {
        // Key and text are inserted into the HTML tooltip without escaping.
        this(key, text, "<html><b>Key:</b> " + key + "<br><b>Text:</b> "+ text);
    }

    /**
     * Konstruktor
     * @param key
     * @param text
     * @param toolTipText
     */
    public MyCellItem(String key, String text, String toolTipText)
    {
        this(key, text, toolTipText, null);
    }

    /**
     * Konstruktor
     * @param key
     * @param text
     * @param toolTipText
     * @param extra
     */
    public MyCellItem(String key, String text, String toolTipText, Object extra)
    {
        itemKey             = key;
        itemVisibleText     = text;
        itemToolTipText     = toolTipText;
        itemExtendedData    = extra;
    }

    /**
     * Wird benutzt, um den Text darzustellen
     */
    public String toString()
    {
        return itemVisibleText;
    }

    /**
     * Wird benutzt, um Objekte zu vergleichen
     */
    public boolean equals(Object obj)
    {
        // Any other object is compared by its toString() with the key, so an item with key "de"
        // equals "de". A null argument throws.
        if(obj instanceof MyCellItem)
            return ((MyCellItem) obj).itemKey.equals(this.itemKey);
        else
            return obj.toString().equals(this.itemKey);
    }

    public int compareTo(Object o)
    {
        // Ordering uses the visible text, while equals() uses the key, so the two can disagree.
        return this.itemVisibleText.compareTo(o.toString());
    }
}
