/*
 * Holds one drawable resource id; the empty constructor leaves it at zero.
 */
package cg.bepro.touna_all.adapters;

public class IconItem {

    private int icon;

    public IconItem(){}

    public IconItem(int icon)
    {
        this.icon=icon;
    }

    public int getIcon() {
        return icon;
    }
}
