/*
 * Names the screens the boss editor GUI can show.
 */
package me.branovik.custombosses.gui;

public enum GuiType {
    MAIN,
    MOB_PICKER,
    BUILDER,
    BOSS_NAME_COLOR,
    ATTACK_PICKER,
    DROP_EDITOR,
    ITEM_EDITOR
}
