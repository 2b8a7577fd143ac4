// Stand-in for the Paper API: one attribute of one entity.
package org.bukkit.attribute;

public interface AttributeInstance {

    void setBaseValue(double value);

    /**
     * The base value with modifiers applied; the stand-in has no modifiers.
     */
    double getValue();
}
