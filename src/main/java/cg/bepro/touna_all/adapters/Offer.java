/*
 * Holds one offer's title, name, code, description and amount, all set together by the
 * five-argument constructor. Getters expose only the code, name and description, and the empty
 * constructor leaves the strings null and the amount zero.
 */
package cg.bepro.touna_all.adapters;

public class Offer {

    private String title;
    private String name;
    private String code;
    private String description;
    private int amount;

    public  Offer()
    {

    }
    public Offer(String title, String name, String code, String description, int amount) {
        this.title = title;
        this.name = name;
        this.code = code;
        this.description = description;
        this.amount = amount;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
