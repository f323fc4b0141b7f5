/*
 * Stand-in for Google Maps v1's Overlay (com.google.android.maps), which no registry serves: the
 * type of what a MapView's overlay list holds.
 */
package com.google.android.maps;

public abstract class Overlay {
}
