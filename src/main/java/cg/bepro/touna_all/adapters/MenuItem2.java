/*
 * Pairs a menu title with a drawable resource id for MenuAdapter rows; the fields have no setters,
 * and the empty constructor leaves both unset.
 */
package cg.bepro.touna_all.adapters;

public class MenuItem2 {

    private String title;
    private int icon;

    public MenuItem2() {

    }

    public MenuItem2(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }


    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }


}
