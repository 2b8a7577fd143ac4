// Stand-in for the Paper API: the kind of value kept under a key; strings only here.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {

    PersistentDataType<String, String> STRING = new PersistentDataType<>() { };
}
