/*
 * Declares an empty final class with no fields or methods.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.util;

public final class ThemeUtil$$ExternalSyntheticApiModelOutline0 {}
