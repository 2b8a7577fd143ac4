// Stand-in for the Paper API: one effect with its duration in ticks and amplifier (0 is level I).
package org.bukkit.potion;

public final class PotionEffect {

    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public PotionEffectType getType() {
        return type;
    }

    @Override
    public String toString() {
        return type.getKey().getKey() + " amplifier " + amplifier + " for " + duration + " ticks";
    }
}
