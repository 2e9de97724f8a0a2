/*
 * Pairs a name and a type string, both fixed by the constructor, with a checked flag. setChecked
 * can change that flag afterwards, while name and type have getters only, so they never change
 * once the object is made.
 */
package com.example.lsq.developmentandproduction.model;

public class TypeString {
    private String name;
    private boolean checked;
    private String type;

    public TypeString(String name, boolean checked, String type) {
        this.name = name;
        this.checked = checked;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getType() {
        return type;
    }
}
