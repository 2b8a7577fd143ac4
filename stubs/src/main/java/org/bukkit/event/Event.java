// Stand-in for the Paper API: something that listeners are told of.
package org.bukkit.event;

public abstract class Event {
}
