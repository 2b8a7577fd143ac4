// Stand-in for the Paper API: the attribute types that the plug-in reads and sets.
package org.bukkit.attribute;

public interface Attribute {

    Attribute MAX_HEALTH = new Attribute() { };
    Attribute ATTACK_DAMAGE = new Attribute() { };
    Attribute SCALE = new Attribute() { };
}
