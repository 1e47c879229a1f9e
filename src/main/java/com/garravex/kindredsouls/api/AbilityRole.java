/*
 * The two sides of a soulbind; AbilityRegistry filters ability types by it.
 */
package com.garravex.kindredsouls.api;

public enum AbilityRole { GUARDIAN, WARD }
